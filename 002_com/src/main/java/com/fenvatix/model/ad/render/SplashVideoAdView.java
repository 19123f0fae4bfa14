/*
 * Builds the full-screen splash ad for a video. It inflates the video layout, exposes the video
 * container through the inherited videoContainer field, wires the shared skip, logo and
 * interaction views through initView, and sizes the interaction block from the real screen size.
 * When the video size is known, a one-shot layout listener resizes the container to the video's
 * aspect ratio once the container has a width. A blurred cover image is shown only when an image
 * is supplied and isSameRatio reports a mismatch; its brightness sampling then picks the skip
 * background.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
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
import com.fenvatix.model.app.AppManager;
import com.gyf.immersionbar.ImmersionBar;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SplashVideoAdView extends SplashAdView {

    public SplashVideoAdView(FragmentActivity activity, float videoWidth, float videoHeight, AdImage adImage, AdImageRes logoRes, AppInfo appInfo) {
        super(activity);

        // Inflates with no root, then adds the layout with MATCH_PARENT (-1) in both dimensions.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_ad_native_splash_video, null);
        addView(view, new FrameLayout.LayoutParams(-1, -1));

        // Stored in an inherited field, and the layout listener below reads it from there.
        videoContainer = view.findViewById(R.id.view_native_ad_video);
        ImageView imageView = view.findViewById(R.id.view_native_ad_cover_image);
        interactionLayout = view.findViewById(R.id.view_native_ad_interaction_layout);
        interactionContainer = view.findViewById(R.id.view_native_ad_interaction_container);

        initView(view.findViewById(R.id.view_native_ad_shake_anim),
                view.findViewById(R.id.view_native_ad_click_anim),
                view.findViewById(R.id.view_native_ad_interaction_text),
                view.findViewById(R.id.view_native_ad_skip),
                view.findViewById(R.id.view_native_ad_logo),
                view.findViewById(R.id.view_native_ad_logo_text));

        // The app info text uses fixed white, and three areas join the inherited clickViews list.
        setAppInfoView(view.findViewById(R.id.view_native_ad_app_info), appInfo, context.getColor(R.color.text_fixed_white));
        clickViews.add(view.findViewById(R.id.view_native_ad_info));
        clickViews.add(interactionLayout);
        clickViews.add(view.findViewById(R.id.view_native_ad_anim));
        Size size = ConfigManager.getScreenRealSize(activity);
        int screenWidth = size.getWidth();
        int height = size.getHeight();
        // A minimum of a quarter of the screen height, for example 540 px on a screen 2160 px
        // tall.
        interactionLayout.setMinimumHeight(height / 4);
        // Subtracts the horizontal padding of every ancestor present at construction time from the
        // screen width. For example, a 1080 px screen with one ancestor padded 30 px per side
        // leaves 1020.
        ViewParent viewParent = interactionContainer.getParent();
        int padding = 0;
        while (viewParent instanceof View){
            View parent = (View) viewParent;
            padding += parent.getPaddingLeft() + parent.getPaddingRight();
            viewParent = viewParent.getParent();
        }
        interactionWidth = screenWidth - padding;
        // Both sizes must be positive, because the height formula divides by videoWidth and a
        // non-positive size gives no usable ratio.
        if (videoWidth > 0 && videoHeight > 0) {
            //视频
            videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = videoContainer.getWidth();
                    if (width > 0) {
                        videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
                        // Computed in float and truncated to int.
                        layoutParams.height = (int) (width * videoHeight / videoWidth);
                        videoContainer.setLayoutParams(layoutParams);
                    }
                }
            });
        }

        // With a null adImage or a matching ratio, the cover stays hidden and no brightness
        // callback is set, so the skip background is left unchanged here.
        if (adImage != null && !adImage.isSameRatio(videoWidth, videoHeight, screenWidth, height)) {
            //视频模糊封面图
            imageView.setVisibility(View.VISIBLE);
            ColorBrightnessOptions brightnessOptions = getColorBrightnessOptions(activity);
            brightnessOptions.onCompleteListener = brightness -> {
                // Only brightness[0] is read. Below 51 selects ad_button, and otherwise
                // ad_button_black.
                if (brightness[0] < 51) {
                    skipView.setBackgroundResource(R.drawable.ad_button);
                } else {
                    skipView.setBackgroundResource(R.drawable.ad_button_black);
                }
            };
            // The image is loaded with the blur from getImageRequestOptions.
            adImage.bindImage(activity, imageView, getImageRequestOptions(), brightnessOptions);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The logo drawable comes from the caller's AdImageRes.
        logoView.setImageResource(logoRes.res);
    }

    /**
     * Adds a blur with radius 25 and sampling 10 to the shared AdImage request options.
     */
    public static RequestOptions getImageRequestOptions() {
        return AdImage.getImageOptions().transform(new BlurTransformation(25, 10));
    }

    /**
     * Builds one sampled rectangle over the skip label. It must follow the skip placement in
     * SplashAdView.initView.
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
        // Uses the same notch fallback and top offset as initView, so the box starts at the
        // label's top margin.
        int notchHeight = ImmersionBar.getNotchHeight(context);
        if (notchHeight <= 0) {
            notchHeight = context.getResources().getDimensionPixelSize(R.dimen.notch_height);
        }
        skipBrightness.top = context.getResources().getDimensionPixelSize(R.dimen.padding9) + notchHeight;
        // Matches the large or normal close size that initView gives the skip label.
        if (isLargeView) {
            textPaint.setTextSize(ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseLargeSize));
        } else {
            textPaint.setTextSize(ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseSize));
        }
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Measures the skip string plus " 5S" with one padding8 margin on each side.
        skipBrightness.width = ConfigManager.getTextWidth(MainApplication.getResString(R.string.skip) + " 5S", textPaint) + 2 * margin;
        // The font's full ascent-to-descent extent plus padding5 above and below.
        skipBrightness.height = metricsInt.bottom - metricsInt.top + textPadding;
        // Places the box padding9 in from the right edge. For example, width 200 on a 1080 px
        // target with padding9 of 27 gives a left of 853.
        skipBrightness.left = brightnessOptions.targetWidth - paddingRight - skipBrightness.width;
        brightnessOptions.colorBrightnesses.add(skipBrightness);
        return brightnessOptions;
    }

}
