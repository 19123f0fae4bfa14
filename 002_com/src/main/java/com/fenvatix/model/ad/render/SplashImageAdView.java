/*
 * Builds the full-screen splash ad for a static image. It inflates the image layout, wires the
 * shared skip, logo and interaction views through initView, registers the clickable areas and
 * sizes the interaction block from the real screen size. The ad image is bound directly when
 * isSameRatio matches the screen; otherwise it is bound with cover options that carry blur
 * settings and the layout's edge views. In both cases a brightness sampler checks the region under
 * the skip label, and its callback picks a light or dark skip background.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingApi;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AdImageRes;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.model.ad.bidding.ColorBrightness;
import com.fenvatix.model.ad.bidding.ColorBrightnessOptions;
import com.fenvatix.model.ad.bidding.CoverImageOptions;
import com.fenvatix.model.app.AppManager;
import com.gyf.immersionbar.ImmersionBar;

public class SplashImageAdView extends SplashAdView {

    public SplashImageAdView(FragmentActivity activity, AdImage adImage, AdImageRes logoRes, AppInfo appInfo) {
        super(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.view_ad_native_splash_image, null);
        // -1 is MATCH_PARENT in both dimensions, so the inflated layout fills this view.
        addView(view, new FrameLayout.LayoutParams(-1, -1));

        // Subclasses set interactionLayout and interactionContainer before initView because the
        // base methods use them.
        ImageView imageView = view.findViewById(R.id.view_native_ad_image);
        interactionLayout = view.findViewById(R.id.view_native_ad_interaction_layout);
        interactionContainer = view.findViewById(R.id.view_native_ad_interaction_container);

        initView(view.findViewById(R.id.view_native_ad_shake_anim),
                view.findViewById(R.id.view_native_ad_click_anim),
                view.findViewById(R.id.view_native_ad_interaction_text),
                view.findViewById(R.id.view_native_ad_skip),
                view.findViewById(R.id.view_native_ad_logo),
                view.findViewById(R.id.view_native_ad_logo_text));

        // The app info text uses the fixed white colour.
        setAppInfoView(view.findViewById(R.id.view_native_ad_app_info), appInfo, context.getColor(R.color.text_fixed_white));
        // Adds three areas to the inherited clickViews list.
        clickViews.add(view.findViewById(R.id.view_native_ad_info));
        clickViews.add(interactionLayout);
        clickViews.add(view.findViewById(R.id.view_native_ad_anim));
        Size size = ConfigManager.getScreenRealSize(activity);
        int screenWidth = size.getWidth();
        int height = size.getHeight();
        // The interaction block is at least a quarter of the screen height, for example 600 px on
        // a screen 2400 px tall.
        interactionLayout.setMinimumHeight(height / 4);
        // Adds up the left and right padding of every ancestor of interactionContainer that exists
        // at construction time. For example, one ancestor with 24 px on each side on a 1080 px
        // screen gives an interactionWidth of 1032. Ancestors attached later are not counted.
        ViewParent viewParent = interactionContainer.getParent();
        int padding = 0;
        while (viewParent instanceof View){
            View parent = (View) viewParent;
            padding += parent.getPaddingLeft() + parent.getPaddingRight();
            viewParent = viewParent.getParent();
        }
        interactionWidth = screenWidth - padding;

        ColorBrightnessOptions brightnessOptions = getColorBrightnessOptions(activity);
        // Only brightness[0] is checked. A value below 51 selects ad_button, and anything else
        // selects ad_button_black.
        brightnessOptions.onCompleteListener = brightness -> {
            if (brightness[0] < 51) {
                skipView.setBackgroundResource(R.drawable.ad_button);
            } else {
                skipView.setBackgroundResource(R.drawable.ad_button_black);
            }
        };
        // A ratio match binds the image as it is, and a mismatch takes the cover path.
        if (adImage.isSameRatio(screenWidth, height)) {
            adImage.bindImage(activity, imageView, brightnessOptions);
        } else {
            // The cover options target the full screen, and the vertical and horizontal layouts
            // with their edge images come from this layout and are handed to bindImage.
            CoverImageOptions coverImageOptions = getCoverImageOptions(context);
            coverImageOptions.verticalLayout = view.findViewById(R.id.view_native_ad_cover_vertical);
            coverImageOptions.topImage = view.findViewById(R.id.view_native_ad_cover_top);
            coverImageOptions.bottomImage = view.findViewById(R.id.view_native_ad_cover_bottom);
            coverImageOptions.horizontalLayout = view.findViewById(R.id.view_native_ad_cover_horizontal);
            coverImageOptions.leftImage = view.findViewById(R.id.view_native_ad_cover_left);
            coverImageOptions.rightImage = view.findViewById(R.id.view_native_ad_cover_right);
            adImage.bindImage(activity, imageView, coverImageOptions, brightnessOptions);
        }
        // The logo drawable comes from the caller's AdImageRes.
        logoView.setImageResource(logoRes.res);
    }

    /**
     * Returns a new object on each call with fixed sampling, sample size and blur values and the
     * real screen size as the target. Callers then fill in the view fields.
     */
    public static CoverImageOptions getCoverImageOptions(Context context) {
        Size size = ConfigManager.getScreenRealSize(context);
        CoverImageOptions coverImageOptions = new CoverImageOptions();
        coverImageOptions.sampling = 10;
        coverImageOptions.sampleSize = 10;
        coverImageOptions.blurSize = 25;
        coverImageOptions.targetWidth = size.getWidth();
        coverImageOptions.targetHeight = size.getHeight();
        return coverImageOptions;
    }

    /**
     * Describes one rectangle to sample, where the skip label sits, in screen pixels against a
     * full-screen target.
     */
    public static ColorBrightnessOptions getColorBrightnessOptions(Context context) {
        ColorBrightnessOptions brightnessOptions = new ColorBrightnessOptions();
        Size screenSize = ConfigManager.getScreenRealSize(context);
        brightnessOptions.targetWidth = screenSize.getWidth();
        brightnessOptions.targetHeight = screenSize.getHeight();
        Resources resources = context.getResources();
        int textPadding = resources.getDimensionPixelSize(R.dimen.padding5) * 2;
        int margin = resources.getDimensionPixelSize(R.dimen.padding8);
        int paddingRight = resources.getDimensionPixelSize(R.dimen.padding9);
        AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
        boolean isLargeView = AppManager.getInstance().isAdLargeView();
        TextPaint textPaint = new TextPaint();
        ColorBrightness skipBrightness = new ColorBrightness();
        // Uses the same notch fallback and top offset as initView, so the sampled box starts where
        // the skip label is placed.
        int notchHeight = ImmersionBar.getNotchHeight(context);
        if (notchHeight <= 0) {
            notchHeight = context.getResources().getDimensionPixelSize(R.dimen.notch_height);
        }
        skipBrightness.top = context.getResources().getDimensionPixelSize(R.dimen.padding9) + notchHeight;
        // Picks the text size by the same large or normal choice that initView applies to the skip
        // label.
        if (isLargeView) {
            textPaint.setTextSize(ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseLargeSize));
        } else {
            textPaint.setTextSize(ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseSize));
        }
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // The width is measured on the skip string plus " 5S", a one-digit countdown, with a
        // padding8 margin on each side.
        skipBrightness.width = ConfigManager.getTextWidth(MainApplication.getResString(R.string.skip) + " 5S", textPaint) + 2 * margin;
        // The height is the font's full top-to-bottom extent plus padding5 above and below.
        skipBrightness.height = metricsInt.bottom - metricsInt.top + textPadding;
        // Right-aligns the box padding9 in from the right edge. For example, a 1080 px target,
        // padding9 of 27 and a width of 180 give a left of 873.
        skipBrightness.left = brightnessOptions.targetWidth - paddingRight - skipBrightness.width;
        brightnessOptions.colorBrightnesses.add(skipBrightness);
        return brightnessOptions;
    }
}
