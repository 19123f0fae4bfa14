/*
 * Exposes files as content URIs through this FileProvider's fixed authority, using the application
 * context.
 */
package com.fenvatix;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

//应用的FileProvider
public class AppFileProvider extends FileProvider {
    public static final String authority = "com.fenvatix.app.fileprovider";

    public static Uri getUriForFile(File file) {
        return getUriForFile(MainApplication.getApplication(), authority, file);
    }
}
