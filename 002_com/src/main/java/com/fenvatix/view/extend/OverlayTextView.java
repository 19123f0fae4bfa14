/*
 * Custom view that draws a single line of text with its own Paint, optionally painting the same
 * text first in an overlay color. Text, color, size and overlay settings come from the
 * OverlayTextView styleable or from the setters. Setters that can change the size request a new
 * layout, while color and overlay setters only redraw. The measured width is the text's width, or
 * the offered width when the text is empty, and the height is the font's ascent-to-descent span.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenvatix.R;
import com.fenvatix.validation.Validation;

public class OverlayTextView extends View {

    /**
     * One Paint serves both drawing passes, with its color switched before each drawText.
     */
    private final Paint paint = new Paint();
    private String text;
    private int textColor = Color.BLACK;

    private boolean isOverlay;
    private int overlayColor = Color.BLACK;

    public OverlayTextView(Context context) {
        super(context);
        init(context, null);
    }

    public OverlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OverlayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OverlayTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        paint.setAntiAlias(true);
        if (attrs != null) {
            // Entries are read by position (0 overlay flag, 1 overlay color, 2 text, 3 text color,
            // 4 text size), so these indices must match the attribute order of
            // R.styleable.OverlayTextView.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayTextView);
            try {
                text = a.getString(2);
                textColor = a.getColor(3, textColor);
                // -1 marks an absent size, leaving the paint's default text size in place.
                int textSize = a.getDimensionPixelSize(4, -1);
                if (textSize >= 0) {
                    paint.setTextSize(textSize);
                }
                isOverlay = a.getBoolean(0, isOverlay);
                overlayColor = a.getColor(1, overlayColor);
            } catch (Throwable ignored) {}
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // With text present, the measure spec's mode and size are ignored; text measuring 120.3 px
        // gives a width of 121.
        int width = (int) Math.ceil(Validation.isEmpty(text)
                ? MeasureSpec.getSize(widthMeasureSpec)
                : paint.measureText(text));
        // For example, ascent -18.5 and descent 4.8 give 23.3, rounded up to 24.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!Validation.isEmpty(text)) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // With leading 0 and ascent -18.5, the baseline is 18.5, so the tops of the glyphs sit
            // at y=0.
            float baseline = metrics.leading - metrics.ascent;
            if (isOverlay) {
                paint.setColor(overlayColor);
                canvas.drawText(text, 0, baseline, paint);
            }
            // Reset on every draw because the shared paint may still hold overlayColor from the
            // pass above.
            paint.setColor(textColor);
            canvas.drawText(text, 0, baseline, paint);
        }
    }

    public void setText(String text) {
        this.text = text;
        // New text can change the measured width, so a relayout is requested, not just a redraw.
        requestLayout();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
    }

    public void setOverlay(boolean overlay) {
        isOverlay = overlay;
        invalidate();
    }

    public void setOverlayColor(int color) {
        this.overlayColor = color;
        invalidate();
    }

}
