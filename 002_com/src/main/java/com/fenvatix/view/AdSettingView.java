/*
 * Shows ads as vertical rows on a settings screen, each with an icon, a description and a trailing
 * close or arrow image. init(List, boolean) rebuilds the rows, skips ads closed earlier on this
 * view, and uses isFirst to show or hide the divider on the first row shown. Tapping a row calls
 * the ad's click with the context and the close listener. Where an ad allows closing, tapping
 * close records its AdId and removes that row.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.ad.info.AdInfo;

import java.util.HashMap;
import java.util.List;

//设置广告
public class AdSettingView extends LinearLayout {
    private Context context;

    private OnActionListener onAdCloseListener;//广告关闭监听

    /**
     * Kept across init calls. The keys are AdIds and every value is an empty string.
     */
    private final HashMap<String, String> closedAd = new HashMap<>();//已经关闭广告

    public AdSettingView(Context context) {
        super(context);
        init(context);
    }

    public AdSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AdSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void init(List<AdInfo> ads, boolean isFirst) {
        removeAllViews();

        for (int i = 0; i < ads.size(); i++) {
            final AdInfo info = ads.get(i);

            if (closedAd.containsKey(info.AdId)) {
                continue;
            }

            final View itemView = LayoutInflater.from(context).inflate(R.layout.item_ad_setting, null);
            addView(itemView);

            // Tests the shown row, not the list index. The first row added here has its divider
            // set, even if the ad at index 0 was closed.
            if (getChildCount() == 1) {
                itemView.findViewById(R.id.item_setting_ad_line).setVisibility(isFirst ? View.VISIBLE : View.GONE);
            }

            ImageView icon = (ImageView) itemView.findViewById(R.id.item_setting_ad_icon);

            TextView title = (TextView) itemView.findViewById(R.id.item_setting_ad_title);
            ImageView close = (ImageView) itemView.findViewById(R.id.item_setting_ad_close);

            title.setText(info.AdDes);

            // Ads that cannot be closed show an arrow instead. Only closable ads get a click
            // handler on this image.
            if (info.isShowClose()) {
                close.setImageResource(R.drawable.close_black);
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is stored first, which keeps this ad out of later rebuilds.
                        closedAd.put(info.AdId, "");

                        removeView(itemView);
                    }
                });
            } else {
                close.setImageResource(R.drawable.arrow);
            }

            // Glide is bound to this view, and both branches skip the memory cache. A URL load
            // shows the circle image while loading and on error. A local resource also skips the
            // disk cache.
            if (info.AdIconRes == null) {
                Glide.with(this)
                        .load(info.AdIconUrl)
                        .apply(new RequestOptions().dontAnimate()
                                .placeholder(R.drawable.default_image_circle)
                                .error(R.drawable.default_image_circle)
                                .skipMemoryCache(true))
                        .into(icon);
            } else {
                Glide.with(this)
                        .load(info.AdIconRes)
                        .apply(new RequestOptions().dontAnimate()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            }

            itemView.findViewById(R.id.item_setting_ad_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the row is tapped, so a listener set after
                    // init is still passed on.
                    info.click(context, onAdCloseListener);
                }
            });
        }
    }

    public void setOnAdCloseListener(OnActionListener onAdCloseListener) {
        this.onAdCloseListener = onAdCloseListener;
    }
}
