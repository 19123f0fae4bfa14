// Stand-in for ImmersionBar (com.gyf.immersionbar), written from the app's calls.
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_BAR
}
