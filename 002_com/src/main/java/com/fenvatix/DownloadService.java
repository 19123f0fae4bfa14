/*
 * Runs file downloads as a foreground service, each with its own progress notification.
 * onStartCommand reads a DownloadData extra, posts a 0% notification, promotes the service to the
 * foreground under that notification's id and starts a DownloadTask that reports to the shared
 * listener. activeDownloads counts started tasks, and the listener stops the service when a
 * success or failure brings it to zero.
 */
package com.fenvatix;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvatix.download.DownloadData;
import com.fenvatix.download.DownloadListener;
import com.fenvatix.download.DownloadTask;
import com.fenvatix.file.FileManager;
import com.fenvatix.notification.NotificationUnits;
import com.fenvatix.view.extend.ToastDialog;

public class DownloadService extends Service
{
    /**
     * Starts a new download under a freshly allocated notification id.
     */
    public static final String downloadAction = "com.fenvatix.download.action";
    /**
     * Restarts a download under the notification id already stored in its data, so the earlier
     * notification is reused.
     */
    public static final String downloadRestartAction = "com.fenvatix.download.restart.action";

    /**
     * Downloads still running; start commands and their results both arrive on the main thread.
     */
    private int activeDownloads;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent or action, or an unknown action, starts nothing.
        if(intent!=null && intent.getAction()!=null)
        {
            Notification notification;
            DownloadData data;
            switch (intent.getAction())
            {
                case downloadAction:
                    data = (DownloadData) intent.getSerializableExtra("data");
                    if(data!=null)
                    {
                        data.notificationId = NotificationUnits.getNotificationId();
                        notification = NotificationUnits.createDownloadNotification(this,false,data,"0%",0,null,false);
                        // Android R and later are given the data-sync foreground service type
                        // explicitly.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
                            startForeground(data.notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                        else
                            startForeground(data.notificationId,notification);
                        // Incremented for each started task; onSuccess and onFailed each decrement
                        // it once.
                        activeDownloads++;
                        new DownloadTask(data,listener).execute();
                        ToastDialog.show(R.string.download_start,Toast.LENGTH_SHORT);
                    }
                    break;

                case downloadRestartAction:
                    data = (DownloadData) intent.getSerializableExtra("data");
                    if(data!=null)
                    {
                        notification = NotificationUnits.createDownloadNotification(this,false,data,"0%",0,null,false);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
                            startForeground(data.notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                        else
                            startForeground(data.notificationId,notification);
                        activeDownloads++;
                        new DownloadTask(data,listener).execute();
                        ToastDialog.show(R.string.download_start,Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载监听
     */
    private final DownloadListener listener = new DownloadListener()
    {
        @Override
        public void onProgress(DownloadData data, int progress)
        {
            NotificationUnits.createDownloadNotification(DownloadService.this,true,data,progress+"%",progress,null,false);
        }

        @Override
        public void onSuccess(DownloadData data, String msg, Uri uri)
        {
            // Downloaded APK files are opened straight away.
            if(FileManager.isAPK(uri))
                FileManager.openFile(DownloadService.this,uri);

            ToastDialog.show(msg,Toast.LENGTH_SHORT);
            // The service stops once the count of running downloads reaches zero; the notification
            // is still updated afterwards, with progress 100 and the file's uri.
            if(--activeDownloads<=0)
                stopSelf();

            NotificationUnits.createDownloadNotification(DownloadService.this,true,data,msg,100,uri,false);
        }

        @Override
        public void onFailed(DownloadData data, String msg)
        {
            ToastDialog.show(msg,Toast.LENGTH_SHORT);
            if(--activeDownloads<=0)
                stopSelf();

            // Failure shows progress 0, no uri, and sets the last flag, which the success path
            // leaves false.
            NotificationUnits.createDownloadNotification(DownloadService.this,true,data,msg,0,null,true);
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Passing false keeps the final notification visible after the service ends.
        stopForeground(false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service only runs through start commands.
        return null;
    }
}
