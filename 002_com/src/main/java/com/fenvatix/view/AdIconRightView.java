/*
 * Lays out ads in rows of two icons, sized from ConfigManager.getWeatherTipSize, and lets each
 * icon be animated through a shared AnimManager. init(List) first clears the old animations and
 * views. It then builds one horizontal row per pair of ads, loads both icons, sets their tap
 * handlers and registers them with the manager. After that, the host drives the animation with
 * startAnim and stopAnim. A tap calls the ad's click with the context and the close listener set
 * on this view.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.ad.info.AnimManager;

import java.util.List;

//广告IconRight
public class AdIconRightView extends LinearLayout {
    private Context context;

    /**
     * Holds the icon animations for the current rows. init clears it before adding new ones, so
     * icons from a previous list are not animated.
     */
    private final AnimManager animManager = new AnimManager();

    private OnActionListener onAdCloseListener;//广告关闭监听

    public AdIconRightView(Context context) {
        super(context);
        init(context);
    }

    public AdIconRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdIconRightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AdIconRightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void init(List<AdInfo> ads) {
        animManager.removeAnim();

        removeAllViews();

        // One size is used for every icon and applied to both halves of each row.
        final Size adSize = ConfigManager.getWeatherTipSize(context);

        // The count is rounded down to an even number, so every row has a partner. With 5 ads this
        // gives 4: rows use indexes 0–1 and 2–3, and ad 4 is not shown. With 0 or 1 ad, no row is
        // built.
        final int adSize_2 = (ads.size() / 2) * 2;

        // The bound adSize_2 - 1 keeps index + 1 inside the list. For example, with 4 ads, i takes
        // the values 0 and 2.
        for (int i = 0; i < adSize_2 - 1; i += 2) {
            final int index = i;

            final AdInfo infoLeft = ads.get(index);

            final AdInfo infoRight = ads.get(index + 1);

            final LinearLayout linearLayout = new LinearLayout(context);
            addView(linearLayout);
            linearLayout.setOrientation(HORIZONTAL);

            //左边
            final View itemViewLeft = LayoutInflater.from(context).inflate(R.layout.item_ad_icon_right, null);
            linearLayout.addView(itemViewLeft);

            final ImageView iconLeft = (ImageView) itemViewLeft.findViewById(R.id.item_icon_right_ad_icon);

            ViewGroup.LayoutParams layoutParams = iconLeft.getLayoutParams();
            layoutParams.width = adSize.getWidth();
            layoutParams.height = adSize.getHeight();
            iconLeft.setLayoutParams(layoutParams);

            // An ad with a local resource loads it without disk caching; any other ad loads from
            // its URL.
            if (infoLeft.AdIconRes == null) {// 网络图
                Glide.with(context)
                        .load(infoLeft.AdIconUrl)
                        .apply(new RequestOptions().dontAnimate())
                        .into(iconLeft);
            } else {//本地图
                Glide.with(context)
                        .load(infoLeft.AdIconRes)
                        .apply(new RequestOptions().dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(iconLeft);
            }

            itemViewLeft.findViewById(R.id.item_icon_right_ad_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setOnAdCloseListener may also be
                    // called after init.
                    infoLeft.click(context, onAdCloseListener);
                }
            });

            // Pairs this ad with its icon view in the manager, so the startAnim and stopAnim calls
            // reach it.
            animManager.addAnim(infoLeft, iconLeft);

            //右边
            final View itemViewRight = LayoutInflater.from(context).inflate(R.layout.item_ad_icon_right, null);
            linearLayout.addView(itemViewRight);

            final ImageView iconRight = (ImageView) itemViewRight.findViewById(R.id.item_icon_right_ad_icon);

            layoutParams = iconRight.getLayoutParams();
            layoutParams.width = adSize.getWidth();
            layoutParams.height = adSize.getHeight();
            iconRight.setLayoutParams(layoutParams);

            if (infoRight.AdIconRes == null) {// 网络图
                Glide.with(context)
                        .load(infoRight.AdIconUrl)
                        .apply(new RequestOptions().dontAnimate())
                        .into(iconRight);
            } else {//本地图
                Glide.with(context)
                        .load(infoRight.AdIconRes)
                        .apply(new RequestOptions().dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(iconRight);
            }

            itemViewRight.findViewById(R.id.item_icon_right_ad_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoRight.click(context, onAdCloseListener);
                }
            });

            animManager.addAnim(infoRight, iconRight);
        }
    }

    /**
     * Delegates to the manager, which holds the icons registered by the most recent init.
     */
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
