/*
 * Extends ScrollView with two features. Registered listeners receive every change in vertical
 * scroll position. When fling recording is enabled, the view also keeps the start position and
 * velocity of the latest fling. The recorded data lives until the next finger-down, and
 * getValidScrollY gives the scroll position clamped to the scrollable range.
 */
package com.fenvatix.view.extend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.fenvatix.listener.OnScrollChangedListener;
import com.fenvatix.view.model.ScrollFlingData;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展滚动视图
 * 监听滚动状态变化
 * 记录快速滑动(Fling)数据
 */
public class ExtendScrollView extends ScrollView {
    public ExtendScrollView(Context context) {
        super(context);
    }

    public ExtendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExtendScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private final List<OnScrollChangedListener> onScrollChangedListeners = new ArrayList<>();

    public void addOnScrollChangedListener(OnScrollChangedListener listener){
        onScrollChangedListeners.add(listener);
    }

    public void removeOnScrollChangedListener(OnScrollChangedListener listener){
        onScrollChangedListeners.remove(listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isUseFling){
            // A new touch drops the last fling's data, so getFlingData returns null until another
            // fling starts.
            if(ev.getActionMasked() == MotionEvent.ACTION_DOWN){
                flingData = null;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < onScrollChangedListeners.size(); i++) {
            // Only the vertical positions are passed on; horizontal offsets are dropped.
            onScrollChangedListeners.get(i).onScrollChanged(t, oldt);
        }
    }

    private boolean isUseFling;                                 // 是否记录快速滑动数据, 仅支持纵向
    private ScrollFlingData flingData;                          // 快速滑动数据(起始位置与速度)

    @Override
    public void fling(int velocityY) {
        if(isUseFling){
            // Records the position the fling starts from and its velocity before the scroll
            // begins.
            flingData = new ScrollFlingData();
            flingData.startY = getScrollY();
            flingData.velocityY = velocityY;
        }
        super.fling(velocityY);
    }

    public void setUseFling(boolean isUse){
        isUseFling = isUse;
    }

    public ScrollFlingData getFlingData(){
        return flingData;
    }

    /**
     * Clamps overscroll into the range 0 to the child's height minus this view's height. Example:
     * a child 1000 high in a view 400 high gives 600, so 650 becomes 600 and -20 becomes 0; the
     * upper limit is skipped when the child is not taller than the view.
     */
    public int getValidScrollY(){
        int y = getScrollY();
        if(y < 0){
            y = 0;
        }
        else{
            int count = getChildCount();
            if(count > 0){
                int max = getChildAt(0).getHeight() - getHeight();
                if(max > 0 && y > max){
                    y = max;
                }
            }
        }
        return y;
    }
}
