/*
 * Option holder with four edge ImageViews, one vertical and one horizontal layout, and integer
 * settings for scaling, sample size, blur and target width and height.
 */
package com.fenvatix.model.ad.bidding;

import android.view.ViewGroup;
import android.widget.ImageView;

public class CoverImageOptions {
    public ImageView topImage;
    public ImageView bottomImage;
    public ImageView leftImage;
    public ImageView rightImage;
    public ViewGroup verticalLayout;
    public ViewGroup horizontalLayout;
    /**
     * 缩放比
     */
    public int sampling;
    /**
     * 压缩比
     */
    public int sampleSize;
    /**
     * 模糊度
     */
    public int blurSize;
    /**
     * 目标宽
     */
    public int targetWidth;
    /**
     * 目标高
     */
    public int targetHeight;
}
