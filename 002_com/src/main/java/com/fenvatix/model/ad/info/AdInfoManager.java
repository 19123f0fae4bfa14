/*
 * Opens a zodiac calendar page for a sign. Without a lunar calendar ad from OperatorInfo, it opens
 * a fixed page URL directly through UrlHandler. That call passes a JSON filter list in the
 * AdFilter shape, whose script removes a banner element and shortens another view. With such an
 * ad, the URL can come from a formatUrl template in the ad's AppParam, and it travels as a "url"
 * extra through AdInfo.click.
 */
package com.fenvatix.model.ad.info;

import android.content.Context;

import com.fenvatix.http.UrlHandler;
import com.fenvatix.json.JsonManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.message.MessageParam;
import com.fenvatix.validation.Validation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AdInfoManager {
    private final Context context;
    /**
     * Fetched once at construction, so each call reads the lunar calendar ad from this same
     * OperatorInfo instance.
     */
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    private final UrlHandler urlHandler = new UrlHandler();

    public AdInfoManager(Context context) {
        this.context = context;
    }

    public void openLunar(String cacheSign) {
        String url = "https://www.51wnl.com/calendar_lightapp/#/zodiacView/" + cacheSign;
        AdInfo lunarCalendarAd = operatorInfo.getLunarCalendarAd();
        if (lunarCalendarAd == null) {
            // The fallback path never goes through AdInfo.click, so no intent extras or close
            // handling apply here.
            urlHandler.openUrl(context, url,
                    true, false, true, false, false, false,
                    true, true, true, "[{\"Url\":\"www.51wnl.com\"," +
                            "\"JsContent\":\"javascript:" +
                            "var view=$(\\\".wnlBannerLink\\\");" +
                            "if(view){" +
                            "view.remove()" +
                            "}" +
                            "var view=$(\\\".zodiacView\\\");" +
                            "if(view){" +
                            "view.height(view.height()-42)" +
                            "};" +
                            "\"}]");
            return;
        }
        if (!Validation.isBlank(lunarCalendarAd.AppParam)) {
            List<MessageParam> appParams = JsonManager.fromJson(lunarCalendarAd.AppParam,
                    new TypeToken<List<MessageParam>>() {
                    });
            if (appParams != null && !appParams.isEmpty()) {
                for (int i = 0; i < appParams.size(); i++) {
                    MessageParam param = appParams.get(i);
                    // The first "formatUrl" entry wins; its value is a String.format template with
                    // one slot for cacheSign, e.g. "a/%s" with sign "3" gives "a/3".
                    if ("formatUrl".equals(param.ParamKey)) {
                        url = String.format(param.ParamValue, cacheSign);
                        break;
                    }
                }
            }
        }
        // The final URL is wrapped as a String-typed "url" param, which click applies after the
        // ad's own AppParam entries.
        List<MessageParam> params = new ArrayList<>();
        MessageParam messageParam = new MessageParam();
        messageParam.ParamKey = "url";
        messageParam.ParamValue = url;
        messageParam.ValueType = "String";
        params.add(messageParam);
        lunarCalendarAd.click(context, null, params);
    }
}
