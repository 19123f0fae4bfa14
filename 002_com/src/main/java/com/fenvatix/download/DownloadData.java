/*
 * Describes one file to download and starts the download service for it. It is Serializable so
 * that download can put the whole object into the service intent. The target URI is stored as a
 * string for the same reason.
 */
package com.fenvatix.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvatix.DownloadService;

import java.io.Serializable;

public class DownloadData implements Serializable {

    public String title;
    public String name;
    public String url;
    public String uri;
    /**
     * 下载目录，没有uri时文件保存为 directory/name
     */
    public String directory;
    public int serviceId;
    public int notificationId;

    public DownloadData() {
    }

    /**
     * Uses the title as the file name too.
     */
    public DownloadData(String title, String url) {
        this(title, title, url);
    }

    public DownloadData(String title, String name, String url) {
        this.title = title;
        this.name = name;
        this.url = url;
    }

    public void download(Activity context, Uri uri) {
        this.uri = uri.toString();

        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.fenvatix.download.action");
        intent.putExtra("data", this);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startService(intent);
    }

}
