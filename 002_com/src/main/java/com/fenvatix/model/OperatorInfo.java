package com.fenvatix.model;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.fenvatix.LoginActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.douyinapi.OAuthListener;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.AdBiddingApiRequest;
import com.fenvatix.http.request.AdSlotRequest;
import com.fenvatix.http.request.AppIdRequest;
import com.fenvatix.http.request.BaseRequest;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.request.MessageLookRequest;
import com.fenvatix.http.request.VipUserAliRequest;
import com.fenvatix.http.request.VipUserRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.response.HttpResponse;
import com.fenvatix.http.response.HttpVersionDataResponse;
import com.fenvatix.http.response.VipDeadlineDateResponse;
import com.fenvatix.http.response.VipUserResponse;
import com.fenvatix.http.security.AdvancedEncryption;
import com.fenvatix.info.constellation.Constellation;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnAdChangedListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.listener.OnOperationListener;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.location.LocationInfo;
import com.fenvatix.location.api.GeocodeApi;
import com.fenvatix.location.api.LocationApi;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.location.api.LocationType;
import com.fenvatix.location.api.RegeocodeApi;
import com.fenvatix.model.ad.api.AdBiddingApi;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlotManager;
import com.fenvatix.model.ad.api.AdSlotType;
import com.fenvatix.model.ad.api.GuangDianTongAd;
import com.fenvatix.model.ad.api.response.AdApiResponse;
import com.fenvatix.model.ad.api.response.AdSlotResponse;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.ad.info.AdType;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.message.MessageCount;
import com.fenvatix.model.weather.WeatherCalendar;
import com.fenvatix.model.weather.WeatherIndexes;
import com.fenvatix.model.weather.WeatherSetting;
import com.fenvatix.model.weather.WeatherVideo;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.utils.HMSPackageManager;
import com.sigmob.windad.WindAds;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Cookie;

public class OperatorInfo {
    /**
     * Sent as appId in every AppIdRequest, AdSlotRequest and AdBiddingApiRequest built here, and
     * stamped on the built-in default promo entries.
     */
    public static final String appId = "YOUR_APP_ID";

    /**
     * Taken from MainApplication once in the constructor. It is used for the push SDK calls and
     * for sending the launcher badge broadcast.
     */
    private final Application application;
    /**
     * While the loading flag is true a fetch is in flight and repeat calls skip it. The loaded
     * flag turns true only after a successful parse, so a failed fetch can be retried by the next
     * loadWebData. The same loading and loaded pairing is repeated for the downloadable pieces
     * below.
     */
    private boolean isWeatherSettingLoading = false;
    private boolean isWeatherSettingLoaded = false;
    private WeatherSetting weatherSetting = null;
    /**
     * Bundled data version of the weather setting. init uses the cached setting only when the
     * stored version is strictly greater, so a stored 1898 or lower yields a default
     * WeatherSetting even if a cached copy exists. The other WebVersion constants here play the
     * same role for their own data.
     */
    public static final int weatherSettingWebVersion = 1898;

    private boolean isAdBiddingApiLoading = false;
    private boolean isAdBiddingApiLoaded = false;
    private AdBiddingApi adBiddingApi = null;
    public static final int adBiddingApiWebVersion = 19;

    private boolean isAdBiddingSlotLoading = false;
    private boolean isAdBiddingSlotLoaded = false;
    /**
     * Final, and shared with callers through getAdSlotManager. It is filled from cached slots in
     * init, refreshed in place by loadAdBiddingSlots, and reset when setWeatherSetting sees the
     * always-shield state switch off.
     */
    private final AdSlotManager adSlotManager = new AdSlotManager();
    /**
     * For each slot type, the larger of this value and the cached version is sent to the server. A
     * cached slot list is applied only when its stored version exceeds this value.
     */
    public static final int splashSlotWebVersion = 94;
    public static final int bannerSlotWebVersion = 41;
    public static final int expressSlotWebVersion = 69;
    public static final int expressSmallSlotWebVersion = 43;
    public static final int nativeSlotWebVersion = 48;
    public static final int nativeGridSlotWebVersion = 26;
    public static final int rewardSlotWebVersion = 27;

    /**
     * Lazily built lookup whose keys are the LocationPlatform names. The values are empty strings;
     * only the presence of a key matters to the isValid checks.
     */
    private HashMap<String, String> supportLocationPlatforms = null;
    private boolean isLocationApiLoading = false;
    private boolean isLocationApiLoaded = false;
    /**
     * Holds the list left after getValidLocationApis, so it can be null when no entry of type
     * Location survives. In that case getLocationApis rebuilds the defaults.
     */
    private List<LocationApi> locationApis = null;
    public static final int locationApiWebVersion = 44;

    private boolean isRegeocodeApiLoading = false;
    private boolean isRegeocodeApiLoaded = false;
    private List<RegeocodeApi> regeocodeApis = null;
    public static final int regeocodeApiWebVersion = 18;

    private boolean isGeocodeApiLoading = false;
    private boolean isGeocodeApiLoaded = false;
    private List<GeocodeApi> geocodeApis = null;
    public static final int geocodeApiWebVersion = 8;

    private boolean isAdInfoLoading = false;
    private boolean isAdInfoLoaded = false;
    /**
     * Full promo list as received or restored. divideAdInfos splits it into the placement lists
     * below and the lunar calendar entry.
     */
    private List<AdInfo> adInfos = new ArrayList<>();
    public static final int adInfoWebVersion = 1202;
    /**
     * Final lists that divideAdInfos clears and refills in place, so references handed out by the
     * getters keep seeing the current contents.
     */
    private final List<AdInfo> tipLeftAds = new ArrayList<>();
    private final List<AdInfo> tipRightAds = new ArrayList<>();
    private final List<AdInfo> iconRightAds = new ArrayList<>();
    private final List<AdInfo> lifeIndexAds = new ArrayList<>();
    private final List<AdInfo> selfAds = new ArrayList<>();
    private final List<AdInfo> selfExpressAds = new ArrayList<>();
    private final List<AdInfo> settingAds = new ArrayList<>();
    private final List<AdInfo> titleAds = new ArrayList<>();
    private final List<AdInfo> travelAds = new ArrayList<>();
    /**
     * Set to the last eligible entry whose AdKey is LunarCalendar, or null when no entry passes
     * the filters.
     */
    private AdInfo lunarCalendarAd = null;
    private final List<OnActionListener> onAdInfoListeners = new ArrayList<>();

    private boolean isWeatherIndexesLoading = false;
    private boolean isWeatherIndexesLoaded = false;
    /**
     * Keyed by IndexesKey. When two eligible entries share a key, the later one in the list wins.
     */
    private final HashMap<String, WeatherIndexes> weatherIndexesHashMap = new HashMap<>();
    private final List<OnActionListener> onWeatherIndexesListeners = new ArrayList<>();
    public static final int weatherIndexesWebVersion = 1;

    private boolean isWeatherCalendarLoading = false;
    private boolean isWeatherCalendarLoaded = false;
    /**
     * No calendar object is kept on this class. Calendar data is applied to LunarDate, and these
     * listeners are told afterward.
     */
    private final List<OnActionListener> onWeatherCalendarListeners = new ArrayList<>();
    public static final int weatherCalendarWebVersion = 3;

    private boolean isWeatherVideoLoading = false;
    private boolean isWeatherVideoLoaded = false;
    private WeatherVideo weatherVideo = null;
    private final List<OnActionListener> onWeatherVideoListeners = new ArrayList<>();

    private Constellation constellation = null;
    private final List<OnActionListener> onConstellationListeners = new ArrayList<>();

    private boolean isMessageCountLoading = false;
    private boolean isMessageCountLoaded = false;
    /**
     * Starts as an empty MessageCount so getMessageCount returns an object before any load.
     * setMessageCount can later replace it with whatever result the server sends.
     */
    private MessageCount messageCount = new MessageCount();
    private final List<OnActionListener> onMessageCountListeners = new ArrayList<>();

    /**
     * Guards only refreshUser; the two payment refresh methods have no in-flight guard.
     */
    private boolean isUserLoading = false;
    /**
     * Null means signed out; isLogin is exactly this null check.
     */
    private Operator operator = null;
    /**
     * Snapshots that setOperator compares to detect transitions. They change only in init, in
     * updateAdFreeDeadlineTime and in notifying setOperator calls, while isVip() and isShieldAd()
     * recompute the live values on each call.
     */
    private boolean isVip = false;
    private boolean isShieldAd = false;
    /**
     * User id currently registered as the push alias; empty when no alias is set.
     */
    private String pushUserId = "";

    /**
     * Last raw location given to setLocation. locationInfo is the form that is persisted and read
     * back by getSystemLocation.
     */
    private LocationRequest location = null;
    private LocationInfo locationInfo = null;

    private final List<OnActionListener> onSkinChangedListeners = new ArrayList<>();
    private final List<OnActionListener> onUserChangedListeners = new ArrayList<>();
    private final List<OAuthListener> oAuthListeners = new ArrayList<>();
    private final List<OnAdChangedListener> onAdChangedListeners = new ArrayList<>();
    private final List<OnActionListener> onAdFreedListeners = new ArrayList<>();
    private final List<OnActionListener> onMoreCityListeners = new ArrayList<>();
    private final List<OnActionListener> onWeatherChartTipListeners = new ArrayList<>();
    /**
     * Guards creation and initialisation of the singleton in getInstance.
     */
    private final static Object sLock = new Object();
    private static OperatorInfo operatorInfo = null;

    /**
     * Private so that instances come only from getInstance, which calls init afterwards; the
     * constructor itself loads nothing.
     */
    private OperatorInfo() {
        application = MainApplication.getApplication();
    }

    /**
     * Restores all state from ConfigManager without network access. The operator is restored
     * before the VIP and shield snapshots are taken, because isVip reads it.
     */
    private void init() {
        String operatorJson = ConfigManager.getOperator();
        if (!Validation.isBlank(operatorJson)) {
            operator = JsonManager.fromJson(operatorJson, Operator.class);
        }
        // isVip() reads the operator just restored, and a missing or expired deadline yields
        // false. isShieldAd also turns true while an ad-free window is open.
        isVip = isVip();
        isShieldAd = isVip || isAdFree();

        // Cached data is used only when its stored version beats the bundled constant; a blank
        // string or a parse that yields null falls back to the default. For example, a stored
        // version of 1899 with valid JSON uses the cache, while 1898 ignores it.
        if (ConfigManager.getWeatherSettingWebVersion() > weatherSettingWebVersion) {
            String weatherSettingJson = ConfigManager.getWeatherSetting();
            if (Validation.isBlank(weatherSettingJson)) {
                initDefaultWeatherSetting();
            } else {
                weatherSetting = JsonManager.fromJson(weatherSettingJson, WeatherSetting.class);
                if (weatherSetting == null) {
                    initDefaultWeatherSetting();
                }
            }
        } else {
            initDefaultWeatherSetting();
        }

        // Applies cached slot lists per slot type under the same stored-versus-bundled rule. Slot
        // types without a newer cache leave adSlotManager unchanged.
        updateAdSlotManager();

        if (ConfigManager.getAdBiddingApiWebVersion() > adBiddingApiWebVersion) {
            String adBiddingApiJson = ConfigManager.getAdBiddingApi();
            if (Validation.isBlank(adBiddingApiJson)) {
                initDefaultAdBiddingApi();
            } else {
                adBiddingApi = JsonManager.fromJson(adBiddingApiJson, AdBiddingApi.class);
                if (adBiddingApi == null) {
                    initDefaultAdBiddingApi();
                }
            }
        } else {
            initDefaultAdBiddingApi();
        }

        if (ConfigManager.getLocationApiWebVersion() > locationApiWebVersion) {
            String locationApisJson = ConfigManager.getLocationApis();
            if (Validation.isBlank(locationApisJson)) {
                initDefaultLocationApis();
            } else {
                // getValidLocationApis prunes entries whose platform is unknown and returns null
                // when no Location-type entry remains. The emptiness check below therefore also
                // covers a list holding only regeocode entries.
                locationApis = getValidLocationApis(JsonManager.fromJson(locationApisJson, new TypeToken<List<LocationApi>>() {
                }));
                if (locationApis == null || locationApis.isEmpty()) {
                    initDefaultLocationApis();
                }
            }
        } else {
            initDefaultLocationApis();
        }

        if (ConfigManager.getRegeocodeApiWebVersion() > regeocodeApiWebVersion) {
            String regeocodeApisJson = ConfigManager.getRegeocodeApis();
            if (Validation.isBlank(regeocodeApisJson)) {
                initDefaultRegeocodeApis();
            } else {
                regeocodeApis = getValidRegeocodeApis(JsonManager.fromJson(regeocodeApisJson, new TypeToken<List<RegeocodeApi>>() {
                }));
                if (regeocodeApis == null || regeocodeApis.isEmpty()) {
                    initDefaultRegeocodeApis();
                }
            }
        } else {
            initDefaultRegeocodeApis();
        }

        if (ConfigManager.getGeocodeApiWebVersion() > geocodeApiWebVersion) {
            String geocodeApisJson = ConfigManager.getGeocodeApis();
            if (Validation.isBlank(geocodeApisJson)) {
                initDefaultGeocodeApis();
            } else {
                geocodeApis = getValidGeocodeApis(JsonManager.fromJson(geocodeApisJson, new TypeToken<List<GeocodeApi>>() {
                }));
                if (geocodeApis == null || geocodeApis.isEmpty()) {
                    initDefaultGeocodeApis();
                }
            }
        } else {
            initDefaultGeocodeApis();
        }

        // An empty but parsable list is accepted here and divides into empty placement lists; only
        // a null parse falls back to the defaults.
        if (ConfigManager.getAdInfoWebVersion() > adInfoWebVersion) {
            String adInfosJson = ConfigManager.getAdInfos();
            if (Validation.isBlank(adInfosJson)) {
                initDefaultAdInfos();
            } else {
                adInfos = JsonManager.fromJson(adInfosJson, new TypeToken<List<AdInfo>>() {
                });
                if (adInfos == null) {
                    initDefaultAdInfos();
                } else {
                    divideAdInfos();
                }
            }
        } else {
            initDefaultAdInfos();
        }

        // Weather indexes have no defaults, so without a newer cache the map simply stays empty.
        if (ConfigManager.getWeatherIndexesWebVersion() > weatherIndexesWebVersion) {
            String weatherIndexesJson = ConfigManager.getWeatherIndexes();
            if (!Validation.isBlank(weatherIndexesJson)) {
                List<WeatherIndexes> list = JsonManager.fromJson(weatherIndexesJson, new TypeToken<List<WeatherIndexes>>() {
                });
                if (list != null && !list.isEmpty()) {
                    initWeatherIndexes(list);
                }
            }
        }

        // Holidays from a newer cached calendar are handed to LunarDate; nothing is stored on this
        // class.
        if (ConfigManager.getWeatherCalendarWebVersion() > weatherCalendarWebVersion) {
            String weatherCalendarJson = ConfigManager.getWeatherCalendar();
            if (!Validation.isBlank(weatherCalendarJson)) {
                WeatherCalendar weatherCalendar = JsonManager.fromJson(weatherCalendarJson, WeatherCalendar.class);
                if (weatherCalendar != null) {
                    LunarDate.addHolidays(weatherCalendar);
                }
            }
        }

        // The video card, constellation and message count are restored whenever a cached copy
        // exists, without any version comparison.
        String weatherVideoJson = ConfigManager.getWeatherVideo();
        if (!Validation.isBlank(weatherVideoJson)) {
            WeatherVideo weatherVideo = JsonManager.fromJson(weatherVideoJson, WeatherVideo.class);
            if (weatherVideo != null) {
                this.weatherVideo = weatherVideo;
                initWeatherVideo();
            }
        }

        String constellationJson = ConfigManager.getConstellation();
        if (!Validation.isBlank(constellationJson)) {
            constellation = JsonManager.fromJson(constellationJson, Constellation.class);
        }

        String messageCountJson = ConfigManager.getMessageCount();
        if (!Validation.isBlank(messageCountJson)) {
            MessageCount messageCount = JsonManager.fromJson(messageCountJson, MessageCount.class);
            if (messageCount != null) {
                this.messageCount = messageCount;
            }
        }

        // A restored location is applied with isSave false so it is not written back. A blank
        // provider is filled in before use.
        String locationJson = ConfigManager.getLocation();
        if (!Validation.isBlank(locationJson)) {
            LocationInfo info = JsonManager.fromJson(locationJson, LocationInfo.class);
            if (info != null) {
                if (Validation.isBlank(info.provider)) {
                    info.provider = "Network";
                }
                setLocationInfo(info, false);
            }
        }
    }

    /**
     * Listeners are kept in an ArrayList until removed, so adding the same listener twice makes it
     * fire twice.
     */
    public void addOnSkinChangedListener(OnActionListener listener) {
        onSkinChangedListeners.add(listener);
    }

    public void removeOnSkinChangedListener(OnActionListener listener) {
        onSkinChangedListeners.remove(listener);
    }

    /**
     * Iterates by index over the live list, so a listener added during dispatch is also called in
     * the same pass.
     */
    public void sendSkinChangedListener() {
        for (int i = 0; i < onSkinChangedListeners.size(); i++) {
            onSkinChangedListeners.get(i).onAction();
        }
    }

    public void addOnUserChangedListener(OnActionListener listener) {
        onUserChangedListeners.add(listener);
    }

    public void removeOnUserChangedListener(OnActionListener listener) {
        onUserChangedListeners.remove(listener);
    }

    /**
     * Private; it is reached only from notifying setOperator calls.
     */
    private void sendUserChangedListener() {
        for (int i = 0; i < onUserChangedListeners.size(); i++) {
            onUserChangedListeners.get(i).onAction();
        }
    }

    public void addOAuthListener(OAuthListener listener) {
        oAuthListeners.add(listener);
    }

    public void removeOAuthListener(OAuthListener listener) {
        oAuthListeners.remove(listener);
    }

    /**
     * Relays a successful authorization code to each registered OAuthListener in registration
     * order.
     */
    public void OAuthSuccess(String authCode) {
        for (int i = 0; i < oAuthListeners.size(); i++) {
            oAuthListeners.get(i).onSuccess(authCode);
        }
    }

    /**
     * Same relay as OAuthSuccess, for the failure path.
     */
    public void OAuthFailed(String errInfo) {
        for (int i = 0; i < oAuthListeners.size(); i++) {
            oAuthListeners.get(i).onFailed(errInfo);
        }
    }

    public void addOnAdChangedListener(OnAdChangedListener listener) {
        onAdChangedListeners.add(listener);
    }

    public void removeOnAdChangedListener(OnAdChangedListener listener) {
        onAdChangedListeners.remove(listener);
    }

    /**
     * Re-divides the promo lists first, so listeners reacting to the change read lists already
     * filtered by the new shield state. It then passes the snapshot value.
     */
    private void sendAdChangedListener() {
        refreshAdInfos();
        for (int i = 0; i < onAdChangedListeners.size(); i++) {
            onAdChangedListeners.get(i).onChanged(isShieldAd);
        }
    }

    public void addOnAdFreedListener(OnActionListener listener) {
        onAdFreedListeners.add(listener);
    }

    public void removeOnAdFreedListener(OnActionListener listener) {
        onAdFreedListeners.remove(listener);
    }

    /**
     * Fired when the ad-free or VIP status changes, and also when the login state flips in
     * setOperator.
     */
    private void sendAdFreedListener() {
        for (int i = 0; i < onAdFreedListeners.size(); i++) {
            onAdFreedListeners.get(i).onAction();
        }
    }

    public void addOnMoreCityListener(OnActionListener listener) {
        onMoreCityListeners.add(listener);
    }

    public void removeOnMoreCityListener(OnActionListener listener) {
        onMoreCityListeners.remove(listener);
    }

    /**
     * Public so that other code can trigger the more-city notification without changing the stored
     * flag.
     */
    public void sendMoreCityListener() {
        for (int i = 0; i < onMoreCityListeners.size(); i++) {
            onMoreCityListeners.get(i).onAction();
        }
    }

    public void addOnWeatherChartTipListener(OnActionListener listener) {
        onWeatherChartTipListeners.add(listener);
    }

    public void removeOnWeatherChartTipListener(OnActionListener listener) {
        onWeatherChartTipListeners.remove(listener);
    }

    public void sendWeatherChartTipListener() {
        for (int i = 0; i < onWeatherChartTipListeners.size(); i++) {
            onWeatherChartTipListeners.get(i).onAction();
        }
    }

    public void addOnConstellationListener(OnActionListener listener) {
        onConstellationListeners.add(listener);
    }

    public void removeOnConstellationListener(OnActionListener listener) {
        onConstellationListeners.remove(listener);
    }

    /**
     * Null until a constellation is set or restored from the cache.
     */
    public Constellation getConstellation() {
        return constellation;
    }

    /**
     * A null constellation is stored as an empty string, which init treats as nothing cached.
     * Listeners fire after the store.
     */
    public void setConstellation(Constellation constellation) {
        this.constellation = constellation;
        ConfigManager.setConstellation(constellation == null ? "" : JsonManager.toJson(constellation));
        for (int i = 0; i < onConstellationListeners.size(); i++) {
            onConstellationListeners.get(i).onAction();
        }
    }

    public boolean isLogin() {
        return operator != null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the login screen from a non-activity context such as
     * the application.
     */
    public void login(Context context, boolean isNeedToast) {
        if (isNeedToast) {
            ToastDialog.show(R.string.login_first, Toast.LENGTH_SHORT);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true when signed in. Otherwise it opens the login screen, optionally with a short
     * toast, and returns false so the caller stops.
     */
    public boolean validLogin(Context context, boolean isNeedToast) {
        if (isLogin()) {
            return true;
        }
        login(context, isNeedToast);
        return false;
    }

    /**
     * Recomputes from the stored deadline and the operator on each call. The isShieldAd field, by
     * contrast, changes only at the points that fire ad-changed listeners.
     */
    public boolean isShieldAd() {
        return isAdFree() || isVip();
    }

    /**
     * Opens a two-hour ad-free window: 2 * 60 * 60 * 1000 is 7,200,000 ms added to the current
     * time. Ad-changed listeners fire only if ads were not already shielded; ad-freed listeners
     * fire on every call.
     */
    public void updateAdFreeDeadlineTime() {
        ConfigManager.setAdFreeTime(System.currentTimeMillis());
        ConfigManager.setAdFreeDeadlineTime(System.currentTimeMillis() + 2 * 60 * 60 * 1000);

        if (!isShieldAd) {
            isShieldAd = true;
            sendAdChangedListener();
        }
        sendAdFreedListener();
    }

    /**
     * The comparison is inclusive, so the window is still open at the exact deadline millisecond.
     */
    public boolean isAdFree() {
        return ConfigManager.getAdFreeDeadlineTime() >= System.currentTimeMillis();
    }

    /**
     * Persists the flag before notifying, so listeners that call isAddMoreCity already see true.
     */
    public void updateAddMoreCity() {
        ConfigManager.setAddMoreCity(true);
        sendMoreCityListener();
    }

    /**
     * True for VIPs, or once updateAddMoreCity has stored the flag.
     */
    public boolean isAddMoreCity() {
        return isVip() || ConfigManager.getAddMoreCity();
    }

    /**
     * Also inclusive. A signed-in operator without a deadline is not a VIP.
     */
    public boolean isVip() {
        return operator != null && operator.VipDeadlineDate != null && operator.VipDeadlineDate.getTime() >= System.currentTimeMillis();
    }

    /**
     * Plain refresh, without the follow-up retry.
     */
    public void refreshUser() {
        refreshUser(false);
    }

    /**
     * Skips when a refresh is already running, when signed out, when ConfigManager says no refresh
     * is needed, or when there is no network. On a matching response the server operator replaces
     * the local one. With isRetry, one plain refreshUser follows while the need-refresh flag is
     * still set.
     */
    public void refreshUser(boolean isRetry) {
        if (isUserLoading) {
            return;
        }
        if (!isLogin() || !ConfigManager.getNeedRefreshUser() || !ConfigManager.isNetWork()) {
            return;
        }

        isUserLoading = true;
        // The body is a BaseRequest with initSignKey applied and no extra data.
        BaseRequest request = new BaseRequest();
        request.initSignKey();
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/User/RefreshUser");
        httpRequest.json = JsonManager.toJson(request);
        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                // Transport failures, unparsable bodies and unsuccessful statuses all leave the
                // operator unchanged.
                if (response.isSuccessful()) {
                    HttpDataResponse<Operator> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<Operator>>() {
                    });
                    if (httpDataResponse != null) {
                        if (httpDataResponse.isSuccessful()) {
                            // The result is applied only for the same UserId and UserType. Any
                            // other user, or an unsuccessful status, only gets the chance to
                            // update the current token through updateToke.
                            if (operator != null && operator.UserId.equals(httpDataResponse.result.UserId) && operator.UserType.equals(httpDataResponse.result.UserType)) {
                                ConfigManager.setNeedRefreshUser(false);
                                // Keep the later local VIP deadline if the server returns an earlier one
                                if (operator.VipDeadlineDate != null && (httpDataResponse.result.VipDeadlineDate == null || operator.VipDeadlineDate.after(httpDataResponse.result.VipDeadlineDate))) {
                                    httpDataResponse.result.VipDeadlineDate = operator.VipDeadlineDate;
                                }
                                // The raw result JSON is stored rather than a re-serialized
                                // Operator, so fields the model does not declare survive in the
                                // cache.
                                setOperator(httpDataResponse.result, getResponseResultJson(response.result), true);
                            } else {
                                updateToke(httpDataResponse);
                            }
                        } else {
                            updateToke(httpDataResponse);
                        }
                    }
                }
                // Cleared before the retry, so the follow-up call is not blocked by its own guard.
                isUserLoading = false;

                if (isRetry && ConfigManager.getNeedRefreshUser()) {
                    // VipDelay is used as a Handler delay in milliseconds. A value of 3000 runs
                    // the follow-up about three seconds later; zero or a negative value runs it at
                    // once.
                    int delay = getWeatherSetting().VipDelay;
                    if (delay > 0) {
                        // new Handler() binds to the looper of the thread that runs this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshUser();
                            }
                        }, delay);
                    } else {
                        refreshUser();
                    }
                }
            }
        });
        httpTask.execute();
    }

    /**
     * Asks the server to confirm a payment order and refreshes the operator from the reply. There
     * is no in-flight guard, so each call sends its own request.
     */
    public void refreshWxVip(boolean isRetry, String orderId) {
        if (!isLogin() || !ConfigManager.isNetWork()) {
            return;
        }

        VipUserRequest request = new VipUserRequest();
        request.orderId = orderId;
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/PayWx/RefreshVip");
        httpRequest.json = JsonManager.toJson(new DataRequest(request));
        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                // True while the payment is still pending. It turns false once the server reports
                // the order finished, which also clears the stored order id and the need-refresh
                // flag. Only a pending order triggers the single retry below.
                boolean isPayFinished = true;
                if (response.isSuccessful()) {
                    HttpDataResponse<VipUserResponse> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<VipUserResponse>>() {
                    });
                    if (httpDataResponse != null) {
                        if (httpDataResponse.isSuccessful()) {
                            if (httpDataResponse.result.isPayFinished) {
                                ConfigManager.setWxOrderId("");
                                isPayFinished = false;
                                ConfigManager.setNeedRefreshUser(false);
                            }
                            // Applies the same user check and later-deadline rule as refreshUser,
                            // to the nested operators object.
                            if (operator != null && operator.UserId.equals(httpDataResponse.result.operators.UserId) && operator.UserType.equals(httpDataResponse.result.operators.UserType)) {
                                if (operator.VipDeadlineDate != null && (httpDataResponse.result.operators.VipDeadlineDate == null || operator.VipDeadlineDate.after(httpDataResponse.result.operators.VipDeadlineDate))) {
                                    httpDataResponse.result.operators.VipDeadlineDate = operator.VipDeadlineDate;
                                }
                                // The raw operators JSON is cut out of the body. Any parse problem
                                // leaves it null, and setOperator then serializes the object
                                // instead.
                                String operatorJson = null;
                                try {
                                    operatorJson = JsonManager.toJson(JsonParser.parseString(response.result).getAsJsonObject().get("result").getAsJsonObject().get("operators"));
                                } catch (Throwable ignored) {
                                }
                                setOperator(httpDataResponse.result.operators, operatorJson, true);
                            } else {
                                updateToke(httpDataResponse);
                            }
                        } else {
                            updateToke(httpDataResponse);
                        }
                    }
                }

                // The retry passes isRetry false, so at most one follow-up request is made per
                // call.
                if (isRetry && isPayFinished) {
                    int delay = getWeatherSetting().VipDelay;
                    if (delay > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshWxVip(false, orderId);
                            }
                        }, delay);
                    } else {
                        refreshWxVip(false, orderId);
                    }
                }
            }
        });
        httpTask.execute();
    }

    /**
     * Mirrors refreshWxVip against the other payment endpoint. Its request also carries a fixed
     * payAppId, and it clears the other stored order id on completion.
     */
    public void refreshAliVip(boolean isRetry, String orderId) {
        if (!isLogin() || !ConfigManager.isNetWork()) {
            return;
        }

        VipUserAliRequest request = new VipUserAliRequest();
        request.payAppId = "YOUR_ALIPAY_APP_ID";
        request.orderId = orderId;
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/PayAli/RefreshVip");
        httpRequest.json = JsonManager.toJson(new DataRequest(request));
        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                boolean isPayFinished = true;
                if (response.isSuccessful()) {
                    HttpDataResponse<VipUserResponse> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<VipUserResponse>>() {
                    });
                    if (httpDataResponse != null) {
                        if (httpDataResponse.isSuccessful()) {
                            if (httpDataResponse.result.isPayFinished) {
                                ConfigManager.setAliOrderId("");
                                isPayFinished = false;
                                ConfigManager.setNeedRefreshUser(false);
                            }
                            if (operator != null && operator.UserId.equals(httpDataResponse.result.operators.UserId) && operator.UserType.equals(httpDataResponse.result.operators.UserType)) {
                                if (operator.VipDeadlineDate != null && (httpDataResponse.result.operators.VipDeadlineDate == null || operator.VipDeadlineDate.after(httpDataResponse.result.operators.VipDeadlineDate))) {
                                    httpDataResponse.result.operators.VipDeadlineDate = operator.VipDeadlineDate;
                                }
                                String operatorJson = null;
                                try {
                                    operatorJson = JsonManager.toJson(JsonParser.parseString(response.result).getAsJsonObject().get("result").getAsJsonObject().get("operators"));
                                } catch (Throwable ignored) {
                                }
                                setOperator(httpDataResponse.result.operators, operatorJson, true);
                            } else {
                                updateToke(httpDataResponse);
                            }
                        } else {
                            updateToke(httpDataResponse);
                        }
                    }
                }

                if (isRetry && isPayFinished) {
                    int delay = getWeatherSetting().VipDelay;
                    if (delay > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshAliVip(false, orderId);
                            }
                        }, delay);
                    } else {
                        refreshAliVip(false, orderId);
                    }
                }
            }
        });
        httpTask.execute();
    }

    /**
     * Replaces only the stored AppToken, and only when the response names the current user and
     * type and carries a non-blank token. Patching the stored JSON keeps its other raw fields.
     * isNotify false means no listeners fire and the snapshots stay unchanged.
     */
    public void updateToke(HttpResponse dataResponse) {
        if (operator != null && !Validation.isBlank(dataResponse.userId) && !Validation.isBlank(dataResponse.userType) && !Validation.isBlank(dataResponse.token) && dataResponse.userId.equals(operator.UserId) && dataResponse.userType.equals(operator.UserType)) {
            operator.AppToken = dataResponse.token;
            String operatorJson = ConfigManager.getOperator();
            if (Validation.isBlank(operatorJson)) {
                setOperator(operator, null, false);
            } else {
                // A blank or unparsable stored operator falls back to serializing the in-memory
                // object.
                JsonObject operatorObject = JsonManager.fromJson(operatorJson);
                if (operatorObject == null) {
                    setOperator(operator, null, false);
                } else {
                    operatorObject.remove("AppToken");
                    operatorObject.addProperty("AppToken", operator.AppToken);
                    setOperator(operator, JsonManager.toJson(operatorObject), false);
                }
            }
        }
    }

    /**
     * Only extends VIP. The new deadline is applied when there is no local deadline or the local
     * one is earlier; it is not applied when the local one is later or equal.
     */
    public void updateVipDeadlineDate(HttpDataResponse<VipDeadlineDateResponse> dataResponse) {
        if (operator == null || Validation.isBlank(dataResponse.userId) || Validation.isBlank(dataResponse.userType) || !dataResponse.userId.equals(operator.UserId) || !dataResponse.userType.equals(operator.UserType)) {
            return;
        }

        // Example: a local deadline one day ahead and a response deadline thirty days ahead takes
        // the response. With the two swapped, the method leaves everything as it is.
        if (operator.VipDeadlineDate == null || operator.VipDeadlineDate.before(dataResponse.result.VipDeadlineDate)) {
            ConfigManager.setNeedRefreshUser(false);
            operator.VipDeadlineDate = dataResponse.result.VipDeadlineDate;
            operator.FreeVipTime = dataResponse.result.FreeVipTime;

            String operatorJson = ConfigManager.getOperator();
            if (Validation.isBlank(operatorJson)) {
                setOperator(operator, null, true);
            } else {
                JsonObject operatorObject = JsonManager.fromJson(operatorJson);
                if (operatorObject == null) {
                    setOperator(operator, null, true);
                } else {
                    // Dates written into the patched JSON use the yyyy-MM-dd HH:mm:ss pattern in
                    // the device's default time zone. The other stored fields are kept.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    operatorObject.remove("VipDeadlineDate");
                    operatorObject.addProperty("VipDeadlineDate", simpleDateFormat.format(operator.VipDeadlineDate));
                    operatorObject.remove("FreeVipTime");
                    operatorObject.addProperty("FreeVipTime", simpleDateFormat.format(operator.FreeVipTime));
                    setOperator(operator, JsonManager.toJson(operatorObject), true);
                }
            }
        }
    }

    /**
     * Entry point for the startup download. Its isAlLoad argument is passed on as the isDeviceId
     * flag of the version data and ad bidding requests. It also decides whether the device-bound
     * data starts immediately.
     */
    public void loadWebData(boolean isAlLoad) {
        if (!ConfigManager.isNetWork()) {
            return;
        }

        // Once the setting has loaded, or while it is in flight, this path no longer calls
        // loadWebVersionData.
        if (!isWeatherSettingLoading && !isWeatherSettingLoaded) {
            isWeatherSettingLoading = true;
            HttpTask httpTask = new HttpTask(new HttpRequest("http://app.vendor.example/api/WeatherSetting/Get"), new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                    if (response.isSuccessful()) {
                        HttpDataResponse<WeatherSetting> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<WeatherSetting>>() {
                        });
                        if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                            isWeatherSettingLoaded = true;
                            setWeatherSetting(httpDataResponse.result, getResponseResultJson(response.result));
                            // After a successful setting, version data is fetched selectively by
                            // comparing versions. On failure, the first argument true forces every
                            // list to be fetched regardless of versions.
                            loadWebVersionData(false, isAlLoad);
                        } else {
                            loadWebVersionData(true, isAlLoad);
                        }
                    } else {
                        loadWebVersionData(true, isAlLoad);
                    }
                    isWeatherSettingLoading = false;
                }
            });
            httpTask.execute();
        }

        // Ad bidding data does not wait for the weather setting.
        loadAdBiddingData(isAlLoad);

        if (isAlLoad) {
            loadDeviceIdWebData();
        } else {
            // Wait until a device id exists before loading user-bound data
            if (Validation.isBlank(getConstantDeviceId())) {
                // The listener is one-shot: setDeviceId removes it before calling it, so the
                // device-bound data loads once, when an id is first set.
                OperatorInfo.addOnDeviceIdInitListener(new OnValueChangedListener<String>() {
                    @Override
                    public void onChanged(String value) {
                        loadDeviceIdWebData();
                    }
                });
            } else {
                loadDeviceIdWebData();
            }
        }
    }

    /**
     * Resumes any payment order left pending in ConfigManager, with one retry. It then refreshes
     * the user and the message count.
     */
    private void loadDeviceIdWebData() {
        String orderId = ConfigManager.getWxOrderId();
        if (!Validation.isBlank(orderId)) {
            refreshWxVip(true, orderId);
        }

        orderId = ConfigManager.getAliOrderId();
        if (!Validation.isBlank(orderId)) {
            refreshAliVip(true, orderId);
        }

        refreshUser();
        loadMessageCount(false);
    }

    /**
     * Each api list is fetched when forced, or when the setting announces a version above both the
     * bundled and the cached one. Example: LocationApiVersion 45 with bundled 44 and cached 0
     * compares 45 > 44 and fetches; with cached 46 it skips.
     */
    public void loadWebVersionData(boolean isAlLoad, boolean isDeviceId) {
        if (!ConfigManager.isNetWork()) {
            return;
        }

        // getWeatherSetting creates a default setting if none exists, so the comparisons below
        // never see null.
        WeatherSetting setting = OperatorInfo.getInstance().getWeatherSetting();
        if (!isLocationApiLoading && !isLocationApiLoaded && (isAlLoad || (setting.LocationApiVersion > Math.max(locationApiWebVersion, ConfigManager.getLocationApiWebVersion())))) {
            isLocationApiLoading = true;
            AppIdRequest request = new AppIdRequest();
            request.appId = appId;
            HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/LocationApi/GetLocationApis");
            httpRequest.json = JsonManager.toJson(new DataRequest(request, isDeviceId));

            HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                    if (response.isSuccessful()) {
                        HttpVersionDataResponse<List<LocationApi>> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpVersionDataResponse<List<LocationApi>>>() {
                        });
                        // An empty list is treated as a failure here, which leaves the loaded flag
                        // false and the cached list in place.
                        if (httpDataResponse != null && httpDataResponse.isSuccessful() && !httpDataResponse.result.isEmpty()) {
                            isLocationApiLoaded = true;
                            setLocationApis(httpDataResponse.result, getResponseResultJson(response.result), httpDataResponse.dataVersion);
                        }
                    }
                    isLocationApiLoading = false;
                }
            });
            httpTask.execute();
        }

        if (!isRegeocodeApiLoading && !isRegeocodeApiLoaded && (isAlLoad || (setting.RegeocodeApiVersion > Math.max(regeocodeApiWebVersion, ConfigManager.getRegeocodeApiWebVersion())))) {
            isRegeocodeApiLoading = true;
            AppIdRequest request = new AppIdRequest();
            request.appId = appId;
            HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/RegeocodeApi/GetRegeocodeApis");
            httpRequest.json = JsonManager.toJson(new DataRequest(request, isDeviceId));

            HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                    if (response.isSuccessful()) {
                        HttpVersionDataResponse<List<RegeocodeApi>> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpVersionDataResponse<List<RegeocodeApi>>>() {
                        });
                        if (httpDataResponse != null && httpDataResponse.isSuccessful() && !httpDataResponse.result.isEmpty()) {
                            isRegeocodeApiLoaded = true;
                            setRegeocodeApis(httpDataResponse.result, getResponseResultJson(response.result), httpDataResponse.dataVersion);
                        }
                    }
                    isRegeocodeApiLoading = false;
                }
            });
            httpTask.execute();
        }

        if (!isGeocodeApiLoading && !isGeocodeApiLoaded && (isAlLoad || (setting.GeocodeApiVersion > Math.max(geocodeApiWebVersion, ConfigManager.getGeocodeApiWebVersion())))) {
            isGeocodeApiLoading = true;
            AppIdRequest request = new AppIdRequest();
            request.appId = appId;
            HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/GeocodeApi/GetGeocodeApis");
            httpRequest.json = JsonManager.toJson(new DataRequest(request, isDeviceId));

            HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                    if (response.isSuccessful()) {
                        HttpVersionDataResponse<List<GeocodeApi>> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpVersionDataResponse<List<GeocodeApi>>>() {
                        });
                        if (httpDataResponse != null && httpDataResponse.isSuccessful() && !httpDataResponse.result.isEmpty()) {
                            isGeocodeApiLoaded = true;
                            setGeocodeApis(httpDataResponse.result, getResponseResultJson(response.result), httpDataResponse.dataVersion);
                        }
                    }
                    isGeocodeApiLoading = false;
                }
            });
            httpTask.execute();
        }

        // Without forcing, a loaded flag is preset to true when its data is already current, so
        // the matching load call below returns at once. With forcing, the flags are left alone,
        // and the loads run unless one already succeeded. The video compares only against its
        // cached version because it has no bundled constant.
        if (!isAlLoad) {
            // Mark data as loaded when the cached version is already current
            if (!isAdInfoLoaded) {
                isAdInfoLoaded = setting.AdInfoVersion <= Math.max(adInfoWebVersion, ConfigManager.getAdInfoWebVersion());
            }
            if (!isWeatherIndexesLoaded) {
                isWeatherIndexesLoaded = setting.WeatherIndexesVersion <= Math.max(weatherIndexesWebVersion, ConfigManager.getWeatherIndexesWebVersion());
            }
            if (!isWeatherCalendarLoaded) {
                isWeatherCalendarLoaded = setting.WeatherCalendarVersion <= Math.max(weatherCalendarWebVersion, ConfigManager.getWeatherCalendarWebVersion());
            }
            if (!isWeatherVideoLoaded) {
                isWeatherVideoLoaded = setting.WeatherVideoVersion <= ConfigManager.getWeatherVideoWebVersion();
            }
        }
        // These four loads run each time this method is reached; their own guards decide whether a
        // request is actually sent.
        loadAdInfos(isDeviceId);
        loadWeatherIndexes(isDeviceId);
        loadWeatherCalendar();
        loadWeatherVideo();
    }

    /**
     * Returns the raw result member re-serialized, or null when the body is not a JSON object or
     * has no result. A null here makes the setters store a serialized model instead.
     */
    public String getResponseResultJson(String json) {
        return getJsonByName(json, "result");
    }

    public String getJsonByName(String json, String name) {
        JsonObject jsonObject = JsonManager.fromJson(json);
        if (jsonObject == null) return null;
        JsonElement element = jsonObject.get(name);
        if (element == null) return null;
        return JsonManager.toJson(element);
    }

    /**
     * Never replaces an existing setting; it only fills a missing one.
     */
    private void initDefaultWeatherSetting() {
        if (weatherSetting == null) {
            weatherSetting = new WeatherSetting();
        }
    }

    /**
     * Never returns null, because a default setting is created on first need.
     */
    public WeatherSetting getWeatherSetting() {
        initDefaultWeatherSetting();
        return weatherSetting;
    }

    /**
     * Records the always-shield state before swapping the setting in; if it was on and the new
     * setting turns it off, slots are reset and the cached lists reapplied. A null json stores the
     * serialized object and keeps the stored version. Raw json also records the setting's
     * WeatherSettingVersion.
     */
    private void setWeatherSetting(WeatherSetting setting, String json) {
        boolean isShieldAd = AppManager.getInstance().isAlwayShield();
        weatherSetting = setting;
        if (isShieldAd && !AppManager.getInstance().isAlwayShield()) {
            adSlotManager.resetAdSlot();
            updateAdSlotManager();
        }
        if (json == null) {
            ConfigManager.setWeatherSetting(JsonManager.toJson(setting));
        } else {
            ConfigManager.setWeatherSetting(json);
            ConfigManager.setWeatherSettingWebVersion(setting.WeatherSettingVersion);
        }
    }

    /**
     * Same as loadAdBiddingData(false).
     */
    public void loadAdBiddingData() {
        loadAdBiddingData(false);
    }

    /**
     * Slots and the bidding api load independently. Each call returns early when its own data is
     * loaded or in flight.
     */
    public void loadAdBiddingData(boolean isDeviceId) {
        loadAdBiddingSlots(isDeviceId);
        loadAdBiddingApi(isDeviceId);
    }

    public void loadAdBiddingSlots(boolean isDeviceId) {
        if (isAdBiddingSlotLoading || isAdBiddingSlotLoaded) {
            return;
        }
        if (!ConfigManager.isNetWork()) {
            return;
        }

        isAdBiddingSlotLoading = true;
        AdSlotRequest request = new AdSlotRequest();
        request.appId = appId;
        request.appVersion = ConfigManager.getVersionCode();
        // Each version sent is the larger of the bundled and cached values. For example, bundled
        // 94 and cached 96 sends 96, which tells the server which list the app already holds.
        request.splashVersion = Math.max(splashSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Splash.name(), splashSlotWebVersion));
        request.bannerVersion = Math.max(bannerSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Banner.name(), bannerSlotWebVersion));
        request.expressVersion = Math.max(expressSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Express.name(), expressSlotWebVersion));
        request.expressSmallVersion = Math.max(expressSmallSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.ExpressSmall.name(), expressSmallSlotWebVersion));
        request.nativeVersion = Math.max(nativeSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Native.name(), nativeSlotWebVersion));
        request.nativeGridVersion = Math.max(nativeGridSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.NativeGrid.name(), nativeGridSlotWebVersion));
        request.rewardVersion = Math.max(rewardSlotWebVersion, ConfigManager.getAdSlotWebVersion(AdSlotType.Reward.name(), rewardSlotWebVersion));
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/AdBiddingSlot/GetAdSlots");
        httpRequest.json = JsonManager.toJson(new DataRequest(request, isDeviceId));

        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                if (response.isSuccessful()) {
                    HttpDataResponse<AdSlotResponse> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<AdSlotResponse>>() {
                    });
                    // The loaded flag is set on a successful status even if no slot type carries
                    // data, so no second request is made this session.
                    if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                        isAdBiddingSlotLoaded = true;
                        // Captured once and applied to every slot type updated from this response.
                        boolean isShieldAd = AppManager.getInstance().isAlwayShield();
                        String slotType;
                        // The whole body is parsed again so the raw adSlots JSON of each type can
                        // be stored; the version is recorded only on this raw path.
                        JsonObject jsonObject = JsonManager.fromJson(response.result);
                        AdSlotResponse result = httpDataResponse.result;
                        // A slot type that is missing, null or empty in the response keeps its
                        // current slots and cache untouched. The raw JSON is stored before the
                        // manager is updated, and the same sequence repeats for each slot type
                        // below.
                        if (result.splashSlot != null && result.splashSlot.adSlots != null && !result.splashSlot.adSlots.isEmpty()) {
                            slotType = AdSlotType.Splash.name();
                            if (jsonObject == null) {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(result.splashSlot.adSlots));
                            } else {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(jsonObject.getAsJsonObject("result").getAsJsonObject("splashSlot").get("adSlots")));
                                ConfigManager.setAdSlotWebVersion(slotType, result.splashSlot.version);
                            }
                            adSlotManager.updateSplashSlot(result.splashSlot.adSlots, isShieldAd);
                        }
                        if (result.bannerSlot != null && result.bannerSlot.adSlots != null && !result.bannerSlot.adSlots.isEmpty()) {
                            slotType = AdSlotType.Banner.name();
                            if (jsonObject == null) {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(result.bannerSlot.adSlots));
                            } else {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(jsonObject.getAsJsonObject("result").getAsJsonObject("bannerSlot").get("adSlots")));
                                ConfigManager.setAdSlotWebVersion(slotType, result.bannerSlot.version);
                            }
                            adSlotManager.updateBannerSlot(result.bannerSlot.adSlots, isShieldAd);
                        }
                        if (result.expressSlot != null && result.expressSlot.adSlots != null && !result.expressSlot.adSlots.isEmpty()) {
                            slotType = AdSlotType.Express.name();
                            if (jsonObject == null) {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(result.expressSlot.adSlots));
                            } else {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(jsonObject.getAsJsonObject("result").getAsJsonObject("expressSlot").get("adSlots")));
                                ConfigManager.setAdSlotWebVersion(slotType, result.expressSlot.version);
                            }
                            adSlotManager.updateExpressSlot(result.expressSlot.adSlots, isShieldAd);
                        }
                        if (result.expressSmallSlot != null && result.expressSmallSlot.adSlots != null && !result.expressSmallSlot.adSlots.isEmpty()) {
                            slotType = AdSlotType.ExpressSmall.name();
                            if (jsonObject == null) {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(result.expressSmallSlot.adSlots));
                            } else {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(jsonObject.getAsJsonObject("result").getAsJsonObject("expressSmallSlot").get("adSlots")));
                                ConfigManager.setAdSlotWebVersion(slotType, result.expressSmallSlot.version);
                            }
                            adSlotManager.updateExpressSmallSlot(result.expressSmallSlot.adSlots, isShieldAd);
                        }
                        if (result.nativeSlot != null && result.nativeSlot.adSlots != null && !result.nativeSlot.adSlots.isEmpty()) {
                            slotType = AdSlotType.Native.name();
                            if (jsonObject == null) {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(result.nativeSlot.adSlots));
                            } else {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(jsonObject.getAsJsonObject("result").getAsJsonObject("nativeSlot").get("adSlots")));
                                ConfigManager.setAdSlotWebVersion(slotType, result.nativeSlot.version);
                            }
                            adSlotManager.updateNativeSlot(result.nativeSlot.adSlots, isShieldAd);
                        }
                        if (result.rewardSlot != null && result.rewardSlot.adSlots != null && !result.rewardSlot.adSlots.isEmpty()) {
                            slotType = AdSlotType.Reward.name();
                            if (jsonObject == null) {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(result.rewardSlot.adSlots));
                            } else {
                                ConfigManager.setAdSlots(slotType, JsonManager.toJson(jsonObject.getAsJsonObject("result").getAsJsonObject("rewardSlot").get("adSlots")));
                                ConfigManager.setAdSlotWebVersion(slotType, result.rewardSlot.version);
                            }
                            adSlotManager.updateRewardSlot(result.rewardSlot.adSlots, isShieldAd);
                        }
                    }
                }
                isAdBiddingSlotLoading = false;
            }
        });
        httpTask.execute();
    }

    /**
     * Returns the cached list for a slot type only when its stored version is strictly above the
     * bundled one. Otherwise it returns null, so the caller keeps what adSlotManager holds.
     */
    private List<AdBiddingSlot> getAdBiddingSlots(String slotType, int version) {
        if (ConfigManager.getAdSlotWebVersion(slotType, version) > version) {
            String slotJson = ConfigManager.getAdSlots(slotType);
            if (!Validation.isBlank(slotJson)) {
                return JsonManager.fromJson(slotJson, new TypeToken<List<AdBiddingSlot>>() {
                });
            }
        }
        return null;
    }

    /**
     * Returns the shared manager, which this class updates in place.
     */
    public AdSlotManager getAdSlotManager() {
        return adSlotManager;
    }

    /**
     * Reapplies each cached slot type that passes getAdBiddingSlots. It is used by init and after
     * setWeatherSetting resets the slots.
     */
    private void updateAdSlotManager() {
        List<AdBiddingSlot> slots;
        boolean isShieldAd = AppManager.getInstance().isAlwayShield();

        slots = getAdBiddingSlots(AdSlotType.Splash.name(), splashSlotWebVersion);
        if (slots != null && !slots.isEmpty()) {
            adSlotManager.updateSplashSlot(slots, isShieldAd);
        }

        slots = getAdBiddingSlots(AdSlotType.Banner.name(), bannerSlotWebVersion);
        if (slots != null && !slots.isEmpty()) {
            adSlotManager.updateBannerSlot(slots, isShieldAd);
        }

        slots = getAdBiddingSlots(AdSlotType.Express.name(), expressSlotWebVersion);
        if (slots != null && !slots.isEmpty()) {
            adSlotManager.updateExpressSlot(slots, isShieldAd);
        }

        slots = getAdBiddingSlots(AdSlotType.ExpressSmall.name(), expressSmallSlotWebVersion);
        if (slots != null && !slots.isEmpty()) {
            adSlotManager.updateExpressSmallSlot(slots, isShieldAd);
        }

        slots = getAdBiddingSlots(AdSlotType.Native.name(), nativeSlotWebVersion);
        if (slots != null && !slots.isEmpty()) {
            adSlotManager.updateNativeSlot(slots, isShieldAd);
        }

        slots = getAdBiddingSlots(AdSlotType.Reward.name(), rewardSlotWebVersion);
        if (slots != null && !slots.isEmpty()) {
            adSlotManager.updateRewardSlot(slots, isShieldAd);
        }
    }

    /**
     * Sends the larger of the bundled and cached api version. A successful status marks the api as
     * loaded even when no adBiddingApi object comes back; in that case the current one is kept.
     */
    public void loadAdBiddingApi(boolean isDeviceId) {
        if (isAdBiddingApiLoading || isAdBiddingApiLoaded) {
            return;
        }

        if (!ConfigManager.isNetWork()) {
            return;
        }

        isAdBiddingApiLoading = true;
        AdBiddingApiRequest request = new AdBiddingApiRequest();
        request.appId = appId;
        request.appVersion = ConfigManager.getVersionCode();
        request.apiVersion = Math.max(adBiddingApiWebVersion, ConfigManager.getAdBiddingApiWebVersion());
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/AdBiddingApi/GetAdApi");
        httpRequest.json = JsonManager.toJson(new DataRequest(request, isDeviceId));

        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                if (response.isSuccessful()) {
                    HttpDataResponse<AdApiResponse> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<AdApiResponse>>() {
                    });
                    if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                        isAdBiddingApiLoaded = true;
                        if (httpDataResponse.result.adBiddingApi != null) {
                            JsonObject jsonObject = JsonManager.fromJson(response.result);
                            if (jsonObject == null) {
                                ConfigManager.setAdBiddingApi(JsonManager.toJson(httpDataResponse.result.adBiddingApi));
                            } else {
                                ConfigManager.setAdBiddingApi(JsonManager.toJson(jsonObject.getAsJsonObject("result").getAsJsonObject("adBiddingApi")));
                                // A missing version leaves the stored api version unchanged,
                                // although the api JSON itself was replaced.
                                if (httpDataResponse.result.version != null) {
                                    ConfigManager.setAdBiddingApiWebVersion(httpDataResponse.result.version);
                                }
                            }
                            // Assigned after persisting, so memory and cache hold the same api
                            // once the callback ends.
                            adBiddingApi = httpDataResponse.result.adBiddingApi;
                        }
                    }
                }
                isAdBiddingApiLoading = false;
            }
        });
        httpTask.execute();
    }

    /**
     * Fills a missing api with a default object and never replaces an existing one.
     */
    private void initDefaultAdBiddingApi() {
        if (adBiddingApi == null) {
            adBiddingApi = new AdBiddingApi();
        }
    }

    /**
     * Never returns null, because a default api is created on first need.
     */
    public AdBiddingApi getAdBiddingApi() {
        initDefaultAdBiddingApi();
        return adBiddingApi;
    }

    /**
     * Built once per instance from LocationPlatform.values() and reused by the three pruning
     * methods.
     */
    private HashMap<String, String> getSupportLocationPlatforms() {
        if (supportLocationPlatforms == null) {
            HashMap<String, String> hashMap = new HashMap<>();
            LocationPlatform[] platforms = LocationPlatform.values();
            for (LocationPlatform platform : platforms) {
                hashMap.put(platform.name(), "");
            }
            supportLocationPlatforms = hashMap;
        }
        return supportLocationPlatforms;
    }

    /**
     * Drops unsupported apis; returns null when no location-type api remains.
     */
    private List<LocationApi> getValidLocationApis(List<LocationApi> apis) {
        // Modifies the list in place. Walking from the end keeps the indices of unvisited entries
        // stable while invalid ones are removed. Example: a list with a valid Location entry and
        // an invalid entry loses the invalid one and is returned, while a list whose only valid
        // entry has Regeocode type yields null.
        if (apis != null && !apis.isEmpty()) {
            HashMap<String, String> hashMap = getSupportLocationPlatforms();
            boolean b = true;
            LocationApi api;
            for (int i = apis.size() - 1; i >= 0; i--) {
                api = apis.get(i);
                if (api.isValid(hashMap)) {
                    // b stays true until at least one surviving entry has ApiType Location.
                    if (LocationType.Location.name().equals(api.ApiType)) {
                        b = false;
                    }
                } else {
                    apis.remove(i);
                }
            }
            if (b) {
                apis = null;
            }
        }
        return apis;
    }

    /**
     * Builds six defaults, three of Location type and three of Regeocode type, each with its own
     * radius, timeout and default marker. They also pass through validation, so unsupported
     * platforms are dropped. Runs only when the list is null or empty.
     */
    private void initDefaultLocationApis() {
        if (locationApis == null || locationApis.isEmpty()) {
            List<LocationApi> apis = new ArrayList<>();

            LocationApi api = new LocationApi();
            api.ApiCode = LocationPlatform.Tencent.name();
            api.ApiType = LocationType.Location.name();
            api.Timeout = 0L;
            api.Radius = 1000;
            api.IsDefault = 1;
            apis.add(api);

            api = new LocationApi();
            api.ApiCode = LocationPlatform.HuaWei.name();
            api.ApiType = LocationType.Location.name();
            api.Timeout = 10 * 1000L;
            api.Radius = 1000;
            api.IsDefault = 1;
            apis.add(api);

            api = new LocationApi();
            api.ApiCode = LocationPlatform.Android.name();
            api.ApiType = LocationType.Location.name();
            api.Timeout = 10 * 1000L;
            api.Radius = 1000;
            api.IsDefault = 0;
            apis.add(api);

            api = new LocationApi();
            api.ApiCode = LocationPlatform.HuaWeiRegeocode.name();
            api.ApiType = LocationType.Regeocode.name();
            api.Timeout = 0L;
            api.Radius = 1000;
            api.IsDefault = 1;
            apis.add(api);

            api = new LocationApi();
            api.ApiCode = LocationPlatform.AndroidRegeocode.name();
            api.ApiType = LocationType.Regeocode.name();
            api.Timeout = 0L;
            api.Radius = 1000;
            api.IsDefault = 0;
            apis.add(api);

            api = new LocationApi();
            api.ApiCode = LocationPlatform.UqubaRegeocode.name();
            api.ApiType = LocationType.Regeocode.name();
            api.Timeout = 0L;
            api.Radius = 500;
            api.IsDefault = 0;
            apis.add(api);

            locationApis = getValidLocationApis(apis);
        }
    }

    /**
     * Rebuilds the defaults whenever the current list is null or empty before returning it.
     */
    public List<LocationApi> getLocationApis() {
        initDefaultLocationApis();
        return locationApis;
    }

    /**
     * Persists the raw list before pruning, so the cache keeps entries this build does not
     * support. The version comes from dataVersion, or else from the weather setting when that is
     * higher than the stored one. The stored best location and best location regeocode choices are
     * cleared, so selection starts over against the new list.
     */
    private void setLocationApis(List<LocationApi> apis, String json, Integer dataVersion) {
        if (json == null) {
            ConfigManager.setLocationApis(JsonManager.toJson(apis));
        } else {
            ConfigManager.setLocationApis(json);
            if (dataVersion == null) {
                int setVersion = getWeatherSetting().LocationApiVersion;
                if (setVersion > ConfigManager.getLocationApiWebVersion()) {
                    ConfigManager.setLocationApiWebVersion(setVersion);
                }
            } else {
                ConfigManager.setLocationApiWebVersion(dataVersion);
            }
        }
        ConfigManager.setBestLocationApi("");
        ConfigManager.setBestLocationRegeocodeApi("");

        locationApis = getValidLocationApis(apis);
    }

    /**
     * Unlike the location variant it has no type requirement, so an empty list may be returned;
     * init treats empty as a reason to use the defaults.
     */
    private List<RegeocodeApi> getValidRegeocodeApis(List<RegeocodeApi> apis) {
        if (apis != null && !apis.isEmpty()) {
            HashMap<String, String> hashMap = getSupportLocationPlatforms();
            for (int i = apis.size() - 1; i >= 0; i--) {
                if (!apis.get(i).isValid(hashMap)) {
                    apis.remove(i);
                }
            }
        }
        return apis;
    }

    /**
     * Three defaults with the same radius. Runs only when the list is null or empty.
     */
    private void initDefaultRegeocodeApis() {
        if (regeocodeApis == null || regeocodeApis.isEmpty()) {
            List<RegeocodeApi> apis = new ArrayList<>();

            RegeocodeApi api = new RegeocodeApi();
            api.ApiCode = LocationPlatform.HuaWeiRegeocode.name();
            api.Radius = 1000;
            api.IsDefault = 1;
            apis.add(api);

            api = new RegeocodeApi();
            api.ApiCode = LocationPlatform.AndroidRegeocode.name();
            api.Radius = 1000;
            api.IsDefault = 0;
            apis.add(api);

            api = new RegeocodeApi();
            api.ApiCode = LocationPlatform.UqubaRegeocode.name();
            api.Radius = 1000;
            api.IsDefault = 0;
            apis.add(api);

            regeocodeApis = getValidRegeocodeApis(apis);
        }
    }

    /**
     * Rebuilds the defaults whenever the current list is null or empty before returning it.
     */
    public List<RegeocodeApi> getRegeocodeApis() {
        initDefaultRegeocodeApis();
        return regeocodeApis;
    }

    /**
     * Same persist, version and prune rules as setLocationApis; only the stored best regeocode
     * choice is cleared.
     */
    private void setRegeocodeApis(List<RegeocodeApi> apis, String json, Integer dataVersion) {
        if (json == null) {
            ConfigManager.setRegeocodeApis(JsonManager.toJson(apis));
        } else {
            ConfigManager.setRegeocodeApis(json);
            if (dataVersion == null) {
                int setVersion = getWeatherSetting().RegeocodeApiVersion;
                if (setVersion > ConfigManager.getRegeocodeApiWebVersion()) {
                    ConfigManager.setRegeocodeApiWebVersion(setVersion);
                }
            } else {
                ConfigManager.setRegeocodeApiWebVersion(dataVersion);
            }
        }
        ConfigManager.setBestRegeocodeApi("");

        regeocodeApis = getValidRegeocodeApis(apis);
    }

    /**
     * Same in-place backward pruning as getValidRegeocodeApis, also with no type requirement.
     */
    private List<GeocodeApi> getValidGeocodeApis(List<GeocodeApi> apis) {
        if (apis != null && !apis.isEmpty()) {
            HashMap<String, String> hashMap = getSupportLocationPlatforms();
            for (int i = apis.size() - 1; i >= 0; i--) {
                if (!apis.get(i).isValid(hashMap)) {
                    apis.remove(i);
                }
            }
        }
        return apis;
    }

    /**
     * Three defaults, each with MaxCount 10. Runs only when the list is null or empty.
     */
    private void initDefaultGeocodeApis() {
        if (geocodeApis == null || geocodeApis.isEmpty()) {
            List<GeocodeApi> apis = new ArrayList<>();

            GeocodeApi api = new GeocodeApi();
            api.ApiCode = LocationPlatform.HuaWeiGeocode.name();
            api.MaxCount = 10;
            api.IsDefault = 1;
            apis.add(api);

            api = new GeocodeApi();
            api.ApiCode = LocationPlatform.AndroidGeocode.name();
            api.MaxCount = 10;
            api.IsDefault = 0;
            apis.add(api);

            api = new GeocodeApi();
            api.ApiCode = LocationPlatform.UqubaGeocode.name();
            api.MaxCount = 10;
            api.IsDefault = 0;
            apis.add(api);

            geocodeApis = getValidGeocodeApis(apis);
        }
    }

    /**
     * Rebuilds the defaults whenever the current list is null or empty before returning it.
     */
    public List<GeocodeApi> getGeocodeApis() {
        initDefaultGeocodeApis();
        return geocodeApis;
    }

    /**
     * Same persist, version and prune rules as setLocationApis; only the stored best geocode
     * choice is cleared.
     */
    private void setGeocodeApis(List<GeocodeApi> apis, String json, Integer dataVersion) {
        if (json == null) {
            ConfigManager.setGeocodeApis(JsonManager.toJson(apis));
        } else {
            ConfigManager.setGeocodeApis(json);
            if (dataVersion == null) {
                int setVersion = getWeatherSetting().GeocodeApiVersion;
                if (setVersion > ConfigManager.getGeocodeApiWebVersion()) {
                    ConfigManager.setGeocodeApiWebVersion(setVersion);
                }
            } else {
                ConfigManager.setGeocodeApiWebVersion(dataVersion);
            }
        }
        ConfigManager.setBestGeocodeApi("");

        geocodeApis = getValidGeocodeApis(apis);
    }

    public void addOnAdInfoListener(OnActionListener listener) {
        onAdInfoListeners.add(listener);
    }

    public void removeOnAdInfoListener(OnActionListener listener) {
        onAdInfoListeners.remove(listener);
    }

    /**
     * Same as loadAdInfos(false).
     */
    public void loadAdInfos() {
        loadAdInfos(false);
    }

    /**
     * Unlike the api lists, a successful but empty promo list is accepted and replaces the current
     * one.
     */
    public void loadAdInfos(boolean isDeviceId) {
        if (isAdInfoLoading || isAdInfoLoaded) {
            return;
        }

        if (!ConfigManager.isNetWork()) {
            return;
        }

        isAdInfoLoading = true;
        AppIdRequest request = new AppIdRequest();
        request.appId = appId;
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/AdInfo/GetList");
        httpRequest.json = JsonManager.toJson(new DataRequest(request, isDeviceId));

        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                if (response.isSuccessful()) {
                    HttpVersionDataResponse<List<AdInfo>> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpVersionDataResponse<List<AdInfo>>>() {
                    });
                    if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                        isAdInfoLoaded = true;
                        setAdInfos(httpDataResponse.result, getResponseResultJson(response.result), httpDataResponse.dataVersion);
                    }
                }
                isAdInfoLoading = false;
            }
        });
        httpTask.execute();
    }

    /**
     * Replaces adInfos unconditionally with five built-in entries and divides them. AppParam and
     * UrlJsFilter hold JSON arrays as strings, with "[]" meaning none. The entry whose AdType is
     * Hide matches no placement list and is reached only through its LunarCalendar key.
     */
    private void initDefaultAdInfos() {
        List<AdInfo> list = new ArrayList<>();

        AdInfo adInfo = new AdInfo();
        adInfo.AdId = "66ad8188-8967-4c6e-9ef0-88f94b900e45";
        adInfo.AdTitle = "关闭广告";
        adInfo.AdKey = "AdClose";
        adInfo.AdDes = "关闭广告";
        adInfo.AdType = "TipRight";
        // This url also appears in divideAdInfos, which maps it to a bundled drawable so the entry
        // shows an icon without a download.
        adInfo.AdIconUrl = "http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20260111/b6a00c52-354d-44bf-af9b-f3e1f3a8d4a6.webp";
        adInfo.ShowIndex = 1;
        adInfo.AppId = appId;
        adInfo.AppMinVersion = 138;
        adInfo.AppClass = ".VipActivity";
        adInfo.AppParam = "[]";
        adInfo.UrlJsFilter = "[]";
        adInfo.IsAd = 1;
        adInfo.IsCanClose = 0;
        list.add(adInfo);

        adInfo = new AdInfo();
        adInfo.AdId = "6e094bfd-bbd5-4692-87f1-9b485d88f729";
        adInfo.AdTitle = "应用中心";
        adInfo.AdDes = "应用中心";
        adInfo.AdType = "TipRight";
        adInfo.AdIconUrl = "http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20260111/6fcbfdff-f3ff-4007-a026-9d8e4d9599f2.webp";
        adInfo.ShowIndex = 2;
        adInfo.AppId = appId;
        adInfo.AppClass = ".AppActivity";
        adInfo.AppParam = "[]";
        adInfo.UrlJsFilter = "[]";
        adInfo.IsAd = 0;
        adInfo.IsCanClose = 0;
        // This comma-delimited store list is passed to AppManager.isShieldStore when the entries
        // are divided.
        adInfo.ShieldStore = ",HuaWei,Honor,Oppo,Vivo,XiaoMi,MeiZu,Lenovo,BaiDu,App360,";
        list.add(adInfo);

        adInfo = new AdInfo();
        adInfo.AdId = "cd7df85f-494c-4078-9704-ce149dd51a67";
        adInfo.AdTitle = "台风路径";
        adInfo.AdDes = "实时动态";
        adInfo.AdType = "LifeIndex";
        adInfo.AdIconUrl = "http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20231118/eed8aa3e-a912-4693-95f2-c44319267c20.webp";
        adInfo.ShowIndex = 2;
        adInfo.AppId = appId;
        adInfo.AppMinVersion = 165;
        adInfo.AppClass = ".WebUrlActivity";
        adInfo.AppParam = "[" +
                "{\"ParamKey\":\"url\",\"ParamValue\":\"https://typhoon.slt.zj.gov.cn\",\"ValueType\":\"String\"}," +
                "{\"ParamKey\":\"isShowAd\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}," +
                "{\"ParamKey\":\"isPrivate\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}" +
                "]";
        adInfo.UrlJsFilter = "[" +
                "{\"Url\":\"typhoon.slt.zj.gov.cn\",\"JsContent\":\"javascript:" +
                "var ids=['bottom_help','toast-box','leaflet-control-container'];" +
                "for(var i=0;i<ids.length;i++){var views=document.getElementsByClassName(ids[i]);for(var j=0;j<views.length;j++){views[j].remove();}}\"}" +
                "]";
        adInfo.IsAd = 0;
        adInfo.IsCanClose = 0;
        list.add(adInfo);

        adInfo = new AdInfo();
        adInfo.AdId = "aa0dae37-1364-4a04-894e-efe67b4fcb07";
        adInfo.AdTitle = "地震活动";
        adInfo.AdDes = "地震记录";
        adInfo.AdType = "LifeIndex";
        adInfo.AdIconUrl = "http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20231118/dbc25867-df49-4470-ad0f-6fbfc1d6832c.webp";
        adInfo.ShowIndex = 3;
        adInfo.AppId = appId;
        adInfo.AppMinVersion = 165;
        adInfo.AppClass = ".WebUrlActivity";
        adInfo.AppParam = "[" +
                "{\"ParamKey\":\"url\",\"ParamValue\":\"https://www.cea.gov.cn/cea/dzpd/zqsd/index.html\",\"ValueType\":\"String\"}," +
                "{\"ParamKey\":\"isShowAd\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}," +
                "{\"ParamKey\":\"isPrivate\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}" +
                "]";
        adInfo.UrlJsFilter = "[]";
        adInfo.IsAd = 0;
        adInfo.IsCanClose = 0;
        list.add(adInfo);

        adInfo = new AdInfo();
        adInfo.AdId = "f243fb04-277b-45b2-a682-7ad11eb08b24";
        adInfo.AdTitle = "万年历";
        adInfo.AdKey = "LunarCalendar";
        adInfo.AdDes = "万年历";
        adInfo.AdType = "Hide";
        adInfo.AdIconUrl = "http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20200525/9fb7f7e2-b83e-412c-82c6-edc8ab2f60ae.png";
        adInfo.ShowIndex = 3;
        adInfo.AppId = appId;
        adInfo.AppClass = ".WebUrlActivity";
        adInfo.AppParam = "[" +
                "{\"ParamKey\":\"isShowAd\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}," +
                "{\"ParamKey\":\"isPrivate\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}," +
                "{\"ParamKey\":\"isCache\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}," +
                "{\"ParamKey\":\"formatUrl\",\"ParamValue\":\"https://www.51wnl.com/calendar_lightapp/#/zodiacView/%s\",\"ValueType\":\"String\"}," +
                "{\"ParamKey\":\"isDirectExit\",\"ParamValue\":\"true\",\"ValueType\":\"Bool\"}" +
                "]";
        adInfo.UrlJsFilter = "[" +
                "{\"Url\":\"www.51wnl.com\",\"JsContent\":\"javascript:" +
                "var view=$(\\\".wnlBannerLink\\\");if(view){view.remove()};" +
                "var view=$(\\\".zodiacView\\\");if(view){view.height(view.height()-42)};\"}" +
                "]";
        adInfo.IsAd = 0;
        adInfo.IsCanClose = 0;
        list.add(adInfo);

        adInfos = list;
        divideAdInfos();
    }

    /**
     * Assigns first so that refreshAdInfos divides the new list. Raw json also records a version,
     * taken from dataVersion, or else from the weather setting when that is higher than the stored
     * one.
     */
    private void setAdInfos(List<AdInfo> adInfos, String json, Integer dataVersion) {
        this.adInfos = adInfos;
        if (json == null) {
            ConfigManager.setAdInfos(JsonManager.toJson(this.adInfos));
        } else {
            ConfigManager.setAdInfos(json);
            if (dataVersion == null) {
                int setVersion = getWeatherSetting().AdInfoVersion;
                if (setVersion > ConfigManager.getAdInfoWebVersion()) {
                    ConfigManager.setAdInfoWebVersion(setVersion);
                }
            } else {
                ConfigManager.setAdInfoWebVersion(dataVersion);
            }
        }
        refreshAdInfos();
    }

    /**
     * Rebuilds every placement list from adInfos under the current shield state. An entry is
     * skipped when the app version is outside AppMinVersion..AppMaxVersion (both inclusive), when
     * the current time is outside StartDate..DeadlineDate, when it is an ad while ads are
     * shielded, or when AppManager shields its store or rect.
     */
    private void divideAdInfos() {
        AppManager appManager = AppManager.getInstance();
        boolean isAd = !isShieldAd();
        tipLeftAds.clear();
        tipRightAds.clear();
        iconRightAds.clear();
        lifeIndexAds.clear();
        selfAds.clear();
        selfExpressAds.clear();
        settingAds.clear();
        titleAds.clear();
        travelAds.clear();
        lunarCalendarAd = null;
        int versionCode = ConfigManager.getVersionCode();
        AdInfo adInfo;
        for (int i = 0; i < adInfos.size(); i++) {
            adInfo = adInfos.get(i);
            // Example: AppMinVersion 165 with version code 164 skips the entry, while version code
            // 165 keeps it.
            if (adInfo.AppMinVersion != null && adInfo.AppMinVersion > versionCode) {
                continue;
            }
            if (adInfo.AppMaxVersion != null && adInfo.AppMaxVersion < versionCode) {
                continue;
            }
            if (adInfo.StartDate != null && adInfo.StartDate.getTime() > System.currentTimeMillis()) {
                continue;
            }
            if (adInfo.DeadlineDate != null && adInfo.DeadlineDate.getTime() < System.currentTimeMillis()) {
                continue;
            }
            // IsAd 0 marks a non-ad entry, which stays visible even for VIP or ad-free users.
            if (!isAd && adInfo.IsAd != 0) {
                continue;
            }
            if (appManager.isShieldStore(adInfo.ShieldStore)) {
                continue;
            }
            if (appManager.isShieldRect(adInfo.ShieldRect)) {
                continue;
            }
            // Matching is by substring, so an AdType such as "TipRight,Setting" puts one entry
            // into both lists.
            if (!Validation.isBlank(adInfo.AdType)) {
                if (adInfo.AdType.contains(AdType.TipLeft.name())) {
                    tipLeftAds.add(adInfo);
                }
                if (adInfo.AdType.contains(AdType.TipRight.name())) {
                    tipRightAds.add(adInfo);
                }
                if (adInfo.AdType.contains(AdType.IconRight.name())) {
                    iconRightAds.add(adInfo);
                }
                if (adInfo.AdType.contains(AdType.LifeIndex.name())) {
                    lifeIndexAds.add(adInfo);
                }
                if (adInfo.AdType.contains(AdType.Self.name())) {
                    selfAds.add(adInfo);
                }
                if (adInfo.AdType.contains(AdType.SExpress.name())) {
                    selfExpressAds.add(adInfo);
                }
                if (adInfo.AdType.contains(AdType.Setting.name())) {
                    settingAds.add(adInfo);
                }
                if (adInfo.AdType.contains(AdType.Title.name())) {
                    titleAds.add(adInfo);
                }
            }
            // Travel and lunar calendar membership come from AdKey, independent of AdType.
            if ("Travel".equals(adInfo.AdKey)) {
                travelAds.add(adInfo);
            }
            if ("LunarCalendar".equals(adInfo.AdKey)) {
                lunarCalendarAd = adInfo;
            }
            // Use bundled drawables for known icon urls
            if (adInfo.AdIconRes == null) {
                // Only entries without a resource yet are mapped. The resource is written onto the
                // entry itself, so the mapping survives later re-divisions of the same objects.
                if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20231118/eed8aa3e-a912-4693-95f2-c44319267c20.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_typhoon;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20231118/dbc25867-df49-4470-ad0f-6fbfc1d6832c.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_earthquake;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20260111/6fcbfdff-f3ff-4007-a026-9d8e4d9599f2.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_app;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20260111/b6a00c52-354d-44bf-af9b-f3e1f3a8d4a6.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_close;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20240315/d3d865a7-c52b-4609-9cad-5b5b6acdd71d.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_hongbao_self;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20240314/2603e2ca-575c-427c-b835-2219c6791b2b.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_hongbao_tip;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20240630/58d67ec7-8c84-4074-8a49-3fddf2e1cae4.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_ticket;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20240630/8d85f6ed-7c33-48df-911f-13d0edef8c74.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_hotel;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20240630/0950d523-6af6-4f07-8b4a-89941bdedbaa.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_air;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20240630/73907044-1797-4301-a4ff-9220b5121416.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_railway;
                } else if ("http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20240703/70ac2679-e12b-4cca-8dac-3fe7b5fe7388.webp".equals(adInfo.AdIconUrl)) {
                    adInfo.AdIconRes = R.drawable.adinfo_ticket_tip;
                }
            }
        }
        // Move part of the surplus left tips to the right side to balance both sides
        int limit = tipRightAds.size() + iconRightAds.size() / 2;
        // Example: with 1 right tip, 2 right icons and 6 left tips, limit starts at 1 + 2 / 2 = 2.
        // Since 2 < 6 it becomes 2 + (6 - 2) / 2 = 4, and left entries 5 and 4 move. Inserting
        // each at the old right size keeps them in their original order after the existing right
        // tips, leaving 4 tips on the left and 3 on the right.
        if (limit < tipLeftAds.size()) {
            limit += (tipLeftAds.size() - limit) / 2;
            int index = tipRightAds.size();
            for (int i = tipLeftAds.size() - 1; i >= limit; i--) {
                tipRightAds.add(index, tipLeftAds.remove(i));
            }
        }
    }

    /**
     * Re-divides and then notifies the promo listeners. It runs for new promo data and for shield
     * changes.
     */
    private void refreshAdInfos() {
        divideAdInfos();
        for (int i = 0; i < onAdInfoListeners.size(); i++) {
            onAdInfoListeners.get(i).onAction();
        }
    }

    /**
     * Returns the live list, which the next division clears and refills.
     */
    public List<AdInfo> getTipLeftAds() {
        return tipLeftAds;
    }

    public List<AdInfo> getTipRightAds() {
        return tipRightAds;
    }

    public List<AdInfo> getIconRightAds() {
        return iconRightAds;
    }

    public List<AdInfo> getLifeIndexAds() {
        return lifeIndexAds;
    }

    public List<AdInfo> getSelfAds() {
        return selfAds;
    }

    public List<AdInfo> getSelfExpressAds() {
        return selfExpressAds;
    }

    public List<AdInfo> getSettingAds() {
        return settingAds;
    }

    public List<AdInfo> getTitleAds() {
        return titleAds;
    }

    public List<AdInfo> getTravelAds() {
        return travelAds;
    }

    /**
     * Null when no eligible entry carries the LunarCalendar key.
     */
    public AdInfo getLunarCalendarAd() {
        return lunarCalendarAd;
    }

    public void addOnWeatherIndexesListener(OnActionListener listener) {
        onWeatherIndexesListeners.add(listener);
    }

    public void removeOnWeatherIndexesListener(OnActionListener listener) {
        onWeatherIndexesListeners.remove(listener);
    }

    /**
     * Same as loadWeatherIndexes(false).
     */
    public void loadWeatherIndexes() {
        loadWeatherIndexes(false);
    }

    /**
     * A successful response marks the indexes loaded even when the list is null or empty, which
     * then clears the map.
     */
    public void loadWeatherIndexes(boolean isDeviceId) {
        if (isWeatherIndexesLoading || isWeatherIndexesLoaded) {
            return;
        }

        if (!ConfigManager.isNetWork()) {
            return;
        }

        isWeatherIndexesLoading = true;
        AppIdRequest request = new AppIdRequest();
        request.appId = appId;
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/WeatherIndexes/GetList");
        httpRequest.json = JsonManager.toJson(new DataRequest(request, isDeviceId));

        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                if (response.isSuccessful()) {
                    HttpVersionDataResponse<List<WeatherIndexes>> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpVersionDataResponse<List<WeatherIndexes>>>() {
                    });
                    if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                        isWeatherIndexesLoaded = true;
                        setWeatherIndexes(httpDataResponse.result, getResponseResultJson(response.result), httpDataResponse.dataVersion);
                    }
                }
                isWeatherIndexesLoading = false;
            }
        });
        httpTask.execute();
    }

    /**
     * Returns null when the key is absent or the entry was filtered out by its version window.
     */
    public WeatherIndexes getWeatherIndexes(String indexesKey) {
        return weatherIndexesHashMap.get(indexesKey);
    }

    /**
     * A null list is stored as an empty string so init finds nothing cached. The version is still
     * recorded on the raw-json path.
     */
    private void setWeatherIndexes(List<WeatherIndexes> indexes, String json, Integer dataVersion) {
        if (json == null) {
            ConfigManager.setWeatherIndexes(indexes == null ? "" : JsonManager.toJson(indexes));
        } else {
            ConfigManager.setWeatherIndexes(indexes == null ? "" : json);
            if (dataVersion == null) {
                int setVersion = getWeatherSetting().WeatherIndexesVersion;
                if (setVersion > ConfigManager.getWeatherIndexesWebVersion()) {
                    ConfigManager.setWeatherIndexesWebVersion(setVersion);
                }
            } else {
                ConfigManager.setWeatherIndexesWebVersion(dataVersion);
            }
        }

        initWeatherIndexes(indexes);
        for (int i = 0; i < onWeatherIndexesListeners.size(); i++) {
            onWeatherIndexesListeners.get(i).onAction();
        }
    }

    /**
     * Clears first, so a null or empty input leaves no stale entries. The version window is
     * inclusive on both ends: AppMaxVersion 200 keeps the entry on version 200 and drops it on
     * 201.
     */
    private void initWeatherIndexes(List<WeatherIndexes> indexes) {
        weatherIndexesHashMap.clear();
        if (indexes == null || indexes.isEmpty()) {
            return;
        }
        int versionCode = ConfigManager.getVersionCode();
        WeatherIndexes weatherIndexes;
        for (int i = 0; i < indexes.size(); i++) {
            weatherIndexes = indexes.get(i);
            if (weatherIndexes.AppMinVersion != null && weatherIndexes.AppMinVersion > versionCode) continue;
            if (weatherIndexes.AppMaxVersion != null && weatherIndexes.AppMaxVersion < versionCode) continue;
            weatherIndexesHashMap.put(weatherIndexes.IndexesKey, weatherIndexes);
        }
    }

    public void addOnWeatherCalendarListener(OnActionListener listener) {
        onWeatherCalendarListeners.add(listener);
    }

    public void removeOnWeatherCalendarListener(OnActionListener listener) {
        onWeatherCalendarListeners.remove(listener);
    }

    /**
     * Sent without a request body or device flag; the usual loaded and loading guards apply.
     */
    public void loadWeatherCalendar() {
        if (isWeatherCalendarLoading || isWeatherCalendarLoaded) {
            return;
        }

        if (!ConfigManager.isNetWork()) {
            return;
        }

        isWeatherCalendarLoading = true;
        HttpTask httpTask = new HttpTask(new HttpRequest("http://app.vendor.example/api/WeatherCalendar/Get"), new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                if (response.isSuccessful()) {
                    HttpVersionDataResponse<WeatherCalendar> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpVersionDataResponse<WeatherCalendar>>() {
                    });
                    if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                        isWeatherCalendarLoaded = true;
                        setWeatherCalendar(httpDataResponse.result, getResponseResultJson(response.result), httpDataResponse.dataVersion);
                    }
                }
                isWeatherCalendarLoading = false;
            }
        });
        httpTask.execute();
    }

    /**
     * Persists the calendar, then hands it to LunarDate before telling listeners, so they read the
     * updated holidays.
     */
    private void setWeatherCalendar(WeatherCalendar calendar, String json, Integer dataVersion) {
        if (json == null) {
            ConfigManager.setWeatherCalendar(JsonManager.toJson(calendar));
        } else {
            ConfigManager.setWeatherCalendar(json);
            if (dataVersion == null) {
                int setVersion = getWeatherSetting().WeatherCalendarVersion;
                if (setVersion > ConfigManager.getWeatherCalendarWebVersion()) {
                    ConfigManager.setWeatherCalendarWebVersion(setVersion);
                }
            } else {
                ConfigManager.setWeatherCalendarWebVersion(dataVersion);
            }
        }
        LunarDate.addHolidays(calendar);

        for (int i = 0; i < onWeatherCalendarListeners.size(); i++) {
            onWeatherCalendarListeners.get(i).onAction();
        }
    }

    public void addOnWeatherVideoListener(OnActionListener listener) {
        onWeatherVideoListeners.add(listener);
    }

    public void removeOnWeatherVideoListener(OnActionListener listener) {
        onWeatherVideoListeners.remove(listener);
    }

    /**
     * Skipped entirely when AppManager shields the video area. The loaded flag stays false, so a
     * later call can still load once the shield is off.
     */
    public void loadWeatherVideo() {
        if (isWeatherVideoLoading || isWeatherVideoLoaded) {
            return;
        }

        if (AppManager.getInstance().isShieldVideoRect()) {
            return;
        }

        if (!ConfigManager.isNetWork()) {
            return;
        }

        isWeatherVideoLoading = true;
        HttpTask httpTask = new HttpTask(new HttpRequest("http://app.vendor.example/api/WeatherVideo/Get"), new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                if (response.isSuccessful()) {
                    HttpVersionDataResponse<WeatherVideo> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpVersionDataResponse<WeatherVideo>>() {
                    });
                    if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                        isWeatherVideoLoaded = true;
                        setWeatherVideo(httpDataResponse.result, getResponseResultJson(response.result), httpDataResponse.dataVersion);
                    }
                }
                isWeatherVideoLoading = false;
            }
        });
        httpTask.execute();
    }

    public WeatherVideo getWeatherVideo() {
        return weatherVideo;
    }

    /**
     * Assigns before persisting and before initWeatherVideo, so the picture resource is set on the
     * new object by the time listeners run. A null video is stored as an empty string.
     */
    private void setWeatherVideo(WeatherVideo weatherVideo, String json, Integer dataVersion) {
        this.weatherVideo = weatherVideo;
        if (json == null) {
            ConfigManager.setWeatherVideo(weatherVideo == null ? "" : JsonManager.toJson(weatherVideo));
        } else {
            ConfigManager.setWeatherVideo(weatherVideo == null ? "" : json);
            if (dataVersion == null) {
                int setVersion = getWeatherSetting().WeatherVideoVersion;
                if (setVersion > ConfigManager.getWeatherVideoWebVersion()) {
                    ConfigManager.setWeatherVideoWebVersion(setVersion);
                }
            } else {
                ConfigManager.setWeatherVideoWebVersion(dataVersion);
            }
        }
        initWeatherVideo();
        for (int i = 0; i < onWeatherVideoListeners.size(); i++) {
            onWeatherVideoListeners.get(i).onAction();
        }
    }

    /**
     * Maps one known picture url to a bundled drawable; other urls leave PictureRes as it is.
     */
    private void initWeatherVideo() {
        if (weatherVideo != null && "http://www.vendor.example/Resource/DocumentFile/d68ba79b-f39e-4773-92b2-9e7101e265b5/20240328/13b4201b-336f-47a8-a148-50f6967554b8.webp".equals(weatherVideo.PictureUrl)) {
            weatherVideo.PictureRes = R.drawable.video;
        }
    }

    public void addOnMessageCountListener(OnActionListener listener) {
        onMessageCountListeners.add(listener);
    }

    public void removeOnMessageCountListener(OnActionListener listener) {
        onMessageCountListeners.remove(listener);
    }

    /**
     * isRetry bypasses the loaded flag but never an in-flight request. The loaded flag mirrors the
     * outcome, so a failure lets the next plain call try again.
     */
    public void loadMessageCount(boolean isRetry) {
        if (isMessageCountLoading || (!isRetry && isMessageCountLoaded)) {
            return;
        }

        if (!ConfigManager.isNetWork()) {
            return;
        }

        isMessageCountLoading = true;
        AppIdRequest request = new AppIdRequest();
        request.appId = appId;
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/Message/getMessageCount");
        httpRequest.json = JsonManager.toJson(new DataRequest(request));
        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                isMessageCountLoaded = setMessageCount(response);
                isMessageCountLoading = false;
            }
        });
        httpTask.execute();
    }

    /**
     * Non-null until a set call passes a null result.
     */
    public MessageCount getMessageCount() {
        return messageCount;
    }

    /**
     * Stores the count, using the raw json when given, notifies listeners, and then pushes the
     * unread total to the launcher badge. Badge errors are swallowed and never reach callers.
     */
    public void setMessageCount(MessageCount messageCount, String json) {
        this.messageCount = messageCount;
        ConfigManager.setMessageCount(json == null ? JsonManager.toJson(messageCount) : json);

        for (int i = 0; i < onMessageCountListeners.size(); i++) {
            onMessageCountListeners.get(i).onAction();
        }

        // Update the launcher badge, trying each vendor's mechanism in turn
        try {
            // The badge shows messages plus feedback, so 3 messages and 2 feedback items show 5; a
            // null count shows 0.
            int messageCountValue = messageCount == null ? 0 : messageCount.messageCount + messageCount.feedbackCount;

            Bundle bundle;
            // Each launcher mechanism is tried in turn. A call that returns normally ends the
            // method, and any throw moves on to the next mechanism.
            try {
                bundle = new Bundle();
                bundle.putString("package", "com.fenvatix");
                bundle.putString("class", "com.fenvatix.SplashActivity");
                bundle.putInt("badgenumber", messageCountValue);
                MainApplication.getContent().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
                return;
            } catch (Throwable throwable) {
            }

            try {
                bundle = new Bundle();
                bundle.putString("package", "com.fenvatix");
                bundle.putString("class", "com.fenvatix.SplashActivity");
                bundle.putInt("badgenumber", messageCountValue);
                MainApplication.getContent().call(Uri.parse("content://com.hihonor.android.launcher.settings/badge/"), "change_badge", null, bundle);
                return;
            } catch (Throwable throwable) {
            }

            try {
                bundle = new Bundle();
                bundle.putString("app_badge_packageName", "com.fenvatix");
                bundle.putInt("app_badge_count", messageCountValue);
                MainApplication.getContent().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, bundle);
                return;
            } catch (Throwable throwable) {
            }

            // A stored OS version string picks between the two mechanisms below. If reading it
            // throws, the whole badge update stops without trying the remaining fallbacks.
            String osVersion;
            int versionCompare = 0;
            try {
                osVersion = ConfigManager.getVivoOsVersion();
                if (!Validation.isBlank(osVersion)) {
                    versionCompare = ConfigManager.compareVersion(osVersion, "12.0");
                }
            } catch (Throwable throwable) {
                return;
            }

            try {
                if (!Validation.isBlank(osVersion)) {
                    // When compareVersion against "12.0" returns zero or less, a provider client
                    // is used; above that, a broadcast is sent instead.
                    if (versionCompare <= 0) {
                        bundle = new Bundle();
                        bundle.putString("package", "com.fenvatix");
                        bundle.putString("class", "com.fenvatix.SplashActivity");
                        bundle.putInt("badgenumber", messageCountValue);
                        // try-with-resources closes the client. When the client is null, the code
                        // falls through to the next mechanism.
                        try (ContentProviderClient contentProviderClient = MainApplication.getContent().acquireUnstableContentProviderClient(Uri.parse("content://com.vivo.abe.provider.launcher.notification.num"))) {
                            if (contentProviderClient != null) {
                                contentProviderClient.call("change_badge", null, bundle);
                                return;
                            }
                        }
                    } else {
                        Intent launcherBadgeIntent = new Intent();
                        launcherBadgeIntent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                        launcherBadgeIntent.putExtra("packageName", "com.fenvatix");
                        launcherBadgeIntent.putExtra("className", "com.fenvatix.SplashActivity");
                        launcherBadgeIntent.putExtra("notificationNum", messageCountValue);
                        try {
                            // The flag constant is looked up by reflection so the code still runs
                            // where the field is not present. A fixed value is used when the
                            // lookup fails or returns null.
                            Class<?> clazz = Class.forName(Intent.class.getCanonicalName());
                            Field field = clazz.getField("FLAG_RECEIVER_INCLUDE_BACKGROUND");
                            Object object = field.get(clazz);
                            if (object != null) {
                                launcherBadgeIntent.addFlags((Integer) object);
                            } else {
                                launcherBadgeIntent.addFlags(0x1000000);
                            }
                        } catch (Throwable e) {
                            launcherBadgeIntent.addFlags(0x1000000);
                        }
                        application.sendBroadcast(launcherBadgeIntent);
                        return;
                    }
                }
            } catch (Throwable throwable) {
            }

            // Uses a different bundle key, badge_number, from the earlier providers.
            try {
                bundle = new Bundle();
                bundle.putString("package", "com.fenvatix");
                bundle.putString("class", "com.fenvatix.SplashActivity");
                bundle.putInt("badge_number", messageCountValue);
                MainApplication.getContent().call(Uri.parse("content://com.meizu.flyme.launcher.app_extras/badge_extras"), "change_badge", null, bundle);
                return;
            } catch (Throwable throwable) {
            }

            // Last fallback, reached only when every earlier attempt threw or was skipped.
            PushAgent.getInstance(application).setBadgeNum(messageCountValue);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true when the message count was applied, false otherwise.
     */
    public boolean setMessageCount(DataResponse<String> response) {
        // Returns false for a transport failure, an unparsable body or an unsuccessful status;
        // only a successful parse updates the count.
        if (response.isSuccessful()) {
            HttpDataResponse<MessageCount> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<MessageCount>>() {
            });
            if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                setMessageCount(httpDataResponse.result, getResponseResultJson(response.result));
                return true;
            }
        }
        return false;
    }

    /**
     * Reports one of three failures to the optional listener: a server error string when the body
     * does not parse, the server message for an unsuccessful status, or the transport message. On
     * success, the returned count is applied before onSuccess.
     */
    public void lookMessage(MessageLookRequest lookRequest, OnOperationListener operationListener) {
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/Message/lookMessage");
        httpRequest.json = JsonManager.toJson(new DataRequest(lookRequest));
        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                if (response.isSuccessful()) {
                    HttpDataResponse<MessageCount> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<MessageCount>>() {
                    });

                    if (httpDataResponse == null) {
                        if (operationListener != null) {
                            operationListener.onFail(MainApplication.getResString(R.string.server_error));
                        }
                    } else if (httpDataResponse.isSuccessful()) {
                        setMessageCount(httpDataResponse.result, getResponseResultJson(response.result));
                        if (operationListener != null) {
                            operationListener.onSuccess();
                        }
                    } else {
                        if (operationListener != null) {
                            operationListener.onFail(httpDataResponse.message);
                        }
                    }
                } else {
                    if (operationListener != null) {
                        operationListener.onFail(response.message);
                    }
                }
            }
        });
        httpTask.execute();
    }

    /**
     * Only success reaches the optional listener; failures are silent.
     */
    public void lookFeedback(MessageLookRequest lookRequest, OnActionListener actionListener) {
        HttpRequest httpRequest = new HttpRequest("http://app.vendor.example/api/Message/lookFeedback");
        httpRequest.json = JsonManager.toJson(new DataRequest(lookRequest));
        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                if (setMessageCount(response)) {
                    if (actionListener != null) {
                        actionListener.onAction();
                    }
                }
            }
        });
        httpTask.execute();
    }

    /**
     * The field is assigned before init runs, and synchronized is reentrant, so a getInstance call
     * made during init on the same thread gets the instance as built so far. Other threads wait on
     * the lock until init finishes.
     */
    public static OperatorInfo getInstance() {
        synchronized (sLock) {
            if (operatorInfo == null) {
                operatorInfo = new OperatorInfo();
                operatorInfo.init();
            }
        }
        return operatorInfo;
    }

    public LocationRequest getLocation() {
        return location;
    }

    /**
     * Maps the location type string to a platform provider name. Gps and BeiDou both map to the
     * GPS provider, and any unlisted type maps to the network provider. The result is persisted
     * through setLocationInfo.
     */
    public void setLocation(LocationRequest location) {
        this.location = location;

        LocationInfo info = new LocationInfo();
        switch (location.locationType) {
            case "Gps":
            case "BeiDou":
                info.provider = LocationManager.GPS_PROVIDER;
                break;
            case "Fused":
                info.provider = LocationManager.FUSED_PROVIDER;
                break;
            case "Passive":
                info.provider = LocationManager.PASSIVE_PROVIDER;
                break;
            default:
                info.provider = LocationManager.NETWORK_PROVIDER;
                break;
        }
        info.latitude = location.latitude;
        info.longitude = location.longitude;
        info.altitude = location.altitude;
        info.accuracy = location.accuracy;
        info.time = location.time;

        setLocationInfo(info);
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * isSave false is used when restoring from the cache in init. Both paths refresh the
     * GuangDianTongAd user data.
     */
    private void setLocationInfo(LocationInfo locationInfo, boolean isSave) {
        this.locationInfo = locationInfo;
        if (isSave) {
            ConfigManager.setLocation(JsonManager.toJson(locationInfo));
        }
        GuangDianTongAd.initUserData();
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        setLocationInfo(locationInfo, true);
    }

    /**
     * Builds a new platform Location on each call. Altitude and accuracy are set only when the
     * stored info reports them, so hasAltitude and hasAccuracy on the result match the stored
     * info.
     */
    public Location getSystemLocation() {
        if (locationInfo == null) {
            return null;
        }

        Location location = new Location(locationInfo.provider);
        location.setLatitude(locationInfo.latitude);
        location.setLongitude(locationInfo.longitude);
        if (locationInfo.hasAltitude()) {
            location.setAltitude(locationInfo.altitude);
        }
        if (locationInfo.hasAccuracy()) {
            location.setAccuracy((float) locationInfo.accuracy);
        }
        location.setTime(locationInfo.time);
        return location;
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * Persists the operator first, as an empty string when signed out, and forwards its user id
     * and age to WindAds. Listeners and snapshot updates run only when isNotify is true; with
     * false, the VIP and shield snapshots keep their old values until a later notifying call.
     */
    public void setOperator(Operator operator, String json, boolean isNotify) {
        // Login state is captured before the swap, so a sign-in or sign-out can be detected at the
        // end.
        boolean isLogin = isLogin();
        this.operator = operator;
        if (operator == null) {
            json = "";
        } else if (json == null) {
            json = JsonManager.toJson(operator);
        }
        ConfigManager.setOperator(json);

        if (operator != null) {
            WindAds.setUserId(operator.UserId);
            if (operator.Birthday != null) {
                Calendar setCalendar = Calendar.getInstance();
                setCalendar.setTime(operator.Birthday);
                // Age is the difference of calendar years only: a birth year 30 before the current
                // year gives 30 whatever the month. Zero or less is not sent.
                int age = Calendar.getInstance().get(Calendar.YEAR) - setCalendar.get(Calendar.YEAR);
                if (age > 0) {
                    WindAds.sharedAds().setUserAge(age);
                }
            }
        }
        if (!isNotify) {
            return;
        }

        // The message count reloads, bypassing its loaded flag, only when the push alias actually
        // changed user.
        if (refreshPushUserId()) {
            loadMessageCount(true);
        }

        sendUserChangedListener();

        boolean isVip = isVip();
        boolean isShieldAd = isVip || isAdFree();
        // Ad-changed listeners fire only on a shield transition, and sendAdChangedListener
        // re-divides the promo lists before notifying.
        if (this.isShieldAd != isShieldAd) {
            this.isShieldAd = isShieldAd;
            sendAdChangedListener();
        }

        // Ad-freed listeners fire on a VIP transition, or otherwise when the login state flipped.
        if (this.isVip != isVip) {
            this.isVip = isVip;
            sendAdFreedListener();
        } else if (isLogin != isLogin()) {
            sendAdFreedListener();
        }
    }

    /**
     * Returns true when the user id differs from the registered alias. The old alias is deleted
     * and the new one set under the alias type UserId, with both results ignored. Example: "" to
     * "u1" only sets, "u1" to "" only deletes, and "u1" to "u1" does nothing and returns false.
     */
    public boolean refreshPushUserId() {
        String newPushUserId = operator == null ? "" : operator.UserId;
        if (!newPushUserId.equals(pushUserId)) {
            PushAgent mPushAgent = PushAgent.getInstance(application);
            if (!Validation.isBlank(pushUserId)) {
                mPushAgent.deleteAlias(pushUserId, "UserId", new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean b, String s) {
                    }
                });
            }
            pushUserId = newPushUserId;
            if (!Validation.isBlank(pushUserId)) {
                mPushAgent.setAlias(pushUserId, "UserId", new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean b, String s) {
                    }
                });
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ten bundled avatars indexed by getUserLogo.
     */
    private static final int[] userLogos = {R.drawable.user_icon1, R.drawable.user_icon2, R.drawable.user_icon3,
            R.drawable.user_icon4, R.drawable.user_icon5, R.drawable.user_icon6, R.drawable.user_icon7,
            R.drawable.user_icon8, R.drawable.user_icon9, R.drawable.user_icon10};

    /**
     * Null maps to the first avatar. Other values use the absolute value modulo 10, so 13 picks
     * user_icon4 and -7 picks user_icon8.
     */
    public static int getUserLogo(Integer userLogo) {
        return userLogos[userLogo == null ? 0 : Math.abs(userLogo) % userLogos.length];
    }

    private static String appStore = null;

    /**
     * Read once from the UMENG_CHANNEL manifest meta-data and cached; a blank value becomes "App".
     */
    public static String getAppStore() {
        if (appStore == null) {
            String store = ConfigManager.getMetaData("UMENG_CHANNEL");
            appStore = Validation.isBlank(store) ? "App" : store;
        }
        return appStore;
    }

    private static String manufacturer = null;

    /**
     * Upper-cases Build.MANUFACTURER and maps two specific names to mixed-case labels; any other
     * or empty value becomes "Android". The result is cached for the process.
     */
    public static String getManufacturer() {
        if (manufacturer == null) {
            String newManufacturer = Build.MANUFACTURER;
            if (Validation.isEmpty(newManufacturer)) {
                manufacturer = "Android";
            } else {
                newManufacturer = newManufacturer.toUpperCase();
                if ("HUAWEI".equals(newManufacturer)) {
                    manufacturer = "HuaWei";
                } else if ("HONOR".equals(newManufacturer)) {
                    manufacturer = "Honor";
                } else {
                    manufacturer = "Android";
                }
            }
        }
        return manufacturer;
    }

    private static Integer hmsVersion = null;

    /**
     * Cached after the first call. Any failure while asking the HMS package manager caches 0.
     */
    public static int getHmsVersion() {
        if (hmsVersion == null) {
            try {
                hmsVersion = HMSPackageManager.getInstance(MainApplication.getApplication()).getHmsVersionCode();
            } catch (Throwable ignored) {
                hmsVersion = 0;
            }
        }
        return hmsVersion;
    }

    /**
     * The threshold works out to 400300, so a version code of 400300 passes and 400299 does not.
     */
    public static boolean isHms() {
        return getHmsVersion() >= 400300000 / 1000;
    }

    private static String imei = null;

    /**
     * Prefers the stored value, reads from TelephonyManager only below API level 29, and persists
     * a valid read. Blank, invalid or failed reads, including a permission failure, cache an empty
     * string for the rest of the process without storing it.
     */
    public static String getImei() {
        if (imei == null) {
            String localImei = ConfigManager.getImei();
            if (Validation.isBlank(localImei) || Validation.isInvalidId(localImei)) {
                try {
                    if (Build.VERSION.SDK_INT < 29) {
                        TelephonyManager telephonyManager = (TelephonyManager) MainApplication.getService(Context.TELEPHONY_SERVICE);
                        localImei = telephonyManager.getDeviceId();
                    } else {
                        localImei = "";
                    }
                    if (Validation.isBlank(localImei) || Validation.isInvalidId(localImei)) {
                        localImei = "";
                    } else {
                        ConfigManager.setImei(localImei);
                    }
                } catch (Throwable ignored) {
                    localImei = "";
                }
            }
            imei = localImei;
        }
        return imei;
    }

    private static String imsi = null;

    /**
     * Same rules as getImei, applied to the subscriber id.
     */
    public static String getImsi() {
        if (imsi == null) {
            String localImsi = ConfigManager.getImsi();
            if (Validation.isBlank(localImsi) || Validation.isInvalidId(localImsi)) {
                try {
                    if (Build.VERSION.SDK_INT < 29) {
                        TelephonyManager telephonyManager = (TelephonyManager) MainApplication.getService(Context.TELEPHONY_SERVICE);
                        localImsi = telephonyManager.getSubscriberId();
                    } else {
                        localImsi = "";
                    }
                    if (Validation.isBlank(localImsi) || Validation.isInvalidId(localImsi)) {
                        localImsi = "";
                    } else {
                        ConfigManager.setImsi(localImsi);
                    }
                } catch (Throwable ignored) {
                    localImsi = "";
                }
            }
            imsi = localImsi;
        }
        return imsi;
    }

    private static String androidId = null;

    /**
     * Same store-or-read rule, using Settings.Secure. One specific fixed value is also rejected
     * and treated like a blank id.
     */
    public static String getAndroidID() {
        if (androidId == null) {
            String localId = ConfigManager.getAndroidId();
            if (Validation.isBlank(localId) || Validation.isInvalidId(localId)) {
                try {
                    localId = Settings.Secure.getString(MainApplication.getContent(), Settings.Secure.ANDROID_ID);
                    if (Validation.isBlank(localId) || Validation.isInvalidId(localId) || "9774d56d682e549c".equals(localId)) {
                        localId = "";
                    } else {
                        ConfigManager.setAndroidId(localId);
                    }
                } catch (Throwable ignored) {
                    localId = "";
                }
            }
            androidId = localId;
        }
        return androidId;
    }

    private static String oaId = null;

    /**
     * When nothing valid is stored, the field is set to an empty string and the id is requested
     * asynchronously, so this call and later ones return empty until the callback lands. The
     * callback runs on the UI thread, stores a valid id and then calls getDeviceId.
     */
    public static String getOaId() {
        if (oaId == null) {
            String localId = ConfigManager.getOaId();
            if (Validation.isBlank(localId) || Validation.isInvalidId(localId)) {
                oaId = "";
                UMConfigure.getOaid(MainApplication.getApplication(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Validation.isBlank(oaid) || Validation.isInvalidId(oaid)) {
                                    oaId = "";
                                } else {
                                    oaId = oaid;
                                    ConfigManager.setOaId(oaId);
                                    getDeviceId();
                                }
                            }
                        });
                    }
                });
            } else {
                oaId = localId;
            }
        }
        return oaId;
    }

    private static final List<OnValueChangedListener<String>> onDeviceIdInitListeners = new ArrayList<>();
    private static String deviceId = null;

    /**
     * Builds a stable id in priority order: stored id, then oaid, then UMConfigure.getUMIDString,
     * then the IMEI, each saved with a prefix such as "oaid:". When none is usable it returns null
     * without caching, so the next call tries again. Because getOaId answers asynchronously, the
     * first call on a fresh install may fall through to a later source.
     */
    public static String getConstantDeviceId() {
        if (deviceId == null) {
            String localDeviceId = ConfigManager.getDeviceId();
            if (Validation.isBlank(localDeviceId) || Validation.isInvalidId(localDeviceId)) {
                String localOaId = getOaId();
                if (Validation.isBlank(localOaId) || Validation.isInvalidId(localOaId)) {
                    String umidString = UMConfigure.getUMIDString(MainApplication.getApplication());
                    if (Validation.isBlank(umidString) || Validation.isInvalidId(umidString)) {
                        String localImei = getImei();
                        if (!Validation.isBlank(localImei) && !Validation.isInvalidId(localImei)) {
                            setDeviceId("imei:" + localImei);
                        }
                    } else {
                        setDeviceId("umid:" + umidString);
                    }
                } else {
                    setDeviceId("oaid:" + localOaId);
                }
            } else {
                deviceId = localDeviceId;
            }
        }
        return deviceId;
    }

    /**
     * Never returns null. After getConstantDeviceId it combines the Android id and the subscriber
     * id, and falls back to an MD5 of a random UUID plus the current time. Example: both ids
     * present give "androidid_imsi:" plus the MD5 of "id,imsi".
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            getConstantDeviceId();

            if (deviceId == null) {
                String localAndroidId = getAndroidID();
                String localImsi = getImsi();
                if (Validation.isBlank(localAndroidId) || Validation.isInvalidId(localAndroidId)) {
                    if (Validation.isBlank(localImsi) || Validation.isInvalidId(localImsi)) {
                        setDeviceId("uuid:" + AdvancedEncryption.getMd5(UUID.randomUUID().toString() + new Date().getTime()));
                    } else {
                        setDeviceId("imsi:" + localImsi);
                    }
                } else {
                    if (Validation.isBlank(localImsi) || Validation.isInvalidId(localImsi)) {
                        setDeviceId("androidid:" + localAndroidId);
                    } else {
                        setDeviceId("androidid_imsi:" + AdvancedEncryption.getMd5(localAndroidId + "," + localImsi));
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * Persists the id, then drains the one-shot listeners. Each is removed before it runs, so it
     * fires once, and a listener added during a callback is drained by the same loop.
     */
    private static void setDeviceId(String newDeviceId) {
        deviceId = newDeviceId;
        ConfigManager.setDeviceId(deviceId);
        while (!onDeviceIdInitListeners.isEmpty()) {
            OnValueChangedListener<String> onValueChangedListener = onDeviceIdInitListeners.get(0);
            onDeviceIdInitListeners.remove(onValueChangedListener);
            onValueChangedListener.onChanged(deviceId);
        }
    }

    /**
     * A listener added after an id already exists waits for the next setDeviceId call; loadWebData
     * checks for an id before registering.
     */
    public static void addOnDeviceIdInitListener(OnValueChangedListener<String> listener) {
        onDeviceIdInitListeners.add(listener);
    }
}
