/*
 * Measures like a normal text view, then replaces the size with a square whose side is the larger
 * measured dimension. Example: a measured size of 40 wide by 24 tall becomes 40 by 40, and 20 by
 * 30 becomes 30 by 30.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆形文本视图
 */
public class CircleTextView extends AppCompatTextView {
    public CircleTextView(Context context) {
        super(context);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int max = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(max, max);
    }
}
