/*
 * Builds one alarm page lazily. initView inflates item_alarm, fills the icon, title, time and text
 * rows from the Alarm, and creates two ExpressAdManagers, a large one and a small one, tied to the
 * page's scroll view. show() starts the ads, either directly when the page is already laid out or
 * from a one-shot global layout listener. hide removes a pending listener and hides both ads,
 * clearAd clears them, and onNetworkAvailable retries in the same large-then-small order. isInit
 * and isShow make calls before initView, and repeated calls, do nothing.
 */
package com.fenvatix.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.Alarm;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ExtendScrollView;

/**
 * One page of AlarmActivity: a single warning with a large and a small express ad. initView builds
 * it only once, and its ads are shown only while the page is laid out and selected.
 */
public class AlarmAdapterView extends LinearLayout {
    private final FragmentActivity activity;
    private final Alarm alarm;
    /**
     * The large ad uses the video caches and the small ad the icon caches; this view only hands
     * them to its managers.
     */
    private final BiddingAdCachedManager videoBiddingAdCachedManager;
    private final BiddingAdCachedManager iconBiddingAdCachedManager;
    private final ExpressAdCacheManager videoExpressAdCacheManager;
    private final ExpressAdCacheManager iconExpressAdCacheManager;

    /**
     * Keeps initView from inflating twice; every other method is a no-op until it is set.
     */
    private boolean isInit = false;
    /**
     * Makes show idempotent and limits hide and onNetworkAvailable to a page whose ads were
     * started.
     */
    private boolean isShow = false;
    private ExpressAdManager expressAdManager;
    private ExpressAdManager expressAdManager1;
    /**
     * A layout listener still waiting for a height, kept so that hide or a repeated initView can
     * remove it before it fires.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public AlarmAdapterView(FragmentActivity activity, Alarm alarm, BiddingAdCachedManager videoBiddingAdCachedManager, BiddingAdCachedManager iconBiddingAdCachedManager,
                            ExpressAdCacheManager videoExpressAdCacheManager, ExpressAdCacheManager iconExpressAdCacheManager) {
        super(activity);
        this.activity = activity;
        this.alarm = alarm;
        this.videoBiddingAdCachedManager = videoBiddingAdCachedManager;
        this.iconBiddingAdCachedManager = iconBiddingAdCachedManager;
        this.videoExpressAdCacheManager = videoExpressAdCacheManager;
        this.iconExpressAdCacheManager = iconExpressAdCacheManager;
    }

    /**
     * Builds the page on the first call. With loadAdWhenLaidOut the ads start once the page has a
     * height.
     */
    public void initView(boolean loadAdWhenLaidOut) {
        if (!isInit) {
            isInit = true;
            // Inflated with no parent, so the XML root's own layout params are dropped and the
            // MATCH_PARENT params below apply.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_alarm, null);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ImageView icon = view.findViewById(R.id.item_alarm_icon);
            icon.setBackgroundResource(WeatherManager.getAlarmLargeBg(alarm.degree));
            icon.setImageResource(WeatherManager.getAlarmIcon(alarm.type));
            TextView title = view.findViewById(R.id.item_alarm_title);
            // Type, degree and the alarm word are joined with no separator.
            title.setText(alarm.type + alarm.degree + MainApplication.getResString(R.string.alarm));
            title.setTextColor(WeatherManager.getAlarmColor(alarm.degree));
            TextView time = view.findViewById(R.id.item_alarm_time);
            // With no publish time the time view keeps its layout text.
            if (alarm.pub_time != null) {
                time.setText(DataConvert.convertToMonthDay(alarm.pub_time) + " " + WeatherManager.getSystemHour(alarm.pub_time));
            }
            setText(view.findViewById(R.id.item_alarm_desc), alarm.desc);
            setText(view.findViewById(R.id.item_alarm_details), alarm.details);
            // A blank suggestion passes null, which hides the row; otherwise the label and a
            // full-width colon are prefixed.
            setText(view.findViewById(R.id.item_alarm_suggestion), Validation.isBlank(alarm.suggestion) ? null : MainApplication.getResString(R.string.suggestion) + "：" + alarm.suggestion);
            setText(view.findViewById(R.id.item_alarm_range), alarm.city_range);

            ExtendScrollView scrollView = view.findViewById(R.id.item_alarm_scroll);
            expressAdManager = new ExpressAdManager(activity, videoBiddingAdCachedManager, videoExpressAdCacheManager, ExpressAdType.large, AdBorderType.bottom, view.findViewById(R.id.item_alarm_express_ad), scrollView);
            expressAdManager1 = new ExpressAdManager(activity, iconBiddingAdCachedManager, iconExpressAdCacheManager, ExpressAdType.small, AdBorderType.bottom, view.findViewById(R.id.item_alarm_express_ad1), scrollView);
        }

        // With false, the page is only built; its ads wait for a later call with true.
        if (loadAdWhenLaidOut) {
            if (getHeight() > 0) {
                show();
            } else {
                final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                // Removing an earlier pending listener means repeated initView(true) calls before
                // layout leave only one waiting.
                if (layoutListener != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
                }
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global layout fires on every layout pass; passes where the page still
                        // has zero height are ignored.
                        if (getHeight() > 0) {
                            // Removes itself so show runs at most once from this listener.
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            layoutListener = null;
                            show();
                        }
                    }
                });
            }
        }
    }

    private static void setText(TextView view, String text) {
        // GONE rather than INVISIBLE, so empty fields take no space in the page.
        view.setVisibility(Validation.isBlank(text) ? GONE : VISIBLE);
        view.setText(text);
    }

    /**
     * The small ad loads after the large one has answered, never together.
     */
    private void show() {
        if (isInit && !isShow) {
            isShow = true;
            expressAdManager.setVisible(true);
            expressAdManager1.setVisible(true);
            // The small ad's load is chained into the large ad's callback.
            expressAdManager.loadAd(new OnActionListener() {
                @Override
                public void onAction() {
                    expressAdManager1.loadAd();
                }
            });
        }
    }

    public void hide() {
        if (isInit) {
            // A page hidden before it was laid out must not start its ads when layout finally
            // happens.
            if (layoutListener != null) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            // Only visibility changes here. After hide, a later initView(true) finds isShow false
            // and show calls loadAd again.
            if (isShow) {
                isShow = false;
                expressAdManager.setVisible(false);
                expressAdManager1.setVisible(false);
            }
        }
    }

    public void clearAd() {
        if (isInit) {
            // isShow is left as it was, so after clearAd show does nothing until hide resets it.
            expressAdManager.clear();
            expressAdManager1.clear();
        }
    }

    public void onNetworkAvailable() {
        // Only pages whose ads are showing retry, with the small ad again waiting for the large
        // one.
        if (isInit && isShow) {
            expressAdManager.onNetworkAvailable(new OnActionListener() {
                @Override
                public void onAction() {
                    expressAdManager1.onNetworkAvailable();
                }
            });
        }
    }
}
