/*
 * Builds a native ad card with a description and one to three small images in fixed slots, plus
 * the shared close, logo and app-info parts bound through initView. The image list picks the
 * layout: three images fill slots 1–3, two use the outer slots 1 and 3, one uses the middle slot,
 * and none hides all slots. Each visible slot is registered in clickViews and given a minimum
 * height from its image's ratio. No image is loaded in the constructor; the init and loadNetData
 * overrides bind all set slots.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AdImageRes;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.LinkTextView;

import java.util.List;

public class SmallImagesAdView extends AdView {

    public ImageView imageView1, imageView2, imageView3;
    /**
     * Slot models matching imageView1..3; null slots are skipped by the loadImage methods.
     */
    private AdImage image1, image2, image3;

    public SmallImagesAdView(Context context, List<AdImage> images, String desc,
                             String closeDesc, AdImageRes res, AppInfo appInfo) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_small_images, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        descView = view.findViewById(R.id.view_native_ad_desc);
        imageView1 = view.findViewById(R.id.view_native_ad_image1);
        imageView2 = view.findViewById(R.id.view_native_ad_image2);
        imageView3 = view.findViewById(R.id.view_native_ad_image3);

        initView(view.findViewById(R.id.view_native_ad_creative),
                closeDesc,
                view.findViewById(R.id.view_native_ad_creative_layout),
                view.findViewById(R.id.view_native_ad_close),
                view.findViewById(R.id.view_native_ad_logo),
                view.findViewById(R.id.view_native_ad_logo_text));

        clickViews.add(this);

        // A blank description is hidden and left out of the click targets.
        if (Validation.isBlank(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(desc);

            clickViews.add(descView);
        }

        // Images beyond the third are ignored.
        int size = images.size();
        if (size >= 3) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);

            image1 = images.get(0);
            image2 = images.get(1);
            image3 = images.get(2);

            clickViews.add(imageView1);
            clickViews.add(imageView2);
            clickViews.add(imageView3);

            // Two gaps between three images, e.g. (1000 - 2 * 10) / 3 = 326px each.
            int imageWidth = (getImageTotalWidth(context) - 2 * getImageItemPadding(context)) / 3;
            initImageSize(imageView1, image1, imageWidth);
            initImageSize(imageView2, image2, imageWidth);
            initImageSize(imageView3, image3, imageWidth);
        } else if (size == 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.VISIBLE);

            image1 = images.get(0);
            image3 = images.get(1);

            clickViews.add(imageView1);
            clickViews.add(imageView3);

            int imageWidth = (getImageTotalWidth(context) - getImageItemPadding(context)) / 2;
            initImageSize(imageView1, image1, imageWidth);
            initImageSize(imageView3, image3, imageWidth);
        } else if (size == 1) {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);

            image2 = images.get(0);

            clickViews.add(imageView2);

            // A single image gets the full usable width in the middle slot.
            int mimWidth = getImageTotalWidth(context);
            initImageSize(imageView2, image2, mimWidth);
        } else {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }

        logoView.setImageResource(res.blackRes);
        setAppInfoView((LinkTextView) view.findViewById(R.id.view_native_ad_app_info), appInfo, context.getColor(R.color.text_light));
    }

    /**
     * Sets only a minimum height keeping the image ratio, e.g. 326 * 200 / 300 = 217 for a 300x200
     * image; a zero or negative size leaves the height to the layout.
     */
    private void initImageSize(ImageView imageView, AdImage image, int width) {
        if (image.width > 0 && image.height > 0) {
            imageView.setMinimumHeight(width * image.height / image.width);
        }
    }

    /**
     * The same bindings as loadNetData; both rebind every slot that holds an image.
     */
    @Override
    protected void init() {
        loadImage1();
        loadImage2();
        loadImage3();
    }

    @Override
    protected void loadNetData() {
        loadImage1();
        loadImage2();
        loadImage3();
    }

    private void loadImage1() {
        if (image1 != null) {
            image1.bindImage(context, imageView1);
        }
    }

    private void loadImage2() {
        if (image2 != null) {
            image2.bindImage(context, imageView2);
        }
    }

    private void loadImage3() {
        if (image3 != null) {
            image3.bindImage(context, imageView3);
        }
    }

    /**
     * Gap in pixels between neighbouring images, from the padding1 dimension.
     */
    public static int getImageItemPadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.padding1);
    }

    /**
     * Screen width minus padding9 on each side; the images and their gaps must fit inside this.
     */
    public static int getImageTotalWidth(Context context) {
        return ConfigManager.getScreenSize(context).getWidth() -
                2 * context.getResources().getDimensionPixelSize(R.dimen.padding9);
    }

}
