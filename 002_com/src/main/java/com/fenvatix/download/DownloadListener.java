/*
 * Progress, success and failure callbacks for one download, each given its DownloadData.
 */
package com.fenvatix.download;

import android.net.Uri;

public interface DownloadListener {

    void onProgress(DownloadData data, int progress);

    void onSuccess(DownloadData data, String message, Uri uri);

    void onFailed(DownloadData data, String message);

}
