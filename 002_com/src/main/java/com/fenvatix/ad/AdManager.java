/*
 * Wraps a banner ad in an inflated frame that has optional top and bottom border lines, and shows
 * those borders only once an ad arrives. loadAd stores the target container and border type,
 * builds the banner, places it through addAd, wires the listener and then starts the request. The
 * listener toggles the borders through showView and constructs a StatisticsTask for each show,
 * click and error event. The container, border views and type are instance state, so each loadAd
 * call replaces what the listener and showView act on.
 */
package com.fenvatix.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvatix.R;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.model.social.StatisticsEventType;
import com.fenvatix.task.StatisticsTask;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

/**
 * 广告操作管理类
 */
public class AdManager {
    /**
     * 上边框view
     */
    private View topLine;
    /**
     * 下边框view
     */
    private View bottomLine;
    /**
     * 广告显示的容器
     */
    private LinearLayout ad;
    /**
     * 广告的边框类型
     */
    private AdBorderType type = AdBorderType.none;
    /**
     * 当前类的上下文对象
     */
    private Activity context;

    /**
     * The activity creates the banner, inflates the frame layout and is passed to every
     * StatisticsTask.
     */
    public AdManager(Activity context) {
        this.context = context;
    }

    /**
     * 初始化
     *
     * @param ad   广告显示的view
     * @param type 边框类型
     */
    public void loadAd(LinearLayout ad, AdBorderType type) {
        // These two fields are written before addAd and showView run, because both methods read
        // them instead of taking parameters.
        this.ad = ad;
        this.type = type;
        BannerView bv = new BannerView(context, ADSize.BANNER, "YOUR_APP_ID", "YOUR_PLACEMENT_ID");
        // 将广告条加入到界面容器中 
        addAd(bv);
        bv.setRefresh(30);
        // The listener is attached before loadAD is called at the end, so the first result reaches
        // it. Its callbacks only change border visibility: the frame holding the banner is already
        // in the container either way.
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // With no ad both borders are hidden. The error message is passed as null when the
                // error object itself is null.
                showView(false);
                new StatisticsTask(context, SocialType.BannerAd.name(), "YOUR_PLACEMENT_ID", StatisticsEventType.Error.name(),
                        error != null ? error.getErrorMsg() : null);
            }

            @Override
            public void onADReceiv() {
                // Borders appear according to the type given to the latest loadAd call; with none,
                // nothing becomes visible.
                showView(true);
                new StatisticsTask(context, SocialType.BannerAd.name(), StatisticsEventType.Show.name());
            }

            @Override
            public void onADClicked() {
                new StatisticsTask(context, SocialType.BannerAd.name(), "YOUR_PLACEMENT_ID", StatisticsEventType.Click.name());
            }
        });
        /*
         * 发起广告請求，收到广告数据后会展示数据
		 */
        bv.loadAD();
    }

    /**
     * 添加广告
     */
    private void addAd(View view) {
        // Clearing first means a repeated loadAd replaces the previous banner frame instead of
        // stacking a second one.
        ad.removeAllViews();
        // The frame is inflated without a parent; the params passed to addView below give it full
        // width and content height.
        View v = LayoutInflater.from(context).inflate(R.layout.view_ad, null);
        LinearLayout adView = (LinearLayout) v.findViewById(R.id.view_ad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.addView(view, params);
        // Border references come from this fresh frame, so showView targets the lines of the most
        // recently added banner.
        topLine = v.findViewById(R.id.view_ad_top);
        bottomLine = v.findViewById(R.id.view_ad_bottom);
        ad.addView(v, params);
    }

    /**
     * 设置边框显示情况
     *
     * @param isShow 是否显示
     */
    public void showView(boolean isShow) {
        // Showing only turns lines on: with top, a bottom line left visible by an earlier call
        // stays visible, and none changes nothing. Hiding always sets both to GONE. The null
        // checks cover showView running before any addAd.
        if (isShow) {
            if (type == AdBorderType.all) {
                if (topLine != null)
                    topLine.setVisibility(View.VISIBLE);
                if (bottomLine != null)
                    bottomLine.setVisibility(View.VISIBLE);
            } else if (type == AdBorderType.top) {
                if (topLine != null)
                    topLine.setVisibility(View.VISIBLE);
            } else if (type == AdBorderType.bottom) {
                if (bottomLine != null)
                    bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (topLine != null)
                topLine.setVisibility(View.GONE);
            if (bottomLine != null)
                bottomLine.setVisibility(View.GONE);
        }
    }
}
