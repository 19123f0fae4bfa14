/*
 * Shows a 40-day forecast for one stored city, chosen by the "infoId" extra. isEnabled looks that
 * city up in WeatherManager and keeps it in info only when it has a non-empty 40-day list.
 * initView binds the views and click handlers, and initData, which relies on both, fills the
 * header, the weekday strip, the two charts and the tip buttons. Each tip button opens
 * ForecastStateActivity with a ForecastStateIntent holding the days from the same list that match
 * its condition. Title ads, an express ad and chart redraws are driven by listeners on
 * operatorInfo, reloaded when the network returns and detached in destroyView.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.ForecastTip;
import com.fenvatix.info.Info;
import com.fenvatix.info.SimpleForecast;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.intent.ForecastStateIntent;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnScrollChangedListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.Forecast40TempView;
import com.fenvatix.view.Forecast40View;
import com.fenvatix.view.extend.ExtendScrollView;

import java.util.Calendar;
import java.util.List;

public class Forecast40Activity extends BaseActivity {
    private LinearLayout expressAd;
    private LinearLayout head;
    private AdTitleView adTitles;
    private ImageView app;
    private LinearLayout titleCity;
    private ImageView isLocation;
    private TextView city;
    private ExtendScrollView scroll;
    private LinearLayout weekLayout;
    /**
     * weekIds and weekViews are parallel: slot i of weekViews holds the TextView found for
     * weekIds[i], and initData labels all seven in order, starting from the weekday of the first
     * forecast day.
     */
    private final int[] weekIds = new int[]{R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7};
    private final TextView[] weekViews = new TextView[7];
    private Forecast40View forecastView;
    private Forecast40TempView tempView;
    private Button rain;
    private Button snow;
    private Button up;
    private Button down;
    private Button high;
    private Button low;
    private TextView chartTitle;
    /**
     * These are the payloads for the six tip buttons, created and filled in initData and sent as
     * the "state" extra when the matching button is tapped.
     */
    private ForecastStateIntent rainIntent;
    private ForecastStateIntent snowIntent;
    private ForecastStateIntent upIntent;
    private ForecastStateIntent downIntent;
    private ForecastStateIntent highIntent;
    private ForecastStateIntent lowIntent;
    private ExpressAdManager expressAdManager;
    private OnActionListener onAdInfoListener;
    private OnActionListener onWeatherCalendarListener;
    /**
     * This is the city record fetched in isEnabled; initData uses its weather, forecast list and
     * tip with no null checks, so it has to be set before initData runs.
     */
    private Info info;
    /**
     * Tracks whether the scroll listener last showed the week strip; it starts false, so the first
     * scroll inside the show range makes the strip visible.
     */
    private boolean isMenuShowed = false;

    @Override
    protected boolean isEnabled() {
        // -1 marks a missing extra; only other ids are looked up, and only once the manager
        // reports it is initialised.
        long infoId = getIntent().getLongExtra("infoId", -1L);
        boolean isCanOpen = false;
        if (infoId != -1L) {
            WeatherManager wm = WeatherManager.getInstance();
            if (wm.isInit()) {
                // info is assigned even when the checks below then fail, but in that case the
                // method returns false.
                info = wm.getCloneInfo(infoId);
                if (info != null && info.weather != null && info.weather.forecast40 != null && !info.weather.forecast40.isEmpty()) {
                    isCanOpen = true;
                }
            }
        }
        return isCanOpen;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forecast40);
        this.expressAd = findViewById(R.id.express_ad);
        this.head = findViewById(R.id.head);
        View back = findViewById(R.id.back);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        this.adTitles = findViewById(R.id.ad_titles);
        this.app = findViewById(R.id.app);
        this.app.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startActivity(new Intent(Forecast40Activity.this, AppActivity.class));
            }
        });
        this.titleCity = findViewById(R.id.title_city);
        this.isLocation = findViewById(R.id.is_location);
        this.city = findViewById(R.id.city);
        this.scroll = findViewById(R.id.scroll);
        // The callback reads forecastView and weekLayout, which are bound further down in this
        // method.
        this.scroll.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                // The strip hides once scrollY reaches the chart bottom and shows again only at or
                // above bottom minus the strip height, so between the two nothing changes. With
                // bottom 1200 and a strip 80 tall, it hides at 1200 or more, shows at 1120 or
                // less, and keeps its state from 1121 to 1199.
                if (scrollY >= forecastView.getBottom()) {
                    if (isMenuShowed) {
                        isMenuShowed = false;
                        weekLayout.setVisibility(View.GONE);
                    }
                } else if (scrollY <= forecastView.getBottom() - weekLayout.getHeight()) {
                    if (!isMenuShowed) {
                        isMenuShowed = true;
                        weekLayout.setVisibility(android.view.View.VISIBLE);
                    }
                }
            }
        });
        this.weekLayout = findViewById(R.id.week_layout);
        for (int i = 0; i < this.weekIds.length; i++) {
            this.weekViews[i] = findViewById(this.weekIds[i]);
        }
        this.forecastView = findViewById(R.id.forecast_view);
        this.tempView = findViewById(R.id.temp_view);
        this.rain = findViewById(R.id.rain);
        this.rain.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The payload field is read when the click happens, so it carries whatever
                // initData put into it.
                Intent intent = new Intent(Forecast40Activity.this, ForecastStateActivity.class);
                intent.putExtra("state", rainIntent);
                startActivity(intent);
            }
        });
        this.snow = findViewById(R.id.snow);
        this.snow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(Forecast40Activity.this, ForecastStateActivity.class);
                intent.putExtra("state", snowIntent);
                startActivity(intent);
            }
        });
        this.up = findViewById(R.id.up);
        this.up.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(Forecast40Activity.this, ForecastStateActivity.class);
                intent.putExtra("state", upIntent);
                startActivity(intent);
            }
        });
        this.down = findViewById(R.id.down);
        this.down.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(Forecast40Activity.this, ForecastStateActivity.class);
                intent.putExtra("state", downIntent);
                startActivity(intent);
            }
        });
        this.high = findViewById(R.id.high);
        this.high.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(Forecast40Activity.this, ForecastStateActivity.class);
                intent.putExtra("state", highIntent);
                startActivity(intent);
            }
        });
        this.low = findViewById(R.id.low);
        this.low.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(Forecast40Activity.this, ForecastStateActivity.class);
                intent.putExtra("state", lowIntent);
                startActivity(intent);
            }
        });
        this.chartTitle = findViewById(R.id.chart_title);
        setBackgroundView(head);
    }

    @Override
    protected void initData() {
        // Keeps the city title centred in the header by balancing its side margins
        this.titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Caches the last width balanced, so the margin change below, which triggers another
            // layout pass, is not applied again unless the width really changes.
            private int titleWidth;

            @Override
            public void onGlobalLayout() {
                int width = titleCity.getWidth();
                if (width > 0 && titleWidth != width) {
                    titleWidth = width;
                    int leftMargin = titleCity.getLeft();
                    // Example: head 400 wide, title spanning 40 to 300, gives left 40 and right
                    // 100, so leftMargin becomes 60 and both gaps become 100.
                    int rightMargin = head.getWidth() - titleCity.getRight();
                    if (rightMargin > leftMargin) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        params.leftMargin = rightMargin - leftMargin;
                        titleCity.setLayoutParams(params);
                    } else if (rightMargin < leftMargin) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        params.rightMargin = leftMargin - rightMargin;
                        titleCity.setLayoutParams(params);
                    }
                }
            }
        });
        AppManager am = AppManager.getInstance();
        // This runs before the visibility of app is read below, because adTitles.init is told
        // whether the app icon ends up visible.
        am.shiledAppLayout(new View[]{this.app});
        this.adTitles.init(this.operatorInfo.getTitleAds(), this.app.getVisibility() == android.view.View.VISIBLE);
        if (WeatherManager.isLocation(this.info)) {
            this.isLocation.setVisibility(android.view.View.VISIBLE);
        }
        this.city.setText(this.info.city_name_cn);
        WeatherManager.setTextMarquee(this.city);
        List<SimpleForecast> forecasts = this.info.weather.forecast40;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(forecasts.get(0).getDayDate());
        // DAY_OF_WEEK runs 1 to 7 from Sunday, so week becomes 0 to 6. A first day on Wednesday
        // gives 3, and the strip is labelled 3, 4, 5, 6, 0, 1, 2.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        for (TextView tv : this.weekViews) {
            tv.setText(LunarDate.getWeek(week));
            if (++week >= 7) {
                week = 0;
            }
        }
        // Both charts get the same list, whose first entry also set the weekday labels above.
        this.forecastView.init(forecasts);
        this.tempView.init(forecasts);
        ForecastTip tip = this.info.weather.forecastTip;
        // rainEmpty stays true only when there are neither rain days nor snow days, and tempEmpty
        // only when all four temperature counts are zero. Buttons with a zero count keep their
        // layout visibility.
        boolean rainEmpty = true;
        boolean tempEmpty = true;
        if (tip.rain > 0) {
            rainEmpty = false;
            this.rain.setVisibility(android.view.View.VISIBLE);
            this.rain.setText(tip.rain + MainApplication.getResString(R.string.rain_day));
        }
        if (tip.snow > 0) {
            rainEmpty = false;
            this.snow.setVisibility(android.view.View.VISIBLE);
            this.snow.setText(tip.snow + MainApplication.getResString(R.string.snow_day));
        }
        if (tip.up > 0) {
            tempEmpty = false;
            this.up.setVisibility(android.view.View.VISIBLE);
            this.up.setText(tip.up + MainApplication.getResString(R.string.temp_up_day));
        }
        if (tip.down > 0) {
            tempEmpty = false;
            this.down.setVisibility(android.view.View.VISIBLE);
            this.down.setText(tip.down + MainApplication.getResString(R.string.temp_down_day));
        }
        if (tip.high > 0) {
            tempEmpty = false;
            this.high.setVisibility(android.view.View.VISIBLE);
            this.high.setText(tip.high + MainApplication.getResString(R.string.temp_high_day));
        }
        if (tip.low > 0) {
            tempEmpty = false;
            this.low.setVisibility(android.view.View.VISIBLE);
            this.low.setText(tip.low + MainApplication.getResString(R.string.temp_low_day));
        }
        // When both groups are empty, the title reads the rain_empty text, two spaces, then the
        // temp_empty text. When neither group is empty, the title view is left untouched.
        StringBuilder chartTitle = new StringBuilder();
        if (rainEmpty) {
            chartTitle.append(MainApplication.getResString(R.string.rain_empty));
        }
        if (tempEmpty) {
            if (chartTitle.length() > 0) {
                chartTitle.append("  ");
            }
            chartTitle.append(MainApplication.getResString(R.string.temp_empty));
        }
        if (chartTitle.length() > 0) {
            this.chartTitle.setVisibility(android.view.View.VISIBLE);
            this.chartTitle.setText(chartTitle.toString());
        }
        this.rainIntent = new ForecastStateIntent(this.info.id, this.info.city_name_cn);
        this.snowIntent = new ForecastStateIntent(this.info.id, this.info.city_name_cn);
        this.upIntent = new ForecastStateIntent(this.info.id, this.info.city_name_cn);
        this.downIntent = new ForecastStateIntent(this.info.id, this.info.city_name_cn);
        this.highIntent = new ForecastStateIntent(this.info.id, this.info.city_name_cn);
        this.lowIntent = new ForecastStateIntent(this.info.id, this.info.city_name_cn);
        // Rain and snow are tested on their own, so one day can appear in both lists. Up/down and
        // high/low are each either-or: a day flagged both up and down goes only to upIntent, and
        // the same holds for high over low.
        for (int i = 0; i < this.info.weather.forecast40.size(); i++) {
            SimpleForecast forecast = this.info.weather.forecast40.get(i);
            if (forecast.isRain) {
                this.rainIntent.forecasts.add(forecast);
            }
            if (forecast.isSnow) {
                this.snowIntent.forecasts.add(forecast);
            }
            if (forecast.isUp) {
                this.upIntent.forecasts.add(forecast);
            } else if (forecast.isDown) {
                this.downIntent.forecasts.add(forecast);
            }
            if (forecast.isHigh) {
                this.highIntent.forecasts.add(forecast);
            } else if (forecast.isLow) {
                this.lowIntent.forecasts.add(forecast);
            }
        }
        // The scroll view is passed in along with the container, and the ad is requested with
        // loadDelayAd rather than at once.
        this.expressAdManager = new ExpressAdManager(this, new BiddingAdCachedManager(this), ExpressAdType.large, AdBorderType.bottom, this.expressAd, this.scroll);
        this.expressAdManager.loadDelayAd();
        // Each listener is added before its load call, so a result that arrives at once is not
        // missed. The ad listener rebuilds the titles from the latest ads, and the calendar
        // listener redraws the forecast chart.
        this.onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == android.view.View.VISIBLE);
            }
        };
        this.operatorInfo.addOnAdInfoListener(this.onAdInfoListener);
        this.operatorInfo.loadAdInfos();
        this.onWeatherCalendarListener = new OnActionListener() {
            @Override
            public void onAction() {
                forecastView.updateView();
            }
        };
        this.operatorInfo.addOnWeatherCalendarListener(this.onWeatherCalendarListener);
        this.operatorInfo.loadWeatherCalendar();
        // This is registered last, after expressAdManager and both listeners exist, since
        // onNetworkAvailable calls the ad manager.
        registerNetworkCallback();
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected void onAdChanged(boolean isShieldCache) {
        // The cached ad is dropped only when the flag asks for the cache to be shielded; otherwise
        // the current ad stays.
        if (isShieldCache) {
            this.expressAdManager.clear();
        }
    }

    @Override
    protected void onNetworkAvailable() {
        // Repeats the loads from initData so that ads, title ads and calendar data fetched while
        // offline are tried again.
        this.expressAdManager.onNetworkAvailable();
        this.operatorInfo.loadAdInfos();
        this.operatorInfo.loadWeatherCalendar();
    }

    @Override
    protected void destroyView() {
        // Detaches exactly the two listeners added in initData, so operatorInfo no longer calls
        // into this activity's views once it is torn down.
        this.operatorInfo.removeOnAdInfoListener(this.onAdInfoListener);
        this.operatorInfo.removeOnWeatherCalendarListener(this.onWeatherCalendarListener);
    }
}
