/*
 * Reads an image through MainApplication.getContent(), decodes it and recompresses it at quality
 * 90 in the caller's format, then returns the bytes as one-line Base64.
 */
package com.fenvatix.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.fenvatix.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片编码处理
 */
public class ImageHandler {

    /**
     * 读取Uri的图片，按format压缩后转为Base64字符串；读取失败时返回空字符串
     */
    public static String bitmapToString(Uri uri, Bitmap.CompressFormat format) {
        // Any failure, from opening through decoding or running out of memory, falls through to
        // the empty result, and the stream closes either way.
        try (InputStream inputStream = MainApplication.getContent().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(format, 90, outputStream);
                bitmap.recycle();
                return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Throwable e) {
        }
        return "";
    }
}
