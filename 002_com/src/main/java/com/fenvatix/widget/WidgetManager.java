/*
 * Treats a color as dark when its weighted RGB luminance is below 127.5.
 */
package com.fenvatix.widget;

import android.graphics.Color;

public class WidgetManager {

    public static boolean isColorDark(int color) {
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) < 127.5;
    }

}
