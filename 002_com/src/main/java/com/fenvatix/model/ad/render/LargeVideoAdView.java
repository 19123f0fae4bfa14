/*
 * Builds a native ad card with an optional name-and-icon row, a description, and a video area
 * whose height follows the video's aspect ratio. The constructor binds the shared base widgets
 * through initView, then hides the name row or description when blank and adds each visible part
 * to clickViews. It also fills the base fields videoContainer, interactionContainer,
 * interactionWidth and interactionHeight. The width comes from LargeImageAdView.getImageWidth, and
 * the height is scaled from the given video size or falls back to 16:9. Only the icon is loaded
 * from the network here.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AdImageRes;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.LinkTextView;

public class LargeVideoAdView extends AdView {

    public View iconLayout;
    public ImageView iconView;
    public TextView nameView;

    private AdImage icon;

    /**
     * videoWidth and videoHeight are used only for their ratio; a zero or negative value selects
     * the 16:9 fallback.
     */
    public LargeVideoAdView(Context context, float videoWidth, float videoHeight, AdImage icon, String name, String desc,
                            String closeDesc, AdImageRes res, AppInfo appInfo) {
        super(context);

        this.icon = icon;

        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_large_video, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        iconLayout = view.findViewById(R.id.view_native_ad_icon_layout);
        iconView = view.findViewById(R.id.view_native_ad_icon);
        nameView = view.findViewById(R.id.view_native_ad_name);
        descView = view.findViewById(R.id.view_native_ad_desc);
        videoContainer = view.findViewById(R.id.view_native_ad_video);
        interactionContainer = view.findViewById(R.id.view_native_ad_interaction_container);

        initView(view.findViewById(R.id.view_native_ad_creative),
                closeDesc,
                view.findViewById(R.id.view_native_ad_creative_layout),
                view.findViewById(R.id.view_native_ad_close),
                view.findViewById(R.id.view_native_ad_logo),
                view.findViewById(R.id.view_native_ad_logo_text));

        clickViews.add(this);

        // When the name is blank the icon row stays hidden and the icon is not loaded here.
        if (Validation.isBlank(name)) {
            iconLayout.setVisibility(View.GONE);
        } else {
            iconLayout.setVisibility(View.VISIBLE);
            nameView.setText(name);

            clickViews.add(iconLayout);
            clickViews.add(nameView);

            if (icon == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                loadIcon();
                clickViews.add(iconView);
            }
        }

        if (Validation.isBlank(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(desc);

            clickViews.add(descView);
        }


        // The interaction width is reused so the video area lines up with the single-image ad
        // width.
        interactionWidth = LargeImageAdView.getImageWidth(context);

        // The height scales to the video's ratio, e.g. width 1000 with a 1280x720 video gives
        // (int) (1000 * 720 / 1280) = 562; the container is resized to match.
        if (videoWidth > 0 && videoHeight > 0) {
            interactionHeight = (int) (interactionWidth * videoHeight / videoWidth);

            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = interactionHeight;
            videoContainer.setLayoutParams(params);
        } else {// 16:9
            // Integer math, e.g. 1000 * 9 / 16 = 562; only the interaction height is set, and the
            // container keeps its inflated layout height.
            interactionHeight = interactionWidth * 9 / 16;
        }

        // The video area is also a click target, added after the name and description views.
        clickViews.add(videoContainer);

        logoView.setImageResource(res.blackRes);
        setAppInfoView((LinkTextView) view.findViewById(R.id.view_native_ad_app_info), appInfo, context.getColor(R.color.text_app_info));
    }

    /**
     * Only the icon needs network loading; video playback is not started here.
     */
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

}
