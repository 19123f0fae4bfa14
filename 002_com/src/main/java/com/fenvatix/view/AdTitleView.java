/*
 * Lays out ad icons in a single horizontal row, with each ad shown as a plain ImageView sized by
 * ConfigManager.getAdTitleIconSize. init(List, boolean) clears the AnimManager registrations and
 * the child views, then adds the ads in reverse list order and registers each icon, so startAnim
 * and stopAnim act on the current set. Icons loaded from a URL are hidden when the load fails and
 * shown when it succeeds. Tapping an icon passes the click to its ad with the listener from
 * setOnAdCloseListener.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.ad.info.AnimManager;

import java.util.List;

public class AdTitleView extends LinearLayout {
    /**
     * The gap in px placed before an icon, resolved once from padding8.
     */
    private int marginLeft;
    private Context context;
    private final AnimManager animManager = new AnimManager();
    private OnActionListener onAdCloseListener;

    public AdTitleView(Context context) {
        super(context);
        init(context);
    }

    public AdTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        marginLeft = getResources().getDimensionPixelSize(R.dimen.padding8);
    }

    public void init(List<AdInfo> ads, boolean isAnimScale) {
        animManager.removeAnim();
        removeAllViews();

        Size iconSize = ConfigManager.getAdTitleIconSize(context);

        // Walks the list from last to first, so the last ad ends up leftmost. For example, ads [A,
        // B, C] produce C, B, A from left to right.
        int marginAdIndex = ads.size() - 1;
        for (int i = marginAdIndex; i >= 0; i--) {
            AdInfo adInfo = ads.get(i);

            ImageView adView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize.getWidth(), iconSize.getHeight());
            // Only the first view added, which is the list's last ad, can go without a left
            // margin, and only when isAnimScale is false. With [A, B, C] and isAnimScale false, C
            // gets 0 while B and A get marginLeft; with isAnimScale true, all three get it.
            if (isAnimScale || i != marginAdIndex) {
                params.leftMargin = marginLeft;
            }
            addView(adView, params);

            if (adInfo.AdIconRes == null) {
                // Glide.with(this) ties the request to this view's host lifecycle. Both callbacks
                // return false, so Glide still delivers the drawable or error to the target. A
                // failed icon collapses with GONE, and its neighbours close the gap.
                Glide.with(this).load(adInfo.AdIconUrl).apply(new RequestOptions().dontAnimate()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        adView.setVisibility(GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        adView.setVisibility(VISIBLE);
                        return false;
                    }
                }).into(adView);
            } else {
                // Resource icons have no listener, so they stay visible whatever happens with the
                // load.
                Glide.with(this).load(adInfo.AdIconRes).apply(new RequestOptions().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(adView);
            }

            adView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adInfo.click(context, onAdCloseListener);
                }
            });
            // The icon is registered for animation, but nothing runs until startAnim is called.
            animManager.addAnim(adInfo, adView);
        }
    }

    public void startAnim() {
        animManager.startAnim();
    }

    public void stopAnim() {
        animManager.stopAnim();
    }

    public void setOnAdCloseListener(OnActionListener onAdCloseListener) {
        this.onAdCloseListener = onAdCloseListener;
    }
}
