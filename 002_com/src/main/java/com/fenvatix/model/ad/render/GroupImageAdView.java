/*
 * Builds a native ad view with a title, up to three images in a row of three fixed slots, a logo
 * and an optional app-info strip. The constructor inflates the layout, decides which slots are
 * visible, records which AdImage belongs in each slot and registers the visible parts as click
 * targets. Image loading is left to init and loadNetData, which the AdView base class calls. The
 * static helpers give the item spacing and the total row width, taken from resources and the
 * screen size, so callers can size images for this layout.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.AdAppInfoView;

import java.util.List;

public class GroupImageAdView extends AdView {

    public ImageView imageView2;
    public ImageView imageView1;
    public ImageView imageView3;
    /**
     * Image source for each slot. A slot whose source stays null is never bound, and this is how
     * unused slots are skipped when loading.
     */
    private AdImage image1;
    private AdImage image2;
    private AdImage image3;

    public GroupImageAdView(Context context, List<AdImage> images, String title, String description, int logo, AppInfo appInfo) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_ad_native_group_image, null);
        addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        descView = layout.findViewById(R.id.view_native_ad_desc);
        imageView1 = layout.findViewById(R.id.view_native_ad_image1);
        imageView2 = layout.findViewById(R.id.view_native_ad_image2);
        imageView3 = layout.findViewById(R.id.view_native_ad_image3);
        // The base class wires up the creative container, close button and logo views here. The
        // description goes to initView, while the title fills descView below.
        initView(layout.findViewById(R.id.view_native_ad_creative), description,
                layout.findViewById(R.id.view_native_ad_close), layout.findViewById(R.id.view_native_ad_logo),
                layout.findViewById(R.id.view_native_ad_logo_text));

        // The whole ad is always clickable. The title and each visible image are added as extra
        // click targets.
        clickViews.add(this);
        if (Validation.isBlank(title)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(title);
            clickViews.add(descView);
        }

        // images must be non-null. With two images the middle slot is hidden and the two outer
        // slots are used, so the pair sits at the row edges. A single image goes in the middle
        // slot, and any image after the third is ignored.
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
        } else if (size == 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.VISIBLE);
            image1 = images.get(0);
            image3 = images.get(1);
            clickViews.add(imageView1);
            clickViews.add(imageView3);
        } else if (size == 1) {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);
            image2 = images.get(0);
            clickViews.add(imageView2);
        } else {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }

        logoView.setImageResource(logo);

        setAppInfoView(layout.findViewById(R.id.view_native_ad_app_info), appInfo, MainApplication.getResColor(R.color.text_light));
    }

    @Override
    protected void init() {
        // Binds the same slots as loadNetData, and only the slots given a source in the
        // constructor are loaded.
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

    public static int getImageItemPadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.padding1);
    }

    /**
     * Screen width minus padding9 on both sides. For example, a 1080 px screen with padding9 of 30
     * px leaves 1020 px for the image row.
     */
    public static int getImageTotalWidth(Context context) {
        return ConfigManager.getScreenSize(context).getWidth() - context.getResources().getDimensionPixelSize(R.dimen.padding9) * 2;
    }

}
