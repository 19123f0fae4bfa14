/*
 * Builds a native ad card with a description and a video area sized from the video's aspect ratio,
 * plus the shared close, logo and app-info parts bound through initView. The container's height
 * comes from the inflated layout, so its width can only be set after layout. A one-shot global
 * layout listener waits for a nonzero height and then sets the width. The view itself, the
 * description and the video container are click targets.
 */
package com.fenvatix.model.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenvatix.R;
import com.fenvatix.model.ad.bidding.AdImageRes;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.view.extend.LinkTextView;

public class SmallVideoAdView extends AdView {

    /**
     * videoWidth and videoHeight matter only as a ratio; either being zero or negative selects the
     * fallback width.
     */
    public SmallVideoAdView(Context context, float videoWidth, float videoHeight, String desc,
                            String closeDesc, AdImageRes res, AppInfo appInfo) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_ad_native_small_video, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        descView = view.findViewById(R.id.view_native_ad_desc);
        videoContainer = view.findViewById(R.id.view_native_ad_video);

        initView(view.findViewById(R.id.view_native_ad_creative),
                closeDesc,
                view.findViewById(R.id.view_native_ad_creative_layout),
                view.findViewById(R.id.view_native_ad_close),
                view.findViewById(R.id.view_native_ad_logo),
                view.findViewById(R.id.view_native_ad_logo_text));

        clickViews.add(this);

        descView.setText(desc);

        clickViews.add(descView);

        // Measured height is unknown until layout, so the width is set from a layout callback
        // rather than here.
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取到容器高度后，按视频宽高比重新设置容器宽度
                int height = videoContainer.getHeight();
                // Layout passes that still report zero height are ignored and the listener stays
                // attached for the next pass.
                if (height > 0) {
                    // Removed before setLayoutParams, which triggers another layout pass, so the
                    // width is set only once.
                    videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    ViewGroup.LayoutParams params = videoContainer.getLayoutParams();

                    // Width follows the video ratio, e.g. height 300 with a 1280x720 video gives
                    // (int) (300 * 1280 / 720) = 533.
                    if (videoWidth > 0 && videoHeight > 0) {
                        params.width = (int) (height * videoWidth / videoHeight);
                    } else {
                        int width = videoContainer.getWidth();
                        // With no usable ratio the area is made square at the height, capped by
                        // the current width, e.g. width 250 and height 300 give 250.
                        if (width > 0) {// 取宽度能放下的高度
                            params.width = Math.min(width, height);
                        } else {// 没有拿到宽度，直接设为高度
                            params.width = height;
                        }
                    }

                    videoContainer.setLayoutParams(params);
                }
            }
        });

        clickViews.add(videoContainer);

        logoView.setImageResource(res.blackRes);
        setAppInfoView((LinkTextView) view.findViewById(R.id.view_native_ad_app_info), appInfo, context.getColor(R.color.text_light));
    }

}
