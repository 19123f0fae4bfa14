/*
 * Starts a download through DownloadService after the user chooses where to save the file, using
 * one of two flows picked by the Android version. On Android 11 (API R) and later it requests
 * storage permissions and then opens the system create-document picker. The picked URI comes back
 * through onActivityResult under downloadFileCode. On older versions it shows an edit dialog with
 * the size, an editable file name and a directory. Tapping the directory opens
 * SelectDirectoryActivity, whose result comes back under selectDirectoryCode. The host activity
 * must forward its onActivityResult calls here. If both codes are equal, only the directory branch
 * ever runs.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.DownloadService;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.SelectDirectoryActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.download.DownloadData;
import com.fenvatix.file.FileManager;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.permission.OnPermissionListener;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.permission.PermissionParam;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DownloadDialog {
    private final Activity activity;
    private final String fileName;
    private final String mimeType;
    /**
     * Byte count shown as text in the dialog. Only the pre-R flow uses it.
     */
    private final long contentLength;
    private final String url;
    /**
     * Request code for SelectDirectoryActivity in the dialog flow.
     */
    private final int selectDirectoryCode;
    /**
     * Request code for the create-document picker in the Android R and later flow.
     */
    private final int downloadFileCode;
    private OnDialogListener onDialogListener;
    /**
     * alert, file and directory are assigned only by the pre-R branch of show, and stay null in
     * the other flow.
     */
    private BaseEditDialog alert;
    private EditText file;
    private TextView directory;

    public DownloadDialog(Activity activity, String fileName, String mimeType, long contentLength,
                          String url, int selectDirectoryCode, int downloadFileCode) {
        this.activity = activity;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.url = url;
        this.selectDirectoryCode = selectDirectoryCode;
        this.downloadFileCode = downloadFileCode;
    }

    /**
     * Sends each result to the flow that started it, matched by request code. Results with any
     * other code are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == selectDirectoryCode) {
            // alert is only set in the pre-R flow and must still be showing. This drops a
            // directory result that comes back after the dialog closed, and keeps the null
            // directory field untouched in the other flow.
            if (resultCode == Activity.RESULT_OK && alert != null && alert.isShowing()) {
                String dir = data.getStringExtra("path");
                // The choice is saved as the default directory before the field shows it, so the
                // next dialog starts in the same directory.
                ConfigManager.setDownloadDirectory(dir);
                directory.setText(dir);
            }
        } else if (requestCode == downloadFileCode) {
            if (resultCode == Activity.RESULT_OK) {
                // onSure is reported as soon as the picker returns OK, before the URI is checked.
                if (onDialogListener != null) onDialogListener.onSure();
                Uri uri = data.getData();
                if (uri != null) {
                    DownloadData downloadData = new DownloadData();
                    // Uses the name of the document the user actually created, which may differ
                    // from the suggested one. A blank name falls back to the suggested fileName.
                    downloadData.title = FileManager.getFileName(uri);
                    if (Validation.isBlank(downloadData.title)) downloadData.title = fileName;
                    // This flow fills uri and url, while the dialog flow fills directory and name
                    // instead.
                    downloadData.uri = uri.toString();
                    downloadData.url = url;
                    Intent intent = new Intent(activity, DownloadService.class);
                    // Both flows start the service with this action and put the DownloadData under
                    // the "data" extra.
                    intent.setAction("com.fenvatix.download.action");
                    intent.putExtra("data", downloadData);
                    activity.startService(intent);
                }
            } else {
                // Any result other than RESULT_OK from the picker counts as a cancel.
                if (onDialogListener != null) onDialogListener.onCancel();
            }
        }
    }

    public void show() {
        // Nothing is shown unless ConfigManager.isRunning reports the activity as running.
        if (ConfigManager.isRunning(activity)) {
            // Android 11 and later use the system document picker instead of the custom dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PermissionManager.request(activity, new PermissionParam(
                        MainApplication.getResString(R.string.download),
                        MainApplication.getResString(R.string.permission_file), true),
                        new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                // This action string is Intent.ACTION_CREATE_DOCUMENT. The picker
                                // filters by mimeType, suggests fileName and opens at the given
                                // initial URI.
                                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType(mimeType);
                                intent.putExtra(Intent.EXTRA_TITLE, fileName);
                                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(
                                        "content://com.android.externalstorage.documents/document/" +
                                                "primary%3ADownloads"));
                                activity.startActivityForResult(intent, downloadFileCode);
                            }

                            @Override
                            public void onDenied(List<IPermission> permissions, boolean never) {

                            }
                        }, Arrays.asList(PermissionLists.getReadExternalStoragePermission(),
                                PermissionLists.getWriteExternalStoragePermission()));
            } else {
                // A new dialog is built on every call, and the file and directory fields then
                // point at its views.
                alert = new BaseEditDialog(activity);
                // Fires when the dialog is cancelled, for example by the back key, and is not
                // fired by the dismiss calls below.
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onDialogListener != null) onDialogListener.onCancel();
                    }
                });
                // The dialog is shown before its window is sized and its content set, so the width
                // and layout below apply to the created window.
                alert.show();
                Window window = alert.getWindow();
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the file name
                // field.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // The width is 80% of the screen width, rounded up. A 1081 px wide screen gives
                // ceil(864.8) = 865 px.
                window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                alert.setContentView(R.layout.dialog_download);

                TextView size = alert.findViewById(R.id.dialog_download_size);
                size.setText(FileManager.getSizeString(contentLength));

                file = alert.findViewById(R.id.dialog_download_file);
                file.setText(fileName);

                directory = alert.findViewById(R.id.dialog_download_directory);
                // Starts from the saved default download directory.
                directory.setText(ConfigManager.getDownloadDirectory());
                directory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Browsing directories asks only for read permission, while starting the
                        // download asks for both read and write.
                        PermissionManager.request(activity, new PermissionParam(
                                        MainApplication.getResString(R.string.select_directory),
                                        MainApplication.getResString(R.string.permission_file), true),
                                new OnPermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(activity,
                                                SelectDirectoryActivity.class);
                                        // Passes the field's current text so the picker opens at
                                        // the directory currently shown.
                                        intent.putExtra("directory",
                                                directory.getText());
                                        activity.startActivityForResult(intent, selectDirectoryCode);
                                    }

                                    @Override
                                    public void onDenied(List<IPermission> permissions, boolean m) {

                                    }
                                }, Collections.singletonList(PermissionLists.getReadExternalStoragePermission()));
                    }
                });

                View sure = alert.findViewById(R.id.dialog_download_sure);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionManager.request(activity, new PermissionParam(
                                        MainApplication.getResString(R.string.download),
                                        MainApplication.getResString(R.string.permission_file), true),
                                new OnPermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        // These checks run only after permission is granted. A
                                        // blank name or no network shows a toast and leaves the
                                        // dialog open.
                                        CharSequence name = file.getText();
                                        if (Validation.isBlank(name)) {
                                            ToastDialog.show(R.string.file_name_empty, Toast.LENGTH_SHORT);
                                        } else if (ConfigManager.isNetWork()) {
                                            String dir = directory.getText().toString();
                                            // This local fileName shadows the field. The name from
                                            // getAbsentFileName for dir is used both as the title
                                            // and as the saved file name.
                                            String fileName = FileManager.getAbsentFileName(dir, name.toString());
                                            DownloadData downloadData = new DownloadData();
                                            downloadData.title = fileName;
                                            downloadData.directory = dir;
                                            downloadData.name = fileName;
                                            downloadData.url = url;
                                            Intent intent = new Intent(activity,
                                                    DownloadService.class);
                                            intent.setAction("com.fenvatix.download.action");
                                            intent.putExtra("data", downloadData);
                                            activity.startService(intent);
                                            // dismiss does not fire the cancel listener, so only
                                            // onSure is reported for this path.
                                            alert.dismiss();
                                            if (onDialogListener != null) onDialogListener.onSure();
                                        } else {
                                            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<IPermission> permissions, boolean m) {

                                    }
                                }, Arrays.asList(PermissionLists.getReadExternalStoragePermission(),
                                        PermissionLists.getWriteExternalStoragePermission()));
                    }
                });

                View cancel = alert.findViewById(R.id.dialog_download_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dismiss does not trigger the OnCancelListener, so onCancel is called
                        // here explicitly.
                        alert.dismiss();
                        if (onDialogListener != null) onDialogListener.onCancel();
                    }
                });
            }
        }
    }

    public void setOnDialogListener(OnDialogListener l) {
        onDialogListener = l;
    }
}
