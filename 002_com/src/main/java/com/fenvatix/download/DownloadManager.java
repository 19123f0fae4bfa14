/*
 * Lets the user pick where a download should be saved, then starts it. downloadApp or download
 * records the pending DownloadData and hands the launcher to FileManager. Whatever that launcher
 * starts returns its result to download(ActivityResult), which passes the chosen URI to
 * DownloadData.download.
 */
package com.fenvatix.download;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvatix.R;
import com.fenvatix.file.FileManager;
import com.fenvatix.view.extend.ToastDialog;

public class DownloadManager {

    private final Activity activity;
    private final ActivityResultLauncher<Intent> downloadLauncher;
    /**
     * Holds the pending item between launching the picker and receiving its result. Each new
     * request replaces it, so only the latest one is started.
     */
    public DownloadData downloadData;

    /**
     * registerForActivityResult must run before the fragment or activity is started, so construct
     * this object during creation.
     */
    public DownloadManager(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.downloadLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                download(result);
            }
        });
    }

    public DownloadManager(FragmentActivity activity) {
        this.activity = activity;
        this.downloadLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                download(result);
            }
        });
    }

    private void download(ActivityResult result) {
        // A cancelled result, or a result with no pending item, is dropped silently. Only an OK
        // result that carries a URI starts the download.
        if (downloadData != null && result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null && result.getData().getData() != null) {
                downloadData.download(this.activity, result.getData().getData());
            }
            else {
                ToastDialog.show(R.string.download_failed, android.widget.Toast.LENGTH_SHORT);
            }
        }
    }

    public void downloadApp(DownloadData downloadData) {
        this.downloadData = downloadData;
        FileManager.createDownloadApp(this.downloadLauncher, downloadData);
    }

    public void download(DownloadData downloadData, String type) {
        this.downloadData = downloadData;
        FileManager.createDownloadDocument(this.downloadLauncher, downloadData, type);
    }

}
