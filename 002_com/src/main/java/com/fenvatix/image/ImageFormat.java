/*
 * Pairs a bitmap compression format with the file extension to save it under, choosing the pair
 * from the image's MIME type.
 */
package com.fenvatix.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.fenvatix.file.FileManager;

/**
 * 图片格式复合类
 *
 */
public class ImageFormat {
    public Bitmap.CompressFormat format;
    public String extension;

    public ImageFormat(Bitmap.CompressFormat format, String extension) {
        this.format = format;
        this.extension = extension;
    }

    /**
     * 获取图片格式
     *
     * @param selectedUri 图片Uri
     * @param isServer    是否为服务器图片
     * @return 图片格式，不为空
     */
    public static ImageFormat getFormat(Uri selectedUri, boolean isServer) {
        String type = FileManager.getFileMimeType(selectedUri);
        if ("image/png".equals(type)) {
            return new ImageFormat(Bitmap.CompressFormat.PNG, "png");
        } else if ("image/webp".equals(type)) {
            // WebP is re-encoded as PNG when the image is meant for the server; any other type,
            // including an unreadable or null MIME type, falls through to JPEG.
            return isServer ? new ImageFormat(Bitmap.CompressFormat.PNG, "png") : new ImageFormat(Bitmap.CompressFormat.WEBP, "webp");
        } else {
            return new ImageFormat(Bitmap.CompressFormat.JPEG, "jpg");
        }
    }
}
