package com.fenvatix.model.ad;

/**
 * Size of an express (feed) slot: large uses the Express slot and Large* views, small the
 * ExpressSmall slot and Small* views.
 */
public enum ExpressAdType {
    large,
    small
}
