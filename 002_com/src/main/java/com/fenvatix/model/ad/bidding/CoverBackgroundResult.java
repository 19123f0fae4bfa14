/*
 * Holds two CoverBackground values together with a size and an orientation flag.
 */
package com.fenvatix.model.ad.bidding;

public class CoverBackgroundResult {
    public CoverBackground firstBg;
    public CoverBackground secondBg;
    public int size;
    public boolean isVertical;
}
