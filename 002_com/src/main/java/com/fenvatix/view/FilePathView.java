/*
 * Draws a thin gray chevron pointing right, whose width follows its height. onMeasure sets the
 * size, onSizeChanged caches the coordinates, and onDraw strokes two lines from them.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatix.MainApplication;
import com.fenvatix.R;

public class FilePathView extends View {

    private int width;
    private int height;
    private int center;
    private Paint paint;

    public FilePathView(Context context) {
        super(context);
        init();
    }

    public FilePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FilePathView(Context context, AttributeSet attrs,
                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(MainApplication.getResColor(R.color.line_gray));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The width is a quarter of the given height and at least 1 px; for example, height 48
        // gives width 12. The width spec is ignored.
        int width = height / 4;
        setMeasuredDimension(Math.max(1, width), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The chevron's tip sits at half the height; for example, 48 px gives 24.
        center = h / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws from the top-left corner to the middle of the right edge, then back down to the
        // bottom-left corner.
        canvas.drawLine(0, 0, width, center, paint);
        canvas.drawLine(width, center, 0, height, paint);
    }

}
