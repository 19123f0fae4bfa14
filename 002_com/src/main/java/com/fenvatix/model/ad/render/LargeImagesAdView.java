/*
 * Builds a native ad card with an optional name-and-icon row, a description, and one to three
 * large images laid out across the screen width. The constructor inflates the layout and binds the
 * shared base widgets through initView. It shows or hides each part depending on which inputs are
 * present, and registers every visible part in clickViews. Images go into fixed slots: three fill
 * slots 1–3, two use the outer slots 1 and 3, and one uses the middle slot 2. Each slot gets a
 * minimum height from its image's aspect ratio; the init and loadNetData overrides later bind the
 * image bitmaps into the slots.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AdImageRes;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.LinkTextView;

import java.util.List;

public class LargeImagesAdView extends AdView {

    public View iconLayout;
    public ImageView iconView;
    public TextView nameView;

    public ImageView imageView1, imageView2, imageView3;
    /**
     * Slot models matching imageView1..3; a slot left null has no image, and the loadImage methods
     * skip it.
     */
    private AdImage icon, image1, image2, image3;

    public LargeImagesAdView(Context context, List<AdImage> images, AdImage icon, String name, String desc,
                             String closeDesc, AdImageRes res, AppInfo appInfo) {
        super(context);

        this.icon = icon;

        // Inflated with no parent, so the layout's own root params are ignored and the explicit
        // MATCH_PARENT width and WRAP_CONTENT height below decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_large_images, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        iconLayout = view.findViewById(R.id.view_native_ad_icon_layout);
        iconView = view.findViewById(R.id.view_native_ad_icon);
        nameView = view.findViewById(R.id.view_native_ad_name);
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

        // A blank name hides the whole icon row, including a non-null icon, and skips loading the
        // icon here; loadNetData still calls loadIcon, which binds into the hidden view.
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

        // Images past the third are ignored, and an empty list hides all three slots.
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

            // Two gaps between three columns, e.g. total 1000px and padding 10px give (1000 - 20)
            // / 3 = 326px per image.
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

            // A single image takes the full usable width in the middle slot.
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
     * Sets only a minimum height that keeps the image's ratio, e.g. width 326 with a 300x200 image
     * gives 326 * 200 / 300 = 217 after integer division; a zero or negative dimension leaves the
     * height to the layout.
     */
    private void initImageSize(ImageView imageView, AdImage image, int width) {
        if (image.width > 0 && image.height > 0) {
            imageView.setMinimumHeight(width * image.height / image.width);
        }
    }

    /**
     * Binds only the slot images; the icon was already bound in the constructor.
     */
    @Override
    protected void init() {
        loadImage1();
        loadImage2();
        loadImage3();
    }

    /**
     * Rebinds every slot image and the icon.
     */
    @Override
    protected void loadNetData() {
        loadImage1();
        loadImage2();
        loadImage3();
        loadIcon();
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

    private void loadIcon() {
        if (icon != null) {
            icon.bindImage(context, iconView, getIconRequestOptions());
        }
    }

    /**
     * Starts from the shared AdImage options and adds a circular crop for the round icon.
     */
    public static RequestOptions getIconRequestOptions() {
        return AdImage.getImageOptions().circleCrop();
    }

    public static int getImageItemPadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.padding1);
    }

    /**
     * Screen width minus padding9 on both sides, e.g. 1080 - 2 * 40 = 1000px shared by the images
     * and their gaps.
     */
    public static int getImageTotalWidth(Context context) {
        return ConfigManager.getScreenSize(context).getWidth() -
                2 * context.getResources().getDimensionPixelSize(R.dimen.padding9);
    }

}
