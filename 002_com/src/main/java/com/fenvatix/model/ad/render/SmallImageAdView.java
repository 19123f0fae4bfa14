/*
 * Builds a native ad card with a single small image beside a description, plus the shared close,
 * logo and app-info parts bound through initView. The image is optional: when it is null its view
 * is hidden and not registered as a click target. The view itself and the description are always
 * clickable. The image is bound in the constructor and bound again by loadNetData.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvatix.R;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AdImageRes;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.view.extend.LinkTextView;

public class SmallImageAdView extends AdView {

    public ImageView imageView;

    private AdImage image;

    public SmallImageAdView(Context context, AdImage image, String desc,
                            String closeDesc, AdImageRes res, AppInfo appInfo) {
        super(context);

        // Kept so loadNetData can rebind the same image later; null means no image slot.
        this.image = image;

        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_small_image, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        descView = view.findViewById(R.id.view_native_ad_desc);
        imageView = view.findViewById(R.id.view_native_ad_image);

        initView(view.findViewById(R.id.view_native_ad_creative),
                closeDesc,
                view.findViewById(R.id.view_native_ad_creative_layout),
                view.findViewById(R.id.view_native_ad_close),
                view.findViewById(R.id.view_native_ad_logo),
                view.findViewById(R.id.view_native_ad_logo_text));

        clickViews.add(this);

        // The description is shown as given, with no blank check, unlike the other card views.
        descView.setText(desc);

        clickViews.add(descView);

        // A missing image hides its view, and loadImage then does nothing on later reloads.
        if (image == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            loadImage();

            clickViews.add(imageView);
        }

        logoView.setImageResource(res.blackRes);
        setAppInfoView((LinkTextView) view.findViewById(R.id.view_native_ad_app_info), appInfo, context.getColor(R.color.text_light));
    }

    @Override
    protected void loadNetData() {
        loadImage();
    }

    private void loadImage() {
        if (image != null) {
            image.bindImage(context, imageView);
        }
    }

    /**
     * Returns the native_ad_small dimension in pixels, the fixed height of the small image.
     */
    public static int getImageHieght(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.native_ad_small);
    }

}
