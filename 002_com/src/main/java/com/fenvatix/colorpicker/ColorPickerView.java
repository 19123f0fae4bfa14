/*
 * Holds the colour as hue, saturation and value (0–1) and alpha (0–255), and getColor rebuilds the
 * ARGB int from them on each call. updateRects splits the view into a saturation/value square, a
 * hue bar on the right and an optional alpha bar below. onDraw paints all three with trackers from
 * the current fields, and onTouchEvent maps the touched point back into the field of the area
 * where the touch began. A touch or setColor cancels any running animation first, so only one
 * source writes the fields. Listeners hear of touch changes and smooth animation steps, but not of
 * a direct setColor.
 */
package com.fenvatix.colorpicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色选择视图：左侧饱和度/明度面板，右侧色相条，可选底部透明度条
 */
public class ColorPickerView extends View {

    /**
     * Tells the listener which part changed; All is used for animation steps.
     */
    public enum ColorChangedType {
        All,
        SatVal,
        Hue,
        Alpha
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color, ColorChangedType colorChangedType);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();
    private float density;
    private int borderColor = 0xFFAAAAAA;
    private int sliderTrackerColor = 0xFF666666;
    private boolean isAlphaSliderVisible;
    /**
     * The starting fields describe opaque white: hue 0, saturation 0, value 1.
     */
    private float hue = 0;
    private float saturation = 0;
    private float value = 1;
    private int alpha = 0xFF;
    /**
     * 正在拖动的区域：0 无，1 饱和度/明度，2 色相，3 透明度
     */
    private int touchArea;
    private ValueAnimator animator;
    private OnColorChangedListener onColorChangedListener;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    /**
     * smooth为true时颜色渐变过去，渐变中每一步都回调监听；否则直接设置且不回调
     */
    public void setColor(int color, boolean smooth) {
        // A running animation is cancelled first, so it cannot overwrite the new colour on its
        // next frame.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (smooth) {
            final float[] from = {hue, saturation, value, alpha};
            final float[] to = new float[4];
            Color.colorToHSV(color, to);
            // to[3] holds alpha, since colorToHSV fills only the first three slots.
            to[3] = Color.alpha(color);
            // Takes the short way round the hue circle
            if (to[0] - from[0] > 180) {
                to[0] -= 360;
            } else if (from[0] - to[0] > 180) {
                to[0] += 360;
            }
            // Example: going from 350 to 10, the second branch above raises the target to 370. The
            // hue then runs 350 → 360 → 10 through the modulo below instead of back across the
            // circle.
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // Adding 360 before the second modulo keeps the result in 0..360 when the
                    // interpolated hue is negative, e.g. -20 becomes 340.
                    hue = ((from[0] + (to[0] - from[0]) * fraction) % 360 + 360) % 360;
                    saturation = from[1] + (to[1] - from[1]) * fraction;
                    value = from[2] + (to[2] - from[2]) * fraction;
                    alpha = Math.round(from[3] + (to[3] - from[3]) * fraction);
                    invalidate();
                    callColorChanged(ColorChangedType.All);
                }
            });
            animator.start();
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hue = hsv[0];
            saturation = hsv[1];
            value = hsv[2];
            alpha = Color.alpha(color);
            invalidate();
        }
    }

    public void setSliderTrackerColor(int color) {
        sliderTrackerColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setAlphaSliderVisible(boolean visible) {
        if (isAlphaSliderVisible != visible) {
            isAlphaSliderVisible = visible;
            if (!visible) {
                // Hiding the bar resets alpha to fully opaque, since no control is left to change
                // it.
                alpha = 0xFF;
            }
            // Recomputed at once so the square and hue bar take back the alpha bar's space.
            updateRects(getWidth(), getHeight());
            invalidate();
        }
    }

    private void callColorChanged(ColorChangedType type) {
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(getColor(), type);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRects(w, h);
    }

    private void updateRects(int width, int height) {
        // Example at density 1 on a 300 × 300 view without padding and with the alpha bar: the hue
        // bar spans x 270–300 and the square x 0–260, both reach y 260, and the alpha bar covers y
        // 270–300.
        float barSize = 30 * density;
        float spacing = 10 * density;
        float bottom = height - getPaddingBottom() - (isAlphaSliderVisible ? barSize + spacing : 0);
        hueRect.set(width - getPaddingRight() - barSize, getPaddingTop(), width - getPaddingRight(), bottom);
        satValRect.set(getPaddingLeft(), getPaddingTop(), hueRect.left - spacing, bottom);
        alphaRect.set(getPaddingLeft(), height - getPaddingBottom() - barSize, width - getPaddingRight(), height - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout, or in a view too small for the bars, the square is empty and nothing is
        // drawn.
        if (satValRect.width() <= 0 || satValRect.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);

        // Saturation left to right over white, value top to bottom to black
        Shader valueShader = new LinearGradient(satValRect.left, satValRect.top, satValRect.left, satValRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturationShader = new LinearGradient(satValRect.left, satValRect.top, satValRect.right, satValRect.top, Color.WHITE, Color.HSVToColor(new float[]{hue, 1, 1}), Shader.TileMode.CLAMP);
        // MULTIPLY of the two gradients gives white at the top left, the pure hue at the top right
        // and black along the bottom.
        paint.setShader(new ComposeShader(valueShader, saturationShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(satValRect, paint);

        int[] hueColors = new int[7];
        for (int i = 0; i < hueColors.length; i++) {
            // Seven stops from hue 360 down to 0 in steps of 60, so red sits at both ends and the
            // top of the bar is hue 360.
            hueColors[i] = Color.HSVToColor(new float[]{360 - i * 60, 1, 1});
        }
        paint.setShader(new LinearGradient(hueRect.left, hueRect.top, hueRect.left, hueRect.bottom, hueColors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);

        if (isAlphaSliderVisible) {
            int color = Color.HSVToColor(new float[]{hue, saturation, value});
            // Runs from the opaque colour at the left to the same RGB with alpha 0 at the right.
            paint.setShader(new LinearGradient(alphaRect.left, alphaRect.top, alphaRect.right, alphaRect.top, color, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);
        }
        paint.setShader(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(borderColor);
        canvas.drawRect(satValRect, paint);
        canvas.drawRect(hueRect, paint);
        if (isAlphaSliderVisible) {
            canvas.drawRect(alphaRect, paint);
        }

        paint.setStrokeWidth(2 * density);
        paint.setColor(sliderTrackerColor);
        // Tracker positions use the same mappings as the touch code: saturation grows to the
        // right, value and hue grow upward, and alpha falls to the right.
        canvas.drawCircle(satValRect.left + saturation * satValRect.width(), satValRect.top + (1 - value) * satValRect.height(), 6 * density, paint);
        float hueY = hueRect.top + (1 - hue / 360) * hueRect.height();
        canvas.drawRect(hueRect.left - density, hueY - 2 * density, hueRect.right + density, hueY + 2 * density, paint);
        if (isAlphaSliderVisible) {
            // For example, alpha 255 puts the marker at the left edge and alpha 0 at the right.
            float alphaX = alphaRect.left + (1 - alpha / 255f) * alphaRect.width();
            canvas.drawRect(alphaX - 2 * density, alphaRect.top - density, alphaX + 2 * density, alphaRect.bottom + density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The area is fixed at touch down. Later moves keep changing that area even
                // outside its rect, clamped to its edge.
                if (satValRect.contains(x, y)) {
                    touchArea = 1;
                } else if (hueRect.contains(x, y)) {
                    touchArea = 2;
                } else if (isAlphaSliderVisible && alphaRect.contains(x, y)) {
                    touchArea = 3;
                } else {
                    touchArea = 0;
                    // Returning false for a touch outside every area leaves the whole gesture to
                    // other views.
                    return false;
                }
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched point is applied at once
            case MotionEvent.ACTION_MOVE:
                ColorChangedType type;
                if (touchArea == 1) {
                    // Example: a touch at a quarter of the square's width and a quarter of its
                    // height gives saturation 0.25 and value 0.75.
                    saturation = clamp((x - satValRect.left) / satValRect.width());
                    value = 1 - clamp((y - satValRect.top) / satValRect.height());
                    type = ColorChangedType.SatVal;
                } else if (touchArea == 2) {
                    // The top of the hue bar gives 360, the middle 180 and the bottom 0.
                    hue = 360 * (1 - clamp((y - hueRect.top) / hueRect.height()));
                    type = ColorChangedType.Hue;
                } else if (touchArea == 3) {
                    alpha = Math.round(255 * (1 - clamp((x - alphaRect.left) / alphaRect.width())));
                    type = ColorChangedType.Alpha;
                } else {
                    return false;
                }
                invalidate();
                callColorChanged(type);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A click is reported only for an UP ending a touch that began in some area;
                // CANCEL just resets.
                if (touchArea != 0 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                touchArea = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static float clamp(float value) {
        // Limits a position fraction to 0..1.
        return Math.max(0, Math.min(1, value));
    }
}
