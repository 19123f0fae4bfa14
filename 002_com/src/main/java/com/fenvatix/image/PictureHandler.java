/*
 * Lets a FragmentActivity get pictures from the gallery, a document picker or the camera, and
 * hands each result to an OnPictureListener, cropping first where needed. The constructor
 * registers three result launchers, so under AndroidX an instance must be built before the
 * activity reaches the started state. Each single picked or captured image goes through checkCrop,
 * which reads only its bounds. It then either delivers the image as is or opens the crop screen
 * when the image breaks the size or ratio limits stored by setMaxSize and setAspectRatio.
 * cameraUri carries the capture file from selectPictureByCamera to the camera callback, and
 * cachedCropUri carries a captured photo from checkCrop to the crop callback, which deletes it.
 */
package com.fenvatix.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.fenvatix.AppFileProvider;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.file.FileManager;
import com.fenvatix.file.FileUri;
import com.fenvatix.listener.OnPictureListener;
import com.fenvatix.permission.OnPermissionListener;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.permission.PermissionParam;
import com.fenvatix.view.extend.ToastDialog;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 图片处理类
 *
 */

public class PictureHandler {
    /**
     * 外部Activity
     */
    private final FragmentActivity activity;
    /**
     * 是否为服务器图片
     */
    private final boolean isServer;
    /**
     * 图片回调对象
     */
    private final OnPictureListener onPictureListener;
    /**
     * 选择图片结果对象
     */
    private final ActivityResultLauncher<Intent> photoLauncher;
    /**
     * 拍照结果对象
     */
    private final ActivityResultLauncher<Intent> cameraLauncher;
    /**
     * 裁剪结果对象
     */
    private final ActivityResultLauncher<Intent> cropLauncher;

    /**
     * 相机拍照生成的Uri
     */
    private Uri cameraUri;
    /**
     * 需要删除的带裁剪Uri
     */
    private Uri cachedCropUri;

    /**
     * 图片的最大尺寸设置
     */
    private Integer mMaxWidth, mMaxHeight, mRatioWidth, mRatioHeight;
    /**
     * 是否只允许特定比例图片与是否只允许最大尺寸/宽高比例图片
     */
    private boolean isAspectRatio, isMaxSize;

    /**
     * 构造函数
     *
     * @param activity          外部Activity
     * @param isServer          是否为服务器图片
     * @param onPictureListener 图片回调对象
     */
    public PictureHandler(FragmentActivity activity, boolean isServer, OnPictureListener onPictureListener) {
        // Passes null for both bounds, so there is no size limit and no ratio limit unless the
        // setters are called later.
        this(activity, isServer, null, null, onPictureListener);
    }

    /**
     * 构造函数
     *
     * @param activity          外部Activity
     * @param isServer          是否为服务器图片
     * @param onPictureListener 图片回调对象
     * @param maxWidth          图片最大宽度
     * @param maxHeight         图片最大高度
     */
    public PictureHandler(FragmentActivity activity, boolean isServer, Integer maxWidth, Integer maxHeight, OnPictureListener onPictureListener) {
        // Passes no ratio, so only the maximum size can force a crop.
        this(activity, isServer, maxWidth, maxHeight, null, null, onPictureListener);
    }

    /**
     * 构造函数
     *
     * @param activity          外部Activity
     * @param isServer          是否为服务器图片
     * @param onPictureListener 图片回调对象
     * @param maxWidth          图片最大宽度
     * @param maxHeight         图片最大高度
     * @param ratioWidth        图片比例宽
     * @param ratioHeight       图片比例高
     */
    public PictureHandler(FragmentActivity activity, boolean isServer, Integer maxWidth, Integer maxHeight, Integer ratioWidth, Integer ratioHeight, OnPictureListener onPictureListener) {
        this.activity = activity;
        this.isServer = isServer;
        this.onPictureListener = onPictureListener;
        // The setters only store values and flags, so calling them again later changes the limits
        // used by the next checkCrop and crop.
        setMaxSize(maxWidth, maxHeight);
        setAspectRatio(ratioWidth, ratioHeight);
        //获取图片启动器
        photoLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled pick is ignored without a toast; only RESULT_OK is handled.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() == null) {
                        ToastDialog.show(R.string.picture_read_fail, Toast.LENGTH_SHORT);
                    } else {
                        // Multi-select pickers return their items in ClipData; a single pick may
                        // arrive only in getData, which is the fallback further down.
                        ClipData clipData = result.getData().getClipData();
                        if (clipData != null) {
                            int itemCount = clipData.getItemCount();
                            if (itemCount > 0) {
                                List<FileUri> itemUriList = new ArrayList<>();
                                for (int i = 0; i < itemCount; i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    // Items without a Uri are skipped, so the list can end up
                                    // shorter than itemCount.
                                    if (item != null && item.getUri() != null) {
                                        itemUriList.add(new FileUri(item.getUri()));
                                    }
                                }
                                int itemUriSize = itemUriList.size();
                                // One usable item is handled like a single pick and goes through
                                // checkCrop, so the limits apply. Two or more are delivered
                                // together with no size check or crop; for example, 3 items with
                                // one null Uri give a list of 2.
                                if (itemUriSize == 1) {
                                    if (!checkCrop(itemUriList.get(0).uri, false)) {
                                        ToastDialog.show(R.string.picture_read_fail, Toast.LENGTH_SHORT);
                                    }
                                    return;
                                } else if (itemUriSize > 0) {
                                    PictureHandler.this.onPictureListener.onPicture(itemUriList);
                                    return;
                                }
                            }
                        }
                        // Reached when there is no ClipData or it yields no usable Uri; a missing
                        // data Uri and a failed checkCrop both show the read-failure toast.
                        if (result.getData().getData() == null || !checkCrop(result.getData().getData(), false)) {
                            ToastDialog.show(R.string.picture_read_fail, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
        //获取拍照启动器
        cameraLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // A Uri returned by the camera app takes precedence. Otherwise the file Uri
                    // stored before launch is used and then cleared, so a later capture cannot
                    // pick it up again.
                    Uri uri = result.getData() != null ? result.getData().getData() : null;
                    if (uri == null) {
                        uri = cameraUri;
                        cameraUri = null;
                    }
                    if (uri == null) {
                        ToastDialog.show(R.string.camera_fail, Toast.LENGTH_SHORT);
                    } else if (!checkCrop(uri, true)) {
                        ToastDialog.show(R.string.camera_fail, Toast.LENGTH_SHORT);
                        // A capture that could not be opened is removed, since no listener ever
                        // received it.
                        FileManager.deleteTempUri(uri);
                    }
                }
            }
        });
        //获取裁剪启动器
        cropLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cropped file is delivered with the same true flag that checkCrop passes for
                // camera captures.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() == null) {
                        ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                    } else {
                        Uri resultUri = UCrop.getOutput(result.getData());
                        if (resultUri == null) {
                            ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                        } else {
                            PictureHandler.this.onPictureListener.onPicture(new FileUri(resultUri, true));
                        }
                    }
                } else if (result.getResultCode() == UCrop.RESULT_ERROR) {
                    // A UCrop error shows a toast; a cancel shows nothing.
                    ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                }
                // Runs for every crop outcome, including cancel and error, so a camera photo sent
                // to cropping is deleted once the crop screen returns. Gallery picks never set
                // cachedCropUri, so the user's originals are kept.
                if (cachedCropUri != null) {
                    FileManager.deleteUri(cachedCropUri);
                    cachedCropUri = null;
                }
            }
        });
    }

    /**
     * 设置图片最大尺寸
     *
     * @param maxWidth  图片最大宽度
     * @param maxHeight 图片最大高度
     */
    public void setMaxSize(Integer maxWidth, Integer maxHeight) {
        this.mMaxWidth = maxWidth;
        this.mMaxHeight = maxHeight;
        // The limit is on only when both bounds are given; a null for either one turns the size
        // check off completely.
        isMaxSize = maxWidth != null && maxHeight != null;
    }

    /**
     * 设置图片(或裁剪后图片)宽高比例
     *
     * @param ratioWidth  图片(或裁剪后图片)宽部分比例
     * @param ratioHeight 图片(或裁剪后图片)高部分比例
     */
    public void setAspectRatio(Integer ratioWidth, Integer ratioHeight) {
        this.mRatioWidth = ratioWidth;
        this.mRatioHeight = ratioHeight;
        // As with the size limit, both parts must be non-null. The pair is a ratio, not pixels, so
        // 16 and 9 mean 16:9.
        isAspectRatio = ratioWidth != null && ratioHeight != null;
    }

    /**
     * 选择相册图片
     */
    public void selectPictureByPhoto() {
        // Uses the plain media pick with a single selection.
        selectPictureByPhoto(false, false);
    }

    /**
     * 选择相册图片
     *
     * @param isDocument 是否使用Document方式读取
     */
    public void selectPictureByPhoto(boolean isDocument) {
        selectPictureByPhoto(isDocument, false);
    }

    /**
     * 选择相册图片
     *
     * @param isDocument          是否使用Document方式读取
     * @param isAllowMultipleItem 是否允许选择多张图片
     */
    public void selectPictureByPhoto(boolean isDocument, boolean isAllowMultipleItem) {
        Intent intent;
        if (isDocument) {
            //document方式读取
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // Document picker limited to images; the Uri it returns can have its permission kept
            // across restarts.
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The starting folder hint exists only from API 26, so older systems open at their
                // default location.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3APictures"));
            }

            // The openable category limits results to content that can be read as a stream, which
            // checkCrop relies on.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            //可持久化的Uri权限
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            //普通选择
            intent = new Intent(Intent.ACTION_PICK);
            // A plain pick from the MediaStore images collection on external storage.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        // When this is true, pickers that honour it return ClipData, which the photo launcher
        // handles; when false, a single image is expected.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isAllowMultipleItem);
        photoLauncher.launch(intent);
    }

    /**
     * 打开摄像头
     */
    public void selectPictureByCamera() {
        //检测摄像头权限
        PermissionManager.request(activity, new PermissionParam(MainApplication.getResString(R.string.camera_select), MainApplication.getResString(R.string.permission_camera), true), new OnPermissionListener() {
            @Override
            public void onGranted() {
                // Any failure in creating the directory, building the provider Uri or resolving
                // the camera intent is reported as open_failed instead of being thrown.
                try {
                    //生成输出文件的File
                    File cameraDir = FileManager.getCameraDirectroy();
                    FileManager.createDirectory(cameraDir);
                    // A random UUID file name keeps a new capture from overwriting an earlier one
                    // in the same directory.
                    File photo = new File(cameraDir, UUID.randomUUID() + ".jpg");
                    //生成File保存的Uri
                    Uri photoUri = Uri.fromFile(photo);
                    // The camera app writes through the provider Uri set as EXTRA_OUTPUT, while
                    // cameraUri keeps the file-scheme Uri of the same file so it can be read back
                    // later.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    //读取与写入
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The read and write grants let the camera app open the provider Uri for
                    // writing.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    //设置File的内容提供者Uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, AppFileProvider.getUriForFile(photo));
                    // If no activity can handle the capture intent, nothing is launched and
                    // cameraUri is left unset.
                    if (intent.resolveActivity(activity.getPackageManager()) == null) {
                        ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                    } else {
                        // Stored just before launch so the camera callback can fall back to it
                        // when the result carries no Uri.
                        cameraUri = photoUri;
                        cameraLauncher.launch(intent);
                    }
                } catch (Throwable e) {
                    ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDenied(List<IPermission> denyList, boolean isDeniedForever) {

            }
        }, Collections.singletonList(PermissionLists.getCameraPermission()));
    }

    /**
     * 检查是否需要裁剪图像
     *
     * @param selectedUri 选择的图片Uri
     * @param isCamera    是否为拍照图片
     * @return 是否成功打开/裁剪图片
     */
    private boolean checkCrop(Uri selectedUri, boolean isCamera) {
        // Returns false only when an exception is thrown, for example when the Uri cannot be
        // opened. Every other path returns true after either delivering the image or starting a
        // crop.
        try {
            ContentResolver contentResolver = MainApplication.getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            //为真，不返回图像，只获取有关图像的信息
            options.inJustDecodeBounds = true;
            //获取原始图片高宽
            try (InputStream selectInputStream = contentResolver.openInputStream(selectedUri)) {
                // Only the bounds are decoded, so no pixel memory is allocated; try-with-resources
                // closes the stream before any crop starts.
                BitmapFactory.decodeStream(selectInputStream, null, options);
            }
            //检查尺寸是否最大
            if (isMaxSize && (options.outWidth > mMaxWidth || options.outHeight > mMaxHeight)) {
                //需要删除的带裁剪Uri
                if (isCamera) {
                    // Only camera captures are marked for deletion after cropping; picked images
                    // are never recorded.
                    cachedCropUri = selectedUri;
                }
                //尺寸过大提示
                ToastDialog.show(R.string.image_too_large, Toast.LENGTH_SHORT);
                //裁剪图片
                crop(selectedUri);
                // The size check runs first. For example, with a 1080x1080 limit a 4000x3000 image
                // is sent to crop, which also applies any ratio that is set.
                return true;
            } else if (isAspectRatio && options.outWidth * mRatioHeight != options.outHeight * mRatioWidth) {
                // The ratio is tested by cross-multiplying, with no division. For 4:3, a 4000x3000
                // image gives 4000*3 = 3000*4 = 12000 and passes; a 3000x3000 image gives 9000
                // against 12000 and is cropped.
                if (isCamera) {
                    cachedCropUri = selectedUri;
                }
                ToastDialog.show(R.string.image_different_ratio, Toast.LENGTH_SHORT);
                //否则按比例裁剪
                crop(selectedUri);
                return true;
            } else {
                // An image within both limits is delivered unchanged, with the camera flag passed
                // through.
                onPictureListener.onPicture(new FileUri(selectedUri, isCamera));
                return true;
            }
        } catch (Throwable e) {
            // Callers turn false into a failure toast, and the camera path also deletes the
            // capture.
            return false;
        }
    }

    /**
     * 裁剪图片
     *
     * @param selectedUri 图片Uri
     */
    private void crop(Uri selectedUri) {
        //生成输出文件的File
        File cropDir = FileManager.getCropDirectroy();
        // Crop output goes to a new UUID-named file in the crop directory, which is created first
        // if it is missing.
        FileManager.createDirectory(cropDir);
        //图片格式设置
        ImageFormat imageFormat = ImageFormat.getFormat(selectedUri, isServer);
        // The extension and compression format come from ImageFormat, so WebP input meant for the
        // server is saved as a PNG file.
        UCrop uCrop = UCrop.of(selectedUri, Uri.fromFile(new File(cropDir, UUID.randomUUID() + "." + imageFormat.extension)));
        if (isMaxSize) {
            // With a size limit, the crop result is scaled down to fit within the maximum width
            // and height.
            uCrop.withMaxResultSize(mMaxWidth, mMaxHeight);
        }
        // Every crop tab allows all gestures, and the output is compressed at full quality in the
        // chosen format.
        UCrop.Options options = new UCrop.Options();
        //图片操作模式
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
        //设置图片格式
        options.setCompressionFormat(imageFormat.format);
        //设置图片质量
        options.setCompressionQuality(100);
        // A fixed ratio locks the crop frame to mRatioWidth:mRatioHeight; without one, the user
        // can resize the frame freely.
        if (isAspectRatio) {
            options.setFreeStyleCropEnabled(false);
            uCrop.withAspectRatio(mRatioWidth, mRatioHeight);
        } else {
            options.setFreeStyleCropEnabled(true);
        }
        //裁剪界面设置
        uCrop.withOptions(options);
        //启动裁剪intent
        uCrop.start(activity, cropLauncher);
    }
}
