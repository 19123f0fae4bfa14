/*
 * Builds, on a ThreadTask worker, the list of FileItems for one file-browser screen and passes it
 * to a listener. done runs in one of two modes. With isPhoto and no file, it scans the MediaStore
 * images table and groups the photos into one item per parent folder. Otherwise it lists the given
 * directory, filtered by the search text and the display type. Either mode may pin one app root
 * folder as parentItem, sort the rest with FileManager.orderFile, and then put the pinned item
 * first. Scanning stops early once isForeground returns false, so a task sent to the background
 * returns a partial list.
 */
package com.fenvatix.task;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.file.FileItem;
import com.fenvatix.file.FileManager;
import com.fenvatix.file.FileOrder;
import com.fenvatix.file.FileShowType;
import com.fenvatix.file.OrderType;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.validation.Validation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileTask extends ThreadTask<List<FileItem>> {

    private final File file;
    private final boolean isPhoto;
    /**
     * Computed once so the loops can skip the name match. When it is true, search is never read
     * and may stay null.
     */
    private final boolean isSearchEmpty;
    private final String search;
    private final FileShowType type;
    private final OrderType orderType;
    private final FileOrder fileOrder;
    private final OnTaskCompleteListener<List<FileItem>> onTaskCompleteListener;

    public FileTask(File file, boolean isPhoto, String search, FileShowType type,
                    OrderType orderType, FileOrder fileOrder, OnTaskCompleteListener<List<FileItem>> onTaskCompleteListener) {
        this.file = file;
        this.isPhoto = isPhoto;
        this.isSearchEmpty = Validation.isBlank(search);
        // Lowercased once here, so each match only needs to lowercase the file name, which makes
        // the search case-insensitive.
        this.search = this.isSearchEmpty ? search : search.toLowerCase();
        this.type = type;
        this.orderType = orderType;
        this.fileOrder = fileOrder;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected List<FileItem> done() {
        List<FileItem> list = new ArrayList<>();
        FileItem parentItem = null;
        // Album mode. Every other case needs file to be non-null, because the else branch calls
        // file.exists on it directly.
        if (isPhoto && file == null) {
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // Queries external storage images when that storage is mounted and internal ones
            // otherwise. Only the DATA path column is read below.
            Cursor cursor = MainApplication.getContent().query(
                    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    columns, null, null, null);
            if (cursor != null) {
                String pathString;
                String fileString;
                String[] children;
                File photoFile;
                File parentFile;
                FileItem fileItem;
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Keyed by the folder's absolute path, so each folder yields one item however many
                // photos it holds.
                Map<String, FileItem> map = new HashMap<>();
                while (cursor.moveToNext() && isForeground()) {
                    fileString = cursor.getString(columnIndex);
                    if (Validation.isBlank(fileString)) {
                        continue;
                    }

                    // 文件不存在
                    photoFile = new File(fileString);
                    if (!photoFile.exists()) {
                        continue;
                    }

                    // 获取父级目录
                    parentFile = photoFile.getParentFile();
                    if (parentFile == null) {
                        continue;
                    }

                    // 条件搜索
                    if (!isSearchEmpty && !parentFile.getName().toLowerCase().contains(search)) {
                        continue;
                    }

                    pathString = parentFile.getAbsolutePath();
                    fileItem = map.get(pathString);
                    // The first photo found in a folder creates the folder's item with count 1 and
                    // that photo as cover. Its tip counts every entry in the folder, not only
                    // images. For example, a.jpg modified at 100 and b.jpg at 200 in one folder
                    // end as count 2, with b.jpg as cover and lastDate 200.
                    if (fileItem == null) {
                        fileItem = new FileItem(parentFile);
                        fileItem.iconRes = R.drawable.filetype_image;
                        fileItem.iconFile = photoFile;
                        fileItem.lastDate = photoFile.lastModified();
                        children = parentFile.list();
                        fileItem.tip = children == null ? "" : ("(" + children.length + ")");
                        fileItem.count = 1;
                        // 判断app根目录
                        if (parentItem == null && FileManager.isAppRoot(parentFile)) {
                            parentItem = fileItem;
                        } else {
                            list.add(fileItem);
                        }
                        map.put(pathString, fileItem);
                    } else {
                        long time = photoFile.lastModified();
                        // Because of <=, a later photo with the same timestamp becomes the cover.
                        if (fileItem.lastDate <= time) {
                            fileItem.iconFile = photoFile;
                            fileItem.lastDate = time;
                        }
                        fileItem.count++;
                    }
                }
                cursor.close();
            }
        } else if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                FileItem fileItem;
                String[] children;
                boolean isFile;
                // In photo mode with a directory, only files pass the type filter, and of those
                // only items whose fileType is 2 are added.
                boolean folderAllowed = !isPhoto;
                // The app root is pinned only when the listed directory is the external storage
                // root itself.
                boolean showRoot = file.isDirectory() && file.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath());
                for (int i = 0; i < files.length && isForeground(); i++) {
                    File file = files[i];
                    isFile = file.isFile();
                    if (!isSearchEmpty && !file.getName().toLowerCase().contains(search)) {
                        continue;
                    }
                    // 显示类型
                    if (isPhoto) {
                        if (!isFile) {
                            continue;
                        }
                    } else {
                        if (folderAllowed) {
                            if (!(
                                    type == FileShowType.all ||
                                            type == FileShowType.file && isFile ||
                                            type == FileShowType.directory && !isFile)) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    fileItem = new FileItem(file);
                    if (folderAllowed || fileItem.fileType == 2) {
                        fileItem.lastDate = file.lastModified();
                        if (isFile) {
                            fileItem.tip = FileManager.getSizeString(file.length());
                        } else {
                            children = file.list();
                            fileItem.tip = children == null ? "" : ("(" + children.length + ")");
                        }
                        // 判断app根目录
                        if (showRoot && parentItem == null && !isFile && FileManager.isAppRoot(file)) {
                            parentItem = fileItem;
                        } else {
                            list.add(fileItem);
                        }
                    }
                }
            }
        }
        // 排序
        FileManager.orderFile(list, orderType, fileOrder);
        // 显示app根目录到顶部
        if (parentItem != null) {
            list.add(0, parentItem);
        }
        return list;
    }

    @Override
    protected void onComplete(boolean isForeground, List<FileItem> fileItems) {
        onTaskCompleteListener.onComplete(isForeground, fileItems);
    }

}
