/*
 * Measures like a normal text view, then widens the result to a square only when it is narrower
 * than it is tall.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 计数文本视图
 * 自适应大小
 */
public class CountTextView extends AppCompatTextView {
    public CountTextView(Context context) {
        super(context);
    }

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: 20 wide by 30 tall becomes 30 by 30, while 50 by 30 stays as measured, so
        // longer counts grow wider than tall.
        if(width < height){
            setMeasuredDimension(height, height);
        }
    }
}
