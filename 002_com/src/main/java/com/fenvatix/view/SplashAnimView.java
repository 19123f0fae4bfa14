/*
 * Draws a wave-like shape across the middle of the view and animates it: a filled region below a
 * two-segment quadratic curve, with a white line traced along that curve. init sets up the paints
 * and starts an endless ValueAnimator. On each frame the animator stores its value in scale,
 * rebuilds both paths through updateCurve and invalidates, so onDraw only paints the stored paths.
 * onSizeChanged rebuilds the paths for a new size. Detaching cancels the animator, and attaching
 * starts it again if it is not already running.
 */
package com.fenvatix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fenvatix.R;

public class SplashAnimView extends View {

    public SplashAnimView(Context context) {
        super(context);
        init(context);
    }

    public SplashAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplashAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SplashAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Field initializers run right after the superclass constructor returns and before the rest of
     * the constructor body, so these objects already exist when init is called, even though they
     * are declared below the constructors.
     */
    private final Paint fillPaint = new Paint();
    private final Paint curvePaint = new Paint();
    private final Path fillPath = new Path();
    private final Path curvePath = new Path();
    private float scale = 1.0f;
    private ValueAnimator anim;

    private void init(Context context) {
        int lineSize = context.getResources().getDimensionPixelSize(R.dimen.line_size3);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The fill's stroke is 2 px wider than the white line, so its outline reaches one pixel
        // past the white line on each side. For example, lineSize 6 gives half-widths of 4 and 3.
        fillPaint.setStrokeWidth(lineSize + 2);
        fillPaint.setColor(context.getColor(R.color.bg_splash_click));

        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(lineSize);
        curvePaint.setColor(Color.WHITE);

        // Runs from 1 to 0 over 1200 ms, then back again, repeating forever at constant speed;
        // each value becomes scale.
        anim = ValueAnimator.ofFloat(1.0f, 0.0f);
        anim.setDuration(1200);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = getHeight();
                // Frames that arrive before layout, while the height is still 0, are skipped, so
                // scale and the paths stay as they were.
                if(height > 0){
                    scale = (float) animation.getAnimatedValue();
                    updateCurve(getWidth(), height);
                    invalidate();
                }
            }
        });
        anim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already started the animator, so the first attach does nothing; after a detach
        // has cancelled it, reattaching starts it again.
        if (!anim.isStarted()) {
            anim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        anim.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCurve(w, h);
    }

    private void updateCurve(int w, int h) {
        float startX = 0;
        float startY = h / 2;
        float endX = w;
        float endY = h / 2;
        float controlX = w / 2f;
        // Both side ends sit at h/2 + h/2 * scale while the middle point stays at h/2. With h =
        // 400 and scale 1, the ends touch the bottom edge at y 400 and the peak is at y 200. At
        // scale 0 the curve flattens into a horizontal line at y 200. h / 2 is integer division,
        // so an odd height rounds down.
        float controlY = h / 2 + startY * scale;
        // addX is a quarter of the width, which puts the control points at w/4 and 3w/4 on the
        // middle line; this flattens the curve's top around the center.
        float addX = (w / 2f) / 2f;

        fillPath.reset();
        fillPath.moveTo(startX, controlY);
        fillPath.quadTo(controlX - addX, startY, controlX, startY);
        fillPath.quadTo(controlX + addX, startY, endX, endY + startY * scale);
        // The fill continues down to the bottom corners and back to the left end, so the whole
        // region below the curve is filled.
        fillPath.lineTo(w, h);
        fillPath.lineTo(0, h);
        fillPath.lineTo(startX, controlY);
        fillPath.close();

        curvePath.reset();
        curvePath.moveTo(startX, controlY);
        curvePath.quadTo(controlX - addX, startY, controlX, startY);
        curvePath.quadTo(controlX + addX, startY, endX, endY + startY * scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(curvePath, curvePaint);
    }
}
