package com.fenvatix.model.app;

import android.view.View;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.location.LocationInfo;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.RewardType;
import com.fenvatix.model.weather.WeatherSetting;
import com.fenvatix.validation.Validation;

public class AppManager {
    /**
     * 隐藏应用信息
     */
    private static final String shieldAlwayAppStore[] = new String[]{
            "HuaWei",
            "Honor",
            "Oppo",
            "Vivo",
            "XiaoMi",
    };
    /**
     * 隐藏应用信息（会过期）
     */
    private static final String shieldAppStore[] = new String[]{
            "MeiZu",
            "Lenovo",
            "BaiDu",
            "App360",
    };
    /**
     * 显示大图广告
     */
    private static final String adLargeViewStore[] = new String[]{
            "HuaWei",
    };
    /**
     * 显示确认对话框
     */
    private static final String adConfirmStore[] = new String[]{
            "HuaWei",
            "Honor",
            "Oppo",
            "Vivo",
            "XiaoMi",
    };
    /**
     * 不显示应用列表
     */
    private static final String shieldSplashAppListStore[] = new String[]{
            "Oppo",
            "Vivo",
            "BaiDu",
    };
    /**
     * 不显示定位所在城市
     */
    private static final String shieldAdLocationStore[] = new String[]{
            "Honor",
            "Vivo",
    };
    /**
     * 不显示广告后台信息
     */
    private static final String shieldAdBackendInfoStore[] = new String[]{
            "Honor",
            "Vivo",
    };
    /**
     * 不显示ip地址
     */
    private static final String shieldAdIpStore[] = new String[]{
            "Honor",
    };
    /**
     * 不显示OAID
     */
    private static final String shieldOAIDStore[] = new String[]{
            "Honor",
            "Vivo",
            "BaiDu",
    };
    /**
     * 不加载原生广告
     */
    private static final String shieldAlwayNativeAdStore[] = new String[]{
            "HuaWei",
            "Vivo"
    };
    /**
     * 不显示激励广告
     */
    private static final String shieldAlwayRewardVideoStore[] = new String[]{
            "HuaWei",
            "Vivo"
    };
    /**
     * 不显示社区
     */
    private static final String shieldAlwaySocialStore[] = new String[]{
            "HuaWei",
            "Oppo",
            "Vivo",
            "XiaoMi",
    };
    /**
     * 不显示视频
     */
    private static final String shieldAlwayVideoStore[] = new String[]{
            "HuaWei",
            "Honor",
            "Oppo",
            "Vivo",
            "XiaoMi",
            "TengXun",
    };
    /**
     * 不显示视频（会过期）
     */
    private static final String shieldVideoStore[] = new String[]{
            "MeiZu",
            "Lenovo",
            "BaiDu",
            "App360",
            "ALiBaBa",
    };
    /**
     * 显示隐私保护协议
     */
    private static final String showAlwayConcealAgreeStore[] = new String[]{
            "HuaWei",
            "TengXun",
    };
    /**
     * 显示隐私保护协议
     */
    private static final String showConcealAgreeStore[] = new String[]{
            "App360",
    };
    private static AppManager appManager = null;
    private final boolean isNewUser;
    private long expiryTime = 1794326400000L;

    /**
     * 应用管理器
     */
    private AppManager() {
        long expiryTime = ConfigManager.getExpiryTime();
        if (expiryTime > 0) {
            isNewUser = (this.expiryTime == expiryTime);
            this.expiryTime = expiryTime;
        } else {
            isNewUser = true;
            ConfigManager.setExpiryTime(this.expiryTime);
        }
    }

    public static AppManager getInstance() {
        if (AppManager.appManager == null) {
            AppManager.appManager = new AppManager();
        }
        return AppManager.appManager;
    }

    /**
     * 是否是审查版本（一直是）
     */
    public boolean isAlwayShield() {
        return this.isNewUser && ConfigManager.getVersionCode() >= OperatorInfo.getInstance().getWeatherSetting().ShieldMinVersion;
    }

    /**
     * 是否是审查版本（会过期）
     */
    public boolean isShield() {
        return this.isAlwayShield() && OperatorInfo.getInstance().getWeatherSetting().IsShieldStore == 1 && System.currentTimeMillis() < this.expiryTime;
    }

    private boolean isAlwayShieldStore(String[] appStores) {
        boolean success = false;
        if (this.isAlwayShield()) {
            String appStore = OperatorInfo.getAppStore();
            for (String store : appStores) {
                success = appStore.equals(store);
                if (success) {
                    break;
                }
            }
        }
        return success;
    }

    private boolean isShieldStore(String[] appStores) {
        return this.isShield() && this.isAlwayShieldStore(appStores);
    }

    /**
     * 隐藏应用信息
     */
    public boolean isShieldApp() {
        return this.isAlwayShieldStore(shieldAlwayAppStore) || this.isShieldStore(shieldAppStore);
    }

    /**
     * 隐藏应用的文字信息
     */
    public boolean shiledAppLayout(View... views) {
        boolean isShieldApp = this.isShieldApp();
        int visibility = isShieldApp ? View.GONE : View.VISIBLE;
        for (View view : views) {
            view.setVisibility(visibility);
        }

        return isShieldApp;
    }

    /**
     * 隐藏社区
     */
    public boolean isShieldSocial() {
        return this.isAlwayShieldStore(shieldAlwaySocialStore);
    }

    /**
     * 隐藏视频
     */
    public boolean isShieldVideo() {
        return this.isAlwayShieldStore(shieldAlwayVideoStore) || this.isShieldStore(shieldVideoStore) || this.isShieldSocial();
    }

    /**
     * 广告显示大图
     */
    public boolean isAdLargeView() {
        return this.isAlwayShieldStore(adLargeViewStore);
    }

    /**
     * 显示确认对话框
     */
    public boolean isAdConfirm() {
        return this.isAlwayShieldStore(adConfirmStore);
    }

    /**
     * 不显示应用列表
     */
    public boolean isShieldSplashAppList() {
        return this.isAlwayShieldStore(shieldSplashAppListStore);
    }

    /**
     * 不显示定位所在城市
     */
    public boolean isShieldAdLocation() {
        return this.isAlwayShieldStore(shieldAdLocationStore);
    }

    /**
     * 不显示广告后台信息
     */
    public boolean isShieldAdBackendInfo() {
        return this.isAlwayShieldStore(shieldAdBackendInfoStore);
    }

    /**
     * 不显示IP地址
     */
    public boolean isShieldAdIpStore() {
        return this.isAlwayShieldStore(shieldAdIpStore);
    }

    /**
     * 不显示OAID
     */
    public boolean isShieldOAIDStore() {
        return this.isAlwayShieldStore(shieldOAIDStore);
    }

    /**
     * 不显示原生广告
     */
    public boolean isShieldNativeAd() {
        return this.isAlwayShieldStore(shieldAlwayNativeAdStore);
    }

    /**
     * 不显示激励广告
     */
    public boolean isShieldRewardVideo() {
        return this.isAlwayShieldStore(shieldAlwayRewardVideoStore);
    }

    public RewardType getVipFreeRewardType() {
        OperatorInfo operatorInfo = OperatorInfo.getInstance();
        // 按类型看广告，超过指定的时间，可以再次领取免费vip
        if (this.isShieldRewardVideo() || operatorInfo.isVip()) {
            return RewardType.None;
        } else {
            WeatherSetting weatherSetting = operatorInfo.getWeatherSetting();
            if (weatherSetting.VipFreeInterval > 0) {
                long nowTime = System.currentTimeMillis();

                if ((nowTime - ConfigManager.getVipFreeTime() < weatherSetting.VipFreeInterval)) {
                    return RewardType.None;
                }

                Operator operator = operatorInfo.getOperator();
                if (operator != null && operator.FreeVipTime != null && (nowTime - operator.FreeVipTime.getTime() < weatherSetting.VipFreeInterval)) {
                    return RewardType.None;
                }
            }

            if (ConfigManager.getVipFreeTime() > 0) {
                return RewardType.Vip1;
            }

            Operator operator = operatorInfo.getOperator();
            if (operator != null && operator.FreeVipTime != null) {
                return RewardType.Vip1;
            }

            return RewardType.Vip;
        }
    }

    /**
     * 现在是否是广告免费
     */
    public boolean isShieldAdFree() {
        OperatorInfo operatorInfo = OperatorInfo.getInstance();
        return this.isShieldRewardVideo() || operatorInfo.isLogin() || ConfigManager.getVipFreeTime() > 0
                || (System.currentTimeMillis() - ConfigManager.getAdFreeTime()) < operatorInfo.getWeatherSetting().AdFreeInterval
                || operatorInfo.isAdFree();
    }

    /**
     * 隐藏应用商店配置的版本
     *
     * @param storeString 以逗号分隔的应用商店名称
     */
    public boolean isShieldStore(String storeString) {
        boolean success = false;
        if (this.isAlwayShield() && !Validation.isEmpty(storeString)) {
            success = storeString.contains("," + OperatorInfo.getAppStore() + ",");
        }
        return success;
    }

    /**
     * 配置坐标
     *
     * @param rect 坐标范围，格式：y1,x1,y2,x2,...
     */
    public boolean isShieldRect(String rect) {
        boolean success = false;
        if (!Validation.isBlank(rect)) {
            String[] rects = rect.split(",");
            if (rects.length > 0 && rects.length % 4 == 0) {
                LocationInfo locationInfo = OperatorInfo.getInstance().getLocationInfo();
                if (locationInfo != null) {
                    for (int index = 0; index < rects.length; index += 4) {
                        if (locationInfo.latitude <= Double.parseDouble(rects[index])
                                && locationInfo.latitude >= Double.parseDouble(rects[index + 2])
                                && locationInfo.longitude <= Double.parseDouble(rects[index + 1])
                                && locationInfo.longitude >= Double.parseDouble(rects[index + 3])
                        ) {
                            success = true;
                            break;
                        }
                    }
                } else {
                    success = true;
                }
            }
        }
        return success;
    }


    /**
     * 隐藏雷达
     */
    public boolean isShieldRadarRect() {
        return this.isShieldRect(OperatorInfo.getInstance().getWeatherSetting().ShieldRadarRect);
    }

    /**
     * 隐藏视频
     */
    public boolean isShieldVideoRect() {
        return this.isShieldRect(OperatorInfo.getInstance().getWeatherSetting().ShieldVideoRect);
    }

    public boolean isShowConcealAgree() {
        return this.isAlwayShieldStore(showAlwayConcealAgreeStore) || this.isShieldStore(showConcealAgreeStore);
    }
}
