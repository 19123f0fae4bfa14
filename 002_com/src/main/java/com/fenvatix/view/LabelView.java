/*
 * Draws a column of text labels, right-aligned against a common edge and each centred on its own y
 * position. init measures the labels, sets the view's width to the widest one plus padding and
 * works out each drawing point. onMeasure then uses that width and onDraw paints each label at its
 * point.
 */
package com.fenvatix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvatix.R;
import com.fenvatix.view.model.LabelItem;

import java.util.List;

public class LabelView extends View {
    /**
     * Width from the last init; 0 means the normal measuring rules apply.
     */
    private int width;

    private List<LabelItem> labels;
    private final Paint paintText = new Paint();

    /**
     * Baseline start point of each label, at the same index as the labels list.
     */
    private PointF[] points;

    public LabelView(Context context) {
        super(context);
        init(context);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        paintText.setAntiAlias(true);
        paintText.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font3));
        paintText.setColor(context.getColor(R.color.text_link));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once labels set a width, it takes over the given width, while the height still comes
        // from the parent.
        if (width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws nothing before init; an empty list leaves points null but draws nothing.
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                PointF point = points[i];
                canvas.drawText(labels.get(i).label, point.x, point.y, paintText);
            }
        }
    }

    public void init(@NonNull List<LabelItem> labels) {
        this.labels = labels;

        int labelCount = labels.size();
        if (labelCount > 0) {
            float maxWidth = 0;
            float[] labelWidths = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                float labelWidth = paintText.measureText(labels.get(i).label);
                labelWidths[i] = labelWidth;
                if (maxWidth < labelWidth) {
                    maxWidth = labelWidth;
                }
            }
            Resources resources = getResources();
            // Labels are right-aligned to this x position
            int textRight = (int) (maxWidth + resources.getDimensionPixelSize(R.dimen.padding1));
            // Adds extra padding to the right of the text edge to get the view's width.
            width = textRight + resources.getDimensionPixelSize(R.dimen.padding5);

            Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
            // Offset from a label's centre to its baseline so the text is centred vertically. For
            // example, with ascent -30, descent 8 and leading 0, it is 30 - 19 = 11, so the text
            // spans 19 above to 19 below the centre.
            float adjustY = fontMetrics.leading - fontMetrics.ascent - (fontMetrics.descent - fontMetrics.ascent) / 2;

            points = new PointF[labelCount];
            for (int i = 0; i < labelCount; i++) {
                LabelItem labelItem = labels.get(i);
                // Moving each label left by its own width lines up every right edge at textRight.
                points[i] = new PointF(textRight - labelWidths[i], labelItem.centerY + adjustY);
            }
        } else {
            width = 0;
            points = null;
        }

        // Measure again so the new width is applied, then redraw.
        requestLayout();
    }
}
