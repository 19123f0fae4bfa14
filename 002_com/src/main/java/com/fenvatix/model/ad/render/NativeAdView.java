/*
 * Builds a compact one-line native ad: an optional round icon, a title, the ad logo and a close
 * button, themed for dark or light backgrounds. The constructor looks up the base widgets directly
 * instead of calling initView. It colors the text, logo and close image from darkMode and sizes
 * the close button from a configured dp value. The title, the icon and the view itself are click
 * targets, and loadNetData rebinds the icon.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AdImageRes;

public class NativeAdView extends AdView {

    public ImageView iconView;

    private AdImage icon;

    /**
     * darkMode selects white text, logoRes.res and the white close drawable; otherwise black or
     * light text, logoRes.blackRes and close_black are used.
     */
    public NativeAdView(Context context, boolean darkMode, AdImage imageIcon, String title, AdImageRes logoRes) {
        super(context);

        icon = imageIcon;

        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native, null);
        // Added without explicit params, unlike the larger card views, so the inflated root keeps
        // default FrameLayout params.
        addView(view);

        iconView = view.findViewById(R.id.view_native_ad_icon);
        descView = view.findViewById(R.id.view_native_ad_title);
        logoView = view.findViewById(R.id.view_native_ad_logo);
        TextView logoText = view.findViewById(R.id.view_native_ad_logo_text);
        ImageView closeImage = view.findViewById(R.id.view_native_ad_close);
        closeView = closeImage;

        clickViews.add(this);

        descView.setTextColor(darkMode ? context.getColor(R.color.text_fixed_white) :
                context.getColor(R.color.text_black));
        descView.setText(title);
        // The title is handed to WeatherManager.setTextMarquee, sharing the weather view's text
        // behaviour.
        WeatherManager.setTextMarquee(descView);

        clickViews.add(descView);

        if (imageIcon == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);

            // The icon is resized to ConfigManager.getWeatherTipSize before loading, so the bound
            // image is drawn at that fixed size.
            Size iconSize = getIconSize(context);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = iconSize.getWidth();
            params.height = iconSize.getHeight();
            iconView.setLayoutParams(params);

            loadIcon();
            clickViews.add(iconView);
        }

        logoText.setTextColor(darkMode ? context.getColor(R.color.text_fixed_white) :
                context.getColor(R.color.text_light));

        // AdCloseSize is read in dp and converted to pixels, and the close image is made square at
        // that size.
        int adCloseSizePx = ConfigManager.convertDpToPx(context, OperatorInfo.getInstance().getAdBiddingApi().AdCloseSize);
        ViewGroup.LayoutParams params = closeImage.getLayoutParams();
        params.width = adCloseSizePx;
        params.height = adCloseSizePx;
        closeImage.setLayoutParams(params);
        closeImage.setImageResource(darkMode ? R.drawable.close : R.drawable.close_black);

        logoView.setImageResource(darkMode ? logoRes.res : logoRes.blackRes);
    }

    @Override
    protected void loadNetData() {
        loadIcon();
    }

    private void loadIcon() {
        if (icon != null) {
            icon.bindImage(context, iconView, getIconRequestOptions());
        }
    }

    public static RequestOptions getIconRequestOptions() {
        return AdImage.getImageOptions().circleCrop();
    }

    public static Size getIconSize(Context context) {
        return ConfigManager.getWeatherTipSize(context);
    }

}
