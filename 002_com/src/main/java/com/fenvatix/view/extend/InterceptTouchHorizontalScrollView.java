/*
 * Lets a horizontal scroller work inside a vertically scrolling parent by switching the parent's
 * right to intercept touches. dispatchTouchEvent records where each gesture starts and forbids
 * interception on down. Once a move is mostly vertical and past the touch slop, it allows
 * interception again, and it also allows it on up or cancel. Every event then still goes on to the
 * normal HorizontalScrollView handling.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动视图: keeps a horizontal drag to itself inside a vertical scroll, and hands a mainly
 * vertical drag back to the parent.
 */
public class InterceptTouchHorizontalScrollView extends HorizontalScrollView {
    /**
     * Touch slop in pixels for this display; a vertical move must pass it before the parent gets
     * the gesture back.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX, downY;

    public InterceptTouchHorizontalScrollView(Context context) {
        super(context);
    }

    public InterceptTouchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptTouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Forbidding interception at once keeps the parent from taking a sideways drag
                // before this view has seen any move.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // dx and dy are measured from the down point, not per event, so a drag of 30 px
                // down and 10 px sideways hands over as soon as 30 exceeds the slop.
                float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
                // Once the finger moves further up or down than sideways, the parent may scroll.
                if (dy > touchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
