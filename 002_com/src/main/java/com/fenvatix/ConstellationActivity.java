/*
 * Shows the horoscope of one constellation, with tabs for today, tomorrow, week, month and year.
 * isEnabled takes the constellation from the launching intent, initView binds the views and wires
 * their listeners, and initData sets up the ads and starts the first load.
 * loadConstellation(Constellation) updates the header and hands off to loadConstellation(String),
 * which either reuses a process-wide cache keyed by code and date or fetches and parses JSON over
 * HTTP; a successful result is then drawn by showConstellation. The shared fields isLoading,
 * constellationResponse and needNetRefresh stop loads from overlapping, keep the last good data on
 * screen and schedule a retry when the network returns.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.dialog.ConstellationSelectDialog;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.constellation.Constellation;
import com.fenvatix.info.constellation.ConstellationData;
import com.fenvatix.info.constellation.ConstellationDataType;
import com.fenvatix.info.constellation.ConstellationResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.listener.OnScrollChangedListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ActionBarView;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.ConstellationLuckyListView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ExtendScrollView;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.view.model.ConstellationLucky;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 星座
 */
public class ConstellationActivity extends BaseActivity {
    /**
     * 星座数据缓存
     */
    private static final HashMap<String, ConstellationResponse> hmConstellation = new HashMap<String, ConstellationResponse>();

    /**
     * Set only by loadFail when there is no data to keep on screen; onNetworkAvailable reloads
     * while it is true, and each new load clears it.
     */
    private boolean needNetRefresh = false;

    /**
     * The constellation being shown. isEnabled sets it from the intent, and loadConstellation
     * replaces it when another one is picked. Retry, share and the select toggle all act on this
     * value.
     */
    private Constellation constellation;

    /**
     * 广告条
     */
    private AdTitleView adTitles;

    /**
     * 应用推广
     */
    private ImageView app;

    /**
     * Kept in a field so that destroyView removes the same listener instance that initData
     * registered with operatorInfo.
     */
    private OnActionListener onAdInfoListener;

    /**
     * 菜单是否已经显示
     */
    private boolean isMenuShowed = false;

    /**
     * 选中菜单线的高度（像素）
     */
    private int lineHeight;

    /**
     * 是否正在加载，防止重复加载星座数据
     */
    private boolean isLoading;

    /**
     * Action bar whose share button builds the share text from the loaded day entry; initActionBar
     * fills it in after each successful load.
     */
    private ActionBarView actionBar;

    /**
     * 进度框
     */
    private ProgressView progress;

    /**
     * 内容显示区
     */
    private FrameLayout layout;

    /**
     * Its scroll position decides whether the pinned copy of the tab menu is visible; it is also
     * handed to ExpressAdManager.
     */
    private ExtendScrollView scroll;

    /**
     * 菜单
     */
    private LinearLayout menu;

    /**
     * 菜单
     */
    private TextView today, tomorrow, week, month, year;

    /**
     * 菜单线
     */
    private View todayLine, tomorrowLine, weekLine, monthLine, yearLine;

    /**
     * 滚动顶部菜单布局的菜单
     */
    private TextView todayTop, tomorrowTop, weekTop, monthTop, yearTop;

    /**
     * 滚动顶部菜单布局的菜单线
     */
    private View todayTopLine, tomorrowTopLine, weekTopLine, monthTopLine, yearTopLine;

    /**
     * 当前选中菜单
     */
    private TextView oldMenu, oldTopMenu;

    /**
     * 当前选中菜单线
     */
    private View oldLine, oldTopLine;

    /**
     * 空对话框
     */
    private LinearLayout emptyDialog;
    /**
     * emptyRetry is shown only by loadFail when no data is displayed; tapping it reruns
     * loadConstellation for the current constellation.
     */
    private TextView emptyTxt, emptyRetry;

    /**
     * 星座
     */
    private LinearLayout constellationLayout;
    /**
     * Holds the period-specific details. It is hidden on its own when the response has no entry
     * for the selected tab, while the header stays visible.
     */
    private LinearLayout constellationDataLayout;
    private ImageView icon;
    private TextView name, period;
    /**
     * Toggle button that stores or clears this constellation as the user's own in operatorInfo;
     * its label states which action a tap will take.
     */
    private TextView select;
    private ConstellationLuckyListView constellationLuckys;
    /**
     * The four star, index and text triples below behave the same way: the rating bar shows when
     * the star value is numeric, and the index text shows otherwise.
     */
    private SimpleRatingBar generalStar;
    private TextView generalIndex;
    private AdaptiveTextView generalTxt;
    private SimpleRatingBar moneyStar;
    private TextView moneyIndex;
    private AdaptiveTextView moneyTxt;
    private SimpleRatingBar loveStar;
    private TextView loveIndex;
    private AdaptiveTextView loveTxt;
    private SimpleRatingBar workStar;
    private TextView workIndex;
    private AdaptiveTextView workTxt;

    /**
     * 任务
     */
    private HttpTask constellationTask;
    /**
     * Response currently drawn, or null when nothing is shown. The null check picks between the
     * empty dialog and keeping old content in loadFail and in the empty-data branch.
     */
    private ConstellationResponse constellationResponse;
    /**
     * Last tab drawn; showConstellation compares against it so that tapping the selected tab again
     * does nothing unless forced.
     */
    private ConstellationDataType dateType;

    /**
     * 广告管理
     */
    private ExpressAdManager expressAdManager;
    /**
     * Container that ExpressAdManager fills with the large template ad.
     */
    private LinearLayout expressAd;

    /**
     * Reads the constellation extra as a side effect and reports false when the intent carries
     * none; this is the only place the initial constellation is set.
     */
    @Override
    protected boolean isEnabled() {
        constellation = (Constellation) getIntent().getSerializableExtra("constellation");
        return constellation != null;
    }

    /**
     * Only binds views and attaches listeners; no data is requested here.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_constellation);

        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        // Retry reloads whatever constellation is current, which may be a newly picked one whose
        // first load failed.
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConstellation(constellation);
            }
        });

        progress = findViewById(R.id.progress);

        expressAd = findViewById(R.id.express_ad);

        actionBar = findViewById(R.id.action);
        // Share builds two strings: a short prefix of name, response date and a fixed phrase, and
        // a longer text that adds the day's lucky details and an app suffix.
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Nothing can be shared until a response has loaded, because the date and details
                // come from it.
                if (constellation == null || constellationResponse == null) {
                    return;
                }

                StringBuilder sbShare = new StringBuilder();
                //文本内容
                sbShare.append(constellation.name).append("，").append(constellationResponse.date).append("，")
                        .append(MainApplication.getResString(R.string.constellation_luck));

                // Snapshot of the prefix taken before the details are appended; it is passed to
                // openShare as the first text argument.
                String link = sbShare.toString();

                // Share always uses the entry whose xingZuoTime is "day", whatever tab is
                // selected; if none exists, only the prefix and the suffix are sent.
                ConstellationData cdt = null;
                for (int i = 0; i < constellationResponse.data.size(); i++) {
                    if (ConstellationDataType.day.name().equals(constellationResponse.data.get(i).xingZuoTime)) {
                        cdt = constellationResponse.data.get(i);
                        break;
                    }
                }

                if (cdt != null) {
                    // Each detail is appended only when isTextEmpty is false, so a blank value or
                    // the text "null" never leaves a bare label in the message.
                    if (!isTextEmpty(cdt.grxz)) {
                        sbShare.append("，").append(MainApplication.getResString(R.string.constellation_fit)).append("：").append(cdt.grxz);
                    }

                    if (!isTextEmpty(cdt.lucky_color)) {
                        sbShare.append("，").append(MainApplication.getResString(R.string.lucky_color)).append("：").append(cdt.lucky_color);
                    }

                    if (!isTextEmpty(cdt.lucky_day)) {
                        sbShare.append("，").append(MainApplication.getResString(R.string.lucky_day)).append("：").append(cdt.lucky_day);
                    }

                    if (!isTextEmpty(cdt.lucky_time)) {
                        sbShare.append("，").append(MainApplication.getResString(R.string.lucky_time)).append("：").append(cdt.lucky_time);
                    }

                    if (!isTextEmpty(cdt.lucky_num)) {
                        sbShare.append("，").append(MainApplication.getResString(R.string.lucky_num)).append("：").append(cdt.lucky_num);
                    }

                    if (!isTextEmpty(cdt.lucky_direction)) {
                        sbShare.append("，").append(MainApplication.getResString(R.string.lucky_direction)).append("：").append(cdt.lucky_direction);
                    }

                    if (!isTextEmpty(cdt.general_txt)) {
                        sbShare.append("，").append(cdt.general_txt);
                    }
                }

                // The suffix with the app name and URL is appended in every case, whether or not a
                // day entry was found.
                sbShare.append("( ").append(MainApplication.getResString(R.string.app_name)).append("：")
                        .append(MainApplication.getResString(R.string.app_url)).append(" )");

                actionBar.getSocialManager().openShare(ConstellationActivity.this, link,
                        sbShare.toString(), null, null);
            }
        });

        //后退
        View back = findViewById(R.id.back);
        // Back only closes this screen; a request still in flight is left to its own callback,
        // which checks whether the activity is running.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adTitles = findViewById(R.id.ad_titles);

        app = findViewById(R.id.app);
        // The app promotion image opens AppActivity.
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConstellationActivity.this, AppActivity.class));
            }
        });

        scroll = findViewById(R.id.scroll);
        // The pinned menu appears once the scroll reaches the top of the content layout and hides
        // again above it. For example, with layout.getTop() at 600, scrollY 600 shows it and 599
        // hides it. isMenuShowed keeps setVisibility from running on every scroll event.
        scroll.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                // Scrolling is ignored while the content is hidden, so the pinned tabs never
                // appear over the empty or loading dialog.
                if (constellationLayout.getVisibility() != View.VISIBLE) {
                    return;
                }

                if (scrollY >= layout.getTop()) {
                    if (!isMenuShowed) {
                        isMenuShowed = true;
                        menu.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isMenuShowed) {
                        isMenuShowed = false;
                        menu.setVisibility(View.GONE);
                    }
                }
            }
        });

        icon = findViewById(R.id.icon);

        name = findViewById(R.id.name);

        period = findViewById(R.id.period);

        View change = findViewById(R.id.change);
        // Opens a picker listing every constellation from LunarDate; a pick starts a new load.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstellationSelectDialog dlg = new ConstellationSelectDialog(ConstellationActivity.this, LunarDate.getConstellations());
                dlg.setOnItemClickListener(new OnItemValueClickListener<Constellation>() {
                    @Override
                    public void onItemClick(Constellation cst) {
                        // A pending request is stopped and isLoading is cleared first, because
                        // otherwise the isLoading guard in loadConstellation would reject the new
                        // pick with a "loading" toast.
                        if (constellationTask != null) {
                            constellationTask.stop(false);
                            constellationTask = null;
                            isLoading = false;
                        }

                        loadConstellation(cst);
                    }
                });
                dlg.show();
            }
        });

        select = findViewById(R.id.select);
        // The toggle compares codes with the stored constellation: a match clears it, and anything
        // else, including no stored value, saves the current one.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constellation != null) {
                    Constellation cst = operatorInfo.getConstellation();
                    if (cst != null && constellation.code.equals(cst.code)) {
                        operatorInfo.setConstellation(null);
                        ToastDialog.show(R.string.constellation_select_cancel_tip, Toast.LENGTH_SHORT);
                        select.setText(MainApplication.getResString(R.string.constellation_select));
                    } else {
                        operatorInfo.setConstellation(constellation);
                        ToastDialog.show(R.string.constellation_select_tip, Toast.LENGTH_SHORT);
                        select.setText(MainApplication.getResString(R.string.constellation_select_cancel));
                    }
                }
            }
        });

        layout = findViewById(R.id.layout);

        constellationLayout = findViewById(R.id.constellation_layout);
        constellationDataLayout = findViewById(R.id.constellation_data_layout);

        todayLine = findViewById(R.id.today_line);
        today = findViewById(R.id.today);
        // Every tab passes force false, so tapping the tab already selected does not redraw.
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.day, false);
            }
        });

        tomorrowLine = findViewById(R.id.tomorrow_line);
        tomorrow = findViewById(R.id.tomorrow);
        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.tomorrow, false);
            }
        });

        weekLine = findViewById(R.id.week_line);
        week = findViewById(R.id.week);
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.week, false);
            }
        });

        monthLine = findViewById(R.id.month_line);
        month = findViewById(R.id.month);
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.month, false);
            }
        });

        yearLine = findViewById(R.id.year_line);
        year = findViewById(R.id.year);
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.year, false);
            }
        });

        // Pinned copy of the tab row, shown while scrolled down; its tabs call the same
        // showConstellation, which highlights both rows together.
        menu = findViewById(R.id.menu);

        todayTopLine = findViewById(R.id.today_top_line);
        todayTop = findViewById(R.id.today_top);
        todayTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.day, false);
            }
        });

        tomorrowTopLine = findViewById(R.id.tomorrow_top_line);
        tomorrowTop = findViewById(R.id.tomorrow_top);
        tomorrowTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.tomorrow, false);
            }
        });

        weekTopLine = findViewById(R.id.week_top_line);
        weekTop = findViewById(R.id.week_top);
        weekTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.week, false);
            }
        });

        monthTopLine = findViewById(R.id.month_top_line);
        monthTop = findViewById(R.id.month_top);
        monthTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.month, false);
            }
        });

        yearTopLine = findViewById(R.id.year_top_line);
        yearTop = findViewById(R.id.year_top);
        yearTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellation(ConstellationDataType.year, false);
            }
        });

        // Row of label and value pairs such as lucky colour and number, filled in
        // showConstellation.
        constellationLuckys = findViewById(R.id.constellation_luckys);

        generalStar = findViewById(R.id.general_star);
        generalIndex = findViewById(R.id.general_index);
        generalTxt = findViewById(R.id.general_txt);

        moneyStar = findViewById(R.id.money_star);
        moneyIndex = findViewById(R.id.money_index);
        moneyTxt = findViewById(R.id.money_txt);

        loveStar = findViewById(R.id.love_star);
        loveIndex = findViewById(R.id.love_index);
        loveTxt = findViewById(R.id.love_txt);

        workStar = findViewById(R.id.work_star);
        workIndex = findViewById(R.id.work_index);
        workTxt = findViewById(R.id.work_txt);

        setBackgroundView(findViewById(R.id.head), actionBar);
    }

    @Override
    protected void initData() {
        // Called before adTitles.init because init receives the app view's visibility, which this
        // call may change.
        AppManager.getInstance().shiledAppLayout(app);

        // The ad titles are first drawn from ad info already held; the listener below redraws them
        // when new info arrives.
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);

        // Pixel height of the underline for the selected tab; showConstellation resets unselected
        // underlines to 1 pixel.
        lineHeight = getResources().getDimensionPixelSize(R.dimen.line_size2);

        // The template ad is large, bordered at the bottom and placed in expressAd, with the
        // scroll view supplied as well; loadDelayAd starts its first load.
        expressAdManager = new ExpressAdManager(this, new BiddingAdCachedManager(this), ExpressAdType.large, AdBorderType.bottom, expressAd, scroll);
        expressAdManager.loadDelayAd();

        //加入广告监听器
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                // 广告栏目
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        // Registered before loadAdInfos, so an update produced by that load also reaches the title
        // bar.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        //加载后台配置广告资源
        operatorInfo.loadAdInfos();

        // First load, using the constellation that isEnabled took from the intent.
        loadConstellation(constellation);

        registerNetworkCallback();
    }

    /**
     * Removes the listener added in initData.
     */
    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    /**
     * Forwards activity results to UMShareAPI so share callbacks are delivered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes only the ads and ad info; constellation data is reloaded through
     * onNetworkAvailable instead.
     */
    @Override
    protected void loadNetData() {
        //加载模板广告
        expressAdManager.loadAd();

        //加载广告信息
        operatorInfo.loadAdInfos();
    }

    /**
     * Ads and ad info are refreshed on every network return; constellation data is reloaded only
     * when an earlier load failed with nothing on screen.
     */
    @Override
    protected void onNetworkAvailable() {
        //模板广告刷新
        expressAdManager.onNetworkAvailable();

        //广告信息
        operatorInfo.loadAdInfos();

        if (needNetRefresh) {
            canReloadNetData = false;

            loadConstellation(constellation);
        }
    }

    /**
     * Always reports true, so onAdChanged is asked about ad changes for this screen.
     */
    @Override
    protected boolean isAdChanged() {
        return true;
    }

    /**
     * The template ad is cleared only when the ads did change.
     */
    @Override
    protected void onAdChanged(boolean changed) {
        //广告变化清除模板广告
        if (changed) {
            expressAdManager.clear();
        }
    }

    /**
     * Blank values and the literal text "null" both count as empty, so neither is ever shown as a
     * value.
     */
    private boolean isTextEmpty(String value) {
        return Validation.isBlank(value) || "null".equals(value);
    }

    /**
     * key is the code-and-local-date string built in loadConstellation(String); the action bar
     * also gets the Constellation social type name.
     */
    private void initActionBar(String key) {
        actionBar.init(key, SocialType.Constellation.name());
        actionBar.loadData();
    }

    /**
     * 加载星座
     */
    private void loadConstellation(Constellation cst) {
        // Runs before the isLoading guard, so it also runs for loads that the guard then rejects.
        reloadNetData();

        // Only one load runs at a time; a second request while one is pending just shows a toast.
        if (isLoading) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
            return;
        }

        isLoading = true;
        needNetRefresh = false;

        progress.showProgress(MainApplication.getResString(R.string.progress_loading));
        emptyTxt.setText(MainApplication.getResString(R.string.loading));
        emptyRetry.setVisibility(View.GONE);

        // The current constellation is switched before the fetch, so retry, share and select act
        // on the new pick even if its load fails.
        constellation = cst;

        // Data for a different code is dropped, so a failed switch shows the empty dialog instead
        // of the old sign's data. A reload of the same code keeps its data on screen.
        if (constellationResponse != null && !cst.code.equals(constellationResponse.constellationCode)) {
            constellationResponse = null;
        }

        // The toggle label is set from whether this code matches the stored constellation.
        Constellation cst2 = operatorInfo.getConstellation();
        if (cst2 != null && cst.code.equals(cst2.code)) {
            select.setText(MainApplication.getResString(R.string.constellation_select_cancel));
        } else {
            select.setText(MainApplication.getResString(R.string.constellation_select));
        }

        //Glide不缓存
        Glide
                .with(this)
                .load(Integer.valueOf(WeatherManager.getConstellationIcon(cst.name)))
                .apply(new RequestOptions()
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .into(icon);

        // The header shows the new name and period right away, before any data arrives.
        name.setText(cst.name);
        period.setText(cst.period);

        // Continues with the code alone; the cache lookup and fetch work by code.
        loadConstellation(cst.code);
    }

    /**
     * 加载星座情况
     */
    private void loadConstellation(final String code) {
        // Lookup key is the code, a hyphen, then the local date string from DataConvert. Entries
        // are stored under the server's day date, so on a day when that date differs from the
        // local one the lookup misses and data is fetched again.
        final String key = code + "-" + DataConvert.convertToDate(new Date());
        // The cache is static, so results are shared by every instance of this activity for the
        // life of the process.
        ConstellationResponse cr = hmConstellation.get(key);

        if (cr == null) {
            constellationTask = new HttpTask(new HttpRequest("https://api.weather-data.example/dbServer/4.0/?code=" + code + "&procCode=3052"),
                    new OnHttpCompleteListener() {
                        @Override
                        public void onComplete(boolean isForeground, DataResponse<String> hr, Map<String, Cookie> cookies) {
                            //判断Activity是否在前台显示
                            boolean running = isForeground && ConfigManager.isRunning(ConstellationActivity.this);

                            if (hr.isSuccessful()) {
                                ConstellationResponse csr = JsonManager.fromJson(hr.result, ConstellationResponse.class);
                                // A response counts as usable only when it parses and its code
                                // field is 200; anything else is treated as a server error.
                                if (csr != null && csr.code == 200) {
                                    if (csr.data != null && !csr.data.isEmpty()) {
                                        csr.constellationCode = code;
                                        // The response date comes from the "day" entry's time
                                        // field.
                                        for (int i = 0; i < csr.data.size(); i++) {
                                            ConstellationData cdt = csr.data.get(i);
                                            if (ConstellationDataType.day.name().equals(cdt.xingZuoTime)) {
                                                csr.date = cdt.time;
                                                break;
                                            }
                                        }
                                        // Falls back to the local date when no day entry gave one,
                                        // so the cache key still has a date part.
                                        if (Validation.isBlank(csr.date)) {
                                            csr.date = DataConvert.convertToDate(new Date());
                                        }

                                        // Stored under code plus response date, which can differ
                                        // from the local key used for lookup.
                                        csr.key = csr.constellationCode + "-" + csr.date;
                                        hmConstellation.put(csr.key, csr);

                                        if (running) {
                                            progress.hideProgress();

                                            constellationResponse = csr;
                                            // force true redraws the day tab even if dateType is
                                            // already day from an earlier constellation.
                                            showConstellation(ConstellationDataType.day, true);
                                            // Passes the local lookup key, not csr.key, to the
                                            // action bar.
                                            initActionBar(key);

                                            emptyDialog.setVisibility(View.GONE);
                                            constellationLayout.setVisibility(View.VISIBLE);

                                            isLoading = false;
                                        }
                                    } else {
                                        // An empty data list shows a "data empty" message but no
                                        // retry button and does not set needNetRefresh, unlike
                                        // loadFail.
                                        if (running) {
                                            progress.hideProgress();

                                            String errorMsg = MainApplication.getResString(R.string.data_empty);
                                            ToastDialog.show(errorMsg, Toast.LENGTH_SHORT);

                                            // Old data stays visible if there is any; otherwise
                                            // the empty dialog replaces the content.
                                            if (constellationResponse == null) {
                                                constellationLayout.setVisibility(View.GONE);

                                                emptyRetry.setVisibility(View.GONE);
                                                emptyTxt.setText(errorMsg);
                                                emptyDialog.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyDialog.setVisibility(View.GONE);
                                                constellationLayout.setVisibility(View.VISIBLE);
                                            }

                                            isLoading = false;
                                        }
                                    }
                                } else {
                                    if (running) {
                                        // Parse failures and non-200 codes both show the generic
                                        // server error text.
                                        loadFail(MainApplication.getResString(R.string.server_error));
                                    }
                                }
                            } else {
                                if (running) {
                                    // Transport failures show the message carried by the response.
                                    loadFail(hr.message);
                                }
                            }
                        }
                    });
            constellationTask.execute();
        } else {
            // Cache hit: runs at once and mirrors the success branch without a request, so
            // isLoading is cleared in the same call.
            constellationResponse = cr;
            progress.hideProgress();

            showConstellation(ConstellationDataType.day, true);
            initActionBar(key);

            emptyDialog.setVisibility(View.GONE);
            constellationLayout.setVisibility(View.VISIBLE);

            isLoading = false;
        }
    }

    /**
     * 加载或解析数据出错
     *
     * @param errorMsg 错误提示
     */
    private void loadFail(String errorMsg) {
        // Ends a failed load. With no data on screen it shows the empty dialog with retry and
        // marks needNetRefresh for a reload when the network returns; with data present it keeps
        // that data visible.
        progress.hideProgress();

        ToastDialog.show(errorMsg, Toast.LENGTH_SHORT);

        if (constellationResponse == null) {
            needNetRefresh = true;

            constellationLayout.setVisibility(View.GONE);

            emptyTxt.setText(errorMsg);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        } else {
            emptyDialog.setVisibility(View.GONE);
            constellationLayout.setVisibility(View.VISIBLE);
        }

        isLoading = false;
    }

    private void showConstellation(ConstellationDataType ct, boolean force) {
        // Repeated taps return early. For example, with dateType already week,
        // showConstellation(week, false) returns at once, while showConstellation(week, true)
        // redraws.
        if (!force && ct == dateType) {
            return;
        }

        dateType = ct;

        // The previous tab in both rows is set back to black text and a 1-pixel underline in the
        // line colour before the new tab is highlighted.
        if (oldMenu != null) {
            oldMenu.setTextColor(getColor(R.color.text_black));
        }

        if (oldLine != null) {
            oldLine.setBackgroundColor(getColor(R.color.line));
            ViewGroup.LayoutParams lp = oldLine.getLayoutParams();
            lp.height = 1;
            oldLine.setLayoutParams(lp);
        }

        if (oldTopMenu != null) {
            oldTopMenu.setTextColor(getColor(R.color.text_black));
        }

        if (oldTopLine != null) {
            oldTopLine.setBackgroundColor(getColor(R.color.line));
            ViewGroup.LayoutParams lp = oldTopLine.getLayoutParams();
            lp.height = 1;
            oldTopLine.setLayoutParams(lp);
        }

        // Each branch highlights the inline tab and its pinned twin and remembers both for the
        // next reset; a type outside these five leaves no tab highlighted.
        if (ct == ConstellationDataType.day) {
            today.setTextColor(getColor(R.color.text_link));

            todayLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lp = todayLine.getLayoutParams();
            lp.height = lineHeight;
            todayLine.setLayoutParams(lp);

            oldMenu = today;
            oldLine = todayLine;

            todayTop.setTextColor(getColor(R.color.text_link));

            todayTopLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lpTop = todayTopLine.getLayoutParams();
            lpTop.height = lineHeight;
            todayTopLine.setLayoutParams(lpTop);

            oldTopMenu = todayTop;
            oldTopLine = todayTopLine;
        } else if (ct == ConstellationDataType.tomorrow) {
            tomorrow.setTextColor(getColor(R.color.text_link));

            tomorrowLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lp = tomorrowLine.getLayoutParams();
            lp.height = lineHeight;
            tomorrowLine.setLayoutParams(lp);

            oldMenu = tomorrow;
            oldLine = tomorrowLine;

            tomorrowTop.setTextColor(getColor(R.color.text_link));

            tomorrowTopLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lpTop = tomorrowTopLine.getLayoutParams();
            lpTop.height = lineHeight;
            tomorrowTopLine.setLayoutParams(lpTop);

            oldTopMenu = tomorrowTop;
            oldTopLine = tomorrowTopLine;
        } else if (ct == ConstellationDataType.week) {
            week.setTextColor(getColor(R.color.text_link));

            weekLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lp = weekLine.getLayoutParams();
            lp.height = lineHeight;
            weekLine.setLayoutParams(lp);

            oldMenu = week;
            oldLine = weekLine;

            weekTop.setTextColor(getColor(R.color.text_link));

            weekTopLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lpTop = weekTopLine.getLayoutParams();
            lpTop.height = lineHeight;
            weekTopLine.setLayoutParams(lpTop);

            oldTopMenu = weekTop;
            oldTopLine = weekTopLine;
        } else if (ct == ConstellationDataType.month) {
            month.setTextColor(getColor(R.color.text_link));

            monthLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lp = monthLine.getLayoutParams();
            lp.height = lineHeight;
            monthLine.setLayoutParams(lp);

            oldMenu = month;
            oldLine = monthLine;

            monthTop.setTextColor(getColor(R.color.text_link));

            monthTopLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lpTop = monthTopLine.getLayoutParams();
            lpTop.height = lineHeight;
            monthTopLine.setLayoutParams(lpTop);

            oldTopMenu = monthTop;
            oldTopLine = monthTopLine;
        } else if (ct == ConstellationDataType.year) {
            year.setTextColor(getColor(R.color.text_link));

            yearLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lp = yearLine.getLayoutParams();
            lp.height = lineHeight;
            yearLine.setLayoutParams(lp);

            oldMenu = year;
            oldLine = yearLine;

            yearTop.setTextColor(getColor(R.color.text_link));

            yearTopLine.setBackgroundColor(getColor(R.color.text_link));
            ViewGroup.LayoutParams lpTop = yearTopLine.getLayoutParams();
            lpTop.height = lineHeight;
            yearTopLine.setLayoutParams(lpTop);

            oldTopMenu = yearTop;
            oldTopLine = yearTopLine;
        }

        // Tab highlighting runs even without data; the content is drawn only when a response is
        // present.
        if (constellationResponse != null) {
            constellationLayout.setVisibility(View.VISIBLE);

            ConstellationData cdt = null;
            // Picks the first entry whose xingZuoTime equals the enum name, for example the tab
            // type month matches "month".
            for (int i = 0; i < constellationResponse.data.size(); i++) {
                if (ct.name().equals(constellationResponse.data.get(i).xingZuoTime)) {
                    cdt = constellationResponse.data.get(i);
                    break;
                }
            }

            // When there is no entry for this period, only the details are hidden and the header
            // and tabs stay visible.
            if (cdt == null) {
                constellationDataLayout.setVisibility(View.GONE);
            } else {
                constellationDataLayout.setVisibility(View.VISIBLE);

                // Pairs are added in a fixed order (fit, colour, day, time, number, direction),
                // and empty values are skipped.
                List<ConstellationLucky> luckys = new ArrayList<>();

                if (!isTextEmpty(cdt.grxz)) {
                    luckys.add(new ConstellationLucky(MainApplication.getResString(R.string.constellation_fit), cdt.grxz));
                }

                if (!isTextEmpty(cdt.lucky_color)) {
                    luckys.add(new ConstellationLucky(MainApplication.getResString(R.string.lucky_color), cdt.lucky_color));
                }

                if (!isTextEmpty(cdt.lucky_day)) {
                    luckys.add(new ConstellationLucky(MainApplication.getResString(R.string.lucky_day), cdt.lucky_day));
                }

                if (!isTextEmpty(cdt.lucky_time)) {
                    luckys.add(new ConstellationLucky(MainApplication.getResString(R.string.lucky_time), cdt.lucky_time));
                }

                if (!isTextEmpty(cdt.lucky_num)) {
                    luckys.add(new ConstellationLucky(MainApplication.getResString(R.string.lucky_num), cdt.lucky_num));
                }

                if (!isTextEmpty(cdt.lucky_direction)) {
                    luckys.add(new ConstellationLucky(MainApplication.getResString(R.string.lucky_direction), cdt.lucky_direction));
                }

                // The row is hidden when no pair is left.
                if (luckys.isEmpty()) {
                    constellationLuckys.setVisibility(View.GONE);
                } else {
                    constellationLuckys.setVisibility(View.VISIBLE);
                    constellationLuckys.init(luckys, getResources().getDimensionPixelSize(R.dimen.padding5));
                }

                // The rating bar is used only for numeric text. For example, "3.5" sets a rating
                // of 3.5, while "abc" or an empty value shows general_index as text instead.
                if (isTextEmpty(cdt.summary_star) || !Validation.isDouble(cdt.summary_star)) {
                    generalStar.setVisibility(View.GONE);
                    generalIndex.setVisibility(View.VISIBLE);

                    generalIndex.setText(cdt.general_index);
                } else {
                    generalIndex.setVisibility(View.GONE);
                    generalStar.setVisibility(View.VISIBLE);

                    generalStar.setRating(Float.parseFloat(cdt.summary_star));
                }
                // Empty text clears the view so text from the previously selected tab does not
                // linger.
                if (isTextEmpty(cdt.general_txt)) {
                    generalTxt.setText("");
                } else {
                    generalTxt.setText(cdt.general_txt);
                }

                // Same star-or-index choice as the general rating, applied to the money rating.
                if (isTextEmpty(cdt.money_star) || !Validation.isDouble(cdt.money_star)) {
                    moneyStar.setVisibility(View.GONE);
                    moneyIndex.setVisibility(View.VISIBLE);

                    moneyIndex.setText(cdt.money_index);
                } else {
                    moneyIndex.setVisibility(View.GONE);
                    moneyStar.setVisibility(View.VISIBLE);

                    moneyStar.setRating(Float.parseFloat(cdt.money_star));
                }
                if (isTextEmpty(cdt.money_txt)) {
                    moneyTxt.setText("");
                } else {
                    moneyTxt.setText(cdt.money_txt);
                }

                // Same star-or-index choice, applied to the love rating.
                if (isTextEmpty(cdt.love_star) || !Validation.isDouble(cdt.love_star)) {
                    loveStar.setVisibility(View.GONE);
                    loveIndex.setVisibility(View.VISIBLE);

                    loveIndex.setText(cdt.love_index);
                } else {
                    loveIndex.setVisibility(View.GONE);
                    loveStar.setVisibility(View.VISIBLE);

                    loveStar.setRating(Float.parseFloat(cdt.love_star));
                }
                if (isTextEmpty(cdt.love_txt)) {
                    loveTxt.setText("");
                } else {
                    loveTxt.setText(cdt.love_txt);
                }

                // Same star-or-index choice, applied to the work rating.
                if (isTextEmpty(cdt.work_star) || !Validation.isDouble(cdt.work_star)) {
                    workStar.setVisibility(View.GONE);
                    workIndex.setVisibility(View.VISIBLE);

                    workIndex.setText(cdt.work_index);
                } else {
                    workIndex.setVisibility(View.GONE);
                    workStar.setVisibility(View.VISIBLE);

                    workStar.setRating(Float.parseFloat(cdt.work_star));
                }
                if (isTextEmpty(cdt.work_txt)) {
                    workTxt.setText("");
                } else {
                    workTxt.setText(cdt.work_txt);
                }
            }
        } else {
            // With no response loaded, the whole content block stays hidden.
            constellationLayout.setVisibility(View.GONE);
        }
    }
}
