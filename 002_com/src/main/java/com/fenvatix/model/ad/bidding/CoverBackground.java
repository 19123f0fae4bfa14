/*
 * Pairs an optional bitmap with an optional colour; either may be null.
 */
package com.fenvatix.model.ad.bidding;

import android.graphics.Bitmap;

public class CoverBackground {
    public Bitmap bgBitmap;
    public Integer bgColor;
}
