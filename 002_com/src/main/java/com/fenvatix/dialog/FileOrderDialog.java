package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.file.FileOrder;
import com.fenvatix.file.OrderType;
import com.fenvatix.listener.OnFileOrderListener;

public class FileOrderDialog {
    private final Activity activity;
    /**
     * Holds the current choice. Each show overwrites it with the given order, and radio changes
     * update it after that.
     */
    private FileOrder fileOrder = FileOrder.time;
    private OnFileOrderListener onFileOrderListener;

    public FileOrderDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lets the user pick a sort key (name, type, size or time) and a direction for a file list.
     * show marks the given order in a radio group and tracks changes in fileOrder. The ascending
     * or descending button closes the dialog and passes that direction with the chosen order to
     * the listener. Cancelling the dialog reports onCancel instead.
     */
    public void show(FileOrder order) {
        // Nothing is shown unless ConfigManager.isRunning reports the activity as running.
        if (ConfigManager.isRunning(activity)) {
            fileOrder = order;
            final AlertDialog alert = new AlertDialog.Builder(activity).create();
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onFileOrderListener != null) onFileOrderListener.onCancel();
                }
            });
            // Shown before sizing and setting content, so the 80%-of-screen-width layout applies
            // to the created window.
            alert.show();
            alert.getWindow().setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_file_order);

            RadioGroup group = alert.findViewById(R.id.dialog_file_order);
            // Any order other than name, type or size, including null, checks the time button.
            if (fileOrder == FileOrder.name) {
                group.check(R.id.dialog_file_name);
            } else if (fileOrder == FileOrder.type) {
                group.check(R.id.dialog_file_type);
            } else if (fileOrder == FileOrder.size) {
                group.check(R.id.dialog_file_size);
            } else {
                group.check(R.id.dialog_file_time);
            }
            // The listener is attached after the initial check, so preselecting does not fire it,
            // and fileOrder already equals the given order.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int id) {
                    if (id == R.id.dialog_file_name) {
                        fileOrder = FileOrder.name;
                    } else if (id == R.id.dialog_file_type) {
                        fileOrder = FileOrder.type;
                    } else if (id == R.id.dialog_file_size) {
                        fileOrder = FileOrder.size;
                    } else {
                        fileOrder = FileOrder.time;
                    }
                }
            });

            alert.findViewById(R.id.dialog_file_asc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dismiss is skipped when the activity is not running, but the listener is
                    // still called. dismiss does not fire the cancel listener, so only onSure is
                    // reported.
                    if (ConfigManager.isRunning(activity)) alert.dismiss();
                    if (onFileOrderListener != null)
                        onFileOrderListener.onSure(OrderType.asc, fileOrder);
                }
            });

            alert.findViewById(R.id.dialog_file_desc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the ascending button, but passes the descending direction with the
                    // current choice.
                    if (ConfigManager.isRunning(activity)) alert.dismiss();
                    if (onFileOrderListener != null)
                        onFileOrderListener.onSure(OrderType.desc, fileOrder);
                }
            });
        }
    }

    public void setOnFileOrderListener(OnFileOrderListener l) {
        onFileOrderListener = l;
    }
}
