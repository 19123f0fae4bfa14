/*
 * Paints the view as two colors split along the diagonal from the top-right corner to the
 * bottom-left corner. A dark fill covers everything, then a lighter triangle covers the
 * lower-right half. Both shapes are rebuilt in onSizeChanged for the new size. onDraw only paints
 * them, in that order, so the triangle lies on top.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SplitView extends View {

    public SplitView(Context context) {
        super(context);
        init(context);
    }

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SplitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private Paint paintLeft;
    private Paint paintRight;
    private Rect rectLeft;
    private Path pathRight;

    private void init(Context context) {
        paintLeft = new Paint();
        paintLeft.setAntiAlias(true);
        paintLeft.setStyle(Paint.Style.FILL);
        paintLeft.setColor(Color.parseColor("#2f2f37"));

        paintRight = new Paint();
        paintRight.setAntiAlias(true);
        paintRight.setStyle(Paint.Style.FILL);
        paintRight.setColor(Color.parseColor("#ffddc4"));

        rectLeft = new Rect();
        pathRight = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Despite its name, this rectangle covers the whole view; only the part outside the
        // triangle stays visible.
        rectLeft.set(0, 0, w, h);

        pathRight.reset();
        pathRight.moveTo(w, 0);
        pathRight.lineTo(w, h);
        pathRight.lineTo(0, h);
        // Returning to the starting corner closes the triangle: top-right, bottom-right,
        // bottom-left.
        pathRight.lineTo(w, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(rectLeft, paintLeft);
        canvas.drawPath(pathRight, paintRight);
    }
}
