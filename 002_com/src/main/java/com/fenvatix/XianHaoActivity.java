/*
 * Shows the entries of one city's xianhao list: the chosen day's numbers as circled labels, a date
 * line marked today, tomorrow or yesterday, a per-day view, ads, sharing, and a rule text fetched
 * from the server. The base activity calls isEnabled first, which clones the city Info. It then
 * calls initView to bind views and initData to fill them and start every load. loadXianHao and
 * loadFail share the isLoading and needNetRefresh flags. Together they run a single request at a
 * time, show an empty panel with a retry button on failure, and retry when the network comes back.
 */
package com.fenvatix;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.XianHaoRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.XianHao;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.model.weather.WeatherXianHao;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.view.ActionBarView;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.XianHaoView;
import com.fenvatix.view.extend.CircleTextView;
import com.fenvatix.view.extend.ExtendScrollView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class XianHaoActivity extends BaseActivity {
    private OnActionListener onAdInfoListener;
    private OnActionListener onWeatherCalendarListener;
    /**
     * Clone taken from WeatherManager in isEnabled; by then its weather.xianhao list is known to
     * be non-empty, so later code indexes it without checks.
     */
    private Info info;
    /**
     * Same list as info.weather.xianhao, set in initData; the share listener walks it in order.
     */
    private List<XianHao> xianHaos;
    private LinearLayout expressAd, emptyDialog;
    private TextView emptyTxt, emptyRetry;
    private ActionBarView actionBar;
    private LinearLayout head;
    private AdTitleView adTitles;
    private ImageView app;
    private LinearLayout titleCity;
    private ImageView isLocation;
    private TextView city;
    private TextView time;
    private LinearLayout xianHao;
    private XianHaoView xianHaoView;
    private TextView xianHaoRule;
    private ExtendScrollView scroll;
    /**
     * True while a rule request is in flight; set before the request starts and cleared on success
     * or in loadFail, so repeated retry taps only show a loading toast.
     */
    private boolean isLoading;
    /**
     * Set by loadFail and cleared when a new load starts; onNetworkAvailable retries the rule
     * request only while this is true.
     */
    private boolean needNetRefresh = false;
    private ExpressAdManager expressAdManager;

    @Override
    protected boolean isEnabled() {
        // -1 marks a missing extra. The screen is enabled only when an id was passed, the manager
        // is initialized and the cloned Info has a non-empty xianhao list.
        long infoId = getIntent().getLongExtra("infoId", -1);
        if (infoId != -1) {
            WeatherManager manager = WeatherManager.getInstance();
            if (manager.isInit()) {
                info = manager.getCloneInfo(infoId);
                if (info != null && info.weather != null && info.weather.xianhao != null && !info.weather.xianhao.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_xianhao);
        expressAd = (LinearLayout) findViewById(R.id.express_ad);
        emptyDialog = (LinearLayout) findViewById(R.id.empty_dialog);
        emptyTxt = (TextView) findViewById(R.id.empty_txt);
        emptyRetry = (TextView) findViewById(R.id.empty_retry);
        // Retry reruns the same load path, which resets the panel text to loading before the
        // request.
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadXianHao();
            }
        });
        actionBar = (ActionBarView) findViewById(R.id.action);
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Builds the city name, then one "date label：numbers；" part per entry. It drops
                // the last "；" and appends the app name and URL in brackets, so two entries give
                // "City，d1 X：n1；d2 X：n2( app：url )". The list is non-empty here, so the deleted
                // character is always a separator.
                StringBuilder shareTxt = new StringBuilder();
                String xianhaoTxt = MainApplication.getResString(R.string.xianhao);
                shareTxt.append(info.city_name_cn).append("，");
                for (int i = 0; i < xianHaos.size(); i++) {
                    XianHao xianHao = xianHaos.get(i);
                    shareTxt.append(DataConvert.convertToSplitDate(xianHao.getDayDate())).append(xianhaoTxt).append("：").append(xianHao.f_number).append("；");
                }
                shareTxt.deleteCharAt(shareTxt.length() - 1);
                shareTxt.append("( ").append(MainApplication.getResString(R.string.app_name)).append("：").append(MainApplication.getResString(R.string.app_url)).append(" )");
                actionBar.getSocialManager().openShare(XianHaoActivity.this, info.city_name_cn + xianhaoTxt, shareTxt.toString(), null, null);
            }
        });
        head = (LinearLayout) findViewById(R.id.head);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adTitles = (AdTitleView) findViewById(R.id.ad_titles);
        app = (ImageView) findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XianHaoActivity.this, AppActivity.class);
                startActivity(intent);
            }
        });
        titleCity = (LinearLayout) findViewById(R.id.title_city);
        isLocation = (ImageView) findViewById(R.id.is_location);
        city = (TextView) findViewById(R.id.city);
        time = (TextView) findViewById(R.id.time);
        xianHao = (LinearLayout) findViewById(R.id.xianhao);
        xianHaoView = (XianHaoView) findViewById(R.id.xianhaos);
        xianHaoRule = (TextView) findViewById(R.id.xianhao_rule);
        scroll = (ExtendScrollView) findViewById(R.id.scroll);
        setBackgroundView(head, actionBar);
    }

    @Override
    protected void initData() {
        // Keeps the city title centered in the header by balancing its side margins
        titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last width handled. Margins are recomputed only when the width changes, because
            // setLayoutParams triggers another layout pass and so another call here.
            private int width;

            @Override
            public void onGlobalLayout() {
                int tempWidth = titleCity.getWidth();
                if (tempWidth > 0 && width != tempWidth) {
                    width = tempWidth;
                    int left = titleCity.getLeft();
                    // Gaps on each side of the title. The smaller side gets the difference as a
                    // margin: with left 40 and right 100, leftMargin becomes 60 and both gaps end
                    // up 100.
                    int right = head.getWidth() - titleCity.getRight();
                    if (right > left) {
                        LinearLayout.LayoutParams cityLayoutParams = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        cityLayoutParams.leftMargin = right - left;
                        titleCity.setLayoutParams(cityLayoutParams);
                    } else if (right < left) {
                        LinearLayout.LayoutParams cityLayoutParams = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        cityLayoutParams.rightMargin = left - right;
                        titleCity.setLayoutParams(cityLayoutParams);
                    }
                }
            }
        });
        AppManager.getInstance().shiledAppLayout(app);
        // Title ads are laid out knowing whether the app icon is showing; the same call is
        // repeated whenever ad info changes.
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
        xianHaos = info.weather.xianhao;
        if (WeatherManager.isLocation(info)) {
            isLocation.setVisibility(View.VISIBLE);
        }
        city.setText(info.city_name_cn);
        WeatherManager.setTextMarquee(city);
        // Clamps the requested entry into the list range: with 3 entries, an index of 5 becomes 2
        // and -1 becomes 0.
        int index = getIntent().getIntExtra("index", 0);
        if (index < 0) {
            index = 0;
        } else if (index >= xianHaos.size()) {
            index = xianHaos.size() - 1;
        }
        XianHao xianHaoWeather = xianHaos.get(index);
        // Each day is compared by year, month and date fields only, so the time of day does not
        // matter. A prefix is added only when the entry falls on one of these three days;
        // otherwise the date line stays unprefixed.
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(xianHaoWeather.getDayDate());
        String date = DataConvert.convertToMonthDay(xianHaoWeather.getDayDate()) + " " + LunarDate.getWeek(calendar) + " " + MainApplication.getResString(R.string.xianhao);
        if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && today.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
            date = MainApplication.getResString(R.string.today) + " " + date;
        } else if (tomorrow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && tomorrow.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tomorrow.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
            date = MainApplication.getResString(R.string.tomorrow) + " " + date;
        } else if (yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && yesterday.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && yesterday.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
            date = MainApplication.getResString(R.string.yesterday) + " " + date;
        }
        time.setText(date);
        // f_number holds comma-separated values, each shown in its own large circle; "1,6" gives
        // two labels, "1" and "6".
        String[] numbers = xianHaoWeather.f_number.split(",");
        for (String number : numbers) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_xianhao_number_large, null);
            xianHao.addView(view);
            CircleTextView txt = (CircleTextView) view.findViewById(R.id.item_xianhao_number_large);
            txt.setText(number);
        }
        xianHaoView.init(info.weather);
        // The ad manager gets the scroll view along with the container. loadDelayAd is used here,
        // while loadNetData later calls loadAd.
        expressAdManager = new ExpressAdManager(this, new BiddingAdCachedManager(this), ExpressAdType.large, AdBorderType.bottom, expressAd, scroll);
        expressAdManager.loadDelayAd();
        // Kept in a field so destroyView can remove this exact instance from operatorInfo,
        // stopping callbacks into a destroyed screen.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();
        // Refreshes the per-day view whenever operatorInfo reports new weather calendar data,
        // triggered by loadWeatherCalendar below.
        onWeatherCalendarListener = new OnActionListener() {
            @Override
            public void onAction() {
                xianHaoView.updateView();
            }
        };
        operatorInfo.addOnWeatherCalendarListener(onWeatherCalendarListener);
        // Action bar data is keyed by the city id joined with a hyphen to the selected entry's
        // f_date, so each city and day has its own key.
        actionBar.init(info.city.id + "-" + xianHaoWeather.f_date, SocialType.XianHao.name());
        actionBar.loadData();
        // The first rule request starts before the network callback is registered; if it fails
        // offline, onNetworkAvailable retries it through needNetRefresh.
        loadXianHao();
        operatorInfo.loadWeatherCalendar();
        registerNetworkCallback();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
        operatorInfo.removeOnWeatherCalendarListener(onWeatherCalendarListener);
    }

    @Override
    protected void onAdChanged(boolean isChanged) {
        if (isChanged) {
            expressAdManager.clear();
        }
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results to the share SDK so share flows opened from the action bar receive
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void loadNetData() {
        expressAdManager.loadAd();
        operatorInfo.loadAdInfos();
        operatorInfo.loadWeatherCalendar();
        actionBar.loadData();
    }

    @Override
    protected void onNetworkAvailable() {
        expressAdManager.onNetworkAvailable();
        operatorInfo.loadAdInfos();
        operatorInfo.loadWeatherCalendar();
        actionBar.loadData();
        // Retries the rule only after a failed load. canReloadNetData is cleared first, before
        // loadXianHao calls reloadNetData.
        if (needNetRefresh) {
            canReloadNetData = false;
            loadXianHao();
        }
    }

    private void loadXianHao() {
        reloadNetData();
        // A request is already running, so only a loading toast is shown and no second request
        // starts.
        if (isLoading) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        } else {
            isLoading = true;
            needNetRefresh = false;
            // Offline goes straight to loadFail with the network message, which sets
            // needNetRefresh so a later onNetworkAvailable retries.
            if (ConfigManager.isNetWork()) {
                emptyTxt.setText(MainApplication.getResString(R.string.loading));
                emptyRetry.setVisibility(View.GONE);
                XianHaoRequest apiRequest = new XianHaoRequest();
                // The request carries only the city's district id, wrapped in a DataRequest and
                // sent as JSON.
                apiRequest.districtId = info.city.id;
                HttpRequest request = new HttpRequest("http://api.example/api/WeatherXianHao/Get2");
                request.json = JsonManager.toJson(new DataRequest(apiRequest));
                HttpTask task = new HttpTask(request, new OnHttpCompleteListener() {
                    @Override
                    public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookieStore) {
                        // Results are applied only when delivered in the foreground and while this
                        // activity is still running; otherwise no view is touched.
                        if (isForeground) {
                            if (ConfigManager.isRunning(XianHaoActivity.this)) {
                                if (response.isSuccessful()) {
                                    // A null parse result counts as a server error, and a parsed
                                    // failure shows the server's own message; both go through
                                    // loadFail.
                                    HttpDataResponse<WeatherXianHao> httpResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<WeatherXianHao>>() {
                                    });
                                    if (httpResponse == null) {
                                        loadFail(MainApplication.getResString(R.string.server_error));
                                    } else if (httpResponse.isSuccessful()) {
                                        emptyDialog.setVisibility(View.GONE);
                                        xianHaoRule.setVisibility(View.VISIBLE);
                                        // The rule arrives as HTML and is rendered in legacy mode;
                                        // the empty panel is hidden and the rule shown in its
                                        // place.
                                        xianHaoRule.setText(Html.fromHtml(httpResponse.result.XianHaoRule, Html.FROM_HTML_MODE_LEGACY));
                                        isLoading = false;
                                    } else {
                                        loadFail(httpResponse.message);
                                    }
                                } else {
                                    loadFail(response.message);
                                }
                            }
                        }
                    }
                });
                task.execute();
            } else {
                loadFail(MainApplication.getResString(R.string.net_failed));
            }
        }
    }

    /**
     * Common failure path: it marks the rule for a network retry, shows the message both as a
     * toast and in the empty panel with retry visible, and clears isLoading so the retry button
     * can start a new request.
     */
    private void loadFail(String message) {
        needNetRefresh = true;
        xianHaoRule.setVisibility(View.GONE);
        ToastDialog.show(message, Toast.LENGTH_SHORT);
        emptyTxt.setText(message);
        emptyRetry.setVisibility(View.VISIBLE);
        emptyDialog.setVisibility(View.VISIBLE);
        isLoading = false;
    }
}
