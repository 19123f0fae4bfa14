/*
 * Shows the forecast for one city, chosen by the infoId extra, as a swipeable pager with one page
 * per forecast entry, plus a menu strip, header and action bar that follow the current page.
 * isEnabled fetches the Info and refuses the screen unless it has a non-empty forecast list.
 * initView binds the views and wires the menu, pager and share button. initData then fills them,
 * so it relies on both earlier steps having run. Menu taps move the pager, and each page selection
 * updates the menu, the adapter and the action bar together. Listeners registered with
 * operatorInfo are removed in destroyView.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvatix.adapter.ForecastPagerAdapter;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ActionBarView;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.ForecastMenuView;
import com.fenvatix.view.extend.ExtendViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class ForecastActivity extends BaseActivity {
    private ActionBarView actionBar;
    private LinearLayout head;
    private AdTitleView adTitles;
    private ImageView app;
    private LinearLayout titleCity;
    private ImageView isLocation;
    private TextView city;
    private ForecastMenuView menu;
    private ExtendViewPager pager;
    /**
     * Set by isEnabled from the infoId extra. initData and the share listener use it without null
     * checks, so they rely on isEnabled having accepted it.
     */
    private Info info;
    /**
     * The same list as info.weather.forecast15, assigned in initData. Its indices are the pager's
     * page indices, which the share listener and initActionBar both depend on.
     */
    private List<Forecast> forecasts;
    private ForecastPagerAdapter forecastAdapter;
    /**
     * Kept in fields so destroyView can unregister the exact instances that initData added to
     * operatorInfo.
     */
    private OnActionListener onAdInfoListener;
    private OnActionListener onWeatherCalendarListener;

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        // -1 marks a missing extra, so an id of -1 can never open this screen.
        long infoId = intent.getLongExtra("infoId", -1);
        if (infoId != -1) {
            WeatherManager weatherManager = WeatherManager.getInstance();
            // Info is looked up only when WeatherManager reports it is initialised; otherwise the
            // screen is refused.
            if (weatherManager.isInit()) {
                info = weatherManager.getCloneInfo(infoId);
                // Accepts only a present, non-empty forecast list, which lets initData clamp the
                // start index to size - 1 without going below zero.
                if (info != null && info.weather != null && info.weather.forecast15 != null && !info.weather.forecast15.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forecast);
        actionBar = findViewById(R.id.action);
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                // The builder first holds the share title: the city, the split date and the day
                // weather of the visible page.
                StringBuilder temp = new StringBuilder();
                temp.append(info.city_name_cn).append("，");
                // The pager's current item is used as the index into forecasts, so the shared text
                // matches the page on screen.
                Forecast targetForecast = forecasts.get(pager.getCurrentItem());
                temp.append(DataConvert.convertToSplitDate(targetForecast.getDayDate())).append("，");
                temp.append(MainApplication.getResString(R.string.weather)).append("：");
                temp.append(WeatherManager.getDayWeather(targetForecast));
                // The title is taken from the builder at this point; everything appended
                // afterwards goes only into the share body.
                String title = temp.toString();
                temp.append("，").append(MainApplication.getResString(R.string.temp)).append("：").append(WeatherManager.getDayTemp(targetForecast));
                // Optional values are appended only when present: aqi and pm25 when non-null, and
                // the string fields when not blank, each with its unit suffix.
                if (targetForecast.aqi != null) {
                    temp.append("，").append(MainApplication.getResString(R.string.aqi)).append("：").append(targetForecast.aqi.toString());
                }
                if (targetForecast.pm25 != null) {
                    temp.append("，").append(MainApplication.getResString(R.string.pm25)).append("：").append(targetForecast.pm25.toString());
                }
                if (!Validation.isBlank(targetForecast.rain)) {
                    temp.append("，").append(MainApplication.getResString(R.string.title_rain)).append("：").append(targetForecast.rain).append("mm");
                }
                if (!Validation.isBlank(targetForecast.humidity)) {
                    temp.append("，").append(MainApplication.getResString(R.string.shidu)).append("：").append(targetForecast.humidity);
                }
                if (!Validation.isBlank(targetForecast.pressure)) {
                    temp.append("，").append(MainApplication.getResString(R.string.pressure)).append("：").append(targetForecast.pressure).append("hPa");
                }
                if (!Validation.isBlank(targetForecast.visibility)) {
                    temp.append("，").append(MainApplication.getResString(R.string.title_visibility)).append("：").append(targetForecast.visibility).append("km");
                }
                if (!Validation.isBlank(targetForecast.cloudrate)) {
                    temp.append("，").append(MainApplication.getResString(R.string.title_cloudrate)).append("：").append(targetForecast.cloudrate).append("%");
                }
                if (!Validation.isBlank(targetForecast.dswrf)) {
                    temp.append("，").append(MainApplication.getResString(R.string.title_dswrf)).append("：").append(targetForecast.dswrf).append("w/㎡");
                }
                // Sunrise and sunset are appended without checks, followed by the app name and URL
                // in parentheses.
                temp.append("，").append(MainApplication.getResString(R.string.sunrise)).append("：").append(targetForecast.sunrise)
                        .append("，").append(MainApplication.getResString(R.string.sunset)).append("：").append(targetForecast.sunset)
                        .append("( ").append(MainApplication.getResString(R.string.app_name)).append("：").append(MainApplication.getResString(R.string.app_url)).append(" )");
                actionBar.getSocialManager().openShare(ForecastActivity.this, title, temp.toString(), null, null);
            }
        });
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
                startActivity(new Intent(ForecastActivity.this, AppActivity.class));
            }
        });
        titleCity = findViewById(R.id.title_city);
        isLocation = findViewById(R.id.is_location);
        city = findViewById(R.id.city);
        menu = findViewById(R.id.menu);
        menu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // When the index differs from the current page, this fires onPageSelected, which
                // then updates the menu, the adapter and the action bar.
                pager.setCurrentItem(index);
            }
        });
        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A single page change keeps three things aligned: the menu highlight, the adapter
                // selection and the action bar key for that forecast.
                menu.setSelectedIndex(position);
                forecastAdapter.setSelectedIndex(position);
                initActionBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setBackgroundView(head, menu, actionBar);
    }

    @Override
    protected void initData() {
        // Balance the side margins so the city title stays centered in the header.
        titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int titleWidth;

            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass but adjusts only when the title width changes.
                // Example: with a head 400 wide and a title spanning 60 to 300, offsetLeft is 60
                // and offsetRight is 100, so leftMargin becomes 40.
                int wid = titleCity.getWidth();
                if (wid > 0) {
                    // titleWidth starts at 0 and is stored before setLayoutParams, so the relayout
                    // this triggers sees the same width and does not adjust again.
                    if (titleWidth != wid) {
                        titleWidth = wid;
                        int offsetLeft = titleCity.getLeft();
                        int offsetRight = head.getWidth() - titleCity.getRight();
                        if (offsetRight > offsetLeft) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                            params.leftMargin = offsetRight - offsetLeft;
                            titleCity.setLayoutParams(params);
                        } else if (offsetRight < offsetLeft) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                            params.rightMargin = offsetLeft - offsetRight;
                            titleCity.setLayoutParams(params);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().shiledAppLayout(app);
        // Title ads are told whether the app icon is visible after shiledAppLayout, so that call
        // must come first.
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
        forecasts = info.weather.forecast15;
        if (WeatherManager.isLocation(info)) {
            isLocation.setVisibility(View.VISIBLE);
        }
        city.setText(info.city_name_cn);
        WeatherManager.setTextMarquee(city);
        // Clamps the start page. Example: index 20 with 15 forecasts becomes 14, and a negative
        // index becomes 0.
        int index = getIntent().getIntExtra("index", 0);
        if (index >= 0) {
            index = index >= forecasts.size() ? forecasts.size() - 1 : index;
        } else {
            index = 0;
        }
        menu.init(index, info.weather);
        actionBar.setCacheEable(true);
        forecastAdapter = new ForecastPagerAdapter(this, info, forecasts, new BiddingAdCachedManager(this), new ExpressAdCacheManager(this));
        // The offscreen limit equals the page count, so once created, every page stays attached
        // while the user swipes.
        pager.setOffscreenPageLimit(forecasts.size());
        pager.setAdapter(forecastAdapter);
        // ViewPager does not fire onPageSelected when setCurrentItem targets the item it already
        // has. For that case the selection and action bar are applied directly; otherwise
        // setCurrentItem triggers the listener, which does the same work.
        if (index == pager.getCurrentItem()) {
            forecastAdapter.setSelectedIndex(index);
            initActionBar(index);
        } else {
            pager.setCurrentItem(index);
        }
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        // Registered before loadAdInfos so the listener is in place when the load reports back;
        // the same order is used for the calendar below.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();
        onWeatherCalendarListener = new OnActionListener() {
            @Override
            public void onAction() {
                menu.updateView();
            }
        };
        operatorInfo.addOnWeatherCalendarListener(onWeatherCalendarListener);
        operatorInfo.loadWeatherCalendar();
        registerNetworkCallback();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
        operatorInfo.removeOnWeatherCalendarListener(onWeatherCalendarListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, so the share flow opened from the action
        // bar can receive its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNetworkAvailable() {
        // After connectivity returns, reloads the pages, the title ads, the calendar and the
        // action bar data.
        forecastAdapter.onNetworkAvailable();
        operatorInfo.loadAdInfos();
        operatorInfo.loadWeatherCalendar();
        actionBar.loadData();
    }

    @Override
    protected void onAdChanged(boolean isClear) {
        // Only a clearing change is acted on; other ad changes leave the pages as they are.
        if (isClear) {
            forecastAdapter.clearAd();
        }
    }

    private void initActionBar(int index) {
        // The key joins the city id and the page's forecast date with a hyphen, so each forecast
        // gets its own entry of type Weather.
        actionBar.init(info.city.id + "-" + forecasts.get(index).date, SocialType.Weather.name());
        actionBar.loadData();
    }
}
