/*
 * Shows the weather alarms passed in the launching intent as swipeable pages, with a menu, a
 * centered city title and an action/share bar that all follow the selected page. isEnabled reads
 * the "alarm" extra into alarmIntent, and initData, the listeners and initActionBar then index its
 * alarms list directly. Swipes and menu taps both end in onPageSelected, which updates the menu,
 * the adapter and the action bar together. Title ads are re-initialised through a listener added
 * to operatorInfo in initData and removed in destroyView, and network recovery reloads the
 * adapter, ads and action bar.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvatix.adapter.AlarmPagerAdapter;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.Alarm;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.intent.AlarmIntent;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ActionBarView;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.AlarmMenuView;
import com.fenvatix.view.extend.ExtendViewPager;
import com.umeng.socialize.UMShareAPI;

//预警
public class AlarmActivity extends BaseActivity {
    private LinearLayout head;
    private AdTitleView adTitles;
    private ImageView app;
    private ActionBarView actionBar;

    private LinearLayout titleCity;
    private ImageView isLocation;
    private TextView city;

    private AlarmMenuView menu;
    private ExtendViewPager pager;

    private AlarmPagerAdapter alarmAdapter;

    /**
     * Filled by isEnabled; isEnabled returns true only when this and its alarms list are non-null
     * and the list is non-empty.
     */
    private AlarmIntent alarmIntent;
    private OnActionListener onAdInfoListener;

    @Override
    protected boolean isEnabled() {
        alarmIntent = (AlarmIntent) getIntent().getSerializableExtra("alarm");
        return alarmIntent != null && alarmIntent.alarms != null && !alarmIntent.alarms.isEmpty();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_alarm);
        head = findViewById(R.id.head);

        //返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AlarmActivity.this, AppActivity.class));
            }
        });
        titleCity = findViewById(R.id.title_city);
        isLocation = findViewById(R.id.is_location);
        city = findViewById(R.id.city);

        actionBar = findViewById(R.id.action);
        // The share title is city, month-day and hour of pub_time, then type, degree and the alarm
        // label, for example "City，MM-DD HH，TypeDegreeAlarm". The body adds details, desc, an
        // optional suggestion and the app name and URL.
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                //所属城市，时间，预警类型、预警级别
                StringBuilder content = new StringBuilder();
                content.append(alarmIntent.cityName).append("，");

                // getCurrentItem is a valid index here because the pager's adapter is built from
                // this same alarms list.
                Alarm alarm = alarmIntent.alarms.get(pager.getCurrentItem());
                content.append(DataConvert.convertToMonthDay(alarm.pub_time)).append(" ").append(WeatherManager.getSystemHour(alarm.pub_time)).append("，");
                content.append(alarm.type).append(alarm.degree).append(MainApplication.getResString(R.string.alarm));

                // The title is taken before the separator below is appended, so it does not end
                // with "，".
                String title = content.toString();

                content.append("，");

                if (!Validation.isBlank(alarm.details)) {
                    content.append(alarm.details).append("，");
                }
                content.append(alarm.desc);
                if (!Validation.isBlank(alarm.suggestion)) {
                    content.append("，").append(MainApplication.getResString(R.string.suggestion)).append("：").append(alarm.suggestion);
                }
                content.append("( ").append(MainApplication.getResString(R.string.app_name)).append("：").append(MainApplication.getResString(R.string.app_url)).append(" )");

                actionBar.getSocialManager().openShare(AlarmActivity.this, title, content.toString(), null, null);
            }
        });

        menu = findViewById(R.id.menu);
        // Taps only move the pager; the highlight changes in onPageSelected, so taps and swipes
        // share one update path.
        menu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                pager.setCurrentItem(index);
            }
        });

        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                menu.setSelectedIndex(i);
                alarmAdapter.setSelectedIndex(i);
                initActionBar(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        //背景
        setBackgroundView(head, menu, actionBar);
    }


    @Override
    protected void initData() {
        //titleCity
        titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int titleWidth;

            @Override
            public void onGlobalLayout() {
                int width = titleCity.getWidth();
                if (width > 0 && titleWidth != width) {
                    titleWidth = width;
                    int left = titleCity.getLeft(), right = head.getWidth() - titleCity.getRight();
                    if (right > left) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        params.leftMargin = right - left;
                        titleCity.setLayoutParams(params);
                    } else if (right < left) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        params.rightMargin = left - right;
                        titleCity.setLayoutParams(params);
                    }
                }
            }
        });

        //应用入口
        AppManager.getInstance().shiledAppLayout(app);

        //广告
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);

        //城市
        if (WeatherManager.isLocation(alarmIntent.infoId)) {
            isLocation.setVisibility(View.VISIBLE);
        }
        city.setText(alarmIntent.cityName);
        WeatherManager.setTextMarquee(city);

        //预警
        int index = getIntent().getIntExtra("index", 0);
        if (index >= 0) {
            if (index >= alarmIntent.alarms.size()) {
                index = alarmIntent.alarms.size() - 1;
            }
        } else {
            index = 0;
        }
        menu.init(index, alarmIntent.alarms);

        actionBar.setCacheEable(true);
        alarmAdapter = new AlarmPagerAdapter(this, alarmIntent.alarms, new BiddingAdCachedManager(this), new BiddingAdCachedManager(this), new ExpressAdCacheManager(this), new ExpressAdCacheManager(this));
        // A limit equal to the alarm count keeps every page alive instead of recreating them while
        // swiping.
        pager.setOffscreenPageLimit(alarmIntent.alarms.size());
        pager.setAdapter(alarmAdapter);
        // A ViewPager starts at 0, and setting it to its current item fires no onPageSelected, so
        // that case initialises the adapter and action bar directly; any other index is handled
        // through the page listener.
        if (index == pager.getCurrentItem()) {
            alarmAdapter.setSelectedIndex(index);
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
        // The listener stays registered until destroyView removes it, so each ad-info load
        // re-inits the title ads.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        registerNetworkCallback();
    }


    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so share flows started from the action bar receive their
        // outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected void onNetworkAvailable() {
        alarmAdapter.onNetworkAvailable();
        operatorInfo.loadAdInfos();
        actionBar.loadData();
    }

    @Override
    protected void onAdChanged(boolean clear) {
        // With clear false, nothing is done here.
        if (clear) {
            alarmAdapter.clearAd();
        }
    }

    private void initActionBar(int index) {
        Alarm alarm = alarmIntent.alarms.get(index);
        // The action bar key is districtId, the converted update date and type plus degree; for
        // example, district 101 with type "Rain" and degree "Blue" gives "101-<date>-RainBlue".
        actionBar.init(alarmIntent.districtId + "-" + DataConvert.convertToDate(alarmIntent.updateDate) + "-" + alarm.type + alarm.degree, SocialType.Alarm.name());

        actionBar.loadData();
    }

}
