package com.fenvatix.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.collection.LruCache;
import android.util.Log;

/**
 * 
 * 使用LruCache的方式管理内存
 */
class ImageCache extends LruCache<Integer, Drawable> {
	/**
	 * Byte limit matching sizeOf: 96 MiB, or 100,663,296 bytes.
	 */
	public static final int MAX_MEM_SIZE = 96 * 1024 * 1024;
	
    public ImageCache() {
        this(MAX_MEM_SIZE);
    }
    
    public ImageCache(int maxsize) {
        super(maxsize);
    }
    
    /**
     * Values must be BitmapDrawable; any other Drawable type fails this cast with
     * ClassCastException.
     */
    @Override
    protected int sizeOf(Integer key, Drawable value) {
        return ((BitmapDrawable) value).getBitmap().getByteCount();
    }
    
    /**
     * A drawable leaving the cache keeps its bitmap: a view that load gave it to may still show
     * it, and the garbage collector frees it once none does.
     */
    @Override
    protected void entryRemoved(boolean evicted, Integer key, Drawable oldValue,
            Drawable newValue) {
        Log.e(ImageLoader.class.getSimpleName(), "entryRemoved key=" + key);
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
    
    /**
     * Null drawables, non-bitmap drawables and already recycled bitmaps are passed over without
     * effect.
     */
    public void recyleDrawable(Drawable drawable) {
        if (null != drawable && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
