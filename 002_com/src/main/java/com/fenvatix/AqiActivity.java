/*
 * Shows air-quality detail for one saved city whose id arrives in the intent as infoId. isEnabled
 * loads that city's Info and accepts it only when weather and environment data exist. initView
 * binds views and wires the share action and the hourly-list header, while initData fills the
 * overall AQI, per-pollutant grades, daily and hourly lists, two ad slots and the action bar.
 * Listeners for ad info and the weather calendar are added to the shared operatorInfo in initData
 * and removed in destroyView, and a network callback reloads ads, calendar and action-bar data
 * when connectivity returns.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.Evn;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.InfoDbManager;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ActionBarView;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.AqiHourListView;
import com.fenvatix.view.AqiListView;
import com.fenvatix.view.AqiView;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ExtendScrollView;
import com.umeng.socialize.UMShareAPI;

/***
 * 空气质量指数
 */
public class AqiActivity extends BaseActivity {
    //大广告布局
    private LinearLayout expressAd;
    //第二条小广告布局
    private LinearLayout expressAd1;
    //大广告管理
    private ExpressAdManager expressAdManager;
    //第二条小广告管理
    private ExpressAdManager expressAdManager1;
    /**
     * Container whose width the title-centering code measures against; it is also handed to
     * setBackgroundView.
     */
    private LinearLayout head;
    //标头广告
    private AdTitleView adTitles;
    //应用
    private ImageView app;
    //标题城市
    private LinearLayout titleCity;
    private ImageView isLocation;
    //城市
    private TextView city;
    private ActionBarView actionBar;
    //滚动视图
    private ExtendScrollView scroll;
    //动态图形
    private AqiView aqiView;
    //质量
    private TextView quality;
    //建议
    private AdaptiveTextView suggest;
    //时间
    private TextView time;
    //pm2.5值
    private TextView pm25Value;
    //PM10值
    private TextView pm10Value;
    //二氧化氮值
    private TextView no2Value;
    //二氧化硫值
    private TextView so2Value;
    //臭氧值
    private TextView o3Value;
    //一氧化碳值
    private TextView coValue;
    //aqi
    private TextView aqi;
    //PM2.5
    private TextView pm25;
    //PM10
    private TextView pm10;
    //二氧化氮
    private TextView no2;
    //二氧化硫
    private TextView so2;
    //臭氧
    private TextView o3;
    //一氧化碳
    private TextView co;
    //主要污染物
    private TextView mp;
    //每日空气质量布局
    private LinearLayout apiDailyLayout;
    //每日空气质量
    private AqiListView aqiDailyList;
    //每小时空气质量布局
    private LinearLayout apiHourLayout;
    //每小时空气质量时间
    private TextView aqiHourTime;
    //每小时空气质量
    private AqiHourListView aqiHourView;
    /**
     * City record loaded in isEnabled; every later method reads it and its weather.evn without a
     * null check.
     */
    private Info info;
    //广告变化监听
    private OnActionListener onAdInfoListener;
    /**
     * Kept in a field so destroyView can remove the same instance that initData added.
     */
    private OnActionListener onWeatherCalendarListener;

    @Override
    protected boolean isEnabled() {
        // -1 marks a missing extra, in which case the screen is refused.
        long infoId = getIntent().getLongExtra("infoId", -1L);
        if (infoId != -1L) {
            WeatherManager weatherManager = WeatherManager.getInstance();
            // Uses the manager's in-memory data when it is initialized, otherwise reads the record
            // from the database.
            if (weatherManager.isInit()) {
                info = weatherManager.getCloneInfo(infoId);
            } else {
                info = new InfoDbManager().getInfo(infoId);
            }
            // initData and the share action read info.weather.evn directly, so all three levels
            // must be present.
            return info != null && info.weather != null && info.weather.evn != null;
        } else {
            return false;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_aqi);
        expressAd = findViewById(R.id.express_ad);
        expressAd1 = findViewById(R.id.express_ad1);
        head = findViewById(R.id.head);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AqiActivity.this, AppActivity.class));
            }
        });
        titleCity = findViewById(R.id.title_city);
        isLocation = findViewById(R.id.is_location);
        city = findViewById(R.id.city);
        actionBar = findViewById(R.id.action);
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                // The title is the city, the month-day and hour of the reading, then the AQI
                // label, value and grade text; the message repeats the title and appends the main
                // pollutant (only when not blank), the grade's suggestion, and the app name and
                // URL in parentheses.
                StringBuilder title = new StringBuilder();
                title.append(info.city_name_cn);
                title.append("，");
                Evn evn = info.weather.evn;
                title.append(DataConvert.convertToMonthDay(evn.getHourDate(info)));
                title.append(" ");
                title.append(WeatherManager.getSystemHour(evn.getHourDate(info)));
                title.append("，");
                title.append(MainApplication.getResString(R.string.aqi));
                title.append("：");
                title.append(evn.aqi);
                title.append(" ");
                // Grade is computed at share time from evn.aqi, the same way initData computes it,
                // so the shared text matches the screen.
                int grade = WeatherManager.getAqiGrade(evn.aqi);
                title.append(WeatherManager.getAqiGradeText(grade));
                StringBuilder message = new StringBuilder(title.toString());
                if (!Validation.isBlank(evn.mp)) {
                    message.append("，");
                    message.append(MainApplication.getResString(R.string.mp));
                    message.append("：");
                    message.append(evn.mp);
                }
                message.append("，");
                message.append(MainApplication.getResString(R.string.suggestion));
                message.append("：");
                message.append(WeatherManager.getAqiGradeSuggest(grade));
                message.append("( ");
                message.append(MainApplication.getResString(R.string.app_name));
                message.append("：");
                message.append(MainApplication.getResString(R.string.app_url));
                message.append(" )");
                actionBar.getSocialManager().openShare(AqiActivity.this,
                        title.toString(), message.toString(), null, null);
            }
        });
        scroll = findViewById(R.id.scroll);
        aqiView = findViewById(R.id.aqi_view);
        aqi = findViewById(R.id.aqi);
        quality = findViewById(R.id.quality);
        time = findViewById(R.id.time);
        suggest = findViewById(R.id.suggest);
        mp = findViewById(R.id.mp);
        pm25Value = findViewById(R.id.pm25_value);
        pm25 = findViewById(R.id.pm25);
        pm10Value = findViewById(R.id.pm10_value);
        pm10 = findViewById(R.id.pm10);
        no2Value = findViewById(R.id.no2_value);
        no2 = findViewById(R.id.no2);
        so2Value = findViewById(R.id.so2_value);
        so2 = findViewById(R.id.so2);
        o3Value = findViewById(R.id.o3_value);
        o3 = findViewById(R.id.o3);
        coValue = findViewById(R.id.co_value);
        co = findViewById(R.id.co);
        apiDailyLayout = findViewById(R.id.aqi_daily_layout);
        aqiDailyList = findViewById(R.id.aqi_daily_list);
        apiHourLayout = findViewById(R.id.aqi_hour_layout);
        aqiHourTime = findViewById(R.id.aqi_hour_time);
        aqiHourView = findViewById(R.id.aqi_hour_list);
        // Keeps the date header above the hourly list in step with the item it reports: blank for
        // null, the today label for today's date, else month and day.
        aqiHourView.setOnValueChangedListener(new OnValueChangedListener<Forecast>() {
            @Override
            public void onChanged(Forecast value) {
                if (value == null) {
                    aqiHourTime.setText("");
                } else if (WeatherManager.isToday(value.getDayDate())) {
                    aqiHourTime.setText(MainApplication.getResString(R.string.today));
                } else {
                    aqiHourTime.setText(DataConvert.convertToMonthDay(value.getDayDate()));
                }
            }
        });
        setBackgroundView(head, actionBar);
    }

    @Override
    protected void initData() {
        // Keeps the city title centered in head when the views beside it are uneven by giving the
        // narrower side a margin equal to the difference; e.g. a left gap of 40 and a right gap of
        // 100 give leftMargin 60. titleWidth makes this run once per new width, so the layout pass
        // caused by setLayoutParams does not redo it, and equal gaps change nothing.
        titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int titleWidth;

            @Override
            public void onGlobalLayout() {
                int width = titleCity.getWidth();
                if (width > 0 && titleWidth != width) {
                    titleWidth = width;
                    int left = titleCity.getLeft();
                    int right = head.getWidth() - titleCity.getRight();
                    if (right > left) {
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        param.leftMargin = right - left;
                        titleCity.setLayoutParams(param);
                    } else if (right < left) {
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        param.rightMargin = left - right;
                        titleCity.setLayoutParams(param);
                    }
                }
            }
        });
        // Runs before adTitles.init because that call is passed whether the app icon ended up
        // visible.
        AppManager.getInstance().shiledAppLayout(app);
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
        // Only ever shown here, never hidden, and only for the located city.
        if (WeatherManager.isLocation(info)) {
            isLocation.setVisibility(View.VISIBLE);
        }
        city.setText(info.city_name_cn);
        WeatherManager.setTextMarquee(city);
        Evn evn = info.weather.evn;
        aqiView.init(evn.aqi);
        // One grade drives the color, text, background and suggestion below, so they stay
        // consistent.
        int gradeAqi = WeatherManager.getAqiGrade(evn.aqi);
        aqi.setText(evn.aqi.toString());
        aqi.setTextColor(WeatherManager.getAqiGradeColor(gradeAqi));
        quality.setText(WeatherManager.getAqiGradeText(gradeAqi));
        quality.setBackgroundResource(WeatherManager.getAqiGradeBackground(gradeAqi));
        suggest.setText(WeatherManager.getAqiGradeSuggest(gradeAqi));
        time.setText(DataConvert.convertToMonthDay(evn.getHourDate(info)) + " "
                + WeatherManager.getSystemHour(evn.getHourDate(info)));
        // Without a main pollutant only the label is shown.
        if (Validation.isBlank(evn.mp)) {
            mp.setText(MainApplication.getResString(R.string.mp));
        } else {
            mp.setText(MainApplication.getResString(R.string.mp) + evn.mp);
        }
        //按各污染物浓度划分等级
        int gradePm25, gradePm10, gradeNo2, gradeSo2, gradeO3, gradeCo;
        // Each pollutant is graded 0 to 5 against its own upper bounds, inclusive and checked from
        // low to high, and any value above the last bound gets 5; e.g. pm25 80 is above 75 and at
        // most 115, so it is grade 2. A null pollutant skips its block and leaves its two views
        // untouched.
        if (evn.pm25 != null) {
            if (evn.pm25.intValue() <= 35) {
                gradePm25 = 0;
            } else if (evn.pm25.intValue() <= 75) {
                gradePm25 = 1;
            } else if (evn.pm25.intValue() <= 115) {
                gradePm25 = 2;
            } else if (evn.pm25.intValue() <= 150) {
                gradePm25 = 3;
            } else if (evn.pm25.intValue() <= 250) {
                gradePm25 = 4;
            } else {
                gradePm25 = 5;
            }
            // The number takes the grade color, and the label beside it gets the short grade text
            // and the grade background.
            pm25Value.setText(evn.pm25.toString());
            pm25Value.setTextColor(WeatherManager.getAqiGradeColor(gradePm25));
            pm25.setText(WeatherManager.getAqiGradeShortText(gradePm25));
            pm25.setBackgroundResource(WeatherManager.getAqiGradeBackground(gradePm25));
        }
        // E.g. pm10 420 is still grade 4, while 421 is grade 5.
        if (evn.pm10 != null) {
            if (evn.pm10.intValue() <= 50) {
                gradePm10 = 0;
            } else if (evn.pm10.intValue() <= 150) {
                gradePm10 = 1;
            } else if (evn.pm10.intValue() <= 250) {
                gradePm10 = 2;
            } else if (evn.pm10.intValue() <= 350) {
                gradePm10 = 3;
            } else if (evn.pm10.intValue() <= 420) {
                gradePm10 = 4;
            } else {
                gradePm10 = 5;
            }
            pm10Value.setText(evn.pm10.toString());
            pm10Value.setTextColor(WeatherManager.getAqiGradeColor(gradePm10));
            pm10.setText(WeatherManager.getAqiGradeShortText(gradePm10));
            pm10.setBackgroundResource(WeatherManager.getAqiGradeBackground(gradePm10));
        }
        // E.g. no2 230 gives grade 3, and 231 gives grade 4.
        if (evn.no2 != null) {
            if (evn.no2.intValue() <= 40) {
                gradeNo2 = 0;
            } else if (evn.no2.intValue() <= 80) {
                gradeNo2 = 1;
            } else if (evn.no2.intValue() <= 120) {
                gradeNo2 = 2;
            } else if (evn.no2.intValue() <= 230) {
                gradeNo2 = 3;
            } else if (evn.no2.intValue() <= 565) {
                gradeNo2 = 4;
            } else {
                gradeNo2 = 5;
            }
            no2Value.setText(evn.no2.toString());
            no2Value.setTextColor(WeatherManager.getAqiGradeColor(gradeNo2));
            no2.setText(WeatherManager.getAqiGradeShortText(gradeNo2));
            no2.setBackgroundResource(WeatherManager.getAqiGradeBackground(gradeNo2));
        }
        // SO2 bands are much wider, e.g. 600 falls between 501 and 700 and is grade 2.
        if (evn.so2 != null) {
            if (evn.so2.intValue() <= 150) {
                gradeSo2 = 0;
            } else if (evn.so2.intValue() <= 500) {
                gradeSo2 = 1;
            } else if (evn.so2.intValue() <= 700) {
                gradeSo2 = 2;
            } else if (evn.so2.intValue() <= 1600) {
                gradeSo2 = 3;
            } else if (evn.so2.intValue() <= 2100) {
                gradeSo2 = 4;
            } else {
                gradeSo2 = 5;
            }
            so2Value.setText(evn.so2.toString());
            so2Value.setTextColor(WeatherManager.getAqiGradeColor(gradeSo2));
            so2.setText(WeatherManager.getAqiGradeShortText(gradeSo2));
            so2.setBackgroundResource(WeatherManager.getAqiGradeBackground(gradeSo2));
        }
        // E.g. o3 100 is grade 0, and 101 is grade 1.
        if (evn.o3 != null) {
            if (evn.o3.intValue() <= 100) {
                gradeO3 = 0;
            } else if (evn.o3.intValue() <= 160) {
                gradeO3 = 1;
            } else if (evn.o3.intValue() <= 215) {
                gradeO3 = 2;
            } else if (evn.o3.intValue() <= 265) {
                gradeO3 = 3;
            } else if (evn.o3.intValue() <= 800) {
                gradeO3 = 4;
            } else {
                gradeO3 = 5;
            }
            o3Value.setText(evn.o3.toString());
            o3Value.setTextColor(WeatherManager.getAqiGradeColor(gradeO3));
            o3.setText(WeatherManager.getAqiGradeShortText(gradeO3));
            o3.setBackgroundResource(WeatherManager.getAqiGradeBackground(gradeO3));
        }
        // CO bands use small numbers, e.g. 5 already gives grade 1.
        if (evn.co != null) {
            if (evn.co.intValue() <= 4) {
                gradeCo = 0;
            } else if (evn.co.intValue() <= 10) {
                gradeCo = 1;
            } else if (evn.co.intValue() <= 17) {
                gradeCo = 2;
            } else if (evn.co.intValue() <= 34) {
                gradeCo = 3;
            } else if (evn.co.intValue() <= 46) {
                gradeCo = 4;
            } else {
                gradeCo = 5;
            }
            coValue.setText(evn.co.toString());
            coValue.setTextColor(WeatherManager.getAqiGradeColor(gradeCo));
            co.setText(WeatherManager.getAqiGradeShortText(gradeCo));
            co.setBackgroundResource(WeatherManager.getAqiGradeBackground(gradeCo));
        }
        // Each list's init reports whether it has anything to show, and its section is hidden
        // otherwise.
        apiDailyLayout.setVisibility(aqiDailyList.init(info.weather)
                ? View.VISIBLE : View.GONE);
        apiHourLayout.setVisibility(aqiHourView.init(info)
                ? View.VISIBLE : View.GONE);
        //第二条小广告管理
        expressAdManager1 = new ExpressAdManager(this, new BiddingAdCachedManager(this),
                ExpressAdType.small, AdBorderType.bottom, expressAd1, scroll);
        //大广告管理
        expressAdManager = new ExpressAdManager(this,
                new BiddingAdCachedManager(this), ExpressAdType.large,
                AdBorderType.bottom, expressAd, scroll);
        //加载大广告，之后加载第二条小广告
        expressAdManager.loadDelayAd(new OnActionListener() {
            // The second small ad is requested only from this callback, after the large ad's
            // delayed load, so the two are requested in sequence.
            @Override
            public void onAction() {
                expressAdManager1.loadAd();
            }
        });
        // Rebuilds the title ads with the icon's current visibility whenever operatorInfo reports
        // new ad info.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        // Loads after the listener is added so the result reaches it.
        operatorInfo.loadAdInfos();
        // Refreshes the daily list when calendar data arrives.
        onWeatherCalendarListener = new OnActionListener() {
            @Override
            public void onAction() {
                aqiDailyList.updateView();
            }
        };
        operatorInfo.addOnWeatherCalendarListener(onWeatherCalendarListener);
        operatorInfo.loadWeatherCalendar();
        // The bar is keyed by city id joined to the update date, together with the Aqi share type
        // name.
        actionBar.init(info.city.id + "-" + DataConvert.convertToDate(info.getUpdateTime()),
                SocialType.Aqi.name());
        actionBar.loadData();
        // Registered last, after both ad managers exist, because onNetworkAvailable uses them.
        registerNetworkCallback();
    }

    @Override
    protected void destroyView() {
        // Removes the same instances added in initData.
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
        operatorInfo.removeOnWeatherCalendarListener(onWeatherCalendarListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it receives the outcome of activities started by
        // openShare.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNetworkAvailable() {
        // Keeps the initial order: the large ad first, then the second small ad from its callback;
        // ad info, calendar and action-bar data are reloaded as well.
        expressAdManager.onNetworkAvailable(new OnActionListener() {
            @Override
            public void onAction() {
                expressAdManager1.onNetworkAvailable();
            }
        });
        operatorInfo.loadAdInfos();
        operatorInfo.loadWeatherCalendar();
        actionBar.loadData();
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected void onAdChanged(boolean isChanged) {
        // When ads have changed, both slots are cleared, and nothing in this class reloads them
        // afterwards.
        if (isChanged) {
            expressAdManager.clear();
            expressAdManager1.clear();
        }
    }
}
