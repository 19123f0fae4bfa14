/*
 * Enumerates map platforms; only one constant is declared.
 */
package com.fenvatix.view.map;

/**
 * 地图平台
 */
public enum MapPlatform {
    Tencent
}
