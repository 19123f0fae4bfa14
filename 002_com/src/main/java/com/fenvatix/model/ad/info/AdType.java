/*
 * Fixed set of ad kind names, from tip and icon slots to titles.
 */
package com.fenvatix.model.ad.info;

public enum AdType {
    TipLeft,
    TipRight,
    IconRight,
    LifeIndex,
    Self,
    SExpress,
    Setting,
    Title
}
