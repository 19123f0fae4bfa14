/*
 * Shows app screenshots in a horizontally scrolling row, each at a fixed width of icon_size13 with
 * its height following the image. init(List) rebuilds the row and refills urls in the same order
 * as the views. Tapping a picture opens PictureActivity with every URL and the tapped position, so
 * the viewer can page through the whole set.
 */
package com.fenvatix.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.PictureActivity;
import com.fenvatix.R;
import com.fenvatix.model.app.AppPicture;

import java.util.ArrayList;
import java.util.List;

public class AppPictureView extends HorizontalScrollView {
    private Context context;
    private LinearLayout root;
    private LinearLayout.LayoutParams params, lastParams;
    /**
     * Holds one URL for each child in display order; it is cleared and refilled by init, and click
     * handlers read it at tap time.
     */
    private final ArrayList<String> urls = new ArrayList<>();

    public AppPictureView(Context context) {
        super(context);
        init(context);
    }

    public AppPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AppPictureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        int size = context.getResources().getDimensionPixelSize(R.dimen.icon_size13);
        // The width is fixed and the height wraps, so each picture's height comes from its own
        // aspect ratio.
        params = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.padding8);
        lastParams = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);

        root = new LinearLayout(context);
        addView(root);
    }

    public void init(List<AppPicture> pictures) {
        root.removeAllViews();
        urls.clear();
        int lastPictureIndex = pictures.size() - 1;
        for (int i = 0; i < pictures.size(); i++) {
            AppPicture picture = pictures.get(i);
            urls.add(picture.PictureUrl);
            ImageView iv = new ImageView(context);
            if (i == lastPictureIndex) {
                root.addView(iv, lastParams);
            } else {
                root.addView(iv, params);
            }

            // With a wrap_content height, adjustViewBounds lets the view take the height that
            // matches the image's aspect ratio at the fixed width.
            iv.setAdjustViewBounds(true);
            Glide.with(context).load(picture.PictureUrl).apply(new RequestOptions()
                    .dontAnimate().placeholder(R.drawable.default_vertical_image).error(R.drawable.default_vertical_image)
                    .skipMemoryCache(true)).into(iv);

            // A copy of i that the listener can capture; it matches this picture's position in
            // urls.
            int index = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PictureActivity.class);
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < urls.size(); i++) {
                        uris.add(Uri.parse(urls.get(i)));
                    }
                    // The extras are read by key as "uri", "isCache" and "index", so these strings
                    // must match what PictureActivity reads.
                    intent.putParcelableArrayListExtra("uri", uris);
                    intent.putExtra("isCache", true);
                    intent.putExtra("index", index);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
