// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share; the stand-in share board passes on text and links only.
 */
public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }
}
