/*
 * Builds one file-list entry, picking its type code and default icon from whether the path is a
 * directory and, for other files, whether the extension maps to an image MIME type. Only file,
 * fileType, iconRes, iconFile and alias are set here.
 */
package com.fenvatix.file;

import android.webkit.MimeTypeMap;

import com.fenvatix.MainApplication;
import com.fenvatix.R;

import java.io.File;
import java.util.Locale;

/**
 * 文件列表项。fileType: 0 目录, 1 文件, 2 图片
 */
public class FileItem {
    public File file;
    public int fileType;
    public int iconRes;
    /**
     * 图标图片文件，为空时显示iconRes
     */
    public File iconFile;
    public long lastDate;
    public String tip;
    /**
     * 大于等于0时显示为数量
     */
    public int count = -1;
    public String alias;

    /**
     * file must not be null; isDirectory() reads the file system, so a missing path is treated as
     * a plain file.
     */
    public FileItem(File file) {
        this.file = file;
        if (file.isDirectory()) {
            fileType = 0;
            iconRes = R.drawable.filetype_directory;
            // The app's own folder is named with the app name
            if (FileManager.isAppRoot(file)) {
                alias = MainApplication.getResString(R.string.app_name);
            }
        } else {
            // The extension is lowercased with Locale.ROOT so "PNG" matches like "png" on any
            // device locale; an unknown extension gives a null MIME type and falls to the
            // plain-file branch.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileManager.getExtension(file.getName()).toLowerCase(Locale.ROOT));
            if (mimeType != null && mimeType.startsWith("image/")) {
                fileType = 2;
                iconRes = R.drawable.filetype_image;
                // An image is its own icon file, so the list can show the picture itself, with
                // iconRes kept as the fallback.
                iconFile = file;
            } else {
                fileType = 1;
                iconRes = R.drawable.filetype_file;
            }
        }
    }
}
