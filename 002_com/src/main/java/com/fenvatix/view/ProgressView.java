/*
 * A circular progress indicator with a caption, used either as an endlessly cycling spinner or as
 * a percentage the caller drives. A ValueAnimator built in init sweeps 0 to 100 every two seconds
 * and writes each value to the bar. showProgress picks the mode and the looping flag remembers it.
 * The attach and detach callbacks stop the animation while the view is off-window and restart it
 * on return if it is still looping.
 */
package com.fenvatix.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvatix.R;
import com.dinuscxj.progressbar.CircleProgressBar;

public class ProgressView extends LinearLayout {

    private CircleProgressBar progressBar;

    private TextView tipView;

    private ValueAnimator animator;

    /**
     * True while spinner mode is active. Detaching leaves it set, so onAttachedToWindow knows to
     * restart the animation.
     */
    private boolean looping;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.view_progress, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = view.findViewById(R.id.view_progress);
        tipView = view.findViewById(R.id.view_progress_tip);
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> setProgressValue((int) animation.getAnimatedValue()));
    }

    /**
     * isFormat true selects percentage mode: the animator is cancelled and the caller feeds values
     * through setProgressValue. false shows no text and loops. Both modes start at 0.
     */
    public void showProgress(String tip, boolean isFormat) {
        setVisibility(VISIBLE);
        tipView.setText(tip);
        if (isFormat) {
            progressBar.setProgressFormatter(progressFormatter);
            looping = false;
            animator.cancel();
        } else {
            progressBar.setProgressFormatter(null);
            looping = true;
            animator.start();
        }
        setProgressValue(0);
    }

    public void showProgress(String tip) {
        showProgress(tip, false);
    }

    public void hideProgress() {
        setVisibility(GONE);
        looping = false;
        animator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the animator, so it is resumed here, but only in spinner mode.
        if (looping && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    public void setProgressValue(int value) {
        progressBar.setProgress(value);
    }

    private final CircleProgressBar.ProgressFormatter progressFormatter = new CircleProgressBar.ProgressFormatter() {
        @Override
        public CharSequence format(int progress, int max) {
            // Integer percentage of max. For example, 37 of 200 gives 3700 / 200 = 18%. A max of 0
            // would throw ArithmeticException.
            return (progress * 100) / max + "%";
        }
    };
}
