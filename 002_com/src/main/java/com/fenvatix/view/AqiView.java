/*
 * Draws a horizontal AQI scale from 0 to 500 with six coloured bands ending at 50, 100, 150, 200,
 * 300 and 500, their boundary numbers underneath, and a vertical pointer at a given value.
 * init(Context) fixes the height and pointer sizes from dimension resources. onSizeChanged derives
 * band boundaries and label positions from the width, and init(int) places the pointer. Values map
 * linearly, so bands differ in width: 200 to 300 is twice as wide as 150 to 200.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatix.R;

/**
 * AQI进度条
 */
public class AqiView extends View {
    private final Paint paint = new Paint();

    private int textColor, pointerBorderColor, pointerColor;
    private float textSize, textY;

    /**
     * Upper bound of each band in AQI units; index i pairs with rulerColors[i], rulerX[i] and
     * textX[i].
     */
    private final int[] degrees = new int[]{50, 100, 150, 200, 300, 500};
    private final int[] rulerColors = new int[]{
            Color.parseColor("#3ec06c"),
            Color.parseColor("#d7af0c"),
            Color.parseColor("#f39900"),
            Color.parseColor("#df6a56"),
            Color.parseColor("#7a68d0"),
            Color.parseColor("#9d4d7b")};

    private int degree, height, rulerWidth, padding;
    /**
     * Pixel positions filled by onSizeChanged and initPointer.
     */
    private float rulerTop, rulerBottom, rulerX[] = new float[6], rulerHalfHeight, rulerFirstRight, rulerLastLeft, textX[] = new float[6], pointerBorderLeft, pointerBorderRight, pointerLeft, pointerRight, pointerHalfWidth, pointerHornHeight, pointerHornHalfWidth;
    private int pointerHeight;

    private Path pointerHornPath;

    public AqiView(Context context) {
        super(context);
        init(context);
    }

    public AqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AqiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AqiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        textColor = context.getColor(R.color.text_gray);
        pointerBorderColor = context.getColor(R.color.bg);
        pointerColor = context.getColor(R.color.text_black);

        Paint.FontMetrics fontMetrics;

        paint.setAntiAlias(true);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font5));

        padding = context.getResources().getDimensionPixelSize(R.dimen.padding9);
        pointerHalfWidth = context.getResources().getDimensionPixelSize(R.dimen.line_size3) * 0.5f;
        pointerHornHalfWidth = pointerHalfWidth * 3f;
        // horn is an equilateral triangle: height = side * sin(60°)
        pointerHornHeight = (float) (pointerHornHalfWidth * 2f * Math.sin(Math.PI / 3));

        float rulerHeight = context.getResources().getDimensionPixelSize(R.dimen.aqi_ruler_height);

        rulerHalfHeight = rulerHeight * 0.5f;
        // The pointer bar spans the ruler plus one horn height above and below it.
        pointerHeight = (int) Math.ceil(pointerHornHeight * 2f + rulerHeight);
        rulerTop = pointerHornHeight;
        rulerBottom = rulerTop + rulerHeight;

        fontMetrics = paint.getFontMetrics();
        textSize = fontMetrics.descent - fontMetrics.ascent;
        // The ascent is negative, so subtracting it puts the top of the label text just below the
        // pointer.
        textY = pointerHeight + fontMetrics.leading - fontMetrics.ascent;

        // Fixed height of pointer plus one text line, which onMeasure reports whatever height is
        // offered.
        height = (int) Math.ceil(pointerHeight + textSize);
    }

    /**
     * May be called before the view has a size; onSizeChanged then positions the pointer.
     */
    public void init(int value) {
        degree = value;
        initPointer();
        invalidate();
    }

    private void initPointer() {
        if (rulerWidth > 0) {
            // Example: width 1040 and padding 20 give rulerWidth 1000, so value 150 lands at x =
            // 20 + 300 = 320.
            float x = padding + rulerWidth * degree / 500f;

            pointerLeft = x - pointerHalfWidth;
            pointerRight = x + pointerHalfWidth;
            // The border rect is twice the bar's width and drawn in the background colour, cutting
            // a gap in the bands around the bar.
            pointerBorderLeft = pointerLeft - pointerHalfWidth;
            pointerBorderRight = pointerRight + pointerHalfWidth;

            pointerHornPath = new Path();
            // Downward triangle from y 0 to the top of the ruler, centred on the pointer.
            pointerHornPath.moveTo(x - pointerHornHalfWidth, 0);
            pointerHornPath.lineTo(x + pointerHornHalfWidth, 0);
            pointerHornPath.lineTo(x, pointerHornHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rulerWidth = w - padding * 2;

        for (int i = 0; i < degrees.length; ++i) {
            rulerX[i] = padding + rulerWidth * degrees[i] / 500f;

            // The 500 label is right-aligned to its boundary so it ends at the ruler's right end;
            // the others are centred on theirs.
            if (i == 5)
                textX[i] = rulerX[i] - paint.measureText(Integer.toString(degrees[i]));
            else
                textX[i] = rulerX[i] - paint.measureText(Integer.toString(degrees[i])) * 0.5f;
        }

        // The end bands extend half the ruler height past their boundary so their rounded inner
        // corners fall under the neighbouring rectangles.
        rulerFirstRight = rulerX[0] + rulerHalfHeight;
        rulerLastLeft = rulerX[4] - rulerHalfHeight;


        initPointer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //ruler
        paint.setColor(rulerColors[0]);
        // The rounded end bands are drawn first and the middle rectangles drawn after cover their
        // inner corners, leaving only the outer ends round.
        canvas.drawRoundRect(padding, rulerTop, rulerFirstRight, rulerBottom, rulerHalfHeight, rulerHalfHeight, paint);
        paint.setColor(rulerColors[5]);
        canvas.drawRoundRect(rulerLastLeft, rulerTop, rulerX[5], rulerBottom, rulerHalfHeight, rulerHalfHeight, paint);
        for (int i = 1; i < 5; ++i) {
            paint.setColor(rulerColors[i]);
            canvas.drawRect(rulerX[i - 1], rulerTop, rulerX[i], rulerBottom, paint);
        }

        //text
        paint.setColor(textColor);
        for (int i = 0; i < degrees.length; ++i)
            canvas.drawText(Integer.toString(degrees[i]), textX[i], textY, paint);


        //pointer
        paint.setColor(pointerBorderColor);
        // Pointer parts are drawn last so they sit above the bands.
        canvas.drawRect(pointerBorderLeft, rulerTop, pointerBorderRight, rulerBottom, paint);

        paint.setColor(pointerColor);
        canvas.drawRoundRect(pointerLeft, 0, pointerRight, pointerHeight, pointerHalfWidth, pointerHalfWidth, paint);
        canvas.drawPath(pointerHornPath, paint);
    }
}
