/*
 * Provides the app's file helpers: cache-based working directories, MIME and name lookup through
 * the content resolver, opening and creating documents through system intents, background
 * deletion, size labels, file-name parsing and list sorting. All members are static and share only
 * the four lazily built directory fields. Temporary camera files are deleted by mapping their
 * provider URIs back into the camera directory. Names for saved downloads come from
 * Content-Disposition or the URL, and getAbsentFileName suffixes them to avoid clashes.
 */
package com.fenvatix.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResultLauncher;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.download.DownloadData;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileManager {

    /**
     * Each directory getter builds its File once, from getCachedDirectory() at first call, and
     * keeps it for the process, so a later change in storage state does not move it. These are
     * only paths: nothing here creates them on disk, createDirectory does that.
     */
    private static File tempDirectroy;

    private static File cameraDirectroy;

    private static File cropDirectroy;

    private static File mapDirectroy;

    /**
     * 获取缓存目录
     */
    public static File getCachedDirectory() {
        // Uses the app-specific external cache while shared storage is mounted, otherwise the
        // internal cache, so two calls can return different directories if storage is mounted or
        // removed in between.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? MainApplication.getApplication().getExternalCacheDir() : MainApplication.getApplication().getCacheDir();
    }

    /**
     * 获取临时目录
     */
    public static File getTempDirectroy() {
        if (tempDirectroy == null) {
            // Temp sits directly in the cache directory; Cameras and Crops below nest inside Temp,
            // while Map sits beside it.
            tempDirectroy = new File(getCachedDirectory(), "Temp");
        }
        return tempDirectroy;
    }

    /**
     * 获取照相目录
     */
    public static File getCameraDirectroy() {
        if (cameraDirectroy == null) {
            cameraDirectroy = new File(getTempDirectroy(), "Cameras");
        }
        return cameraDirectroy;
    }

    /**
     * 获取图片裁剪目录
     */
    public static File getCropDirectroy() {
        if (cropDirectroy == null) {
            cropDirectroy = new File(getTempDirectroy(), "Crops");
        }
        return cropDirectroy;
    }

    /**
     * 获取地图缓存目录
     */
    public static File getMapDirectroy() {
        if (mapDirectroy == null) {
            mapDirectroy = new File(getCachedDirectory(), "Map");
        }
        return mapDirectroy;
    }

    /**
     * 获取文件MIME类型
     */
    public static String getFileMimeType(Uri uri) {
        // Asks the resolver from MainApplication.getContent() for the provider's type; a type the
        // provider does not know comes back as null.
        return MainApplication.getContent().getType(uri);
    }

    /**
     * 判断文件是否是APK
     */
    public static boolean isAPK(Uri uri) {
        // Comparing from the constant's side turns a null MIME type into false instead of an
        // exception.
        return "application/vnd.android.package-archive".equals(getFileMimeType(uri));
    }

    /**
     * 判断是否存在本地文件
     */
    public static boolean isExistFile(File file) {
        boolean result = false;
        try {
            // Requires a regular file, so a directory with that name gives false; any exception,
            // such as a denied access, also gives false.
            result = file.exists() && file.isFile();
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 打开文件
     */
    public static boolean openFile(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Read permission on this URI goes to the viewing app, and NEW_TASK lets the call
            // start from a non-Activity context such as the application.
            intent.setDataAndType(uri, FileManager.getFileMimeType(uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts only when some activity can handle the type; otherwise, or if anything
            // throws, the method returns false.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 打开系统文档管理器新建APK
     */
    public static void createDownloadApp(ActivityResultLauncher<Intent> activityResultLauncher, DownloadData downloadData) {
        createDownloadDocument(activityResultLauncher, downloadData, "application/vnd.android.package-archive");
    }

    /**
     * 打开系统文档管理器新建文档
     */
    public static void createDownloadDocument(ActivityResultLauncher<Intent> activityResultLauncher, DownloadData downloadData, String type) {
        // The download's name becomes the suggested title, and the picker opens in the Downloads
        // folder of primary external storage.
        createDocument(activityResultLauncher, downloadData.name, type, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownloads"));
    }

    /**
     * 打开系统文档管理器新建文档
     */
    public static void createDocument(ActivityResultLauncher<Intent> activityResultLauncher, String name, String type, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TITLE, name);
        // The initial-location extra exists only from API 26, so older systems open the picker at
        // its default place.
        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        // The chosen document URI comes back through the launcher's own result callback, not
        // through this method.
        activityResultLauncher.launch(intent);
    }

    /**
     * 新建目录
     */
    public static boolean createDirectory(File directory) {
        try {
            // An existing directory counts as success; mkdirs also creates missing parents and
            // returns false if a file holds the path or creation fails.
            if (directory.exists() && directory.isDirectory()) {
                return true;
            } else {
                return directory.mkdirs();
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // Deletion runs on the thread pool, so the method returns before the file is gone and
        // failures are never reported.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    file.delete();
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 删除Uri
     */
    public static void deleteUri(Uri uri) {
        // Treats the URI's path as a file system path; a blank path deletes nothing.
        String path = uri.getPath();
        if (!Validation.isBlank(path)) {
            deleteFile(new File(path));
        }
    }

    /**
     * 删除临时文件Uri
     */
    public static void deleteTempUri(Uri uri) {
        // file URIs are deleted by their path; content URIs are mapped back into the camera
        // directory only when they begin with one of the app file provider's two camera roots, and
        // any other URI is left alone.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            deleteUri(uri);
        } else {
            String uriString = uri.toString();
            String path = "content://com.fenvatix.app.fileprovider" + "/CacheCamera/";
            if (uriString.startsWith(path)) {
                // The rest of the URI after the root is used as a name inside the camera
                // directory, so the root followed by img.jpg deletes Cameras/img.jpg.
                deleteFile(new File(getCameraDirectroy(), uriString.substring(path.length())));
            } else {
                path = "content://com.fenvatix.app.fileprovider" + "/ExternalCacheCamera/";
                if (uriString.startsWith(path)) {
                    deleteFile(new File(getCameraDirectroy(), uriString.substring(path.length())));
                }
            }
        }
    }

    /**
     * 获取大小描述
     */
    public static String getSizeString(double fileSizeByte) {
        // Zero returns before the unit ladder and the formatter.
        if (fileSizeByte == 0d) {
            return "0M";
        }
        // Keeps at most two decimals and drops trailing zeros: 1536 bytes gives 1536 / 1024 = 1.5,
        // shown as 1.5KB, and 1048576 bytes gives 1MB.
        DecimalFormat format = new DecimalFormat("#.##");
        if (fileSizeByte < 1024d) {// 小于1k
            return format.format(fileSizeByte) + "B";
        } else if (fileSizeByte < 1024d * 1024) {// 小于1m
            fileSizeByte /= 1024d;
            return format.format(fileSizeByte) + "KB";
        } else if (fileSizeByte < 1024d * 1024 * 1024) {// 小于1G
            fileSizeByte /= 1024d * 1024;
            return format.format(fileSizeByte) + "MB";
        } else if (fileSizeByte < 1024d * 1024 * 1024 * 1024) {// 小于1TB
            fileSizeByte /= 1024d * 1024 * 1024;
            return format.format(fileSizeByte) + "GB";
        } else {
            // Everything from 1024 GB upward stays in TB, so very large values only produce bigger
            // TB numbers.
            fileSizeByte /= 1024d * 1024 * 1024 * 1024;
            return format.format(fileSizeByte) + "TB";
        }
    }

    /**
     * 通过Disposition解析文件名
     */
    @SuppressLint("DefaultLocale")
    public static String getFileNameByDisposition(String disposition) {
        if (Validation.isBlank(disposition))
            return null;
        // Matches filename or filename* in any case, with an optional opening quote, skips the
        // charset'language' prefix of filename*, and captures up to a quote, semicolon or newline.
        // For example, attachment; filename="a%20b.apk" or filename*=UTF-8''a%20b.apk gives "a b.apk".
        String fileNameRegex = "(?i)filename\\s*\\*?\\s*=['\"]?(?:[^'\";\\s]*'[^']*')?([^'\";\n]+)";
        Pattern pattern = Pattern.compile(fileNameRegex);
        Matcher matcher = pattern.matcher(disposition);
        if (matcher.find()) {
            // Group 1 holds the name; trimming removes trailing spaces, since the final character
            // class excludes newlines but not spaces.
            String fileName = matcher.group(1).trim();
            if (Validation.isBlank(fileName))
                return null;
            try {
                // URLDecoder also turns + into a space; if decoding throws, for instance on a
                // stray %, the raw name is kept.
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (Throwable e) {
            }
            return fileName;
        }
        return null;
    }

    /**
     * 通过URL解析文件名
     */
    @SuppressLint("DefaultLocale")
    public static String getFileNameByUrl(String url) {
        if (Validation.isBlank(url))
            return null;
        url = url.trim();
        String fileNameRegex = "/";
        // Takes the text after the last slash and cuts it at the first ?, so /dl/a%20b.apk?v=1
        // gives a%20b.apk, which decodes to a b.apk.
        int lastIndex = url.lastIndexOf(fileNameRegex);
        // A string without any slash yields null rather than the whole string.
        if (lastIndex >= 0) {
            url = url.substring(lastIndex + 1).trim();
            lastIndex = url.indexOf("?");
            if (lastIndex >= 0) {
                url = url.substring(0, lastIndex).trim();
            } else {
                url = url.trim();
            }
            // A URL that ends in a slash, or has only a query after its last slash, yields null.
            if (Validation.isBlank(url))
                return null;
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Throwable e) {
            }
            return url;
        }
        return null;
    }

    /**
     * 是否为app根目录：外部存储根下以应用名命名的目录
     */
    public static boolean isAppRoot(File file) {
        File parent = file.getParentFile();
        // True only for a direct child of the external storage root whose name equals the app_name
        // string resource.
        return parent != null && parent.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()) &&
                file.getName().equals(MainApplication.getResString(R.string.app_name));
    }

    /**
     * 文件排序，目录在文件前
     */
    public static void orderFile(List<FileItem> list, final OrderType orderType, final FileOrder fileOrder) {
        // Directories always come before files, whatever orderType is, because that check returns
        // before the descending negation is applied.
        Collections.sort(list, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                boolean isFile1 = o1.file.isFile();
                if (isFile1 != o2.file.isFile()) {
                    return isFile1 ? 1 : -1;
                }
                int result;
                if (fileOrder == FileOrder.type) {
                    // Compares extensions case-insensitively; in ascending order a file with no
                    // extension sorts first, because the empty string is smallest.
                    result = getExtension(o1.file.getName()).compareToIgnoreCase(getExtension(o2.file.getName()));
                } else if (fileOrder == FileOrder.size) {
                    // Directories have no size of their own and fall back to the name
                    result = isFile1 ? Long.compare(o1.file.length(), o2.file.length()) : 0;
                } else if (fileOrder == FileOrder.time) {
                    // Time order reads each item's stored lastDate and does not query the file
                    // system.
                    result = Long.compare(o1.lastDate, o2.lastDate);
                } else {
                    // Any other order, name order included, goes straight to the name comparison.
                    result = 0;
                }
                // Equal keys are broken by case-insensitive name, so files of the same size, type
                // or time still list alphabetically.
                if (result == 0) {
                    result = o1.file.getName().compareToIgnoreCase(o2.file.getName());
                }
                // Descending negates the chosen key and the name tiebreak together.
                return orderType == OrderType.desc ? -result : result;
            }
        });
    }

    static String getExtension(String name) {
        // Uses the last dot, so a.tar.gz gives gz; a name with no dot, or ending in a dot, gives
        // an empty string.
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1);
    }

    /**
     * 获取Uri的文件名，取不到时返回null
     */
    public static String getFileName(Uri uri) {
        // Asks the provider for its display-name column; try-with-resources closes the cursor on
        // every path.
        try (Cursor cursor = MainApplication.getContent().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Throwable e) {
        }
        // Reached when the query throws, returns a null cursor or has no rows; getLastPathSegment
        // can itself be null for a URI without a path.
        return uri.getLastPathSegment();
    }

    /**
     * 获取目录中不存在的文件名：a.apk 已存在时依次为 a(1).apk、a(2).apk ...
     */
    public static String getAbsentFileName(String directory, String name) {
        String fileName = name;
        // A dot at index 0 does not count as an extension, so .nomedia becomes .nomedia(1), while
        // a.tar.gz splits into a.tar and .gz, giving a.tar(1).gz.
        int index = name.lastIndexOf('.');
        String base = index > 0 ? name.substring(0, index) : name;
        String extension = index > 0 ? name.substring(index) : "";
        // Tries the unchanged name first, then counts up from 1 until no file of that name exists;
        // the check only reflects files present at call time.
        for (int i = 1; new File(directory, fileName).exists(); i++) {
            fileName = base + "(" + i + ")" + extension;
        }
        return fileName;
    }

}
