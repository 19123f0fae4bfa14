/*
 * Tracks where an ad slot sits inside a ScrollView's content and asks a subclass to load an ad
 * when the slot is on screen or about to be. On every global layout it measures the slot's offset
 * in the content. From scale factors in the ad bidding config it derives a visible band plus wider
 * scroll and fling look-ahead bands, and it re-evaluates them on each scroll change. During a
 * fling it predicts the resting position, either from the ScrollView's own scroller read by
 * reflection or from fling data the scroll view records, and loads early if the slot will be
 * visible there. Entering and leaving the visible band starts and stops the inherited carousel,
 * and close removes every listener.
 */
package com.fenvatix.model.ad;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnScrollChangedListener;
import com.fenvatix.model.ad.api.AdBiddingApi;
import com.fenvatix.view.extend.ExtendScrollView;
import com.fenvatix.view.model.ScrollFlingData;

import java.lang.reflect.Field;

public abstract class ScrollAdManager extends CarouselAdManager {

    /**
     * adValidHeight is how much of the slot must be on screen to count as visible. init later caps
     * it at a fifth of the viewport, and the uncapped request is kept so it can be re-applied when
     * the viewport changes.
     */
    public ScrollAdManager(FragmentActivity activity, View scrollBaseLayout, ExtendScrollView scrollLayout, int adValidHeight) {
        super(activity);
        this.scrollBaseLayout = scrollBaseLayout;
        this.scrollLayout = scrollLayout;
        this.adValidHeight = this.requestedAdValidHeight = adValidHeight;
        Field overScrollerField;
        try {
            // The private scroller field is read to learn a running fling's target, and its type
            // picks the branch used in onScrollChanged. If it cannot be read, or is neither type,
            // the scroll view is told to record fling data itself.
            overScrollerField = ScrollView.class.getDeclaredField("mScroller");
            overScrollerField.setAccessible(true);
            Object obj = overScrollerField.get(scrollLayout);
            if (obj instanceof OverScroller) {
                overScroller = (OverScroller) obj;
                isOverScroller = true;
            } else if (obj instanceof Scroller) {
                scroller = (Scroller) obj;
                isScroller = true;
            }else{
                scrollLayout.setUseFling(true);
            }
        } catch (Throwable e) {
            scrollLayout.setUseFling(true);
        }
        // The ScrollView's single child is the content, and its height bounds the scroll range.
        rootLayout = scrollLayout.getChildAt(0);
        onScrollChangedListener = new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                // The three flags are captured before recomputing so the condition below can tell
                // which band the slot has just entered.
                boolean isVisibleFling = isFlingLoadVisible;
                boolean isVisibleScroll = isScrollLoadVisible;
                boolean isVisibleDefault = isLoadVisible;
                updateLoadVisible();
                // Acts only while the slot is inside the fling band. Within it, it loads when a
                // load is still pending, when the slot has just entered the fling band, or, if
                // re-checking is allowed, when it has just entered the scroll or visible band.
                if (isFlingLoadVisible && (canLoadScrollAd || !isVisibleFling || (canCheckLoadScrollAd && ((isScrollLoadVisible && !isVisibleScroll) || (isLoadVisible && !isVisibleDefault))))) {
                    // The flag stays true until loadScrollAd consumes it, so a load held back
                    // during a fling is retried on later scroll events.
                    canLoadScrollAd = true;
                    canCheckLoadScrollAd = false;
                    if (isOverScroller) {
                        if (overScroller.isFinished()) {
                            scrollLoadAd(scrollY, oldScrollY);
                        } else {
                            // While a fling is still running, the ad loads only if the slot will
                            // be visible at the fling's final offset. Otherwise the check waits
                            // for a later event.
                            if (isFinalVisible(overScroller.getFinalY())) {
                                loadScrollAd();
                            }
                        }
                    } else if (isScroller) {
                        if (scroller.isFinished()) {
                            scrollLoadAd(scrollY, oldScrollY);
                        } else {
                            if (isFinalVisible(scroller.getFinalY())) {
                                loadScrollAd();
                            }
                        }
                    } else {
                        // With no readable scroller, the start offset and velocity recorded by the
                        // scroll view are replayed to predict where the fling stops.
                        ScrollFlingData flingData = scrollLayout.getFlingData();
                        if (flingData == null) {
                            scrollLoadAd(scrollY, oldScrollY);
                        } else {
                            if (isFinalVisible(calculateFinalData(flingData.startY, flingData.velocityY))) {
                                loadScrollAd();
                            }
                        }
                    }
                }
            }
        };
        onScrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                init();
            }
        };
        // Both layout listeners rerun init so that changes to either the viewport or the content
        // height are picked up. The direct call at the end covers views that are already laid out.
        scrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(onScrollLayoutListener);
        onRootLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                init();
            }
        };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(onRootLayoutListener);
        init();
    }

    /**
     * Adds up getTop along the parent chain until rootView to get the view's y offset inside
     * rootView. If rootView is not an ancestor, the sum continues to the topmost View parent.
     */
    public int getTopInRootView(View view, View rootView) {
        int top;
        top = view.getTop();
        ViewParent viewParent = view.getParent();
        while (viewParent instanceof View && viewParent != rootView) {
            top += ((View) viewParent).getTop();
            viewParent = viewParent.getParent();
        }
        return top;
    }

    private boolean isInited = false;
    protected boolean canLoadScrollAd = false;
    protected boolean canCheckLoadScrollAd = true;
    protected ExtendScrollView scrollLayout;
    protected View scrollBaseLayout;
    private boolean isFlingLoadVisible = false, isScrollLoadVisible = false;
    protected boolean isLoadVisible = false;
    protected View rootLayout;
    private int rootHeight, scrollHeight, adTop, adValidHeight/*有效区域高度*/, maxAdValidHeight, flingDownHeight, flingUpHeight, scrollDownHeight, scrollUpHeight;
    private int requestedAdValidHeight;
    private boolean isAtBottom = false;
    private OnActionListener onInitListener;
    private boolean isOverScroller, isScroller;
    private OverScroller overScroller;
    private Scroller scroller;
    private final OnScrollChangedListener onScrollChangedListener;
    private final ViewTreeObserver.OnGlobalLayoutListener onScrollLayoutListener, onRootLayoutListener;


    /**
     * Geometry is recomputed only when a measured height actually changes. The scroll listener is
     * added, and onInitListener fires, only on the first pass where both heights are positive.
     */
    private void init() {
        int newHeight = rootLayout.getHeight();
        boolean isLayoutChange = false;
        boolean isAtBottomChange = false;
        if (newHeight > 0 && newHeight != rootHeight) {
            isLayoutChange = true;
            rootHeight = newHeight;
            adTop = getTopInRootView(scrollBaseLayout, rootLayout);
            boolean oldIsAtBottom = isAtBottom;
            // A slot whose top equals the content height sits at the very end of the content, and
            // that case uses the bottom scale for the look-ahead below.
            isAtBottom = adTop == rootHeight;
            if (isAtBottom != oldIsAtBottom) {
                isAtBottomChange = true;
            }
        }
        newHeight = scrollLayout.getHeight() - scrollLayout.getPaddingTop() - scrollLayout.getPaddingBottom();
        // A change in isAtBottom forces the bands to be recomputed even when the viewport height
        // is unchanged, because scrollUpHeight depends on it.
        if (newHeight > 0 && (isAtBottomChange || newHeight != scrollHeight)) {
            scrollHeight = newHeight;
            // With a 2000 px viewport the cap is 400, so a request of 600 becomes 400. A later
            // 4000 px viewport restores 600 from requestedAdValidHeight.
            maxAdValidHeight = newHeight / 5;
            setAdValidHeight(requestedAdValidHeight);
            AdBiddingApi adBiddingApi = operatorInfo.getAdBiddingApi();
            // Each band height is the viewport height times a config scale, truncated by the int
            // cast: a 2000 px viewport with a scale of 0.5 gives flingDownHeight 1000.
            flingDownHeight = (int) (scrollHeight * adBiddingApi.AdCachedFlingDownScale);
            flingUpHeight = (int) (scrollHeight * adBiddingApi.AdCachedFlingUpScale);
            scrollDownHeight = (int) (scrollHeight * adBiddingApi.AdCachedScrollDownScale);
            scrollUpHeight = (int) (scrollHeight * (isAtBottom ? adBiddingApi.AdCachedBottomScale : adBiddingApi.AdCachedScrollUpScale));
            isLayoutChange = true;
        }
        if (!isLayoutChange || rootHeight <= 0 || scrollHeight <= 0)
            return;
        updateLoadVisible();
        if (!isInited) {
            isInited = true;
            scrollLayout.addOnScrollChangedListener(onScrollChangedListener);
            if (onInitListener != null)
                onInitListener.onAction();
        }
    }

    /**
     * Runs a throwaway OverScroller fling from startY at velocityY, bounded to the valid scroll
     * range, and returns where it would settle.
     */
    private int calculateFinalData(int startY, int velocityY) {
        //计算最终Y
        OverScroller overScroller = new OverScroller(scrollLayout.getContext());
        overScroller.fling(0, startY, 0, velocityY, 0, 0, 0, getValidY(rootLayout.getHeight() - scrollLayout.getHeight()));
        return overScroller.getFinalY();
    }

    /**
     * Clamps a scroll offset to 0 through (content height − viewport height). For example, content
     * 3000, viewport 1000 and y 2500 give 2000. When the content is no taller than the viewport,
     * only negative values are clamped.
     */
    private int getValidY(int y) {
        if (y < 0)
            return 0;
        int maxY = rootLayout.getHeight() - scrollLayout.getHeight();
        return maxY > 0 && y > maxY ? maxY : y;
    }

    /**
     * Used when no fling is running. In the visible band it always loads. In the scroll band it
     * loads only while moving toward the slot, as judged from the sign of dy against the slot's
     * position relative to scrollY.
     */
    private void scrollLoadAd(int scrollY, int oldt) {
        if (isLoadVisible) {
            loadScrollAd();
        } else if (isScrollLoadVisible) {
            int dy = scrollY - oldt;
            int difY = adTop - scrollY;//负数隐藏 正数显示
            if ((dy > 0 && difY >= 0) || (dy < 0 && difY <= 0)) {//向上：广告在下方；向下：广告在上方
                loadScrollAd();
            }
        }
    }

    /**
     * The visible band counts as visible. Otherwise the method checks only whether the slot's top
     * lies inside the current viewport.
     */
    protected boolean isAdLayoutVisible() {
        if (isLoadVisible) {
            return true;
        } else {
            int scrollTop = getValidY(scrollLayout.getScrollY());
            return adTop >= scrollTop && adTop < scrollTop + scrollLayout.getHeight();
        }
    }

    /**
     * Applies the isLoadVisible rule to the viewport at the predicted offset. The slot's top must
     * be at or below the viewport top. If the slot's valid part reaches the maximum scroll offset,
     * its top just has to be within the viewport. Otherwise its valid bottom must fit, strictly
     * when adValidHeight is 0.
     */
    private boolean isFinalVisible(int finalY) {
        finalY = getValidY(finalY);
        if (adTop >= finalY) {
            int scrollBottom = finalY + scrollLayout.getHeight();
            int adBottom = adTop + adValidHeight;
            if (adBottom >= rootLayout.getHeight() - scrollLayout.getHeight()) {
                return adTop <= scrollBottom;
            } else {
                return adValidHeight == 0 ? adBottom < scrollBottom : adBottom <= scrollBottom;
            }
        }
        return false;
    }

    /**
     * 子布局可见
     */
    private boolean isLoadVisible(int scrollTop, int scrollBottom, int adTop, int adBottom, int maxScrollY) {
        // A slot whose valid bottom lies above maxScrollY must fit its valid part inside the band.
        // Otherwise, or when adValidHeight is 0, its top only has to lie above the band's bottom.
        // Example: band 0..1000, adTop 900, valid height 200, maxScrollY 1500 gives adBottom 1100
        // > 1000, so the slot is not visible.
        if (adTop >= scrollTop) {
            if (adValidHeight != 0 && adBottom < maxScrollY) {
                return adBottom <= scrollBottom;
            } else {
                return adTop < scrollBottom;
            }
        }
        return false;
    }

    private void updateLoadVisible() {
        // Here maxScrollY holds the viewport height and scrollMaxY the largest scroll offset. The
        // latter is what isLoadVisible receives as its maxScrollY.
        int maxScrollY = scrollLayout.getHeight();
        int scrollMaxY = rootLayout.getHeight() - maxScrollY;
        //判断子布局是否可见
        int scrollTop = getValidY(scrollLayout.getScrollY());
        int scrollBottom = scrollTop + maxScrollY;
        int adBottom = adTop + adValidHeight;
        boolean oldIsLoadStickyVisible = isLoadVisible;
        isLoadVisible = isLoadVisible(scrollTop, scrollBottom, adTop, adBottom, scrollMaxY);
        // The bands are nested: visible implies the scroll band, which implies the fling band.
        if (isLoadVisible) {
            isScrollLoadVisible = isFlingLoadVisible = true;
        } else {
            if (scrollUpHeight == 0 && scrollDownHeight == 0) {
                isScrollLoadVisible = false;
            } else {
                // The widened scroll range is kept as the base for the fling range below
                scrollTop = getValidY(scrollTop - scrollDownHeight);
                scrollBottom = scrollBottom + scrollUpHeight;
                isScrollLoadVisible = isLoadVisible(scrollTop, scrollBottom, adTop, adBottom, scrollMaxY);
            }
            if (isScrollLoadVisible) {
                isFlingLoadVisible = true;
            } else {
                if (flingUpHeight == 0 && flingDownHeight == 0) {
                    isFlingLoadVisible = false;
                } else {
                    // Continuing the example, flingDownHeight 400 and flingUpHeight 600 widen the
                    // band to 100..2900, with the top clamped at 0.
                    int thanFlingTop = getValidY(scrollTop - flingDownHeight);
                    int thanFlingBottom = scrollBottom + flingUpHeight;
                    isFlingLoadVisible = isLoadVisible(thanFlingTop, thanFlingBottom, adTop, adBottom, scrollMaxY);
                }
            }

        }
        // Leaving the fling band clears any pending load and re-enables the check, so approaching
        // the slot again can trigger a fresh load.
        if (!isFlingLoadVisible) {
            canLoadScrollAd = false;
            canCheckLoadScrollAd = true;
        }
        // The carousel is toggled only when the visible flag changes, not on every scroll event.
        if (isLoadVisible != oldIsLoadStickyVisible) {
            if (isLoadVisible) {
                startCarousel();
            } else {
                stopCarousel();
            }
        }
    }


    private void loadScrollAd() {
        // Both flags are cleared before the subclass hook, so one approach yields at most one load
        // until the slot leaves the fling band.
        canLoadScrollAd = canCheckLoadScrollAd = false;
        onLoadScrollAd();
    }

    /**
     * Subclasses start the actual ad request here.
     */
    protected abstract void onLoadScrollAd();

    @Override
    protected boolean canCarousel() {
        // The carousel additionally requires the slot to be in the visible band.
        return isLoadVisible && super.canCarousel();
    }

    @Override
    protected void close() {
        super.close();
        // Removes the scroll listener and both layout listeners, so neither init nor the scroll
        // checks run after close.
        scrollLayout.removeOnScrollChangedListener(onScrollChangedListener);
        scrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onScrollLayoutListener);
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onRootLayoutListener);
    }


    public boolean isInited() {
        return isInited;
    }

    public void setOnInitListener(OnActionListener onInitListener) {
        this.onInitListener = onInitListener;
    }


    /**
     * Stores the request and applies the cap. Before the first measurement maxAdValidHeight is 0,
     * so a positive request takes effect as 0 until init re-applies it.
     */
    public void setAdValidHeight(int adValidHeight) {
        this.requestedAdValidHeight = adValidHeight;
        this.adValidHeight = Math.min(adValidHeight, maxAdValidHeight);
    }
}
