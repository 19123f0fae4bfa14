/*
 * Opens the file whose Uri arrives in the "uri" extra, toasts when FileManager cannot open it, and
 * closes itself straight away.
 */
package com.fenvatix;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatix.file.FileManager;
import com.fenvatix.view.extend.ToastDialog;

/**
 * 点击下载通知后打开已下载的文件
 */
public class DownloadNotificationClickActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any error reading the extra or opening the file is ignored, so the activity still
        // finishes.
        try
        {
            Uri uri = getIntent().getParcelableExtra("uri");
            if(uri!=null)
            {
                if(!FileManager.openFile(this,uri))
                    ToastDialog.show(R.string.open_failed,Toast.LENGTH_SHORT);
            }
        }
        catch (Throwable ignored) {}
        finish();
    }
}
