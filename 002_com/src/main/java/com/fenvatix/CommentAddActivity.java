/*
 * Lets the user write a scored comment, with one optional picture, for the item named by the
 * "type" and "code" extras, and submit it. PictureHandler delivers a picked or captured picture,
 * which replaces the attached one; the FileUri in imageUri is tracked by use counting, with each
 * holder calling addOneUse and later releasing through subtractOneUse. addComment is guarded by
 * isSubmiting, checks login, non-blank text and network, then runs CommentAddTask while it holds
 * its own use on the picture. On success the created comment is returned under the "comment" extra
 * with RESULT_OK, and CommentActivity inserts it at the top of its list.
 */
package com.fenvatix;

import android.content.Intent;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.PictureSelectDialog;
import com.fenvatix.file.FileUri;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.image.PictureHandler;
import com.fenvatix.listener.OnPictureListener;
import com.fenvatix.listener.OnPictureSelectListener;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.model.social.SocialComment;
import com.fenvatix.task.CommentAddTask;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.EditLargeView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.List;

public class CommentAddActivity extends BaseActivity {
    private ProgressView progress;
    private SimpleRatingBar score;
    private EditLargeView comment;
    private ImageView commentPicture;
    private ImageView delete;
    private PictureHandler pictureHandler;
    /**
     * The attached picture; it holds one use taken in onPicture, released when the picture is
     * deleted or replaced or the screen is destroyed.
     */
    private FileUri imageUri;

    private String type;
    private String code;
    /**
     * Set at the start of addComment and cleared on every path that does not finish the activity,
     * so repeated taps on send cannot start a second upload.
     */
    private boolean isSubmiting;

    public CommentAddActivity() {
        isSubmiting = false;
    }

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");

        return !Validation.isBlank(type) && !Validation.isBlank(code);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment_add);

        progress = findViewById(R.id.progress);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.hideSoftBoard(CommentAddActivity.this);
                addComment();
            }
        });

        score = findViewById(R.id.comment_score);
        comment = findViewById(R.id.comment);
        commentPicture = findViewById(R.id.picture);
        commentPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectDialog pictureSelectDialog = new PictureSelectDialog(CommentAddActivity.this);
                pictureSelectDialog.setOnDialogListener(new OnPictureSelectListener() {
                    @Override
                    public void onCamera() {
                        pictureHandler.selectPictureByCamera();
                    }

                    @Override
                    public void onPhoto() {
                        pictureHandler.selectPictureByPhoto();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                pictureSelectDialog.show();
            }
        });
        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureHandler.selectPictureByPhoto();
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureHandler.selectPictureByCamera();
            }
        });
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The held use is released before the reference is cleared, so subtractOneUse can
                // still act on the file.
                subtractOneUse(imageUri);

                imageUri = null;
                commentPicture.setImageResource(R.drawable.default_image_round);
                delete.setVisibility(View.GONE);
            }
        });

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        Size size = ConfigManager.getImageSize(this);
        ViewGroup.LayoutParams params = commentPicture.getLayoutParams();
        params.width = size.getWidth();
        params.height = size.getHeight();
        commentPicture.setLayoutParams(params);

        int uploadPictureMaxSize = operatorInfo.getWeatherSetting().UploadPictureMaxSize;
        pictureHandler = new PictureHandler(this, true, uploadPictureMaxSize, uploadPictureMaxSize, new OnPictureListener() {
            @Override
            public void onPicture(FileUri fileUri) {
                // A use on the new picture is taken before the old one is released, so if the
                // handler delivers the same FileUri again, its count never drops to zero in
                // between.
                fileUri.addOneUse();
                subtractOneUse(imageUri);
                imageUri = fileUri;

                // Memory and disk caching are off, so each load reads the current content at the
                // uri rather than a cached copy.
                Glide.with(CommentAddActivity.this).load(fileUri.uri).apply(new RequestOptions().
                        dontAnimate().
                        skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                        placeholder(R.drawable.default_image_round).
                        error(R.drawable.default_image_round)).into(commentPicture);
                delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPicture(List<FileUri> list) {

            }
        });

        // The text limit comes from the operator's settings.
        comment.setMaxLength(operatorInfo.getWeatherSetting().CommentMaxCharCount);
    }

    @Override
    protected void destroyView() {
        // Releases the attached picture's use when the screen goes away, whether it was submitted
        // or not.
        subtractOneUse(imageUri);
    }

    private void subtractOneUse(FileUri fileUri) {
        if (fileUri != null) {
            fileUri.subtractOneUse();

            // When deleteTempUri reports true and the released file is the attached one, the
            // reference is dropped so that a later release does not act on it again.
            if (fileUri.deleteTempUri() && imageUri == fileUri) {
                imageUri = null;
            }
        }
    }

    private void addComment() {
        // A second tap while an upload runs only shows the submitting toast; the flag is reset on
        // each failure path below.
        if (isSubmiting) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return;
        }

        isSubmiting = true;

        // A failed login check clears the flag at once so that the user can try again.
        if (operatorInfo.validLogin(this, true)) {
            CharSequence comment = this.comment.getText();
            if (Validation.isBlank(comment)) {
                ToastDialog.show(R.string.comment_empty, Toast.LENGTH_SHORT);
                isSubmiting = false;
            } else {
                if (ConfigManager.isNetWork()) {
                    progress.showProgress(MainApplication.getResString(R.string.progress_submiting));

                    SocialComment socialComment = new SocialComment();
                    socialComment.Comment = comment.toString();
                    socialComment.Score = score.getRating();
                    socialComment.SocialType = type;
                    socialComment.SocialCode = code;

                    // Hold the picture for the upload; released again when the task completes
                    FileUri fileUri = imageUri;
                    if (fileUri != null) {
                        fileUri.addOneUse();
                    }
                    // The task gets a null uri when no picture is attached.
                    new CommentAddTask(socialComment, fileUri == null ? null : fileUri.uri, new OnTaskCompleteListener<HttpDataResponse<SocialComment>>() {
                        @Override
                        public void onComplete(boolean isForeground, HttpDataResponse<SocialComment> info) {
                            // The token update and the release of the upload's picture use run on
                            // every completion, even when the activity is no longer in the
                            // foreground.
                            operatorInfo.updateToke(info);
                            subtractOneUse(fileUri);

                            if (isForeground && ConfigManager.isRunning(CommentAddActivity.this)) {
                                // On success the created comment goes back under "comment" for
                                // CommentActivity to show.
                                if (info.isSuccessful()) {
                                    ToastDialog.show(R.string.submit_successed, Toast.LENGTH_SHORT);
                                    Intent in = new Intent();
                                    in.putExtra("comment", info.result);
                                    setResult(RESULT_OK, in);
                                    finish();
                                } else {
                                    progress.hideProgress();
                                    ToastDialog.show(info.message, Toast.LENGTH_SHORT);
                                    isSubmiting = false;

                                    // A response status of 2 also opens the login flow; the flag
                                    // is already cleared, so the user can send again afterwards.
                                    if (info.status == 2) {
                                        operatorInfo.login(CommentAddActivity.this, false);
                                    }
                                }
                            }
                        }
                    }).execute();
                } else {
                    ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                    isSubmiting = false;
                }
            }
        } else {
            isSubmiting = false;
        }
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }
}
