/*
 * Plain rectangle given by left, top, width and height as public ints.
 */
package com.fenvatix.model.ad.bidding;

public class ColorBrightness {
    public int left;
    public int top;
    public int width;
    public int height;
}
