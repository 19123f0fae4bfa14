/*
 * Plain data holder for a fling's integer start y position and vertical velocity.
 */
package com.fenvatix.view.model;

public class ScrollFlingData {
    public int startY;
    public int velocityY;
}
