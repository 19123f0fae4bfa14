/*
 * Lets the user pick a directory below the external storage root. Every navigation goes through
 * loadDirectory: the start in initData, a tapped row, a tapped path segment, back, or a new sort
 * order. loadDirectory stops the previous FileTask, records the directory, rebuilds the path bar,
 * clears the list and starts a directory-only listing in the current order. The listing result
 * fills the adapter only while the activity is still running. Confirming returns whatever
 * directory is shown at that moment.
 */
package com.fenvatix;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.FileAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.FileOrderDialog;
import com.fenvatix.file.FileItem;
import com.fenvatix.file.FileOrder;
import com.fenvatix.file.FileShowType;
import com.fenvatix.file.OrderType;
import com.fenvatix.listener.OnFileOrderListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.task.FileTask;
import com.fenvatix.view.FilePathView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Browses the directories of the external storage, starting from the "directory" extra, and
 * returns the shown one as the String extra "path" with RESULT_OK.
 */
public class SelectDirectoryActivity extends BaseActivity {
    /**
     * Read once at construction. It bounds the start directory and ends both back navigation and
     * the path bar, where it is labelled with the storage_root string.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private LinearLayout paths;
    private TextView empty;
    private View progress;
    private FileAdapter adapter;
    private FileTask fileTask;
    /**
     * The directory now shown. It is set at the start of each loadDirectory call, before its
     * listing finishes.
     */
    private File directory;
    /**
     * Sort settings start ascending by name and are kept for every later directory until the order
     * dialog changes them.
     */
    private OrderType orderType = OrderType.asc;
    private FileOrder fileOrder = FileOrder.name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_directory);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOrderDialog dialog = new FileOrderDialog(SelectDirectoryActivity.this);
                dialog.setOnFileOrderListener(new OnFileOrderListener() {
                    @Override
                    public void onSure(OrderType type, FileOrder order) {
                        orderType = type;
                        fileOrder = order;
                        // Reloads the same directory so its listing uses the new order.
                        loadDirectory(directory);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(fileOrder);
            }
        });
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the shown directory even when its listing is still loading.
                intent.putExtra("path", directory.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        paths = findViewById(R.id.paths);
        empty = findViewById(R.id.empty);
        progress = findViewById(R.id.progress);
        RecyclerView files = findViewById(R.id.files);
        files.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileAdapter(this, new ArrayList<FileItem>());
        adapter.setOnItemClickListener(new OnItemValueClickListener<FileItem>() {
            @Override
            public void onItemClick(FileItem value) {
                // The task is built with FileShowType.directory, so a tapped row opens that row's
                // directory.
                loadDirectory(value.file);
            }
        });
        files.setAdapter(adapter);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        CharSequence start = getIntent().getCharSequenceExtra("directory");
        // getCharSequenceExtra gives null when the extra is absent, and then the root is loaded.
        File file = start == null ? null : new File(start.toString());
        // Only a directory inside the storage root is kept as the start
        loadDirectory(file != null && file.isDirectory() && file.getAbsolutePath().startsWith(root.getAbsolutePath()) ? file : root);
    }

    @Override
    protected void destroyView() {
        // Stops a listing still in progress when the screen goes away.
        if (fileTask != null) {
            fileTask.stop(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back climbs to the parent directory until the storage root
        if (ConfigManager.isRunning(this) && directory != null && !directory.equals(root) && directory.getParentFile() != null) {
            loadDirectory(directory.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private void loadDirectory(File dir) {
        // The earlier task is stopped before the new one starts, so only the listing of the latest
        // directory is kept running.
        if (fileTask != null) {
            fileTask.stop(true);
        }
        directory = dir;
        showPaths();
        // Until the result arrives, the list stays cleared, the progress is shown and the empty
        // text is hidden.
        progress.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        adapter.clear();
        fileTask = new FileTask(dir, false, null, FileShowType.directory, orderType, fileOrder, new OnTaskCompleteListener<List<FileItem>>() {
            @Override
            public void onComplete(boolean isForeground, List<FileItem> result) {
                // Skips the views when the activity is no longer running, since the task may
                // finish after that.
                if (ConfigManager.isRunning(SelectDirectoryActivity.this)) {
                    progress.setVisibility(View.GONE);
                    adapter.reset(result);
                    // The empty text appears only when the listing returns no entries.
                    empty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        fileTask.execute();
    }

    /**
     * One tappable name per directory from the storage root down to the shown one
     */
    private void showPaths() {
        // The bar is rebuilt from scratch on each load.
        paths.removeAllViews();
        List<File> list = new ArrayList<>();
        // Walks up from the shown directory and inserts each parent at the front, so the list runs
        // root first. It stops at the root, or at the top of the file system when the directory is
        // not below it. Example: root/DCIM/Camera gives [root, DCIM, Camera].
        for (File file = directory; file != null; file = file.getParentFile()) {
            list.add(0, file);
            if (file.equals(root)) {
                break;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            final File file = list.get(i);
            // A FilePathView separator goes before every name but the first, so three names get
            // two separators.
            if (i > 0) {
                paths.addView(new FilePathView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView name = (TextView) getLayoutInflater().inflate(R.layout.item_directory_path, paths, false);
            name.setText(file.equals(root) ? MainApplication.getResString(R.string.storage_root) : file.getName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current directory's segment does nothing; any other segment
                    // reloads at that level.
                    if (!file.equals(directory)) {
                        loadDirectory(file);
                    }
                }
            });
            paths.addView(name);
        }
    }
}
