/*
 * Footer for the smart refresh layout that plays a frame animation while content loads. The
 * constructor inflates the footer layout and keeps the AnimationDrawable set as one view's
 * background. The layout then starts it through onStartAnimator and stops it through onFinish.
 */
package com.fenvatix.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvatix.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 底部刷新
 */
public class BallBeatFooter extends SimpleComponent implements RefreshFooter {

    private final AnimationDrawable progress;

    public BallBeatFooter(Context context) {
        this(context, null);
    }

    public BallBeatFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallBeatFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent drops the layout root's own params, so the next line
        // supplies full-width, content-height params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ballbeat_footer, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view's background must be an AnimationDrawable, or this cast throws during
        // construction.
        progress = (AnimationDrawable) view.findViewById(R.id.view_ballbeat_footer).getBackground();
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        progress.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progress.stop();
        // Zero asks the refresh layout for no extra delay before it closes the footer.
        return 0;
    }
}
