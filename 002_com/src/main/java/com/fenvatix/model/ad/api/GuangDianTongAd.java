/*
 * Adapts the app's bidding and error model to the com.qq.e ad SDK. It pushes location and a WeiXin
 * account into the SDK's global user data, and turns SDK AdError objects into ErrorInfo and
 * BiddingLossType values. It also reports auction results back through IBidding and IBiddingLoss
 * maps. getErrorInfo relies on getErrorDetailCode to pull a numeric code out of the error text and
 * prefers it over the SDK's own code. The two notification methods build a fresh HashMap per call
 * and swallow every Throwable, so a reporting failure never reaches the caller.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.location.LocationInfo;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.OperatorType;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.BiddingLossType;
import com.fenvatix.model.ad.bidding.ErrorInfo;
import com.fenvatix.validation.Validation;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuangDianTongAd {
    public static final String APPID = "YOUR_GDT_APP_ID";

    /**
     * Captures the run of digits that follows a fixed label in an SDK error message; group 1 holds
     * only the digits.
     */
    private static final Pattern pattern = Pattern.compile("详细码：([0-9]+)");

    /**
     * Builds extra user data from OperatorInfo, adding each key only when its source exists.
     * setExtraUserData is skipped when nothing was collected, so the SDK is only ever handed a
     * non-empty map.
     */
    public static void initUserData() {
        OperatorInfo operatorInfo = OperatorInfo.getInstance();

        Map<String, String> userData = new HashMap<>();

        LocationInfo locationInfo = operatorInfo.getLocationInfo();
        if (locationInfo != null) {
            userData.put("lat", Double.toString(locationInfo.latitude));
            userData.put("lng", Double.toString(locationInfo.longitude));
            // Integer division by 1000 drops the last three digits, e.g. a time of 1234567 is
            // stored as "1234".
            userData.put("loc_time", Long.toString(locationInfo.time / 1000));
        }

        Operator operator = operatorInfo.getOperator();
        // The account is sent as wxopenid only for WeiXin users whose account is not blank.
        if (operator != null && OperatorType.WeiXin.name().equals(operator.UserType) && !Validation.isBlank(operator.Account)) {
            userData.put("wxopenid", operator.Account);
        }

        if (!userData.isEmpty()) {
            GlobalSetting.setExtraUserData(userData);
        }
    }
    public static String getAdVersion() {
        return SDKStatus.getSDKVersion();
    }

    /**
     * Returns the first digit run after the label, or null when the message is blank or carries no
     * label. find() scans the whole text, so the label need not start the message. adError itself
     * must not be null.
     */
    public static String getErrorDetailCode(AdError adError) {
        if (Validation.isBlank(adError.getErrorMsg())) return null;

        Matcher matcher = pattern.matcher(adError.getErrorMsg());

        if (matcher.find()) {
            return matcher.group(1);
        }

        return null;
    }

    public static ErrorInfo getErrorInfo(AdError adError) {
        ErrorInfo error = new ErrorInfo();
        if (adError == null) {
            error.code = 0;
            error.msg = "未知错误";
        } else {
            String detailCode = getErrorDetailCode(adError);
            // The detail code wins over getErrorCode when it is present and accepted by
            // isNumberSign. For example, a message carrying the label followed by 123 yields code
            // 123, whatever getErrorCode returns.
            error.code = (detailCode != null && Validation.isNumberSign(detailCode)) ? Integer.parseInt(detailCode) : adError.getErrorCode();
            error.msg = adError.getErrorMsg();
        }

        return error;
    }

    /**
     * Only 3002 and 5002 are singled out; every other code, 0 included, is treated as NO_AD.
     */
    public static BiddingLossType getBiddingLossReason(int errorCode) {
        if (errorCode == 3002) {
            return BiddingLossType.TIME_OUT;
        } else if (errorCode == 5002) {
            return BiddingLossType.AD_DATA_ERROR;
        }
        return BiddingLossType.NO_AD;
    }

    public static void sendWinBidding(IBidding bidding, int expectCostPrice, AdBidding highestLossBidding) {
        try {
            HashMap<String, Object> info = new HashMap<>();

            info.put("expectCostPrice", expectCostPrice);

            // highestLossPrice is added only for a positive eCPM, while expectCostPrice is always
            // present.
            if (highestLossBidding != null && highestLossBidding.getEcpm() > 0) {
                info.put("highestLossPrice", highestLossBidding.getEcpm());
            }

            bidding.sendWinNotification(info);
        } catch (Throwable ignored) {
        }
    }

    public static void sendLossBidding(IBiddingLoss biddingLoss, AdBidding highestWinAd, BiddingLossType iLossReason) {
        try {
            HashMap<String, Object> info = new HashMap<>();

            if (highestWinAd == null) {
                info.put("adnId", "2");
            } else {
                // adnId is "1" only when the winning bid came from a Gdt slot, otherwise "2". "2"
                // is also used above when there is no winner.
                info.put("adnId", AdAdn.Gdt.name().equals(highestWinAd.getAdSlot().Adn) ? "1" : "2");

                // winPrice is omitted for a zero or negative eCPM.
                if (highestWinAd.getEcpm() > 0) {
                    info.put("winPrice", highestWinAd.getEcpm());
                }
            }

            // AD_DATA_ERROR and any other unlisted type fall through to 10001.
            if (iLossReason == BiddingLossType.LOW_PRICE || iLossReason == BiddingLossType.NO_PRICE) {
                info.put("lossReason", 1);
            } else if (iLossReason == BiddingLossType.TIME_OUT) {
                info.put("lossReason", 101);
            } else if (iLossReason == BiddingLossType.NO_AD) {
                info.put("lossReason", 2);
            } else {
                info.put("lossReason", 10001);
            }

            biddingLoss.sendLossNotification(info);
        } catch (Throwable ignored) {

        }
    }
}
