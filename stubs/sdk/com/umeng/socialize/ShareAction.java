// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * The share board is a list of the display platforms. Picking one reports onStart then onResult;
 * MORE hands the text and link to Android's own share chooser first. The other platforms' apps
 * are not reached.
 */
public class ShareAction {
    private final Activity activity;
    private String subject;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /**
     * The image is ignored; Umeng passes it to the chosen platform.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The config is ignored; Umeng styles its share board from it.
     */
    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++)
            names[i] = displayList[i].name();
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(displayList[which]);
            }
        }).show();
    }

    private void share(SHARE_MEDIA platform) {
        if (listener != null)
            listener.onStart(platform);
        if (platform == SHARE_MEDIA.MORE) {
            StringBuilder content = new StringBuilder(text == null ? "" : text);
            if (web != null)
                content.append(content.length() > 0 ? "\n" : "").append(web.url);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, content.toString());
            activity.startActivity(Intent.createChooser(intent, subject));
        }
        // Success is reported even when nothing was sent; Umeng would report onError or onCancel.
        if (listener != null)
            listener.onResult(platform);
    }
}
