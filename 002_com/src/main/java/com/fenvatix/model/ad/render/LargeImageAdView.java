/*
 * Native ad view with one large picture at full width. The constructor inflates the layout, hands
 * the button, close and logo views to initView, then fills the name and icon row, the description
 * and the picture, adding each part it shows to clickViews. The picture is bound once the view is
 * attached and both pictures are bound again when the network returns. When the context is an
 * Activity and app details exist, the brightness of the picture strip under those details picks
 * white or black text for them.
 */
package com.fenvatix.model.ad.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingApi;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AdImageRes;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.model.ad.bidding.ColorBrightness;
import com.fenvatix.model.ad.bidding.ColorBrightnessOptions;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.validation.Validation;

/**
 * Native ad with one large picture at full width, an optional name and icon row and an optional
 * description. The app details lie over the bottom of the picture, white on a dark picture and
 * black on a light one.
 */
public class LargeImageAdView extends AdView {

    public View iconLayout;
    public ImageView iconView;
    public TextView nameView;
    public ImageView imageView;
    private final TextView appInfoView;

    private final AdImage icon, image;
    private final AppInfo appInfo;

    public LargeImageAdView(Context context, AdImage image, AdImage icon, String name, String desc,
                            String closeDesc, AdImageRes res, AppInfo appInfo) {
        super(context);

        this.image = image;
        this.icon = icon;
        this.appInfo = appInfo;

        // Inflated without a parent and then added at full width, so the layout's own root params
        // are not used.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_large_image, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        iconLayout = view.findViewById(R.id.view_native_ad_icon_layout);
        iconView = view.findViewById(R.id.view_native_ad_icon);
        nameView = view.findViewById(R.id.view_native_ad_name);
        descView = view.findViewById(R.id.view_native_ad_desc);
        imageView = view.findViewById(R.id.view_native_ad_image);
        appInfoView = view.findViewById(R.id.view_native_ad_app_info);

        initView(view.findViewById(R.id.view_native_ad_creative),
                closeDesc,
                view.findViewById(R.id.view_native_ad_creative_layout),
                view.findViewById(R.id.view_native_ad_close),
                view.findViewById(R.id.view_native_ad_logo),
                view.findViewById(R.id.view_native_ad_logo_text));

        // The whole view is clickable; the parts added below are registered as well.
        clickViews.add(this);

        // As in LargeImagesAdView, the icon shows only in the name row.
        if (Validation.isBlank(name)) {
            iconLayout.setVisibility(View.GONE);
        } else {
            iconLayout.setVisibility(View.VISIBLE);
            nameView.setText(name);
            clickViews.add(iconLayout);
            clickViews.add(nameView);
            // The icon shows only inside the name row, so a blank name hides it even when an icon
            // is given.
            if (icon == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                loadIcon();
                clickViews.add(iconView);
            }
        }

        // A blank description hides its view; otherwise the text is set and the view becomes
        // clickable.
        if (Validation.isBlank(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(desc);
            clickViews.add(descView);
        }

        if (image == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (image.width > 0 && image.height > 0) {
                // The minimum height keeps the picture's ratio: at a width of 1000 px, a 1280 by
                // 720 picture gives 1000 * 720 / 1280 = 562 px. The multiplication comes first, so
                // integer division loses less.
                imageView.setMinimumHeight(getImageWidth(context) * image.height / image.width);
            }
            clickViews.add(imageView);
        }

        // The logo always uses the black resource.
        logoView.setImageResource(res.blackRes);
        // The app details start in white; loadImage may switch them to black once the brightness
        // of the picture is known.
        setAppInfoView(appInfoView, appInfo, context.getColor(R.color.text_fixed_white));
    }

    @Override
    protected void init() {
        // init runs only on the first attach, so the picture is bound once here.
        loadImage();
    }

    @Override
    protected void loadNetData() {
        // Both pictures are bound again, for example after they failed offline.
        loadImage();
        loadIcon();
    }

    private void loadImage() {
        if (image == null) {
            return;
        }
        // Brightness is measured only with an Activity and app details; otherwise the picture is
        // bound plainly.
        if (context instanceof Activity && appInfo != null) {
            int width = getImageWidth(context);
            ColorBrightnessOptions brightnessOptions = getColorBrightnessOptions(context, width,
                    image.width > 0 && image.height > 0 ? image.height * width / image.width : null, appInfo);
            brightnessOptions.onCompleteListener = new OnCompleteListener<double[]>() {
                @Override
                public void onComplete(double[] brightness) {
                    // The first brightness value decides the color: 90 is below 128, so the text
                    // turns white, while 200 gives black.
                    appInfoView.setTextColor(context.getColor(brightness[0] < 128 ? R.color.text_fixed_white : R.color.text_fixed_black));
                    // AppInfo takes the same color, so its link spans match the rest of the text.
                    appInfo.setTextColor(appInfoView.getCurrentTextColor());
                    appInfoView.invalidate();
                }
            };
            image.bindImage((Activity) context, imageView, brightnessOptions);
        } else {
            image.bindImage(context, imageView);
        }
    }

    private void loadIcon() {
        if (icon != null) {
            icon.bindImage(context, iconView, getIconRequestOptions());
        }
    }

    public static int getImageWidth(Context context) {
        // The full picture width is the total width used by LargeImagesAdView.
        return LargeImagesAdView.getImageTotalWidth(context);
    }

    public static int getIconHeight(Context context) {
        return NativeAdView.getIconSize(context).getHeight();
    }

    public static RequestOptions getIconRequestOptions() {
        return LargeImagesAdView.getIconRequestOptions();
    }

    /**
     * Measures the strip of the picture under the app details: its full width, one line of their
     * text and padding5 above and below, at the bottom. An unknown picture height is taken as
     * 16:9; without app details nothing is measured.
     */
    public static ColorBrightnessOptions getColorBrightnessOptions(Context context, int width, Integer height, AppInfo appInfo) {
        ColorBrightnessOptions brightnessOptions = new ColorBrightnessOptions();
        brightnessOptions.targetWidth = width;
        brightnessOptions.targetHeight = height;
        // Without app details, only the target size is set and no strip is measured.
        if (appInfo != null) {
            AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(ConfigManager.convertDpToPx(context,
                    AppManager.getInstance().isAdLargeView() ? adBiddingApi.AdAppInfoLargeSize : adBiddingApi.AdAppInfoSize));
            Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
            ColorBrightness appInfoBrightness = new ColorBrightness();
            appInfoBrightness.width = width;
            // The strip is one line of app-detail text (font bottom minus top) plus padding5 above
            // and below.
            appInfoBrightness.height = metricsInt.bottom - metricsInt.top + 2 * context.getResources().getDimensionPixelSize(R.dimen.padding5);
            appInfoBrightness.left = 0;
            // The strip lies at the bottom of the picture: a 1080 px wide picture of unknown
            // height is taken as 607 px tall, so a 60 px strip starts at 547. The start is never
            // below 0.
            appInfoBrightness.top = Math.max(0, (height == null ? width * 9 / 16 : height) - appInfoBrightness.height);
            brightnessOptions.colorBrightnesses.add(appInfoBrightness);
        }
        return brightnessOptions;
    }
}
