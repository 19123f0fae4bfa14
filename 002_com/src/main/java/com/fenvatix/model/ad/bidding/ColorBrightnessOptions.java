/*
 * Holds a listener for a double array, an initially empty list of ColorBrightness rectangles, and
 * nullable target width and height.
 */
package com.fenvatix.model.ad.bidding;

import com.fenvatix.listener.OnCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class ColorBrightnessOptions {
    public OnCompleteListener<double[]> onCompleteListener;
    public List<ColorBrightness> colorBrightnesses = new ArrayList<>();
    public Integer targetWidth;
    public Integer targetHeight;
}
