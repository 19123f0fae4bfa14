// Stand-in for ImmersionBar (com.gyf.immersionbar), written from the app's calls.
package com.gyf.immersionbar;

public interface OnNavigationBarChangedListener {
    void onNavigationBarChanged(NavigationBar navigationBar);
}
