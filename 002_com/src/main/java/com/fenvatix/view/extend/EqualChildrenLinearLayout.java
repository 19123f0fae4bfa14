/*
 * Gives every child the same width in horizontal orientation, or the same height in vertical
 * orientation. onMeasure first measures each child on its own to find the largest size. It sets
 * that size as each child's minimum, then lets the normal LinearLayout pass measure with those
 * minimums. getChildStart reads a child's offset along the same axis.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * Linear Layout
 * 子布局等宽(横向)或等高(纵向)
 */
public class EqualChildrenLinearLayout extends LinearLayout {
    public EqualChildrenLinearLayout(Context context) {
        super(context);
    }

    public EqualChildrenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualChildrenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EqualChildrenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = this.getChildCount();
        if (count > 0) {
            if (getOrientation() == HORIZONTAL) {
                int childWidth, maxWidth = 0, index, i;
                View item;
                for (i = 0, index = 0; i < count; i += 1, index += 1) {
                    item = getChildAt(i);
                    // Each child is measured on its own first so the largest natural width is
                    // known before minimums are set.
                    measureChild(item, widthMeasureSpec, heightMeasureSpec);
                    childWidth = item.getMeasuredWidth();
                    if (childWidth > maxWidth) {
                        maxWidth = childWidth;
                    }
                }
                if (maxWidth > 0) {     // 等宽
                    int parentWidth;
                    // The width to fill is the parent's laid-out width, then its measured width,
                    // then the size in this layout's own width spec, whichever is first above
                    // zero.
                    ViewParent parent = getParent();
                    if (parent instanceof View) {
                        View parentView = (View) parent;
                        parentWidth = parentView.getWidth();
                        if (parentWidth <= 0) {
                            parentWidth = parentView.getMeasuredWidth();
                            if (parentWidth <= 0) {
                                parentWidth = MeasureSpec.getSize(widthMeasureSpec);
                            }
                        }
                    } else {
                        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
                    }
                    if (parentWidth > 0) {
                        // If the widest child times the child count would not fill the width, the
                        // width is shared out instead. Example: 3 children at most 80 wide in 300
                        // give 240 < 300, so each gets 100.
                        if (maxWidth * index < parentWidth) {
                            maxWidth = parentWidth / index;
                        }
                    }
                    for (i = 0; i < count; i += 1) {
                        item = getChildAt(i);
                        if (item.getMeasuredWidth() != maxWidth) {
                            item.setMinimumWidth(maxWidth);
                        }
                    }
                }
            } else {
                int childHeight, maxHeight = 0, i;
                View item;
                for (i = 0; i < count; i += 1) {
                    item = getChildAt(i);
                    measureChild(item, widthMeasureSpec, heightMeasureSpec);
                    childHeight = item.getMeasuredHeight();
                    if (childHeight > maxHeight) {
                        maxHeight = childHeight;
                    }
                }
                if (maxHeight > 0) {    // 等高
                    for (i = 0; i < count; i += 1) {
                        item = getChildAt(i);
                        // Unlike the horizontal branch, this compares against the child's current
                        // minimum height, not its measured height.
                        if (item.getMinimumHeight() != maxHeight) {
                            item.setMinimumHeight(maxHeight);
                        }
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the child's left or top edge along the orientation, as set by the last layout, or 0
     * for an index out of range.
     */
    public int getChildStart(int index) {
        int count = getChildCount();
        if (index < 0 || index >= count) {
            return 0;
        }
        if (getOrientation() == HORIZONTAL) {
            return getChildAt(index).getLeft();
        }
        return getChildAt(index).getTop();
    }
}
