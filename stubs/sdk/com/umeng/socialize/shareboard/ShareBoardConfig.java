// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls.
package com.umeng.socialize.shareboard;

/**
 * Looks of the share board; the stand-in's board is a plain list.
 */
public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public void setMenuItemBackgroundShape(int shape) {
    }
}
