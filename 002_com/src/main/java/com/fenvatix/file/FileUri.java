/*
 * Pairs a URI with a temporary flag and a use count that holders raise and lower.
 */
package com.fenvatix.file;

import android.net.Uri;

public class FileUri {

    public Uri uri;

    public boolean isTemp;

    private int useCount;

    public FileUri(Uri uri) {
        this.uri = uri;
    }

    public FileUri(Uri uri, boolean isTemp) {
        this(uri);
        this.isTemp = isTemp;
    }

    /**
     * 使用次数加1
     */
    public void addOneUse() {
        useCount++;
    }

    /**
     * 使用次数减1
     */
    public void subtractOneUse() {
        useCount--;
    }

    /**
     * 删除临时Uri
     */
    public boolean deleteTempUri() {
        // Deletion happens only for a temporary URI whose count has dropped to zero or below; the
        // return value says whether it was requested.
        if (isTemp && useCount <= 0) {
            FileManager.deleteTempUri(uri);
            return true;
        } else {
            return false;
        }
    }
}
