// Stand-in for ImmersionBar (com.gyf.immersionbar), written from the app's calls.
package com.gyf.immersionbar;

/**
 * Handed to OnNavigationBarChangedListener; the app reads the new state from ImmersionBar itself.
 */
public class NavigationBar {
}
