/*
 * Decodes drawable resources once and keeps them in two LRU caches keyed by resource id, so
 * repeated requests reuse the decoded image. load caches the drawable itself and returns the same
 * instance on a hit. loadDrawable caches only the bitmap and wraps it in a new drawable on every
 * call, so callers share pixels but not drawable state. getInstance keeps one shared loader built
 * on the application context, and shutdown empties both caches.
 */
package com.fenvatix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片管理
 *
 */
public class ImageLoader {
	private static ImageLoader		sIntance;
	private ImageCache			    mImageCache;
	private BitmapImageCache 		mStarImageCache;
	private Context 				mContext;

	public ImageLoader(Context context) {
	    mImageCache = new ImageCache();
	    mStarImageCache = new BitmapImageCache();
	    mContext = context.getApplicationContext();
	}

	/**
	 * The first call creates the loader; the context argument of later calls is ignored.
	 */
	public static ImageLoader getInstance(Context context) {
		if (sIntance == null) 
			sIntance = new ImageLoader(context);
		
		return sIntance;
	}                                                 

	public Drawable load(int resId) {
		Drawable drawable = mImageCache.get(resId);
		if (drawable != null)
			return drawable; 
		
		drawable = new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), resId));
		mImageCache.put(resId, drawable);
		return drawable;
	}

	public Drawable loadDrawable(int resId) {
        Bitmap bitmap = mStarImageCache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
            mStarImageCache.put(resId, bitmap);
        }
        BitmapDrawable d = new BitmapDrawable(mContext.getResources(), bitmap); 
        return d;
    }

	/**
	 * evictAll empties both caches; bitmaps still shown stay valid.
	 */
	public void shutdown() {
	    mImageCache.evictAll();
	    mStarImageCache.evictAll();
	}
}
