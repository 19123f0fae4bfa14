/*
 * Wraps ViewPager's touch interception and handling so that any Throwable they raise leaves the
 * event unhandled and returns false. The error goes no further up the view tree.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 扩展视图分页器
 */
public class ExtendViewPager extends ViewPager {
    public ExtendViewPager(Context context) {
        super(context);
    }

    public ExtendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try{
            return super.onInterceptTouchEvent(ev);
        }
        catch (Throwable e){
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try{
            return super.onTouchEvent(ev);
        }
        catch (Throwable e){
            return false;
        }
    }
}
