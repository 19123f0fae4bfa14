package com.fenvatix.model.ad.render;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingApi;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.AdAppInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the views that draw a native ad. Subclasses inflate their layout and hand its parts to
 * initView; the bidding then registers clickViews (the ad) and creativeViews (its button) with
 * the network, puts a video into videoContainer and a shake or slide view into
 * interactionContainer. Logo and close sizes come from AdBiddingApi, large when
 * AppManager.isAdLargeView.
 */
public class AdView extends FrameLayout {

    protected Context context;

    protected TextView descView;
    protected TextView creativeView;
    protected TextView logoTextView;
    protected ImageView logoView;

    public View closeView;

    public List<View> clickViews = new ArrayList<>();
    public List<View> creativeViews = new ArrayList<>();

    public ViewGroup videoContainer;
    public ViewGroup interactionContainer;

    // Size offered to a shake or slide view, in pixels; 0 when unknown.
    public int interactionWidth;
    public int interactionHeight;

    private boolean isInited = false;

    public AdView(Context context) {
        super(context);
        this.context = context;
    }

    protected void initView(TextView creativeView, String creativeText, View creativeLayout, View closeView, ImageView logoView, TextView logoTextView) {
        this.creativeView = creativeView;
        this.closeView = closeView;
        this.logoView = logoView;
        this.logoTextView = logoTextView;
        // The button shows only with a text; then its whole layout is the creative area.
        if (Validation.isBlank(creativeText)) {
            creativeLayout.setVisibility(View.GONE);
        } else {
            creativeLayout.setVisibility(View.VISIBLE);
            creativeView.setText(creativeText);
            creativeViews.add(creativeLayout);
        }
        AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
        boolean isLargeView = AppManager.getInstance().isAdLargeView();
        int logoSize = ConfigManager.convertDpToPx(context, isLargeView ? adBiddingApi.AdLogoLargeSize : adBiddingApi.AdLogoSize);
        int closeSize = ConfigManager.convertDpToPx(context, isLargeView ? adBiddingApi.AdCloseLargeSize : adBiddingApi.AdCloseSize);
        ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
        layoutParams.height = logoSize;
        logoView.setLayoutParams(layoutParams);
        logoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoSize);
        layoutParams = closeView.getLayoutParams();
        layoutParams.width = closeSize;
        layoutParams.height = closeSize;
        closeView.setLayoutParams(layoutParams);
    }

    protected void initView(TextView creativeView, String creativeText, View closeView, ImageView logoView, TextView logoTextView) {
        initView(creativeView, creativeText, creativeView, closeView, logoView, logoTextView);
    }

    /**
     * Shows the app's details (name, version, publisher and the function, permission and privacy
     * links) in an AdAppInfoView or a text view; without an AppInfo the view is hidden.
     */
    protected void setAppInfoView(View view, AppInfo appInfo, int textColor) {
        if (view == null) {
            return;
        }
        if (appInfo == null) {
            view.setVisibility(View.GONE);
            return;
        }
        AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
        int textSize = ConfigManager.convertDpToPx(context, AppManager.getInstance().isAdLargeView() ? adBiddingApi.AdAppInfoLargeSize : adBiddingApi.AdAppInfoSize);
        view.setVisibility(View.VISIBLE);
        if (view instanceof AdAppInfoView) {
            ((AdAppInfoView) view).init(appInfo, textColor, textSize, true);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            appInfo.setTextColor(textColor);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(appInfo.getSpannableString(context));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pictures that subclasses bind late are bound once the view is on screen.
        if (!isInited) {
            isInited = true;
            init();
        }
    }

    protected void init() {
    }

    /**
     * Binds the network pictures again, e.g. after they failed offline.
     */
    protected void loadNetData() {
    }

    public void onNetworkAvailable() {
        loadNetData();
    }

    public boolean canInteraction() {
        return interactionContainer != null;
    }

    public void showInteractionView(View view, FrameLayout.LayoutParams layoutParams) {
        if (interactionContainer != null) {
            ConfigManager.removeFromParent(view);
            interactionContainer.removeAllViews();
            interactionContainer.addView(view, layoutParams);
            interactionContainer.setVisibility(View.VISIBLE);
        }
    }

    public void closeInteractionView() {
        if (interactionContainer != null) {
            interactionContainer.removeAllViews();
            interactionContainer.setVisibility(View.GONE);
        }
    }
}
