package com.fenvatix.util;

import android.graphics.Bitmap;
import androidx.collection.LruCache;
import android.util.Log;

/**
 * 
 * 使用LruCache的方式管理内存
 */
class BitmapImageCache extends LruCache<Integer, Bitmap> {
	/**
	 * Limit in bytes, because sizeOf measures each bitmap in bytes: 96 MiB is 100,663,296 bytes.
	 */
	public static final int MAX_MEM_SIZE = 96 * 1024 * 1024;
	
    public BitmapImageCache() {
        this(MAX_MEM_SIZE);
    }
    
    public BitmapImageCache(int maxsize) {
        super(maxsize);
    }
    
    @Override
    protected int sizeOf(Integer key, Bitmap value) {
        return value.getByteCount();
    }
    
    /**
     * A bitmap leaving the cache is not recycled: drawables that loadDrawable handed out may still
     * show it, and the garbage collector frees it once none does.
     */
    @Override
    protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue,
            Bitmap newValue) {
        Log.e(ImageLoader.class.getSimpleName(), "entryRemoved key=" + key);
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
