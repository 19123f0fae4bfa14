/*
 * Builds a compact grid-cell ad with an optional circular icon, a title and a logo. The
 * constructor fixes the sizes and click targets and binds the icon straight away. loadNetData
 * binds the icon again when the AdView base class asks for it.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.bidding.AdImage;

public class NativeGridAdView extends AdView {

    public ImageView iconView;
    private final AdImage icon;

    public NativeGridAdView(Context context, AdImage icon, String title, int logo) {
        super(context);

        this.icon = icon;

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_ad_native_grid, null);
        addView(layout);

        iconView = layout.findViewById(R.id.view_native_grid_ad_icon);
        descView = layout.findViewById(R.id.view_native_grid_ad_title);
        logoView = layout.findViewById(R.id.view_native_grid_ad_logo);
        closeView = layout.findViewById(R.id.view_native_grid_ad_close);
        clickViews.add(this);
        ViewGroup.LayoutParams p = descView.getLayoutParams();
        // The title width is pinned to the measured width of a fixed sample string in the title's
        // own paint. This gives every grid cell the same title width, however long the title is.
        p.width = ConfigManager.getTextWidth("关于我们", descView.getPaint());
        descView.setLayoutParams(p);
        descView.setText(title);
        clickViews.add(descView);

        // A null icon hides the icon view and leaves it out of the click targets. loadIcon also
        // checks for null, so a later loadNetData call does nothing in that case.
        if (icon == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            Size size = getIconSize(context);
            p = iconView.getLayoutParams();
            p.width = size.getWidth();
            p.height = size.getHeight();
            iconView.setLayoutParams(p);
            loadIcon();
            clickViews.add(iconView);
        }

        logoView.setImageResource(logo);
    }

    @Override
    protected void loadNetData() {
        loadIcon();
    }

    private void loadIcon() {
        if (icon != null) {
            icon.bindImage(context, iconView, getIconRequestOptions());
        }
    }

    /**
     * Shared image options plus a circle crop, so the icon is drawn round.
     */
    public static RequestOptions getIconRequestOptions() {
        return AdImage.getImageOptions().circleCrop();
    }

    public static Size getIconSize(Context context) {
        return ConfigManager.getAdSelfIconSize(context);
    }

}
