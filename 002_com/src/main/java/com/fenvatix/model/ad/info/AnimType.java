/*
 * Animation kinds whose names AnimManager compares with AdInfo.AnimType.
 */
package com.fenvatix.model.ad.info;

public enum AnimType {
    Rotate,
    Scale,
    Alpha
}
