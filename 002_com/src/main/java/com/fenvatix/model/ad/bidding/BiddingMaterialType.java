/*
 * Kinds of ad material a bidding can declare; splash bids use VerticalVideo.
 */
package com.fenvatix.model.ad.bidding;

public enum BiddingMaterialType {

    HorizontalImage,
    VerticalImage,
    HorizontalVideo,
    VerticalVideo,
    ThreeImage,
    Banner,
    Other
}
