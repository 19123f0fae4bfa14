/*
 * Shows one image from a Uri in a PhotoView with zoom and rotation enabled, plus a loading
 * indicator and a retry button. The constructor only stores the activity, Uri and Glide options,
 * and nothing is inflated until initView runs. initView builds the layout once and starts the
 * first load. initPicture drives each attempt: it hides the retry button and shows the looping
 * progress. Its Glide listener hides the progress on either outcome and shows the retry button
 * again only on failure.
 */
package com.fenvatix.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.view.extend.ToastDialog;

public class PictureView extends LinearLayout {
    private final FragmentActivity activity;
    private final Uri uri;
    private final RequestOptions requestOptions;
    /**
     * Guards against inflating twice. initPicture checks it too, because the child views are null
     * until initView has run.
     */
    private boolean isInit = false;
    private ProgressView progress;
    private PhotoView picture;
    private ImageView refresh;

    public PictureView(FragmentActivity context, Uri uri, RequestOptions requestOptions) {
        super(context);
        this.activity = context;
        this.uri = uri;
        this.requestOptions = requestOptions;
    }

    public void initView() {
        if (isInit) {
            return;
        }
        isInit = true;
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.item_picture, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = view.findViewById(R.id.item_picture_progress);
        picture = view.findViewById(R.id.item_picture);
        picture.enable();
        picture.enableRotate();
        // Caps pinch zoom at a scale of 3.
        picture.setMaxScale(3);
        refresh = view.findViewById(R.id.item_picture_refresh);
        // Retry repeats the whole load with the same Uri and options.
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                initPicture();
            }
        });
        initPicture();
    }

    private void initPicture() {
        if (isInit) {
            refresh.setVisibility(View.GONE);
            // The one-argument showProgress runs the endless spinner rather than a percentage.
            progress.showProgress(MainApplication.getResString(R.string.progress_loading));
            Glide.with(activity).load(uri).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    progress.hideProgress();
                    ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                    refresh.setVisibility(View.VISIBLE);
                    // Returning false from either callback lets Glide continue its normal handling
                    // of the target, such as applying an error drawable set in requestOptions.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    progress.hideProgress();
                    refresh.setVisibility(View.GONE);
                    return false;
                }
            }).into(picture);
        }
    }
}
