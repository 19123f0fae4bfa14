/*
 * Builds and runs the scrolling weather page for one city record. initView inflates the layout
 * once and wires click handlers that open detail screens; it also creates the ad managers and
 * registers operator-config listeners, and updateWeather then fills every section from
 * info.weather. Pull-to-refresh is the single reload path: onRefresh either loads weather directly
 * or first locates the device and resolves its city, and onLoadedListener ends the refresh and
 * reports errors. show and hide switch ads, ad animations, the alarm-rotation timer and the speech
 * animation on and off. destroy, tied to the parent fragment's lifecycle, unregisters listeners
 * and releases ads, and the isInit, isShow and isForeground flags keep these calls in order.
 */
package com.fenvatix.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.AlarmActivity;
import com.fenvatix.AqiActivity;
import com.fenvatix.ConstellationActivity;
import com.fenvatix.CorrectionActivity;
import com.fenvatix.Forecast40Activity;
import com.fenvatix.ForecastActivity;
import com.fenvatix.IndexesActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.RadarActivity;
import com.fenvatix.WeatherAlarmActivity;
import com.fenvatix.XianHaoActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.dialog.LocationDialog;
import com.fenvatix.dialog.LookForecastDialog;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.Alarm;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.MoonPhase;
import com.fenvatix.info.Observe;
import com.fenvatix.info.RadarRain;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.constellation.Constellation;
import com.fenvatix.info.intent.AlarmIntent;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.listener.OnScrollChangedListener;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.location.LocationManager;
import com.fenvatix.location.LocationResponseListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.NativeAdManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.model.ad.cache.NativeAdCacheManager;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.ad.info.AdInfoManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.model.weather.WeatherVideo;
import com.fenvatix.task.WeatherCityTask;
import com.fenvatix.task.WeatherRefreshTask;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ExtendScrollView;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.view.model.LabelItem;
import com.fenvatix.voice.OnVoiceListener;
import com.fenvatix.voice.VoiceManager;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Page view for one Info record. It is built in two stages: the constructor only stores
 * collaborators, and initView must run before updateWeather, show, hide or refresh do anything.
 * Most public methods return early while isInit is false.
 */
public class WeatherAdapterView extends LinearLayout {
    private final FragmentActivity activity;
    private final Info info;
    /**
     * Starts true and is set false only in destroy. Asynchronous callbacks for refresh, location,
     * reward ads and alarm rotation check it, so results that arrive after destruction do not
     * touch the views.
     */
    private boolean isForeground = true;//显示前台或后台标志
    /**
     * Set true at the start of initView, before any view is looked up. It guards every public
     * method that touches views and makes the inflate-and-wire block run at most once per
     * instance.
     */
    private boolean isInit = false;//初始化标志
    /**
     * True between show() and hide(). It gates loading ads and network data, the alarm timer and
     * the ad animations, and onNetworkAvailable only reloads while it is set.
     */
    private boolean isShow = false;//显示和隐藏标志
    /**
     * Set from outside through setFirstLocation. For a location city, the next pull-to-refresh
     * clears it and loads weather straight from the current city without running a new device
     * location.
     */
    private boolean isFirstLocation = false;//是否是第一次定位标志
    /**
     * Set only when a load fails before any weather has ever loaded for this page.
     * onNetworkAvailable then starts a new refresh if the weather is also expired; the next
     * onRefresh clears it.
     */
    private boolean needNetRefresh = false;//需要下拉刷新数据标志
    /**
     * Lets a programmatic refresh that directly follows show() skip loadNetData, which show() has
     * already run. Callers set it false and then call autoRefresh; reloadNetData turns it back to
     * true, so only later pulls reload the network data.
     */
    private boolean canReloadNetData = false;//可以重新加载网络数据标志
    /**
     * Cleared by the first successful load. While it stays true, a failed load sets needNetRefresh
     * so that a network reconnect can retry.
     */
    private boolean isUnLoadWeather = true;//未加载天气标志

    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();//运营配置管理子类
    private final WeatherManager weatherManager = WeatherManager.getInstance();//天气管理对象
    private final AppManager appManager = AppManager.getInstance();//本地应用管理对象

    private final AdInfoManager adInfoManager;//广告管理对象
    private final VoiceManager voiceManager;
    private final BiddingAdCachedManager expressBiddingAdCachedManager;
    private final BiddingAdCachedManager nativeBiddingAdCachedManager;
    private final BiddingAdCachedManager rewardBiddingAdCachedManager;
    private final ExpressAdCacheManager expressAdCacheManager;
    private final NativeAdCacheManager nativeAdCacheManager;
    /**
     * Created lazily on the first refresh that needs device location, then reused, so its listener
     * keeps capturing this view's state for later refreshes.
     */
    private LocationManager locationManager;//定位管理对象

    private RelativeLayout topPanel;
    /**
     * Height in pixels given to topPanel. Set from the constructor argument and updated whenever
     * the refresh layout reports a different positive height.
     */
    private int topHeight;

    private SmartRefreshLayout smartRefreshLayout;
    private ExtendScrollView scroll;

    private TextView weatherError;//天气错误提示

    private LinearLayout timeLayout;//时间布局
    private TextView time;//数据更新时间
    private TextView timeCalendar;//数据更新时间对应的农历日期
    private ImageView icon;//天气图标
    private TextView weather;//当前天气
    private TextView temp;//当前温度
    private TextView tigan;//体感温度
    private TextView wd;//风向风力
    private TextView shidu;//相对湿度
    private TextView pressure;//气压
    private TextView cloudrate;//云量
    private TextView dswrf;//太阳辐射
    private TextView visibility;//能见度

    private ImageView aqiIcon;//空气质量图标
    private TextView aqi;//空气质量

    private LinearLayout alarmLayout;//天气预警布局
    private ImageSwitcher alarmIcon;//天气预警图标
    private TextSwitcher alarmValue;//天气预警值
    private AdTipView tipLeft;//文字广告墙
    private AdTipView tipRight;//文字广告墙
    private AdIconRightView adRight;//图标右侧广告

    private LinearLayout radarLayout;//雷达降雨布局
    private ImageView radarIcon;//雷达降雨图标
    private TextView radar;//雷达降雨信息
    private LineChartView radarChart;//雷达降雨图
    /**
     * Frame animation taken from the speak button's background. It runs while speech plays and is
     * reset to frame 0 when speech stops, fails or ends.
     */
    private AnimationDrawable broadcasting;//播报按钮
    /**
     * Mirrors the speech engine state through the OnVoiceListener callbacks. show() and hide() use
     * it to resume or pause the button animation, and destroy uses it to stop speech.
     */
    private boolean isSpeaking = false;//是否正在播音

    private ImageView todayIcon;//今日图标
    private TextView todayTemp;//今日温度
    private TextView todayAqi;//今日空气质量
    private TextView todayWeather;//今日天气
    private ImageView tomorrowIcon;//明日图标
    private TextView tomorrowTemp;//明日温度
    private TextView tomorrowAqi;//明日空气质量
    private TextView tomorrowWeather;//明日天气

    private LinearLayout hourLayout;//逐小时预报布局
    private TextView sunrise;//日出
    private TextView sunset;//日落
    private TextView hoursTime;//选中时间
    private TextView hoursTitle;//标题
    private AdaptiveTextView hoursSummary;//摘要
    private LabelView hoursLabel;//逐小时预报（左标签）
    private HourfcView hours;//逐小时预报

    private LinearLayout forecast15Layout;//15日预报布局
    private LabelView forecastLabel;//15日预报（左标签）
    private TextView list;//预报类型
    private TextView round;//预报类型
    private TextView chart;//预报类型
    private LinearLayout forecastLayout;//15日预报
    private ForecastListView forecastList;//15日预报列表
    private ForecastView forecast;//15日预报

    private LookForecastDialog forecastDialog;//查看40日天气预报广告
    private LinearLayout forecast40Layout;//40日天气预报布局
    private TextView rainTrend;//降水趋势
    private TextView tempTrend;//气温趋势

    private LinearLayout xianhaoLayout;//弦号布局
    private XianHaoView xianhao;//弦号

    private IndexesGridView indexes;//生活指数

    private LinearLayout lunarIndex;//农历指数
    private TextView lunarName;//农历节日
    private TextView lunarValue;//农历名称

    private LinearLayout constellationIndex;//星座指数
    private ImageView constellationIndexIcon;//星座指数图标
    private TextView constellationIndexValue;//星座指数内容

    private LinearLayout calendarLayout;//黄历图标指数布局
    private TextView lunarCalendar;//当前农历日期
    private TextView yearTip;//属年
    private TextView week;//星期
    private TextView holiday;//节假日

    private LinearLayout constellationLayout;//星座布局
    private ImageView constellationIcon;//星座图标
    private TextView constellation;//星座
    private TextView suit;//宜
    private TextView avoid;//忌

    private LinearLayout videoLayout;//天气视频布局
    private TextView videoDate;//天气视频更新时间
    private JzvdStd video;//天气视频

    private LinearLayout moonphaseLayout;//月象布局
    private ImageView moonIcon;//月象图标
    private TextView moonName;//当前时刻月象
    private TextView moonRise;//月出
    private TextView moonFall;//月落
    private TextView moonNotice;//月象描述
    private MoonPhaseView moonphase;//月象列表

    /**
     * Lunar calendar for the day of the last update time. Set by updateLunar and read by the
     * speech text and by updateConstellation as a fallback sign; stays null until the first
     * updateLunar with a non-null time.
     */
    private LunarCalendar calendar;
    /**
     * Date key of the calendar currently shown. updateLunar rebuilds the lunar, constellation and
     * almanac views only when the key of the update time differs from it.
     */
    private String lunarKey;//农历主键

    /**
     * In and out animations for the alarm switchers, built once in initView. startAlarmTimer
     * attaches them and stopAlarmTimer detaches them.
     */
    private AnimationSet inAnimationSet;
    private AnimationSet outAnimationSet;

    /**
     * Pending one-shot layout listener that waits for a positive height before showing. It is kept
     * in a field so a repeated initView call or hide() can remove it before it fires.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Pending listener that evens out the today and tomorrow AQI badge widths. Each updateWeather
     * replaces it so that only one stays registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener aqiLayoutListener;
    /**
     * Carries the delayed show used when initView is asked to show without animation; hide()
     * removes it so a hidden page is not shown later.
     */
    private final Handler showHandler = new Handler();
    /**
     * Runs 1000 ms after initView. It shows the page and, only if the data is older than ten
     * minutes or missing, starts a refresh with canReloadNetData cleared so the ad and config load
     * that show() just ran is not repeated.
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (isInit) {
                show();
                if (isWeatherExpired()) {
                    canReloadNetData = false;
                    smartRefreshLayout.autoRefresh();
                }
            }
        }
    };

    private OnScrollChangedListener onScrollChangedListener = null;
    /**
     * Main-thread handler; the alarm Timer thread only posts alarmRunnable through it, so the
     * alarm switchers are touched on the UI thread.
     */
    private final Handler alarmHandler = new Handler();
    /**
     * Each tick advances the Weather to its next alarm and shows it only when moveToNextAlarm
     * reports a move. A destroyed page skips the tick.
     */
    private final Runnable alarmRunnable = new Runnable() {
        @Override
        public void run() {
            if (isForeground) {
                Weather weather = info.weather;
                if (weather != null && weather.moveToNextAlarm()) {
                    showAlarm();
                }
            }
        }
    };
    /**
     * Non-null only while alarms are rotating. stopAlarmTimer uses it as the running flag.
     */
    private Timer alarmTimer;
    /**
     * Delay before the first tick and period between ticks, in milliseconds, so each alarm stays
     * visible for four seconds.
     */
    private static final int alarmInterval = 4000;

    private OnProgressListener onProgressListener;//查看40日预报下载广告进度监听器

    private OnActionListener onAdCloseListener;
    private OnActionListener onConstellationListener;
    private OnActionListener onAdInfoListener;
    private OnActionListener onWeatherChartTipListener;
    private OnActionListener onWeatherCalendarListener;
    private OnActionListener onWeatherIndexesListener;
    private OnActionListener onWeatherVideoListener;

    private ExpressAdManager expressAdManager;
    private ExpressAdManager expressAdManager1;
    private ExpressAdManager expressAdManager2;
    private NativeAdManager nativeAdManager;

    private WeatherRefreshTask.OnLoadedListener onLoadedListener;

    /**
     * Stores the shared managers without touching any views. It registers a lifecycle observer so
     * that the parent fragment's onDestroy calls destroy. parent.getActivity() must already be
     * non-null here, since it is both the view context and the target of every started activity.
     */
    public WeatherAdapterView(Fragment parent, Info info, int topHeight, VoiceManager voiceManager, BiddingAdCachedManager expressBiddingAdCachedManager, BiddingAdCachedManager nativeBiddingAdCachedManager, BiddingAdCachedManager rewardBiddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager, NativeAdCacheManager nativeAdCacheManager) {
        super(parent.getActivity());
        this.activity = parent.getActivity();
        this.adInfoManager = new AdInfoManager(this.activity);
        this.info = info;
        this.topHeight = topHeight;
        this.voiceManager = voiceManager;
        this.expressBiddingAdCachedManager = expressBiddingAdCachedManager;
        this.nativeBiddingAdCachedManager = nativeBiddingAdCachedManager;
        this.rewardBiddingAdCachedManager = rewardBiddingAdCachedManager;
        this.expressAdCacheManager = expressAdCacheManager;
        this.nativeAdCacheManager = nativeAdCacheManager;

        // The observer is never removed; it holds this view until the fragment's lifecycle ends.
        Lifecycle lifecycle = parent.getLifecycle();
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                destroy();
            }
        });
    }

    /**
     * The first call inflates the layout and wires all sections, then loads ads, video and weather
     * into them. Every call with isShow true then shows the page: with isAnim, at once if laid out
     * or after the first layout pass with a positive height, followed by a refresh; without
     * isAnim, through showRunnable after one second.
     */
    public void initView(boolean isShow, boolean isAnim) {
        if (!isInit) {
            isInit = true;
            // Inflated with a null parent and added to this LinearLayout with explicit
            // match-parent parameters, because the root's XML layout parameters are dropped
            // without a parent.
            View topLayout = LayoutInflater.from(activity).inflate(R.layout.view_weather, null);
            addView(topLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            topPanel = topLayout.findViewById(R.id.view_weather_top_panel);

            //下拉刷新
            this.smartRefreshLayout = topLayout.findViewById(R.id.view_weather_refresh_layout);
            MaterialHeader header = new MaterialHeader(activity);//谷歌小圆圈
            header.setColorSchemeColors(activity.getColor(R.color.holo_green_light),
                    activity.getColor(R.color.holo_blue_light),
                    activity.getColor(R.color.holo_orange_light),
                    activity.getColor(R.color.holo_yellow_light));
            smartRefreshLayout.setRefreshHeader(header);
            // The single reload path. It reloads ads and config if allowed, then chooses between a
            // direct weather load for a fixed city, a direct load on the first refresh after
            // start, or device location followed by city resolution.
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Any refresh, manual or automatic, ends the retry-on-network state, because
                    // this attempt reports its own result through onLoadedListener.
                    needNetRefresh = false;
                    reloadNetData();//重新加载网络数据
                    // A city that is not a location entry needs no positioning, so its weather is
                    // loaded directly and the refresh ends in onLoadedListener.
                    if (!WeatherManager.isLocation(info)) {//不是定位
                        weatherManager.loadWeather(info, onLoadedListener);
                        return;
                    }
                    // The flag is consumed, so only this refresh skips positioning; later pulls on
                    // a location city run the full locate step.
                    if (isFirstLocation) {//启动后，首次定位
                        isFirstLocation = false;
                        weatherManager.loadWeather(info, onLoadedListener);
                        return;
                    }
                    // Created once and kept for later refreshes. Its callbacks close over the same
                    // fields, so the stored onLoadedListener and flags are read at callback time.
                    if (locationManager == null) {//初始化定位管理对象
                        locationManager = new LocationManager(new LocationResponseListener() {
                            @Override
                            public void onCancel() {
                                if (isForeground) {
                                    smartRefreshLayout.finishRefresh();
                                    weatherError.setVisibility(GONE);
                                }
                            }

                            @Override
                            public void onSuccess(LocationRequest request) {
                                // Asks the server which cities match the located position, using
                                // info.city as the current city.
                                WeatherCityTask cityTask = new WeatherCityTask(new OnCompleteListener<HttpDataResponse<List<WeatherCity>>>() {
                                    @Override
                                    public void onComplete(HttpDataResponse<List<WeatherCity>> result) {
                                        // Only an unambiguous single match updates the city list;
                                        // zero or several matches leave the current city
                                        // unchanged.
                                        if (result.isSuccessful() && result.result.size() == 1) {//找到对应的定位城市
                                            weatherManager.addCity(result.result.get(0), true, false);
                                        }
                                        // Runs on success and on failure of the city lookup, so
                                        // the refresh always ends through onLoadedListener, even
                                        // when the position could not be matched.
                                        weatherManager.loadWeather(info, onLoadedListener);
                                    }
                                });
                                cityTask.getLocationCitys(request, info.city);
                            }

                            @Override
                            public void onError(int what, String error) {
                                if (isForeground) {
                                    smartRefreshLayout.finishRefresh();
                                    // Code 2 means the device location settings block positioning;
                                    // the dialog's action starts another refresh once the user
                                    // returns. Any other error code is shown inline and as a
                                    // toast.
                                    if (what == 2) {//定位设置错误
                                        new LocationDialog(activity, new OnActionListener() {
                                            @Override
                                            public void onAction() {
                                                smartRefreshLayout.autoRefresh();
                                            }
                                        }).show();
                                    } else {
                                        weatherError.setText(error);
                                        weatherError.setVisibility(VISIBLE);
                                        ToastDialog.show(error, Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        });
                    }
                    // Starts positioning for this activity; the result arrives in one of the three
                    // callbacks above, each of which must end the refresh.
                    locationManager.startLocation(activity, true);
                }
            });
            // Keeps topPanel as tall as the refresh layout. The height > 0 check skips passes
            // before measurement, and comparing with topHeight prevents setting the same height
            // again on each layout pass.
            smartRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = smartRefreshLayout.getHeight();
                    if (height > 0 && height != topHeight) {
                        setTopHeight(height);
                    }
                }
            });

            //滚动布局
            this.scroll = topLayout.findViewById(R.id.view_weather_scroll);
            // Forwards scroll changes to whichever listener is set at the time of the event, so
            // setOnScrollChangedListener may be called before or after initView.
            this.scroll.addOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int scrollY, int oldScrollY) {
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollChanged(scrollY, oldScrollY);
                    }
                }
            });

            //天气加载错误，点击重新加载
            this.weatherError = topLayout.findViewById(R.id.view_weather_error);
            // Tapping the error message starts a new pull-to-refresh, which goes through the same
            // onRefresh path.
            this.weatherError.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    smartRefreshLayout.autoRefresh();
                }
            });

            //当前天气布局
            this.timeLayout = topLayout.findViewById(R.id.view_weather_time_layout);
            // The tag is set by updateLunar to the lunar date for the current update time; before
            // that it is null and the tap does nothing.
            this.timeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != v.getTag()) {
                        adInfoManager.openLunar(v.getTag().toString());
                    }
                }
            });
            this.time = topLayout.findViewById(R.id.view_weather_time);
            this.timeCalendar = topLayout.findViewById(R.id.view_weather_time_calendar);
            this.icon = topLayout.findViewById(R.id.view_weather_icon);
            this.weather = topLayout.findViewById(R.id.view_weather);
            this.temp = topLayout.findViewById(R.id.view_weather_temp);
            this.tigan = topLayout.findViewById(R.id.view_weather_tigan);
            this.wd = topLayout.findViewById(R.id.view_weather_wd);
            this.shidu = topLayout.findViewById(R.id.view_weather_shidu);
            this.pressure = topLayout.findViewById(R.id.view_weather_pressure);
            // These three are looked up from this view rather than topLayout; both find them
            // because topLayout was added as a child above.
            this.cloudrate = findViewById(R.id.view_weather_cloudrate);
            this.dswrf = findViewById(R.id.view_weather_dswrf);
            this.visibility = findViewById(R.id.view_weather_visibility);

            //空气质量图标
            topLayout.findViewById(R.id.view_weather_aqi_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Weather weather = info.weather;
                    // Opens the air-quality screen only when current AQI data exists, matching the
                    // "no data" state shown by updateWeather.
                    if (weather == null || weather.evn == null || weather.evn.aqi == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, AqiActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            this.aqiIcon = topLayout.findViewById(R.id.view_weather_aqi_icon);
            this.aqi = topLayout.findViewById(R.id.view_weather_aqi);

            //天气预警
            this.alarmLayout = topLayout.findViewById(R.id.view_weather_alarm_layout);
            this.alarmLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Weather weather = info.weather;
                    if (weather == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, AlarmActivity.class);
                    // Passes the alarm data together with the index of the alarm now on screen, so
                    // the detail screen can open at the alarm that was visible when tapped.
                    intent.putExtra("alarm", AlarmIntent.fromInfo(info));
                    intent.putExtra("index", weather.getAlarmIndex());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            this.alarmIcon = topLayout.findViewById(R.id.view_weather_alarm_icon);
            this.alarmValue = topLayout.findViewById(R.id.view_weather_alarm_value);

            //文字广告墙
            this.tipLeft = topLayout.findViewById(R.id.view_weather_tip_left);
            // Receives the current value of onAdCloseListener; a listener set after initView does
            // not reach the ad views or the indexes grid.
            this.tipLeft.setOnAdCloseListener(onAdCloseListener);
            this.tipRight = topLayout.findViewById(R.id.view_weather_tip_right);
            this.tipRight.setOnAdCloseListener(onAdCloseListener);

            //图标右侧广告
            this.adRight = topLayout.findViewById(R.id.view_weather_ad_right);
            this.adRight.setOnAdCloseListener(onAdCloseListener);

            //降雨和雷达
            this.radarLayout = topLayout.findViewById(R.id.view_weather_radar_layout);
            this.radarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RadarActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            this.radarIcon = topLayout.findViewById(R.id.view_weather_radar_icon);
            this.radar = topLayout.findViewById(R.id.view_weather_radar);
            this.radarChart = topLayout.findViewById(R.id.view_weather_radar_chart);

            //气象预警
            topLayout.findViewById(R.id.view_weather_alarm).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WeatherAlarmActivity.class);
                    activity.startActivity(intent);
                }
            });

            //播报
            ImageView mainBroadcasting = topLayout.findViewById(R.id.view_weather_main_broadcasting);
            // Assumes the button's background drawable is an AnimationDrawable; the cast fails at
            // inflate time for any other drawable.
            broadcasting = (AnimationDrawable) mainBroadcasting.getBackground();
            mainBroadcasting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap while speaking stops speech, the animation and resets to the
                    // first frame; it does not start a new broadcast.
                    if (isSpeaking) {//停止播报
                        isSpeaking = false;
                        voiceManager.stopSpeak();
                        broadcasting.stop();
                        broadcasting.selectDrawable(0);
                        return;
                    }
                    // Checked before building the text, so no speech request is made offline.
                    if (!ConfigManager.isNetWork()) {//没网
                        ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                        return;
                    }
                    Weather weather = info.weather;
                    if (null == weather) {
                        return;
                    }
                    //天气转字符串
                    Date updateTime = info.getUpdateTime();
                    // Builds one spoken sentence in a fixed order: greeting, app phrase, city and
                    // current weather, then today's forecast, radar summary, temperatures, AQI,
                    // alarms, humidity, wind, pressure, cloud, radiation, visibility, update time
                    // and lunar date. Optional parts are added only when present.
                    StringBuilder builder = new StringBuilder();
                    builder.append(WeatherManager.getGreet());
                    builder.append("，");
                    builder.append(MainApplication.getResString(R.string.app_speech));
                    builder.append("，");
                    builder.append(info.city_name_cn);
                    builder.append(MainApplication.getResString(R.string.weather));
                    builder.append("：");
                    builder.append(WeatherManager.getWeatherText(weather.observe.type));
                    // Today's forecast is looked up for this Info; when it is null both the day
                    // weather and the day temperature range are left out.
                    Forecast today = weather.getStartForecast(info);
                    String dayTemp = "";
                    if (today != null) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.weather_day));
                        builder.append("：");
                        builder.append(WeatherManager.getDayWeather(today));
                        dayTemp = WeatherManager.getDayTemp(today);
                    }
                    // The radar summary is spoken only when the radar panel would also be shown,
                    // using the same shield check as updateWeather.
                    if (weather.radar != null && !appManager.isShieldRadarRect()) {
                        builder.append("，");
                        builder.append(weather.radar.summary);
                    }
                    Observe observe = weather.observe;
                    // Unit string used after each temperature and in place of the "°" symbol in
                    // the day range, so the engine reads a word instead of a symbol.
                    String degree = MainApplication.getResString(R.string.temp_unit);
                    builder.append("，");
                    builder.append(MainApplication.getResString(R.string.temp));
                    builder.append("：");
                    builder.append(observe.temp);
                    builder.append(degree);
                    if (!Validation.isBlank(dayTemp)) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.temp_day));
                        builder.append("：");
                        // For example, a day range formatted with "°" becomes the same text with
                        // each "°" replaced by the degree unit string.
                        builder.append(dayTemp.replace("°", degree));
                    }
                    builder.append("，");
                    builder.append(MainApplication.getResString(R.string.tigan));
                    builder.append("：");
                    builder.append(observe.tigan);
                    builder.append(degree);
                    if (weather.evn != null && weather.evn.aqi != null) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.aqi));
                        builder.append("：");
                        builder.append(weather.evn.aqi);
                        builder.append("，");
                        builder.append(WeatherManager.getAqiText(weather.evn.aqi));
                    }
                    // Every alarm is spoken in list order as type, degree and the alarm word; none
                    // is skipped or merged.
                    if (weather.alarms != null && !weather.alarms.isEmpty()) {
                        for (int i = 0; i < weather.alarms.size(); i++) {
                            Alarm alarm = weather.alarms.get(i);
                            builder.append("，");
                            builder.append(alarm.type);
                            builder.append(alarm.degree);
                            builder.append(MainApplication.getResString(R.string.alarm));
                        }
                    }
                    // Blank observation fields are omitted entirely rather than spoken as empty
                    // values; the same rule holds for pressure, cloud rate, radiation and
                    // visibility below.
                    if (!Validation.isBlank(observe.shidu)) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.shidu));
                        builder.append("：");
                        builder.append(observe.shidu);
                    }
                    builder.append("，");
                    builder.append(observe.wd);
                    builder.append(observe.wp);
                    if (!Validation.isBlank(observe.pressure)) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.pressure));
                        builder.append("：");
                        builder.append(observe.pressure);
                        builder.append(MainApplication.getResString(R.string.hpa));
                    }
                    if (!Validation.isBlank(observe.cloudrate)) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.title_cloudrate));
                        builder.append("：");
                        builder.append(observe.cloudrate);
                        builder.append("%");
                    }
                    if (!Validation.isBlank(observe.dswrf)) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.title_dswrf));
                        builder.append("：");
                        builder.append(observe.dswrf);
                        builder.append(MainApplication.getResString(R.string.dswrf_unit));
                    }
                    if (!Validation.isBlank(observe.visibility)) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.title_visibility));
                        builder.append("：");
                        builder.append(observe.visibility);
                        builder.append("km");
                    }
                    builder.append("，");
                    // The update time is read through info.getUpdateTime and passed straight to
                    // the formatters here, without a null check.
                    builder.append(DataConvert.convertToSplitDate(updateTime));
                    builder.append(" ");
                    builder.append(WeatherManager.getSystemHour(updateTime));
                    // Lunar month, day, week and holiday come from the last updateLunar call, so
                    // the lunar part is missing until a non-null update time has been displayed.
                    if (calendar != null) {
                        builder.append("，");
                        builder.append(MainApplication.getResString(R.string.lunar_calendar));
                        builder.append(calendar.lunarMonth);
                        builder.append(calendar.lunarDay);
                        builder.append(",");
                        builder.append(calendar.week);
                        builder.append(",");
                        builder.append(calendar.holiday);
                    }
                    builder.append("，");
                    builder.append(MainApplication.getResString(R.string.speech_end));
                    // isSpeaking is set only in onStart, not at request time, so a second tap
                    // before playback starts begins a new broadcast instead of stopping.
                    voiceManager.startSpeak(builder.toString(), ConfigManager.getVoicer(), new OnVoiceListener() {
                        @Override
                        public void onStart() {
                            isSpeaking = true;
                            broadcasting.start();
                        }

                        @Override
                        public void onStop() {
                            isSpeaking = false;
                            broadcasting.stop();
                            broadcasting.selectDrawable(0);
                        }

                        @Override
                        public void onError(String what) {
                            isSpeaking = false;
                            broadcasting.stop();
                            broadcasting.selectDrawable(0);
                            ToastDialog.show(what, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCompleted() {
                            isSpeaking = false;
                            broadcasting.stop();
                            broadcasting.selectDrawable(0);
                        }
                    });
                }
            });

            //纠错
            topLayout.findViewById(R.id.view_weather_correction).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CorrectionActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            //今日天气
            this.todayIcon = topLayout.findViewById(R.id.view_weather_today_icon);
            this.todayTemp = topLayout.findViewById(R.id.view_weather_today_temp);
            this.todayAqi = topLayout.findViewById(R.id.view_weather_today_aqi);
            this.todayWeather = topLayout.findViewById(R.id.view_weather_today_weather);
            topLayout.findViewById(R.id.view_weather_today).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Weather weather = info.weather;
                    if (weather == null) {
                        return;
                    }
                    // An index of -1 means no forecast for today exists, so no detail screen is
                    // opened; the tomorrow handler below follows the same rule.
                    int index = weather.getTodayForecastIndex();
                    if (index == -1) {
                        return;
                    }
                    Intent intent = new Intent(activity, ForecastActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.putExtra("index", index);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            //明日天气
            this.tomorrowIcon = topLayout.findViewById(R.id.view_weather_tomorrow_icon);
            this.tomorrowTemp = topLayout.findViewById(R.id.view_weather_tomorrow_temp);
            this.tomorrowAqi = topLayout.findViewById(R.id.view_weather_tomorrow_aqi);
            this.tomorrowWeather = topLayout.findViewById(R.id.view_weather_tomorrow_weather);
            topLayout.findViewById(R.id.view_weather_tomorrow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Weather weather = info.weather;
                    if (weather == null) {
                        return;
                    }
                    int index = weather.getTomorrowForecastIndex();
                    if (index == -1) {
                        return;
                    }
                    Intent intent = new Intent(activity, ForecastActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.putExtra("index", index);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            //逐小时预报
            this.hourLayout = topLayout.findViewById(R.id.view_weather_hour_layout);
            this.sunrise = topLayout.findViewById(R.id.view_weather_sunrise);
            this.sunset = topLayout.findViewById(R.id.view_weather_sunset);
            this.hoursTime = topLayout.findViewById(R.id.view_weather_hours_time);
            this.hoursTitle = topLayout.findViewById(R.id.view_weather_hours_title);
            this.hoursSummary = topLayout.findViewById(R.id.view_weather_hours_summary);
            this.hoursLabel = topLayout.findViewById(R.id.view_weather_hours_label);
            this.hours = topLayout.findViewById(R.id.view_weather_hours);
            // Called when the hour chart's selected entry changes. A null entry clears the date
            // and sun times instead of showing stale values.
            this.hours.setOnValueChangedListener(new OnValueChangedListener<Forecast>() {
                @Override
                public void onChanged(Forecast item) {
                    if (item == null) {
                        hoursTime.setText("");
                        sunrise.setText("");
                        sunset.setText("");
                    } else {
                        // The selected day shows the word "today" when it is the current date, and
                        // a month-day string otherwise.
                        if (WeatherManager.isToday(item.getDayDate())) {
                            hoursTime.setText(MainApplication.getResString(R.string.today));
                        } else {
                            hoursTime.setText(DataConvert.convertToMonthDay(item.getDayDate()));
                        }
                        sunrise.setText(MainApplication.getResString(R.string.sunrise) + "：" + item.sunrise);
                        sunset.setText(MainApplication.getResString(R.string.sunset) + "：" + item.sunset);
                    }
                }
            });

            //15日预报
            this.forecast15Layout = topLayout.findViewById(R.id.view_weather_forecast15_layout);
            this.forecastLabel = topLayout.findViewById(R.id.view_weather_forecast_label);

            //15日预报切换
            this.list = topLayout.findViewById(R.id.view_weather_list);
            this.list.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is saved only when setForecastChartType reports that the display
                    // actually changed; tapping the active mode saves nothing.
                    if (setForecastChartType(ForecastChartView.LIST)) {
                        ConfigManager.setForecastChartType(ForecastChartView.LIST);
                    }
                }
            });
            this.round = topLayout.findViewById(R.id.view_weather_round);
            this.round.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setForecastChartType(ForecastChartView.ROUND)) {
                        ConfigManager.setForecastChartType(ForecastChartView.ROUND);
                    }
                }
            });
            this.chart = topLayout.findViewById(R.id.view_weather_chart);
            this.chart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setForecastChartType(ForecastChartView.CHART)) {
                        ConfigManager.setForecastChartType(ForecastChartView.CHART);
                    }
                }
            });

            //15日预报表或图
            this.forecastLayout = topLayout.findViewById(R.id.view_weather_forecast_layout);
            this.forecast = topLayout.findViewById(R.id.view_weather_forecast);
            // The chart and the list both open the forecast detail screen with the tapped day's
            // index; only the view that is visible receives taps.
            this.forecast.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Intent intent = new Intent(activity, ForecastActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.putExtra("index", index);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            this.forecastList = topLayout.findViewById(R.id.view_weather_forecast_list);
            this.forecastList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Intent intent = new Intent(activity, ForecastActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.putExtra("index", index);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            //40日天气预报
            this.forecast40Layout = topLayout.findViewById(R.id.view_weather_forecast40_layout);
            this.forecast40Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-VIP users with an expired viewing deadline must finish a rewarded ad
                    // first; VIP users or a deadline in the future open the 40-day screen
                    // directly.
                    if (!operatorInfo.isVip() && ConfigManager.getLookForecastDeadlineTime() < System.currentTimeMillis()) {
                        // Any older dialog is destroyed before a new one is created, so at most
                        // one reward dialog and its ad resources exist at a time.
                        if (forecastDialog != null) {
                            forecastDialog.destroy();
                            forecastDialog = null;
                        }
                        forecastDialog = new LookForecastDialog(activity, rewardBiddingAdCachedManager);
                        forecastDialog.setOnProgressListener(onProgressListener);
                        // Opens the 40-day screen only after the reward completes and only while
                        // the page has not been destroyed.
                        forecastDialog.setOnRewardCompletedListener(new OnActionListener() {
                            @Override
                            public void onAction() {
                                if (isForeground) {
                                    Intent intent = new Intent(activity, Forecast40Activity.class);
                                    intent.putExtra("infoId", info.id);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                        forecastDialog.show();
                    } else {
                        Intent intent = new Intent(activity, Forecast40Activity.class);
                        intent.putExtra("infoId", info.id);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            });
            this.rainTrend = topLayout.findViewById(R.id.view_weather_rain_trend);
            this.tempTrend = topLayout.findViewById(R.id.view_weather_temp_trend);

            //弦号
            this.xianhaoLayout = topLayout.findViewById(R.id.view_weather_xianhao_layout);
            this.xianhao = topLayout.findViewById(R.id.view_weather_xianhao);
            this.xianhao.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Intent intent = new Intent(activity, XianHaoActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.putExtra("index", index);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            //生活指数
            this.indexes = topLayout.findViewById(R.id.view_weather_indexes);
            // The grid receives both the close listener and later, through updateAds, the
            // life-index ads shown among the indexes.
            this.indexes.setOnAdCloseListener(onAdCloseListener);
            this.indexes.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Intent intent = new Intent(activity, IndexesActivity.class);
                    intent.putExtra("infoId", info.id);
                    intent.putExtra("index", index);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            //农历指数
            this.lunarIndex = topLayout.findViewById(R.id.view_weather_lunar_index);
            this.lunarIndex.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != v.getTag()) {
                        adInfoManager.openLunar(v.getTag().toString());
                    }
                }
            });
            this.lunarName = topLayout.findViewById(R.id.view_weather_lunar_name);
            this.lunarValue = topLayout.findViewById(R.id.view_weather_lunar_value);

            //星座指数
            this.constellationIndex = topLayout.findViewById(R.id.view_weather_constellation_index);
            this.constellationIndex.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != v.getTag()) {
                        Intent intent = new Intent(activity, ConstellationActivity.class);
                        // The tag is the Constellation object set by updateConstellation, so the
                        // screen opens the sign currently shown in the index tile.
                        intent.putExtra("constellation", (Constellation) v.getTag());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            });
            this.constellationIndexIcon = topLayout.findViewById(R.id.view_weather_constellation_index_icon);
            this.constellationIndexValue = topLayout.findViewById(R.id.view_weather_constellation_index_value);

            //黄历
            this.calendarLayout = topLayout.findViewById(R.id.view_weather_calendar_layout);
            this.calendarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != v.getTag()) {
                        adInfoManager.openLunar(v.getTag().toString());
                    }
                }
            });
            this.lunarCalendar = topLayout.findViewById(R.id.view_weather_lunar_calendar);
            this.yearTip = topLayout.findViewById(R.id.view_weather_year_tip);
            this.week = topLayout.findViewById(R.id.view_weather_week);
            this.holiday = topLayout.findViewById(R.id.view_weather_holiday);

            //星座
            this.constellationLayout = topLayout.findViewById(R.id.view_weather_constellation_layout);
            this.constellationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != v.getTag()) {
                        Intent intent = new Intent(activity, ConstellationActivity.class);
                        intent.putExtra("constellation", (Constellation) v.getTag());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            });
            this.constellationIcon = topLayout.findViewById(R.id.view_weather_constellation_icon);
            this.constellation = topLayout.findViewById(R.id.view_weather_constellation);
            this.suit = topLayout.findViewById(R.id.view_weather_suit);
            this.avoid = topLayout.findViewById(R.id.view_weather_avoid);

            //天气视频
            this.videoLayout = topLayout.findViewById(R.id.view_weather_video_layout);
            this.videoDate = topLayout.findViewById(R.id.view_weather_video_date);
            this.video = topLayout.findViewById(R.id.view_weather_video);

            //月象
            this.moonphaseLayout = topLayout.findViewById(R.id.view_weather_moonphase_layout);
            this.moonIcon = topLayout.findViewById(R.id.view_weather_moon_icon);
            this.moonName = topLayout.findViewById(R.id.view_weather_moon_name);
            this.moonRise = topLayout.findViewById(R.id.view_weather_moon_rise);
            this.moonFall = topLayout.findViewById(R.id.view_weather_moon_fall);
            this.moonNotice = topLayout.findViewById(R.id.view_weather_moon_notice);
            this.moonphase = topLayout.findViewById(R.id.view_weather_moonphase);
            this.moonphase.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    initMoonPhase(index);
                }
            });

            //广告
            this.expressAdManager = new ExpressAdManager(activity, expressBiddingAdCachedManager, expressAdCacheManager, ExpressAdType.large, AdBorderType.bottom,
                    topLayout.findViewById(R.id.view_weather_express_ad), scroll);
            // The three express ad managers share the same bidding and cache managers and the same
            // scroll view, each filling its own container in the layout.
            this.expressAdManager1 = new ExpressAdManager(activity, expressBiddingAdCachedManager, expressAdCacheManager, ExpressAdType.large, AdBorderType.bottom,
                    topLayout.findViewById(R.id.view_weather_express_ad1), scroll);
            this.expressAdManager2 = new ExpressAdManager(activity, expressBiddingAdCachedManager, expressAdCacheManager, ExpressAdType.large, AdBorderType.bottom,
                    topLayout.findViewById(R.id.view_weather_express_ad2), scroll);
            // No native ad manager is created when native ads are shielded, so every later use of
            // nativeAdManager checks for null.
            if (!appManager.isShieldNativeAd()) {//没被屏蔽自渲染广告
                this.nativeAdManager = new NativeAdManager(activity, nativeBiddingAdCachedManager, nativeAdCacheManager,
                        topLayout.findViewById(R.id.view_weather_ad_native_layout), topLayout.findViewById(R.id.view_weather_ad_native_base_layout), scroll, true);
            }

            // Applies a height already known from the constructor; otherwise the refresh layout's
            // layout listener sets it after measurement.
            if (topHeight > 0) {
                setTopHeight(topHeight);
            }

            // Ends every refresh that reached a weather load. On success it hides the error; on
            // failure it shows the message inline and as a toast, and marks a network retry only
            // while no weather has ever loaded.
            this.onLoadedListener = new WeatherRefreshTask.OnLoadedListener() {
                @Override
                public void Loaded(DataResponse<Info> result, Weather weather) {
                    if (isForeground) {
                        smartRefreshLayout.finishRefresh();
                        if (result.isSuccessful()) {
                            isUnLoadWeather = false;
                            weatherError.setVisibility(GONE);
                        } else {
                            // A failure after a successful load does not arm the retry, so
                            // reconnecting the network refreshes only a page that has never shown
                            // data.
                            if (isUnLoadWeather) {//未加载天气
                                needNetRefresh = true;
                            }
                            smartRefreshLayout.finishRefresh();
                            ToastDialog.show(result.message, Toast.LENGTH_SHORT);
                            weatherError.setText(result.message);
                            weatherError.setVisibility(VISIBLE);
                        }
                    }
                }

                @Override
                public void Cancel(Info info) {
                    if (isForeground) {
                        smartRefreshLayout.finishRefresh();
                        weatherError.setVisibility(GONE);
                    }
                }
            };

            // The AQI, alarm and radar icons all get the same configured tip size so the three
            // badges line up.
            Size size = ConfigManager.getWeatherTipSize(activity);
            ViewGroup.LayoutParams layoutParams = aqiIcon.getLayoutParams();
            layoutParams.width = size.getWidth();
            layoutParams.height = size.getHeight();
            aqiIcon.setLayoutParams(layoutParams);

            layoutParams = alarmIcon.getLayoutParams();
            layoutParams.width = size.getWidth();
            layoutParams.height = size.getHeight();
            alarmIcon.setLayoutParams(layoutParams);

            layoutParams = radarIcon.getLayoutParams();
            layoutParams.width = size.getWidth();
            layoutParams.height = size.getHeight();
            radarIcon.setLayoutParams(layoutParams);

            // Factories are required before the switchers can display anything. Each switcher
            // creates two children, and each setText or setImageResource call fills the hidden one
            // and flips to it.
            this.alarmIcon.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return new ImageView(activity);
                }
            });
            this.alarmValue.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView view = new TextView(activity);
                    view.setTextColor(activity.getColor(R.color.text_fixed_white));
                    view.setSingleLine(true);
                    view.setMaxLines(1);
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel size read from the
                    // dimension resource.
                    view.setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.font6));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    view.setLayoutParams(params);
                    return view;
                }
            });

            //图标切换动画
            this.inAnimationSet = new AnimationSet(true);
            this.inAnimationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));//透明度动画，起始透明到完全显示
            // Slides the new item in from one own-height below its place to its place, while the
            // alpha animation fades it in.
            this.inAnimationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
            this.inAnimationSet.setDuration(1000);
            this.outAnimationSet = new AnimationSet(true);
            this.outAnimationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));//透明度动画，起始不透明到完全透明
            // Slides the old item upward by its own height while fading it out, so the alarm text
            // appears to scroll up over one second.
            this.outAnimationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
            this.outAnimationSet.setDuration(1000);

            // Each operator listener is stored in a field so destroy can unregister the same
            // instance; without that the singleton would keep calling a destroyed page.
            this.onConstellationListener = new OnActionListener() {
                @Override
                public void onAction() {
                    updateConstellation();
                }
            };
            // Each listener redraws only the sections that depend on the changed setting.
            this.operatorInfo.addOnConstellationListener(this.onConstellationListener);

            this.onAdInfoListener = new OnActionListener() {
                @Override
                public void onAction() {
                    updateAds();
                }
            };
            this.operatorInfo.addOnAdInfoListener(this.onAdInfoListener);

            // Both label columns share the chart-tip setting, and the charts are redrawn because
            // their layout depends on whether the labels are shown.
            this.onWeatherChartTipListener = new OnActionListener() {
                @Override
                public void onAction() {
                    int visible = GONE;
                    if (ConfigManager.getWeatherChartTip()) {
                        visible = VISIBLE;
                    }
                    hoursLabel.setVisibility(visible);
                    forecastLabel.setVisibility(visible);
                    // Only the hour chart and the 15-day chart are redrawn; the list view does not
                    // take part in this setting.
                    hours.updateView();
                    forecast.updateView();
                }
            };
            this.operatorInfo.addOnWeatherChartTipListener(this.onWeatherChartTipListener);

            this.onWeatherIndexesListener = new OnActionListener() {
                @Override
                public void onAction() {
                    indexes.updateView();
                }
            };
            this.operatorInfo.addOnWeatherIndexesListener(this.onWeatherIndexesListener);

            // Calendar settings change date labels in the 15-day chart and list, the xianhao view
            // and the moon phase list, so all four are redrawn.
            this.onWeatherCalendarListener = new OnActionListener() {
                @Override
                public void onAction() {
                    forecast.updateView();
                    forecastList.updateView();
                    xianhao.updateView();
                    moonphase.updateView();
                }
            };
            this.operatorInfo.addOnWeatherCalendarListener(this.onWeatherCalendarListener);

            this.onWeatherVideoListener = new OnActionListener() {
                @Override
                public void onAction() {
                    updateWeatherVideo();
                }
            };
            this.operatorInfo.addOnWeatherVideoListener(this.onWeatherVideoListener);

            // Fills the views from data already cached: operator ads, the video and the stored
            // weather. No network request is made until show().
            updateAds();
            updateWeatherVideo();
            updateWeather();
        }
        // The parameter hides the field of the same name; here it only says whether this call
        // should show the page.
        if (isShow) {
            if (isAnim) {
                // A height of zero means the view has not been laid out yet, so showing is
                // postponed to the first layout pass with a positive height.
                if (getHeight() > 0) {
                    show();
                    canReloadNetData = false;
                    smartRefreshLayout.autoRefresh();
                } else {
                    ViewTreeObserver observer = getViewTreeObserver();
                    if (layoutListener != null) {
                        observer.removeOnGlobalLayoutListener(layoutListener);
                    }
                    // Replaces any listener left by an earlier call so that only one deferred show
                    // is pending; the listener removes itself once the view has a height.
                    observer.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (getHeight() > 0) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                                layoutListener = null;

                                show();
                                canReloadNetData = false;
                                smartRefreshLayout.autoRefresh();
                            }
                        }
                    });
                }
            } else {
                // Showing without animation waits one second through showRunnable; unlike the
                // animated path, it refreshes only when the weather is expired.
                showHandler.postDelayed(showRunnable, 1000);
            }
        }
    }

    /**
     * Sets both the panel's layout height and the stored value, so the layout listener in initView
     * does not set the same height again.
     */
    private void setTopHeight(int topHeight) {
        ViewGroup.LayoutParams layoutParams = topPanel.getLayoutParams();
        layoutParams.height = topHeight;
        topPanel.setLayoutParams(layoutParams);
        this.topHeight = topHeight;
    }

    //设置广告是否可用
    private void setAdVisible(boolean visible) {
        // Requires initView to have created the three express managers; only the native manager
        // may be null.
        this.expressAdManager.setVisible(visible);
        this.expressAdManager1.setVisible(visible);
        this.expressAdManager2.setVisible(visible);
        if (nativeAdManager != null) {
            this.nativeAdManager.setVisible(visible);
        }
    }

    //清空广告资源
    public void clearAd() {
        // Releases ad resources only if the managers exist; before initView there is nothing to
        // clear.
        if (isInit) {
            this.expressAdManager.clear();
            this.expressAdManager1.clear();
            this.expressAdManager2.clear();
            if (this.nativeAdManager != null) {
                this.nativeAdManager.clear();
            }
        }
    }

    /**
     * Loads all ads and asks the operator singleton for fresh ad, index, calendar and video
     * config; results arrive through the listeners registered in initView.
     */
    private void loadNetData() {
        this.expressAdManager.loadAd();
        this.expressAdManager1.loadAd();
        this.expressAdManager2.loadAd();
        if (nativeAdManager != null) {
            this.nativeAdManager.loadAd();
        }
        this.operatorInfo.loadAdInfos();
        this.operatorInfo.loadWeatherIndexes();
        this.operatorInfo.loadWeatherCalendar();
        this.operatorInfo.loadWeatherVideo();
    }

    /**
     * The first call after a programmatic refresh only re-arms the flag. For example, show() loads
     * data and sets canReloadNetData to false; the autoRefresh that follows reaches here and sets
     * it true; a later manual pull then loads again.
     */
    private void reloadNetData() {
        if (canReloadNetData) {
            loadNetData();
        } else {
            canReloadNetData = true;
        }
    }

    /**
     * Called when connectivity returns. While the page is initialised and visible it resumes ads
     * and reloads operator config, and it starts a refresh only if an earlier load failed before
     * any data arrived and the data is now expired.
     */
    public void onNetworkAvailable() {
        if (isInit && isShow) {
            this.expressAdManager.onNetworkAvailable();
            this.expressAdManager1.onNetworkAvailable();
            this.expressAdManager2.onNetworkAvailable();
            if (nativeAdManager != null) {
                this.nativeAdManager.onNetworkAvailable();
            }
            this.operatorInfo.loadAdInfos();
            this.operatorInfo.loadWeatherIndexes();
            this.operatorInfo.loadWeatherCalendar();
            this.operatorInfo.loadWeatherVideo();
            // Clearing canReloadNetData prevents a second loadNetData, because the config reload
            // already ran above.
            if (needNetRefresh && isWeatherExpired()) {
                canReloadNetData = false;
                smartRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Idempotent: does nothing before initView or while already shown, so loadNetData runs once
     * per hidden-to-shown change.
     */
    private void show() {
        if (isInit && !isShow) {
            isShow = true;

            setAdVisible(true);
            loadNetData();
            startAdAnims();
            startAlarmTimer();
            // Speech keeps playing while hidden; only the button animation was paused, so it
            // resumes here.
            if (isSpeaking) {//继续播报
                broadcasting.start();
            }
        }
    }

    /**
     * Cancels any pending deferred show, from the layout listener or the one-second runnable, even
     * if the page never became visible. Ads, animations, the alarm timer and an active refresh are
     * stopped only if it was shown.
     */
    public void hide() {
        if (isInit) {
            if (layoutListener != null) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            // Removing the runnable here stops an earlier initView from showing a page that is now
            // hidden.
            showHandler.removeCallbacks(showRunnable);
            if (isShow) {
                isShow = false;

                setAdVisible(false);

                smartRefreshLayout.finishRefresh();
                adRight.stopAnim();
                tipLeft.stopAnim();
                tipRight.stopAnim();
                stopAlarmTimer();

                if (isSpeaking) {//暂停播报
                    broadcasting.stop();
                }
            }
        }
    }

    /**
     * Safe to call more than once: the managers are asked to clear again but the flag checks keep
     * view work to initialised pages.
     */
    public void destroy() {
        // Cleared before anything else so that callbacks already on their way, such as a late
        // weather load or a location result, ignore this page.
        isForeground = false;
        if (isInit) {
            hide();

            if (isSpeaking) {
                voiceManager.stopSpeak();
                isSpeaking = false;
            }

            this.operatorInfo.removeOnConstellationListener(this.onConstellationListener);
            this.operatorInfo.removeOnAdInfoListener(this.onAdInfoListener);
            this.operatorInfo.removeOnWeatherChartTipListener(this.onWeatherChartTipListener);
            this.operatorInfo.removeOnWeatherIndexesListener(this.onWeatherIndexesListener);
            this.operatorInfo.removeOnWeatherCalendarListener(this.onWeatherCalendarListener);
            this.operatorInfo.removeOnWeatherVideoListener(this.onWeatherVideoListener);

            if (forecastDialog != null) {
                forecastDialog.destroy();
                forecastDialog = null;
            }

            clearAd();
        }
    }

    /**
     * Shows the update date and hour; a null update time leaves the previous text.
     */
    public void updateWeatherTime() {
        if (isInit) {
            Date date = info.getUpdateTime();
            if (date != null) {
                this.time.setText(DataConvert.convertToSplitDate(date) + " " + WeatherManager.getSystemHour(date));
            }
        }
    }

    /**
     * Starts rotation only while shown and only when the Weather reports that its alarms can be
     * animated. Any earlier timer is stopped first, so at most one timer runs.
     */
    private void startAlarmTimer() {
        Weather weather = info.weather;
        if (!isShow || weather == null || !weather.canAnimAlarm()) {
            return;
        }
        // Called before attaching the animations because stopAlarmTimer detaches them.
        stopAlarmTimer();
        alarmIcon.setInAnimation(inAnimationSet);
        alarmIcon.setOutAnimation(outAnimationSet);
        alarmValue.setInAnimation(inAnimationSet);
        alarmValue.setOutAnimation(outAnimationSet);
        // The Timer runs on its own thread; the task only posts to alarmHandler so the switchers
        // are changed on the main thread.
        alarmTimer = new Timer();
        alarmTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                alarmHandler.post(alarmRunnable);
            }
        }, alarmInterval, alarmInterval);
    }

    /**
     * Does nothing unless a timer exists; the animations are detached only when a timer was
     * running.
     */
    private void stopAlarmTimer() {
        if (alarmTimer != null) {
            alarmTimer.cancel();
            alarmTimer = null;
            // Drops ticks already posted but not yet run, so no alarm changes after the timer is
            // cancelled.
            alarmHandler.removeCallbacksAndMessages(null);

            // With the animations detached, a switch made by showAlarm during updateWeather
            // happens at once instead of sliding.
            alarmIcon.setInAnimation(null);
            alarmIcon.setOutAnimation(null);
            alarmValue.setInAnimation(null);
            alarmValue.setOutAnimation(null);

            alarmIcon.clearAnimation();
            alarmValue.clearAnimation();
        }
    }

    /**
     * Shows the alarm at the Weather's current index; its position is advanced by moveToNextAlarm
     * in alarmRunnable, not here.
     */
    private void showAlarm() {
        Weather weather = info.weather;
        if (weather == null) {
            return;
        }
        Alarm alarm = weather.getCurrentAlarm();
        if (alarm != null) {
            // The background shows the alarm degree and the foreground icon shows the alarm type;
            // both are set on the switcher so each flip shows a matching pair.
            alarmIcon.setBackgroundResource(WeatherManager.getAlarmLargeBg(alarm.degree));
            alarmIcon.setImageResource(WeatherManager.getAlarmIcon(alarm.type));

            alarmValue.setText(alarm.type + alarm.degree + MainApplication.getResString(R.string.alarm));
        }
    }

    //更新广告
    private void updateAds() {
        //文字广告墙
        tipLeft.init(operatorInfo.getTipLeftAds());
        // Copies the list so that removing an entry below does not change the list held by the
        // operator singleton.
        List<AdInfo> infos = new ArrayList<>(operatorInfo.getTipRightAds());
        // For a fixed city the location-settings ad has no use, so it is dropped. The search runs
        // from the end and removes at most one matching entry.
        if (!WeatherManager.isLocation(info)) {
            for (int i = infos.size() - 1; i >= 0; i--) {
                AdInfo adInfo = infos.get(i);
                if ("LocationSetting".equals(adInfo.AdKey)) {
                    infos.remove(i);
                    break;
                }
            }
        }
        tipRight.init(infos);
        adRight.init(operatorInfo.getIconRightAds());
        indexes.setAdInfos(operatorInfo.getLifeIndexAds());

        // When the page is hidden the animations start later in show().
        if (isShow) {//已显示，则启动图标，文字动画
            startAdAnims();
        }
    }

    //启动广告动画
    private void startAdAnims() {
        adRight.startAnim();
        tipLeft.startAnim();
        tipRight.startAnim();
    }

    /**
     * Switches between list, round chart and line chart and returns true only when the visible
     * mode changed. It restyles the three tabs, with the active tab in link colour and the others
     * grey. Any type other than LIST or ROUND is treated as chart mode.
     */
    private boolean setForecastChartType(int type) {
        if (type == ForecastChartView.LIST && forecastList.getVisibility() == GONE) {
            list.setTextColor(activity.getColor(R.color.text_link));
            list.setBackgroundResource(R.drawable.switch_weather_on_right);

            round.setTextColor(activity.getColor(R.color.text_gray));
            round.setBackgroundResource(R.drawable.switch_weather_off_center);

            chart.setTextColor(activity.getColor(R.color.text_gray));
            chart.setBackgroundResource(R.drawable.switch_weather_off_left);

            forecastLayout.setVisibility(GONE);
            forecastList.setVisibility(VISIBLE);
            return true;
        }
        // The round chart and the line chart share one ForecastView, so round mode is applied when
        // the chart is hidden or when it is drawing in another style.
        if (type == ForecastChartView.ROUND && (forecastLayout.getVisibility() == GONE || forecast.getStyle() != ForecastChartView.ROUND)) {
            list.setTextColor(activity.getColor(R.color.text_gray));
            list.setBackgroundResource(R.drawable.switch_weather_off_right);

            round.setTextColor(activity.getColor(R.color.text_link));
            round.setBackgroundResource(R.drawable.switch_weather_on_center);

            chart.setTextColor(activity.getColor(R.color.text_gray));
            chart.setBackgroundResource(R.drawable.switch_weather_off_left);

            forecastList.setVisibility(GONE);
            forecastLayout.setVisibility(VISIBLE);
            forecast.setStyle(ForecastChartView.ROUND);
            return true;
        }
        // List or round mode is already showing, so nothing changes.
        if (type == ForecastChartView.LIST || type == ForecastChartView.ROUND) {
            return false;
        }
        // The chart is already visible in CHART style, so nothing is restyled and the caller saves
        // nothing.
        if (forecastLayout.getVisibility() != GONE && forecast.getStyle() == ForecastChartView.CHART) {
            return false;
        }
        // Reached for CHART when the list is showing or the shared chart uses another style.
        list.setTextColor(activity.getColor(R.color.text_gray));
        list.setBackgroundResource(R.drawable.switch_weather_off_right);

        round.setTextColor(activity.getColor(R.color.text_gray));
        round.setBackgroundResource(R.drawable.switch_weather_off_center);

        chart.setTextColor(activity.getColor(R.color.text_link));
        chart.setBackgroundResource(R.drawable.switch_weather_on_left);

        forecastList.setVisibility(GONE);
        forecastLayout.setVisibility(VISIBLE);
        forecast.setStyle(ForecastChartView.CHART);
        return true;
    }

    /**
     * Rebuilds the lunar, almanac, constellation and lunar-index views for the day of the update
     * time. A null time hides the almanac; a time on the same day as the last build returns at
     * once.
     */
    private void updateLunar() {
        Date date = info.getUpdateTime();
        if (date == null) {
            calendarLayout.setVisibility(GONE);
            return;
        }
        // The key is the formatted date, so two updates on the same day share one key and the work
        // below runs once per day.
        String key = DataConvert.convertToDate(date);
        if (lunarKey != null && lunarKey.equals(key)) {
            return;
        }
        lunarKey = key;
        LunarCalendar calendar = LunarDate.getLunarCalendar(date);
        this.calendar = calendar;
        calendarLayout.setVisibility(VISIBLE);

        String lunar = calendar.lunarMonth + calendar.lunarDay;
        timeCalendar.setText(lunar + " " + calendar.week + " " + calendar.holiday);
        lunarCalendar.setText(lunar);
        lunarName.setText(calendar.holiday);
        lunarValue.setText(lunar);

        // Shows the year's stem-branch name with the zodiac animal in brackets, followed by the
        // year character.
        yearTip.setText(calendar.ganZhi + "(" + calendar.zodiac + ")" + "年");
        week.setText(calendar.week);
        holiday.setText(calendar.holiday);

        // The lunar date and week text get the index tile height as their minimum height so they
        // line up with the icon tiles.
        Size size = ConfigManager.getIndexesSize(activity);
        lunarCalendar.setMinHeight(size.getHeight());
        week.setMinHeight(size.getHeight());

        Glide.with(activity)
                .load(WeatherManager.getConstellationIcon(calendar.constellation.name))
                .apply(new RequestOptions().dontAnimate().override(size.getWidth(), size.getHeight()).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(constellationIcon);
        this.constellation.setText(calendar.constellation.name);
        // The tag holds the calendar's sign for that day, which may differ from the
        // operator-chosen sign shown in the index tile.
        this.constellationLayout.setTag(calendar.constellation);

        // Runs here so the index tile can fall back to this new calendar's sign when the operator
        // has no sign set.
        updateConstellation();

        this.suit.setText(Validation.isBlank(calendar.suit) ? "无" : calendar.suit);
        this.avoid.setText(Validation.isBlank(calendar.avoid) ? "无" : calendar.avoid);

        // One lunar date string is tagged onto all three tappable areas, so each opens the same
        // lunar page through adInfoManager.openLunar.
        String lunarDate = DataConvert.convertToLunarUrlDate(calendar.date);
        this.calendarLayout.setTag(lunarDate);
        this.lunarIndex.setTag(lunarDate);
        this.timeLayout.setTag(lunarDate);
    }

    /**
     * Chooses the sign from the operator setting first, then the current lunar calendar's sign,
     * then the sign for the current date, so a sign is always found. Also called by the operator
     * listener when the chosen sign changes.
     */
    private void updateConstellation() {
        Constellation constellation = operatorInfo.getConstellation();
        if (constellation == null) {
            if (calendar != null) {
                constellation = calendar.constellation;
            }
            if (constellation == null) {
                constellation = LunarDate.getConstellation(new Date());
            }
        }
        // The icon is resized to the index tile size each time, because the chosen sign and the
        // configured size may both have changed.
        Size size = ConfigManager.getIndexesSize(activity);
        ViewGroup.LayoutParams layoutParams = constellationIndexIcon.getLayoutParams();
        layoutParams.width = size.getWidth();
        layoutParams.height = size.getHeight();
        constellationIndexIcon.setLayoutParams(layoutParams);
        Glide.with(activity)
                .load(WeatherManager.getConstellationIcon(constellation.name))
                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(constellationIndexIcon);
        this.constellationIndexValue.setText(constellation.name);
        this.constellationIndex.setTag(constellation);
    }

    /**
     * Shows the weather video unless video is shielded or no video is configured. Called at init
     * and each time the operator reports a new video.
     */
    private void updateWeatherVideo() {
        if (appManager.isShieldVideoRect()) {
            videoLayout.setVisibility(GONE);
            return;
        }
        WeatherVideo weatherVideo = operatorInfo.getWeatherVideo();
        if (weatherVideo == null) {
            videoLayout.setVisibility(GONE);
        } else {
            videoLayout.setVisibility(VISIBLE);
            // A null VideoDate shows no date text; otherwise the formatted date is followed by a
            // fixed suffix.
            this.videoDate.setText(weatherVideo.VideoDate == null ? "" : DataConvert.convertToSplitYearMinute(weatherVideo.VideoDate) + MainApplication.getResString(R.string.weather_video_date));

            video.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.font7));
            // Prepares the player with the URL and a fixed title; the last argument 0 is the
            // player's screen mode.
            video.setUp(weatherVideo.VideoUrl, MainApplication.getResString(R.string.weather_video), 0);
            // A local resource poster takes precedence over a poster URL, and only the local
            // resource skips the disk cache.
            if (weatherVideo.PictureRes == null) {
                Glide.with(activity)
                        .load(weatherVideo.PictureUrl)
                        .apply(new RequestOptions().dontAnimate())
                        .into(video.posterImageView);
            } else {
                Glide.with(activity)
                        .load(weatherVideo.PictureRes)
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(video.posterImageView);
            }

            // The player height is scaled from its width by the video's aspect ratio. For example,
            // width 1080 with a 1280 by 720 video gives 1080 * 720 / 1280 = 607 after integer
            // division.
            int width = video.getWidth();
            if (width > 0) {
                int height = width * weatherVideo.VideoHeight / weatherVideo.VideoWidth;
                ViewGroup.LayoutParams layoutParams = video.getLayoutParams();
                layoutParams.height = height;
                video.setLayoutParams(layoutParams);
            } else {
                // Before the first layout the width is zero, so the height is set on the first
                // layout pass with a positive width, and the listener then removes itself.
                video.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = video.getWidth();
                        if (width > 0) {
                            video.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            int height = width * weatherVideo.VideoHeight / weatherVideo.VideoWidth;
                            ViewGroup.LayoutParams layoutParams = video.getLayoutParams();
                            layoutParams.height = height;
                            video.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the large moon panel from the phase at the given index. An absent list or an index
     * outside 0 to size - 1 leaves the panel unchanged.
     */
    private void initMoonPhase(int index) {
        Weather weather = info.weather;
        if (weather == null || weather.moon_phases == null || index < 0 || index >= weather.moon_phases.size()) {
            return;
        }
        MoonPhase moonPhase = weather.moon_phases.get(index);
        Size size = ConfigManager.getMoonLargeSize(activity);
        ViewGroup.LayoutParams layoutParams = moonIcon.getLayoutParams();
        // Layout parameters are reassigned only when the size differs, which avoids an extra
        // layout request when the icon already has the right size.
        if (layoutParams.width != size.getWidth() || layoutParams.height != size.getHeight()) {
            layoutParams.width = size.getWidth();
            layoutParams.height = size.getHeight();
            moonIcon.setLayoutParams(layoutParams);
        }
        // moon_icon must be a numeric string; Integer.parseInt throws NumberFormatException for
        // any other text.
        Glide.with(activity)
                .load(WeatherManager.getMoonBlackRes(Integer.parseInt(moonPhase.moon_icon)))
                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(moonIcon);
        moonName.setText(moonPhase.name);
        moonRise.setText(MainApplication.getResString(R.string.moon_rise) + "：" + moonPhase.rise_time);
        moonFall.setText(MainApplication.getResString(R.string.moon_fall) + "：" + moonPhase.fall_time);
        moonNotice.setText(moonPhase.notice);
    }

    /**
     * Expired means there is no weather, no refresh time, or a refresh time more than 1000 * 60 *
     * 10 = 600000 ms, that is ten minutes, in the past.
     */
    private boolean isWeatherExpired() {
        return info.weather == null || info.rf_time == null || System.currentTimeMillis() - info.rf_time.getTime() > 1000 * 60 * 10;
    }

    /**
     * Before initView the refresh waits for a layout pass after init; the listener removes itself
     * once it has started the refresh.
     */
    public void refresh() {
        if (isInit) {
            smartRefreshLayout.autoRefresh();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isInit) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        smartRefreshLayout.autoRefresh();
                    }
                }
            });
        }
    }

    //更新当前天气信息
    public void updateWeather() {
        // Does nothing before initView because every view field is still null.
        if (!isInit) {
            return;
        }
        // Stopped first so that no tick changes the alarm while the alarm list is being replaced;
        // startAlarmTimer below restarts it only when alarms are shown.
        stopAlarmTimer();

        Info info = this.info;
        Weather weather = info.weather;
        // Without weather the whole scroll content is hidden, so no section shows stale or empty
        // values.
        if (null == weather) {
            scroll.setVisibility(GONE);
            return;
        }
        scroll.setVisibility(VISIBLE);
        //天气信息
        updateWeatherTime();
        Observe obs = weather.observe;
        // The main icon depends on both day or night and the observed type; the today and tomorrow
        // icons below always use the day variant, 1.
        Glide.with(activity)
                .load(WeatherManager.getWeatherIcon(weather.getDayType(), obs.type))
                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(icon);
        this.weather.setText(WeatherManager.getWeatherText(obs.type));

        temp.setText(obs.temp + "°");
        tigan.setText(MainApplication.getResString(R.string.tigan_short) + " " + obs.tigan + "°");
        if (Validation.isBlank(obs.shidu)) {
            shidu.setVisibility(GONE);
        } else {
            shidu.setVisibility(VISIBLE);
            shidu.setText(MainApplication.getResString(R.string.shidu) + " " + obs.shidu);
        }
        wd.setText(obs.wd + " " + obs.wp);
        if (Validation.isBlank(obs.pressure)) {
            pressure.setVisibility(GONE);
        } else {
            pressure.setVisibility(VISIBLE);
            pressure.setText(MainApplication.getResString(R.string.pressure) + " " + obs.pressure + " hPa");
        }
        if (Validation.isBlank(obs.cloudrate)) {
            cloudrate.setVisibility(GONE);
        } else {
            cloudrate.setVisibility(VISIBLE);
            cloudrate.setText(MainApplication.getResString(R.string.title_cloudrate) + " " + obs.cloudrate + "%");
        }
        if (Validation.isBlank(obs.dswrf)) {
            dswrf.setVisibility(GONE);
        } else {
            dswrf.setVisibility(VISIBLE);
            dswrf.setText(MainApplication.getResString(R.string.title_dswrf) + " " + obs.dswrf + "w/㎡");
        }
        if (Validation.isBlank(obs.visibility)) {
            visibility.setVisibility(GONE);
        } else {
            visibility.setVisibility(VISIBLE);
            visibility.setText(MainApplication.getResString(R.string.title_visibility) + " " + obs.visibility + "km");
        }

        //今日预报
        Forecast today = weather.getTodayForecast();
        // A missing forecast shows the placeholder icon and empty text and hides the AQI badge, so
        // values from an earlier city are not left visible.
        if (today == null) {
            Glide.with(activity)
                    .load(R.drawable.d99)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(todayIcon);
            this.todayWeather.setText("");
            this.todayTemp.setText("");
            this.todayAqi.setVisibility(GONE);
        } else {
            Glide.with(activity)
                    .load(WeatherManager.getWeatherIcon(1, today.day.type))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(todayIcon);
            this.todayWeather.setText(WeatherManager.getDayWeather(today));
            this.todayTemp.setText(WeatherManager.getDayTemp(today));
            // The AQI badge shows the value with a short grade text and a grade background; the
            // same grade index selects both.
            if (today.aqi == null) {
                this.todayAqi.setVisibility(GONE);
            } else {
                this.todayAqi.setVisibility(VISIBLE);
                int grade = WeatherManager.getAqiGrade(today.aqi);
                this.todayAqi.setText(today.aqi + " " + WeatherManager.getAqiGradeShortText(grade));
                this.todayAqi.setBackgroundResource(WeatherManager.getAqiGradeBackground(grade));
            }
        }
        //明日预报
        Forecast tomorrow = weather.getTomorrowForecast();
        if (tomorrow == null) {
            Glide.with(activity)
                    .load(R.drawable.d99)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(tomorrowIcon);
            this.tomorrowWeather.setText("");
            this.tomorrowTemp.setText("");
            this.tomorrowAqi.setVisibility(GONE);
        } else {
            Glide.with(activity)
                    .load(WeatherManager.getWeatherIcon(1, tomorrow.day.type))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(tomorrowIcon);
            this.tomorrowWeather.setText(WeatherManager.getDayWeather(tomorrow));
            this.tomorrowTemp.setText(WeatherManager.getDayTemp(tomorrow));
            if (tomorrow.aqi == null) {
                this.tomorrowAqi.setVisibility(GONE);
            } else {
                this.tomorrowAqi.setVisibility(VISIBLE);
                int grade = WeatherManager.getAqiGrade(tomorrow.aqi);
                this.tomorrowAqi.setText(tomorrow.aqi + " " + WeatherManager.getAqiGradeShortText(grade));
                this.tomorrowAqi.setBackgroundResource(WeatherManager.getAqiGradeBackground(grade));
            }
        }
        // The previous width listener is removed so that it does not fire after new data has
        // changed the badge widths.
        if (aqiLayoutListener != null) {
            this.todayAqi.getViewTreeObserver().removeOnGlobalLayoutListener(aqiLayoutListener);
        }
        // After the next layout, the narrower AQI badge gets the wider badge's width as its
        // minimum. For example, today 80 px and tomorrow 60 px give tomorrow a minimum width of 80
        // px. The listener removes itself once todayAqi has a width.
        this.todayAqi.getViewTreeObserver().addOnGlobalLayoutListener(aqiLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int todayWidth = todayAqi.getWidth();
                if (todayWidth > 0) {
                    todayAqi.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    aqiLayoutListener = null;
                    int tomorrowWidth = tomorrowAqi.getWidth();
                    if (todayWidth > tomorrowWidth) {
                        tomorrowAqi.setMinWidth(todayWidth);
                    } else {
                        todayAqi.setMinWidth(tomorrowWidth);
                    }
                }
            }
        });

        // With no current AQI the panel shows the grade-0 background, the first AQI icon and an
        // empty-data message.
        if (weather.evn == null || weather.evn.aqi == null) {
            aqiIcon.setBackgroundResource(R.drawable.aqi_background0);
            Glide.with(activity)
                    .load(R.drawable.aqi1)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(aqiIcon);
            aqi.setText(MainApplication.getResString(R.string.aqi_empty));
        } else {
            int grade = WeatherManager.getAqiGrade(weather.evn.aqi);
            aqiIcon.setBackgroundResource(WeatherManager.getAqiGradeIconBackground(grade));
            Glide.with(activity)
                    .load(WeatherManager.getAqiIcon(grade))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(aqiIcon);
            aqi.setText(weather.evn.aqi + " " + WeatherManager.getAqiGradeText(grade));
        }
        // showAlarm updates the switchers at once with no animation attached, and startAlarmTimer
        // begins rotating only if the Weather allows it.
        if (weather.alarms == null || weather.alarms.isEmpty()) {
            alarmLayout.setVisibility(GONE);
        } else {
            alarmLayout.setVisibility(VISIBLE);
            showAlarm();
            startAlarmTimer();
        }
        // The radar panel is hidden when there is no radar data or when the radar panel is
        // shielded, the same rule the speech text uses.
        if (weather.radar == null || appManager.isShieldRadarRect()) {
            radarLayout.setVisibility(GONE);
        } else {
            radarLayout.setVisibility(VISIBLE);
            radar.setText(weather.radar.summary);
            // Checks whether the summary contains the snow character; if so, the y-axis labels use
            // snow levels instead of rain levels.
            boolean isSnow = weather.radar.summary.contains("雪");
            if (WeatherManager.isHasRain(weather.radar)) {//降雨
                radarLayout.setBackgroundResource(R.drawable.round_item_style);
                Glide.with(activity)
                        .load(R.drawable.umbrella)
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(radarIcon);

                // The chart is built from the minute-level rain list: the y-axis has four fixed
                // intensity labels, the x-axis has a few thinned time labels, and the filled curve
                // shows each rain value rescaled to the label bands.
                radarChart.setVisibility(VISIBLE);
                List<RadarRain> rains = weather.radar.rains;
                List<PointValue> values = new ArrayList<>();
                List<AxisValue> xValues = new ArrayList<>();
                List<AxisValue> yValues = new ArrayList<>();
                // The highest plotted value starts at 0.5, so the viewport top is at least 0.5 *
                // 1.3 = 0.65 even for light rain.
                float maxValue = 0.5f;
                // The four intensity labels sit at 0, 0.25, 0.5 and 0.75, matching the band starts
                // that the scaling below maps rain values onto.
                yValues.add(new AxisValue(0f).setLabel(MainApplication.getResString(isSnow ? R.string.light_snow : R.string.light_rain)));
                yValues.add(new AxisValue(0.25f).setLabel(MainApplication.getResString(isSnow ? R.string.moderate_snow : R.string.moderate_rain)));
                yValues.add(new AxisValue(0.5f).setLabel(MainApplication.getResString(isSnow ? R.string.heavy_snow : R.string.heavy_rain)));
                yValues.add(new AxisValue(0.75f).setLabel(MainApplication.getResString(isSnow ? R.string.storm_snow : R.string.storm_rain)));
                // The "now" label is given to the entry whose time matches the current time to the
                // minute.
                Calendar now = Calendar.getInstance();
                String nowText = MainApplication.getResString(R.string.now);
                // Collects the indices that get x-axis labels: interior zero-rain points next to
                // rain, which mark where rain starts or stops, and the point matching now.
                List<Integer> indexList = new ArrayList<>();
                int nowIndex = -1;
                // A point that is a rain edge is listed even if it is also the current minute, and
                // it is then not marked as now.
                for (int i = 0; i < rains.size(); i++) {
                    //添加0降雨量标识
                    if (i > 0 && i < rains.size() - 1 && rains.get(i).rain == 0 && (rains.get(i - 1).rain > 0 || rains.get(i + 1).rain > 0)) {
                        indexList.add(i);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(rains.get(i).time);
                        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                                && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                                && now.get(Calendar.DATE) == calendar.get(Calendar.DATE)
                                && now.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)
                                && now.get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE)) {//添加当前时间标识
                            indexList.add(i);
                            nowIndex = i;
                        }
                    }
                    // Rain values are turned into chart heights in three linear bands: above 0.25
                    // maps into 0.25 to 0.5, above 0.35 into 0.5 to 0.75, and above 0.48 from 0.75
                    // upward. Values of 0.25 or less stay unchanged.
                    float value = rains.get(i).rain;
                    //雨量值转高度值
                    if (value > 0.48f) {
                        // Worked examples: 0.30 gives 0.25 + 0.05 * 0.25 / 0.10 = 0.375; 0.40
                        // gives 0.5 + 0.05 * 0.25 / 0.13 ≈ 0.596; 0.55 gives 0.75 + 0.07 * 0.25 /
                        // 0.13 ≈ 0.885.
                        value = 0.75f + ((value - 0.48f) * 0.25f / 0.13f);
                    } else if (value > 0.35f) {
                        value = 0.5f + ((value - 0.35f) * 0.25f / 0.13f);
                    } else if (value > 0.25f) {
                        value = 0.25f + ((value - 0.25f) * 0.25f / (0.35f - 0.25f));
                    }
                    // Tracks the highest rescaled value so that the viewport top leaves 30%
                    // headroom above the curve.
                    if (value > maxValue) {
                        maxValue = value;
                    }
                    values.add(new PointValue(i, value));
                }

                //添加时间标识
                int burr = rains.size() / 5;
                // burr is one fifth of the point count, so 120 points give 24. From the end
                // backwards, when two neighbouring labels are at most burr apart, one is dropped:
                // the later one when the earlier is now, otherwise the earlier one. The now label
                // is never removed this way.
                for (int i = indexList.size() - 2; i >= 0; i--) {
                    if (indexList.get(i + 1) - indexList.get(i) <= burr) {//删除突兀时间
                        if (indexList.get(i) == nowIndex) {
                            indexList.remove(i + 1);
                        } else {
                            indexList.remove(i);
                        }
                    }
                }
                // The chart's ends are labelled too, but only when the first or last label is more
                // than burr points away from them.
                if (!indexList.isEmpty()) {
                    if (indexList.get(0) > burr) {
                        indexList.add(0, 0);
                    }
                    int end = rains.size() - 1;
                    if (end - indexList.get(indexList.size() - 1) > burr) {
                        indexList.add(end);
                    }
                } else if (!rains.isEmpty()) {
                    // With no edge or now label, index 0 is labelled, and the last index too when
                    // it is more than burr away. For example, 120 points give labels 0 and 119.
                    indexList.add(0, 0);
                    int end = rains.size() - 1;
                    if (end > burr) {
                        indexList.add(end);
                    }
                }
                // Two labels far apart get a middle label. For example, 0 and 119 give center 59;
                // 59 - 0 = 59 and 119 - 59 = 60 both exceed 24, so the labels become 0, 59 and
                // 119.
                if (indexList.size() == 2) {//首尾两个点添加中间值
                    int center = (indexList.get(0) + indexList.get(indexList.size() - 1)) / 2;
                    if (center - indexList.get(0) > burr && indexList.get(indexList.size() - 1) - center > burr) {
                        indexList.add(1, center);
                    }
                }
                // Each kept index becomes an x-axis label: the now text for the current minute,
                // otherwise the point's hour and minute.
                for (int i = 0; i < indexList.size(); i++) {
                    int index = indexList.get(i);
                    RadarRain rain = rains.get(index);
                    String date;
                    if (index == nowIndex) {
                        date = nowText;
                    } else {
                        date = DataConvert.convertToHour24(rain.time);
                    }
                    xValues.add(new AxisValue(indexList.get(i)).setLabel(date));
                }
                int white = activity.getColor(R.color.text_fixed_white);

                List<Line> lines = new ArrayList<>();
                Line line = new Line(values);
                line.setColor(white);
                line.setStrokeWidth(1);
                // A filled cubic curve with no point markers, drawn in fixed white to match the
                // white axis text on the radar panel.
                line.setCubic(true);
                line.setFilled(true);
                line.setHasPoints(false);
                lines.add(line);

                LineChartData chartData = new LineChartData();
                chartData.setLines(lines);

                Axis axisX = new Axis();
                axisX.setHasTiltedLabels(false);
                axisX.setLineColor(white);
                axisX.setTextColor(white);
                // Five characters fit a clock label such as 12:30 without wrapping.
                axisX.setMaxLabelChars(5);
                axisX.setValues(xValues);
                chartData.setAxisXBottom(axisX);

                Axis axisY = new Axis();
                axisY.setHasTiltedLabels(false);
                axisY.setLineColor(activity.getColor(R.color.line_weather));
                axisY.setTextColor(white);
                axisY.setHasLines(true);
                axisY.setValues(yValues);
                chartData.setAxisYLeft(axisY);

                // The chart is static: no zoom and no touch, so the viewport set below stays as it
                // is.
                radarChart.setZoomEnabled(false);
                radarChart.setInteractive(false);
                radarChart.setLineChartData(chartData);

                // The copy keeps the library's computed maximum viewport, and then all four edges
                // are set. The x range is widened to 1.1 times the point count, leaving room after
                // the last point for its label.
                Viewport viewport = new Viewport(radarChart.getMaximumViewport());
                // For example, a highest rescaled value of 0.885 gives a top of about 1.15, so the
                // 0.75 label and the curve peak both stay inside the chart.
                viewport.top = maxValue * 1.3f;
                viewport.bottom = 0;
                viewport.left = 0;
                viewport.right = rains.size() * 1.1f;
                radarChart.setMaximumViewport(viewport);
                radarChart.setCurrentViewport(viewport);
            } else {//无降水
                radarLayout.setBackgroundResource(R.drawable.corner_item_style);
                Glide.with(activity)
                        .load(R.drawable.umbrella_na)
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(radarIcon);

                radarChart.setVisibility(GONE);
            }
            WeatherManager.setTextMarquee(radar);
        }

        //天气折线图
        int visible = GONE;
        // Label columns for the hourly and 15-day charts are shown only when the chart-tip setting
        // is on; the same value is applied to both columns below.
        if (ConfigManager.getWeatherChartTip()) {
            visible = VISIBLE;
        }

        String tempText = MainApplication.getResString(R.string.temp);
        String rainText = MainApplication.getResString(R.string.title_rain) + "mm";
        String shiduText = MainApplication.getResString(R.string.shidu);
        String pressureText = MainApplication.getResString(R.string.pressure) + "hPa";
        String visibilityText = MainApplication.getResString(R.string.title_visibility) + "km";
        String cloudrateText = MainApplication.getResString(R.string.title_cloudrate);
        String dswrfText = MainApplication.getResString(R.string.title_dswrf) + "w/㎡";
        String windText = MainApplication.getResString(R.string.wind);
        String pm25Text = MainApplication.getResString(R.string.pm25);
        String aqiText = MainApplication.getResString(R.string.aqi_short);
        // The label columns must line up with rows drawn by the chart views, so their heights are
        // computed here from the same font sizes and dimension resources that those rows use.
        Resources resources = activity.getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.padding1);
        int padding2 = resources.getDimensionPixelSize(R.dimen.padding3);
        int padding3 = resources.getDimensionPixelSize(R.dimen.padding8);
        int padding4 = resources.getDimensionPixelSize(R.dimen.padding9);
        int padding5 = resources.getDimensionPixelSize(R.dimen.icon_size4);
        int size1 = resources.getDimensionPixelSize(R.dimen.line_size3);
        // Integer arithmetic: for example, a line size of 3 px gives 5 px and 4 px gives 6 px.
        int size2 = size1 * 5 / 3;

        Paint paint = new Paint();
        paint.setTextSize(resources.getDimensionPixelSize(R.dimen.font6));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // One text line's height from the font metrics; for a 36 px font with ascent -33.4 and
        // descent 8.8 this rounds 42.2 to 42.
        int oneHeight = Math.round((fontMetrics.descent - fontMetrics.ascent));
        float oneY = oneHeight / 2f;
        // The weather row holds a text line, a padding and an icon, so its label is centred over
        // all three.
        int iconHeight = oneHeight + padding + padding5;
        float iconY = iconHeight / 2f;
        // Two text lines with one padding between them, used for the wind row and the 15-day date
        // row.
        int twoHeight = oneHeight * 2 + padding;
        float twoY = twoHeight / 2f;

        Paint smallPaint = new Paint();
        smallPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.font4));
        Paint.FontMetrics smallFontMetrics = smallPaint.getFontMetrics();
        // The AQI row is a small-font badge with padding above and below.
        int threeHeight = padding2 * 2 + (Math.round(smallFontMetrics.descent - smallFontMetrics.ascent));
        float threeY = threeHeight / 2f;

        // Hourly entries from the current hour on, for this Info; null or empty hides the whole
        // hourly section.
        List<Hourfc> hourfcs = weather.getFutureHourfcs(info);
        if (hourfcs == null || hourfcs.isEmpty()) {
            hourLayout.setVisibility(GONE);
        } else {
            hourLayout.setVisibility(VISIBLE);

            hoursLabel.setVisibility(visible);
            int size = hourfcs.size();
            // The title starts with the number of hourly entries. For example, 24 entries give 24
            // followed by the hour-forecast suffix.
            hoursTitle.setText(size + MainApplication.getResString(R.string.hour_forecast));

            StringBuilder builder = new StringBuilder();
            // summary counts how many weather phrases were written; standard is the index of the
            // first entry described, and stays -1 if none was.
            int summary = 0;
            int standard = -1;
            try {
                // Current time truncated to the hour, so the entry for the current hour counts as
                // not yet past.
                Calendar now = Calendar.getInstance();
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);
                now.set(Calendar.MILLISECOND, 0);

                // Midnight at the start of tomorrow; changes before it are written with the hour
                // only, and later ones with a day prefix.
                Calendar tomorrowStart = Calendar.getInstance();
                tomorrowStart.add(Calendar.DATE, 1);
                tomorrowStart.set(Calendar.HOUR_OF_DAY, 0);
                tomorrowStart.set(Calendar.MINUTE, 0);
                tomorrowStart.set(Calendar.SECOND, 0);
                tomorrowStart.set(Calendar.MILLISECOND, 0);
                // Walks the entries in pairs. It writes the first weather at or after this hour,
                // then each type change with its hour, and stops once five phrases have been
                // written.
                for (int i = 1; i < size; i++) {
                    Hourfc node = hourfcs.get(i);
                    Hourfc last = hourfcs.get(i - 1);
                    Date date = node.getHourDate();
                    // Only entries at or after the current hour take part; earlier ones are
                    // skipped without being described.
                    if (date.getTime() >= now.getTimeInMillis()) {
                        // If the previous entry is also not past, the description starts with that
                        // entry, so the first entry's own weather is not lost.
                        if (builder.length() == 0 && last.getHourDate().getTime() >= now.getTimeInMillis()) {
                            builder.append(Validation.isBlank(last.type_desc) ? WeatherManager.getWeatherText(last.type) : last.type_desc);
                            standard = i - 1;
                            summary++;
                        }
                        // After the block above the builder is no longer empty, so this branch
                        // only runs when the previous entry was in the past; the new entry then
                        // starts the description.
                        if (builder.length() == 0) {
                            builder.append(Validation.isBlank(node.type_desc) ? WeatherManager.getWeatherText(node.type) : node.type_desc);
                            standard = i;
                            summary++;
                        } else if (!Objects.equals(last.type, node.type)) {
                            builder.append("，");
                            // Changes today show only the hour, changes tomorrow show the word for
                            // tomorrow plus the hour, and later changes show month, day and hour.
                            if (date.getTime() < tomorrowStart.getTimeInMillis()) {
                                builder.append(DataConvert.convertToHour(date));
                            } else {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                // Compares year, month and date separately because tomorrowStart
                                // and the entry's time differ in hour.
                                if (tomorrowStart.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                                        && tomorrowStart.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                                        && tomorrowStart.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
                                    builder.append("明天").append(DataConvert.convertToHour(date));
                                } else {
                                    builder.append(DataConvert.convertToChineseMonthHour(date));
                                }
                            }
                            builder.append("点转为");
                            builder.append(Validation.isBlank(node.type_desc) ? WeatherManager.getWeatherText(node.type) : node.type_desc);
                            summary++;
                        }
                    }
                    // Stops after the fifth phrase, which keeps the summary to at most four
                    // changes.
                    if (summary > 4) {
                        break;
                    }
                }
                // With a single phrase, the text says the next size - standard hours all share
                // that weather. For example, 24 entries with standard 0 give a 24-hour statement.
                if (builder.length() > 0 && standard >= 0 && summary == 1) {
                    builder.insert(0, "小时天气都是");
                    builder.insert(0, size - standard);
                    builder.insert(0, "未来");
                }
            } catch (Throwable ignored) {
            }
            // Any exception in the loop leaves whatever was built so far, and an empty builder
            // hides the summary.
            if (builder.length() == 0) {
                hoursSummary.setVisibility(GONE);
            } else {
                hoursSummary.setVisibility(VISIBLE);
                hoursSummary.setText(builder.toString());
            }

            // Builds the label column from top to bottom; bottom is the y offset of the next row,
            // and each centerY places a label at the middle of its row. For example, with
            // oneHeight 42 and padding4 12 the first label is centred at 33.
            List<LabelItem> items = new ArrayList<>();
            LabelItem item = new LabelItem();
            item.label = MainApplication.getResString(R.string.title_time_hour);
            item.height = oneHeight;
            item.centerY = padding4 + oneY;
            items.add(item);

            // Continuing that example with padding 4: the weather row starts at 42 + 4 + 12 = 58.
            int bottom = oneHeight + padding + padding4;
            item = new LabelItem();
            item.label = MainApplication.getResString(R.string.weather);
            item.height = iconHeight;
            item.centerY = bottom + iconY;
            items.add(item);

            bottom += iconHeight + padding4;
            item = new LabelItem();
            item.label = tempText;
            // Temperature chart height plus one text line and two stroke sizes of each kind,
            // matching the temperature row drawn by the hourly chart.
            item.height = Math.round(resources.getDimensionPixelSize(R.dimen.chart_height1) + (fontMetrics.descent - fontMetrics.ascent) + size2 * 2 + size1 * 2);
            item.centerY = bottom + item.height / 2f;
            items.add(item);

            // Each optional row below is added once if any entry has a value for it, and bottom
            // advances only when the row is added, so rows without data take no space.
            bottom += item.height + padding4;
            for (Hourfc hourfc : hourfcs) {
                if (!Validation.isBlank(hourfc.rain)) {//降雨
                    item = new LabelItem();
                    item.label = rainText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Hourfc hourfc : hourfcs) {
                if (!Validation.isBlank(hourfc.shidu)) {//湿度
                    item = new LabelItem();
                    item.label = shiduText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Hourfc hourfc : hourfcs) {
                if (!Validation.isBlank(hourfc.pressure)) {//气压
                    item = new LabelItem();
                    item.label = pressureText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Hourfc hourfc : hourfcs) {
                if (!Validation.isBlank(hourfc.visibility)) {//能见度
                    item = new LabelItem();
                    item.label = visibilityText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Hourfc hourfc : hourfcs) {
                if (!Validation.isBlank(hourfc.cloudrate)) {//云量
                    item = new LabelItem();
                    item.label = cloudrateText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Hourfc hourfc : hourfcs) {
                if (!Validation.isBlank(hourfc.dswrf)) {//辐射量
                    item = new LabelItem();
                    item.label = dswrfText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }

            // The wind row is always present and takes two text lines.
            item = new LabelItem();
            item.label = windText;
            item.height = twoHeight;
            item.centerY = bottom + twoY;
            items.add(item);

            // No padding is added after the wind row; the AQI row adds its own top padding
            // padding3 when it is placed.
            bottom += twoHeight;

            // The AQI label is added only if some entry has an AQI; it is the last label, so
            // bottom is not advanced.
            for (Hourfc hourfc : hourfcs) {
                if (hourfc.aqi == null) {
                    continue;
                }

                item = new LabelItem();
                item.label = aqiText;
                item.height = threeHeight;
                item.centerY = bottom + padding3 + threeY;
                items.add(item);

                break;
            }
            // Labels must be passed before the chart is filled, since the chart reads the label
            // setting when it draws.
            hoursLabel.init(items);

            hours.init(info, hourfcs);
        }

        // The 15-day section follows the same row layout rules as the hourly one, but starts with
        // a two-line date row and adds a lunar row, a day icon row and a night icon row.
        if (weather.forecast15 == null || weather.forecast15.isEmpty()) {
            forecast15Layout.setVisibility(GONE);
        } else {
            forecast15Layout.setVisibility(VISIBLE);
            forecastLabel.setVisibility(visible);

            // For example, with twoHeight 88 and padding4 12 the date label is centred at 12 + 44
            // = 56.
            List<LabelItem> items = new ArrayList<>();
            LabelItem item = new LabelItem();
            item.label = MainApplication.getResString(R.string.title_time);
            item.height = twoHeight;
            item.centerY = padding4 + item.height / 2f;
            items.add(item);

            // The lunar row starts after the two-line date row, one padding and padding4.
            int bottom = twoHeight + padding + padding4;
            item = new LabelItem();
            item.label = MainApplication.getResString(R.string.lunar_calendar);
            item.height = oneHeight;
            item.centerY = bottom + oneY;
            items.add(item);

            bottom += oneHeight + padding;
            item = new LabelItem();
            item.label = MainApplication.getResString(R.string.day);
            item.height = iconHeight;
            item.centerY = bottom + iconY;
            items.add(item);

            bottom += iconHeight + padding4;
            item = new LabelItem();
            item.label = tempText;
            // The 15-day temperature row holds two text lines and two of each stroke size around
            // the chart, because both high and low values are labelled.
            item.height = Math.round(resources.getDimensionPixelSize(R.dimen.chart_height2) + (fontMetrics.descent - fontMetrics.ascent + size2 + size1) * 2f);
            item.centerY = bottom + item.height / 2f;
            items.add(item);

            bottom += item.height + padding4;
            item = new LabelItem();
            item.label = MainApplication.getResString(R.string.night);
            item.height = iconHeight;
            item.centerY = bottom + iconY;
            items.add(item);

            // Only padding, not padding4, follows the night row, which matches the spacing before
            // the optional rows.
            bottom += iconHeight + padding;
            for (Forecast forecast : weather.forecast15) {
                if (!Validation.isBlank(forecast.rain)) {//降雨
                    item = new LabelItem();
                    item.label = rainText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Forecast forecast : weather.forecast15) {
                if (!Validation.isBlank(forecast.humidity)) {//湿度
                    item = new LabelItem();
                    item.label = shiduText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Forecast forecast : weather.forecast15) {
                if (!Validation.isBlank(forecast.pressure)) {//气压
                    item = new LabelItem();
                    item.label = pressureText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Forecast forecast : weather.forecast15) {
                if (!Validation.isBlank(forecast.visibility)) {//能见度
                    item = new LabelItem();
                    item.label = visibilityText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Forecast forecast : weather.forecast15) {
                if (!Validation.isBlank(forecast.cloudrate)) {//云量
                    item = new LabelItem();
                    item.label = cloudrateText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }
            for (Forecast forecast : weather.forecast15) {
                if (!Validation.isBlank(forecast.dswrf)) {//辐射量
                    item = new LabelItem();
                    item.label = dswrfText;
                    item.height = oneHeight;
                    item.centerY = bottom + oneY;
                    items.add(item);

                    bottom += oneHeight + padding;
                    break;
                }
            }

            item = new LabelItem();
            item.label = windText;
            item.height = twoHeight;
            item.centerY = bottom + twoY;
            items.add(item);

            bottom += twoHeight;

            // A PM2.5 row gets padding on both sides and is added only when some day has a value.
            for (Forecast forecast : weather.forecast15) {
                if (forecast.pm25 == null) {
                    continue;
                }

                // The extra padding is added only when the PM2.5 row exists, so without it the AQI
                // row keeps its usual spacing.
                bottom += padding;
                item = new LabelItem();
                item.label = pm25Text;
                item.height = oneHeight;
                item.centerY = bottom + oneY;
                items.add(item);

                bottom += item.height + padding;
                break;
            }

            for (Forecast forecast : weather.forecast15) {
                if (forecast.aqi == null) {
                    continue;
                }
                item = new LabelItem();
                item.label = aqiText;
                item.height = threeHeight;
                item.centerY = bottom + padding3 + threeY;
                items.add(item);

                break;
            }

            forecastLabel.init(items);

            // Both the chart and the list are filled, so switching mode later needs no new data.
            this.forecast.init(weather);
            this.forecastList.init(weather);
            // Applies the saved mode. Its return value is not needed here, and a mode that is
            // already showing causes no restyle.
            setForecastChartType(ConfigManager.getForecastChartType());
        }

        // The 40-day entry shows only when both the trend tip and the 40-day list exist.
        if (weather.forecastTip == null || weather.forecast40 == null || weather.forecast40.isEmpty()) {
            forecast40Layout.setVisibility(GONE);
        } else {
            forecast40Layout.setVisibility(VISIBLE);

            // Joins rain days and snow days with a slash, each only when above zero. With neither,
            // the empty-rain text is shown instead.
            String rain = "";
            if (weather.forecastTip.rain > 0) {
                rain += weather.forecastTip.rain + MainApplication.getResString(R.string.rain_day);
            }
            if (weather.forecastTip.snow > 0) {
                if (!Validation.isBlank(rain)) {
                    rain += "/";
                }
                rain += weather.forecastTip.snow + MainApplication.getResString(R.string.snow_day);
            }
            this.rainTrend.setText(Validation.isBlank(rain) ? MainApplication.getResString(R.string.rain_empty) : rain);
            // Lists at most two temperature facts: rises and falls first, then high days and low
            // days only while fewer than two are listed. For example, up 3, down 0, high 2, low 1
            // gives the up and high parts joined by a slash, and low is skipped.
            String temp = "";
            int count = 0;
            if (weather.forecastTip.up > 0) {
                temp += weather.forecastTip.up + MainApplication.getResString(R.string.temp_up_day);
                count += 1;
            }
            if (weather.forecastTip.down > 0) {
                if (!Validation.isBlank(temp)) {
                    temp += "/";
                }
                temp += weather.forecastTip.down + MainApplication.getResString(R.string.temp_down_day);
                count += 1;
            }
            // The count is checked again after each part, so high and low can fill only the places
            // left by up and down.
            if (count < 2 && weather.forecastTip.high > 0) {
                if (!Validation.isBlank(temp)) {
                    temp += "/";
                }
                temp += weather.forecastTip.high + MainApplication.getResString(R.string.temp_high_day);
                count += 1;
            }
            if (count < 2 && weather.forecastTip.low > 0) {
                if (!Validation.isBlank(temp)) {
                    temp += "/";
                }
                temp += weather.forecastTip.low + MainApplication.getResString(R.string.temp_low_day);
            }
            this.tempTrend.setText(Validation.isBlank(temp) ? MainApplication.getResString(R.string.temp_empty) : temp);
        }

        // Hidden when there is no xianhao data; otherwise the view is filled from the whole
        // Weather.
        if (weather.xianhao == null || weather.xianhao.isEmpty()) {
            xianhaoLayout.setVisibility(GONE);
        } else {
            xianhaoLayout.setVisibility(VISIBLE);

            this.xianhao.init(weather);
        }

        // An empty list is passed instead of null so the grid clears its indexes and can still
        // show its ads.
        if (weather.indexes == null || weather.indexes.isEmpty()) {
            this.indexes.setIndexes(new ArrayList<>(), false);
        } else {
            this.indexes.setIndexes(weather.indexes, false);
        }

        // Runs after the weather sections because it depends only on the update time, not on
        // weather content.
        updateLunar();

        // The moon section is hidden when there are no phases; otherwise the list is filled and
        // the large panel shows the list's selected entry.
        if (weather.moon_phases == null || weather.moon_phases.isEmpty()) {
            moonphaseLayout.setVisibility(GONE);
        } else {
            moonphaseLayout.setVisibility(VISIBLE);
            moonphase.init(weather);
            // The selected index comes from the list after init, so the panel and the list's
            // highlight always refer to the same phase.
            initMoonPhase(moonphase.getSelectedIndex());
        }
    }

    public Info getInfo() {
        return info;
    }

    /**
     * The listener is read on each scroll event, so it can be replaced at any time, including with
     * null to stop forwarding.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Returns 0 before initView, when the scroll view does not yet exist.
     */
    public int getScrollLocation() {
        return this.scroll == null ? 0 : this.scroll.getValidScrollY();
    }

    /**
     * Read on the next pull-to-refresh of a location city to skip positioning once.
     */
    public void setFirstLocation(boolean firstLocation) {
        this.isFirstLocation = firstLocation;
    }

    /**
     * Read each time a reward dialog is created, so it must be set before the 40-day entry is
     * tapped.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * The listener is handed to the ad views and the indexes grid only inside initView, so it must
     * be set before initView runs to reach them.
     */
    public void setOnAdCloseListener(OnActionListener onAdCloseListener) {
        this.onAdCloseListener = onAdCloseListener;
    }
}
