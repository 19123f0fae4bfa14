/*
 * Builds a vertical stack of ad rows, one for each AdInfo that has not been dismissed. Each row
 * shows an icon sized from ConfigManager, a marquee title and, when the ad allows it, a close
 * button. init(List) rebuilds everything: it first clears the AnimManager registrations and the
 * child views, then registers each new row's icon so that startAnim and stopAnim drive those
 * icons. Dismissed ad ids live in closedAd for the life of the view, so later init calls skip
 * them. Tapping a row hands the click to the ad, along with the listener set through
 * setOnAdCloseListener.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.ad.info.AnimManager;
import com.fenvatix.model.app.AppManager;

import java.util.HashMap;
import java.util.List;

public class AdTipView extends LinearLayout {
    private Context context;
    /**
     * Used as a set keyed by AdId; the values are always empty strings. It is never cleared, so an
     * ad closed once stays out of every later init on this view.
     */
    private final HashMap<String, String> closedAd = new HashMap<>();
    /**
     * Read only when a row is tapped, so setting it after init still reaches rows that were
     * already built.
     */
    private OnActionListener onAdCloseListener;
    private final AnimManager animManager = new AnimManager();

    public AdTipView(Context context) {
        super(context);
        init(context);
    }

    public AdTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void init(List<AdInfo> ads) {
        // Old registrations are dropped before the views go, so the AnimManager no longer holds
        // icons from the previous build.
        animManager.removeAnim();
        removeAllViews();

        Size size = ConfigManager.getWeatherTipSize(context);

        // The close button size comes from one of two dp settings, chosen by whether ads use the
        // large view, and is converted to px.
        int adCloseSize;
        if (AppManager.getInstance().isAdLargeView()) {
            adCloseSize = ConfigManager.convertDpToPx(context, OperatorInfo.getInstance().getAdBiddingApi().AdCloseLargeSize);
        } else {
            adCloseSize = ConfigManager.convertDpToPx(context, OperatorInfo.getInstance().getAdBiddingApi().AdCloseSize);
        }

        // This scan includes ads already in closedAd, so an ad that was closed but can show a
        // close button still makes the visible rows reserve placeholder space.
        boolean hasCloseAd = false;
        for (int i = 0; i < ads.size(); i++) {
            AdInfo adInfo = ads.get(i);
            if (adInfo.isShowClose()) {
                hasCloseAd = true;
                break;
            }
        }

        for (int i = 0; i < ads.size(); i++) {
            AdInfo adInfo = ads.get(i);
            if (closedAd.containsKey(adInfo.AdId)) {
                continue;
            }
            // With a null parent, the layout_* attributes on the item's root are not applied;
            // addView then gives the row this layout's default params.
            View adView = LayoutInflater.from(context).inflate(R.layout.item_ad_tip, null);
            addView(adView);

            ImageView ivAdIcon = adView.findViewById(R.id.item_tip_ad_icon);
            TextView tvAdTitle = adView.findViewById(R.id.item_tip_ad_title);
            ImageView ivAdClose = adView.findViewById(R.id.item_tip_ad_close);

            tvAdTitle.setText(adInfo.AdDes);
            WeatherManager.setTextMarquee(tvAdTitle);
            if (adInfo.isShowClose()) {//显示关闭按钮
                ivAdClose.setVisibility(VISIBLE);
                ivAdClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is recorded before the row is removed, so the next init skips
                        // this ad; only this row leaves, and the other rows keep their positions
                        // in the stack.
                        closedAd.put(adInfo.AdId, "");
                        removeView(adView);
                    }
                });

                ViewGroup.LayoutParams params = ivAdClose.getLayoutParams();
                params.width = adCloseSize;
                params.height = adCloseSize;
                ivAdClose.setLayoutParams(params);

                ivAdClose.setImageResource(R.drawable.close);
            } else {//不显示关闭按钮
                if (hasCloseAd) {//有的显示关闭按钮，必须加上占位
                    // INVISIBLE still takes up its sized space, unlike GONE, so this row reserves
                    // the same room as rows that show the button.
                    ivAdClose.setVisibility(INVISIBLE);

                    ViewGroup.LayoutParams params = ivAdClose.getLayoutParams();
                    params.width = adCloseSize;
                    params.height = adCloseSize;
                    ivAdClose.setLayoutParams(params);
                } else {//不加占位
                    ivAdClose.setVisibility(GONE);
                }
            }

            // Every icon gets the same width and height from getWeatherTipSize, whatever its
            // source image.
            ViewGroup.LayoutParams params = ivAdIcon.getLayoutParams();
            params.width = size.getWidth();
            params.height = size.getHeight();
            ivAdIcon.setLayoutParams(params);

            // A bundled resource is preferred whenever it is set; resource loads skip the disk
            // cache, and dontAnimate turns off Glide's fade-in for both paths.
            if (adInfo.AdIconRes == null) {
                Glide.with(context).load(adInfo.AdIconUrl).apply(new RequestOptions().dontAnimate()).into(ivAdIcon);
            } else {
                Glide.with(context).load(adInfo.AdIconRes).apply(new RequestOptions().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivAdIcon);
            }

            // The click target is the whole item layout, not just the icon.
            adView.findViewById(R.id.item_tip_ad_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adInfo.click(context, onAdCloseListener);
                }
            });

            // The icon only joins the AnimManager here; nothing animates until startAnim is
            // called.
            animManager.addAnim(adInfo, ivAdIcon);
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
