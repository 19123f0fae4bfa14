/*
 * Callback interface that receives an ObservableScrollView with its new x, y and old x, y scroll
 * positions.
 */
package com.fenvatix.event;

import com.fenvatix.view.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
