/*
 * Helpers for one ad network: they read its SDK version, turn its error message text into numeric
 * codes and map those codes to a BiddingLossType. They also build ordered key/value maps
 * describing a bid that won or lost. Both maps come from one shared builder, which encodes the
 * slot's network, ecpm, bidding type, material type, title and advertiser, then stamps the time.
 * The loss variant adds a reason code and shown/clicked flags.
 */
package com.fenvatix.model.ad.api;

import com.baidu.mobads.sdk.api.AdSettings;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.BiddingLossType;

import java.util.LinkedHashMap;

public class BaiDuAd {

    public static final String APPID = "YOUR_BAIDU_APP_ID";
    // 加载广告的超时时间，单位毫秒
    public static final int REWARD_TIME_OUT = 12000000;

    public static String getAdVersion() {
        return AdSettings.getSDKVersion();
    }

    // 根据错误信息匹配百度广告错误码
    public static int getErrorCode(String errorMsg) {
        // Branches are tried top to bottom and the first substring hit wins, so order matters when
        // a message holds several phrases. errorMsg must not be null, since contains is called on
        // it.
        if (errorMsg.contains("无广告返回")) {
            return 200000;
        }
        else if (errorMsg.contains("请检查初始化配置是否与文档要求一致")) {
            return 1;
        }
        else if (errorMsg.contains("请求ID不符合约定格式")) {
            return 101001;
        }
        else if (errorMsg.contains("代码位类型与实际使用SDK产品类型不匹配")) {
            return 101011;
        }
        else if (errorMsg.contains("信息流代码位与实际使用SDK产品类型不匹配")) {
            return 101012;
        }
        else if (errorMsg.contains("信息流优选模版代码位与实际使用SDK产品类型不匹配")) {
            return 101013;
        }
        else if (errorMsg.contains("保价过滤")) {
            return 101014;
        }
        else if (errorMsg.contains("应用ID信息缺失")) {
            return 103010;
        }
        else if (errorMsg.contains("应用ID信息错误")) {
            return 103011;
        }
        else if (errorMsg.contains("应用ID信息无效")) {
            return 103012;
        }
        else if (errorMsg.contains("渠道ID信息错误")) {
            return 103020;
        }
        else if (errorMsg.contains("应用操作系统信息错误")) {
            return 103050;
        }
        else if (errorMsg.contains("应用包名信息错误")) {
            return 103060;
        }
        else if (errorMsg.contains("应用SHA1信息错误")) {
            return 103062;
        }
        else if (errorMsg.contains("应用包名信息或应用ID信息不合规")) {
            return 1040005;
        }
        else if (errorMsg.contains("广告位ID未收录")) {
            return 107001;
        }
        else if (errorMsg.contains("广告位ID未启用")) {
            return 107002;
        }
        else if (errorMsg.contains("广告位ID与APPSID不匹配")) {
            return 107003;
        }
        else if (errorMsg.contains("广告位ID信息缺失")) {
            return 107040;
        }
        else if (errorMsg.contains("S2S bidding请求相关错误")) {
            return 108000;
        }
        else if (errorMsg.contains("广告位ID与SDK接口不匹配") && errorMsg.contains("信息流自渲染")) {
            // 信息流自渲染代码位与SDK接口调用不匹配
            return 101012;
        }
        else if (errorMsg.contains("广告位ID与SDK接口不匹配") && errorMsg.contains("信息流优选模板")) {
            // 信息流优选模板代码位与SDK接口调用不匹配
            return 101013;
        }
        else if (errorMsg.contains("返回广告结构错误")) {
            return 201011;
        }
        else if (errorMsg.contains("广告内部服务错误")) {
            return 201120;
        }
        else if (errorMsg.contains("网络连接失败")) {
            return 1020001;
        }
        else if (errorMsg.contains("请求时使用了错误的参数")) {
            return 1040001;
        }
        else if (errorMsg.contains("请求超时")) {
            return 1040003;
        }
        else if (errorMsg.contains("缓存物料失败")) {
            return 3030002;
        }
        else if (errorMsg.contains("广告展现标准不达标")) {
            return 3040001;
        }
        else if (errorMsg.contains("request ad-server error, io_err/timeout")) {
            return 4030003;
        }
        // Unmatched text yields 0, which getBiddingLossReason reports as NO_AD.
        return 0;
    }

    /**
     * Only two codes from getErrorCode count as timeouts: 1040003, from "请求超时", and 4030003, from
     * the io_err/timeout text. 3030002, from "缓存物料失败", counts as bad ad data, and every other
     * code, including 0, becomes NO_AD.
     */
    public static BiddingLossType getBiddingLossReason(int errorCode) {
        if (errorCode == 1040003 || errorCode == 4030003) {
            return BiddingLossType.TIME_OUT;
        }
        else if (errorCode == 3030002) {
            return BiddingLossType.AD_DATA_ERROR;
        }
        return BiddingLossType.NO_AD;
    }

    /**
     * With a null bidding the map holds only ad_time. Otherwise keys go in a fixed order (adn,
     * ecpm, bid_t, ad_t, ad_ti, ad_n, ad_time), which LinkedHashMap keeps when iterated.
     */
    private static LinkedHashMap<String, Object> getBiddingMap(AdBidding bidding) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();

        if (bidding != null) {
            AdSlot slot = bidding.getAdSlot();

            // Csj, Gdt, Ks, Sigmob and Bd get their own codes; Hw, Honor and Um all fall into the
            // default code 10.
            if (AdAdn.Csj.name().equals(slot.Adn)) {
                // CSJ
                data.put("adn", 1);
            } else if (AdAdn.Gdt.name().equals(slot.Adn)) {
                // GDT
                data.put("adn", 2);
            } else if (AdAdn.Ks.name().equals(slot.Adn)) {
                // KuaiShou
                data.put("adn", 3);
            } else if (AdAdn.Sigmob.name().equals(slot.Adn)) {
                data.put("adn", 4);
            } else if (AdAdn.Bd.name().equals(slot.Adn)){
                data.put("adn", 9);
            }
            else {
                data.put("adn", 10);
            }

            data.put("ecpm", bidding.getEcpm());

            // Bidding maps to 3 and Expect to 2; Common and any other value map to 4.
            if (slot.BiddingType == AdBiddingType.Bidding) {
                // Bidding, 竞价
                data.put("bid_t", 3);
            } else if (slot.BiddingType == AdBiddingType.Expect) {
                // Expect, 优选
                data.put("bid_t", 2);
            } else {
                data.put("bid_t", 4);
            }

            // Each listed material type has its own ad_t from 1 to 6; any other type gives 7.
            switch (bidding.getAdMaterialType()) {
                case HorizontalImage:
                    // 横版图片
                    data.put("ad_t", 1);
                    break;
                case VerticalImage:
                    // 竖版图片
                    data.put("ad_t", 2);
                    break;
                case HorizontalVideo:
                    // 横版视频
                    data.put("ad_t", 3);
                    break;
                case VerticalVideo:
                    // 竖版视频
                    data.put("ad_t", 4);
                    break;
                case ThreeImage:
                    data.put("ad_t", 5);
                    break;
                case Banner:
                    data.put("ad_t", 6);
                    break;
                default:
                    data.put("ad_t", 7);
                    break;
            }

            data.put("ad_ti", bidding.getAdTitle());

            data.put("ad_n", bidding.getAdCorporation());
        }
        // Added in both branches, as whole seconds since the epoch, truncated by integer division.
        data.put("ad_time", System.currentTimeMillis() / 1000);

        return data;
    }

    /**
     * Wins carry no keys beyond the shared ones.
     */
    public static LinkedHashMap<String, Object> getBiddingWinMap(AdBidding bidding) {
        return getBiddingMap(bidding);
    }
    /**
     * Appends reason, is_s and is_c after the shared keys. Only LOW_PRICE, NO_PRICE and TIME_OUT
     * get their own reason strings; any other loss type, including null, gets "900". isShow and
     * isClick are stored as given, with no range check.
     */
    public static LinkedHashMap<String, Object> getBiddingLossMap(AdBidding bidding, BiddingLossType lossType, int isShow, int isClick) {
        LinkedHashMap<String, Object> data = getBiddingMap(bidding);

        if (lossType == BiddingLossType.LOW_PRICE) {
            // 竞价失败，出价低于其他广告平台
            data.put("reason", "203");
        } else if (lossType == BiddingLossType.NO_PRICE) {
            // 竞价失败，未返回用于竞价的ECPM
            data.put("reason", "201");
        } else if (lossType == BiddingLossType.TIME_OUT) {
            // 超时
            data.put("reason", "100");
        } else {
            // 其他，未知
            data.put("reason", "900");
        }

        // 是否展示
        data.put("is_s", isShow);
        // 是否点击
        data.put("is_c", isClick);

        return data;
    }
}
