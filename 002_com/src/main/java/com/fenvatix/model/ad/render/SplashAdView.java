/*
 * Shared base for the splash ad layouts. Subclasses inflate a layout and pass its views to
 * initView, which sizes the skip label and the logo from the bidding configuration and starts the
 * pulsing click hand. The interaction area switches between the click hand and the shake hand
 * through showShakeView and closeInteractionView, and both hands are hidden while a custom
 * interaction view is shown. Call initView before any other method here, because every other
 * method uses the views it stores.
 */
package com.fenvatix.model.ad.render;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingApi;
import com.fenvatix.model.app.AppManager;
import com.gyf.immersionbar.ImmersionBar;

public class SplashAdView extends AdView {
    /**
     * Kept as an Activity because the notch lookup in initView needs one.
     */
    private final Activity activity;
    /**
     * Subclasses assign this before calling initView, and setInteractionPadding pads it
     * vertically.
     */
    public View interactionLayout;
    public TextView interactionTextView;
    public TextView skipView;
    public ImageView shakeAnimView;
    public ImageView clickAnimView;

    public SplashAdView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    protected void initView(ImageView shakeAnimView, ImageView clickAnimView, TextView creativeView, TextView skipView, ImageView logoView, TextView logoTextView) {
        this.shakeAnimView = shakeAnimView;
        this.clickAnimView = clickAnimView;
        // One TextView serves as the inherited creativeView and as the label that
        // setInteractionText writes to.
        this.creativeView = interactionTextView = creativeView;
        this.skipView = skipView;
        this.logoView = logoView;
        this.logoTextView = logoTextView;
        // The skip label also acts as the inherited close view.
        closeView = skipView;
        AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
        int skipViewTextSize, logoSize;
        // Large mode picks the large close and logo sizes. Both branches convert dp values from
        // the bidding configuration to pixels.
        if (AppManager.getInstance().isAdLargeView()) {
            skipViewTextSize = ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseLargeSize);
            logoSize = ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdLogoLargeSize);
        } else {
            skipViewTextSize = ConfigManager.convertDpToPx(context, adBiddingApi.SplashAdCloseSize);
            logoSize = ConfigManager.convertDpToPx(context, adBiddingApi.AdLogoSize);
        }
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skipViewTextSize);
        RelativeLayout.LayoutParams skipLayoutParams = (RelativeLayout.LayoutParams) skipView.getLayoutParams();
        // A non-positive notch height falls back to the notch_height dimension. The subclasses'
        // getColorBrightnessOptions computes the same top offset, so change both together.
        int notchHeight = ImmersionBar.getNotchHeight(activity);
        if (notchHeight <= 0) {
            notchHeight = activity.getResources().getDimensionPixelSize(R.dimen.notch_height);
        }
        skipLayoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.padding9) + notchHeight;
        skipView.setLayoutParams(skipLayoutParams);

        //logo
        ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
        // The logo image height and the logo text size use the same pixel value.
        layoutParams.height = logoSize;
        logoView.setLayoutParams(layoutParams);
        logoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoSize);

        // Scales from full size down to 80% around the view centre and back, 1200 ms each way,
        // repeating forever.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(1200);
        clickAnimView.startAnimation(scaleAnimation);
    }

    @Override
    public void showInteractionView(View view, FrameLayout.LayoutParams layoutParams) {
        //隐藏摇动，点击手
        shakeAnimView.setVisibility(View.GONE);
        clickAnimView.setVisibility(View.GONE);
        super.showInteractionView(view, layoutParams);
    }

    //显示摇动手
    public void showShakeView() {
        // Uses the same padding that closeInteractionView restores.
        setInteractionPadding(context.getResources().getDimensionPixelSize(R.dimen.padding12));
        clickAnimView.setVisibility(View.GONE);
        shakeAnimView.setVisibility(View.VISIBLE);
        setInteractionText(MainApplication.getResString(R.string.ad_shake));

    }

    @Override
    public void closeInteractionView() {
        // The superclass runs first, and then the click hand and its label are restored.
        super.closeInteractionView();
        setInteractionPadding(context.getResources().getDimensionPixelSize(R.dimen.padding12));
        shakeAnimView.setVisibility(View.GONE);
        clickAnimView.setVisibility(View.VISIBLE);
        setInteractionText(MainApplication.getResString(R.string.ad_click));
    }

    public void setInteractionPadding(int padding) {
        interactionLayout.setPadding(0, padding, 0, padding);
    }

    public void setInteractionText(String text) {
        interactionTextView.setText(text);
    }

    /**
     * Integer division truncates, so 4999 ms shows 4S and 999 ms shows 0S.
     */
    public void setSkipTime(long millis) {
        skipView.setText(MainApplication.getResString(R.string.skip) + " " + millis / 1000L + "S");
    }
}
