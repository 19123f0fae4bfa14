/*
 * Groups two integer resource values, res and blackRes, with a width and height, all set once by
 * the constructor.
 */
package com.fenvatix.model.ad.bidding;

public class AdImageRes {

    public int res;
    public int blackRes;

    public int width;

    public int height;

    public AdImageRes(int res, int blackRes, int width, int height) {
        this.res = res;
        this.blackRes = blackRes;
        this.width = width;
        this.height = height;
    }

}
