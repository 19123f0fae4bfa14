/*
 * Shows the logged-in operator from the inherited operatorInfo and keeps it current. initData
 * builds the picture handler and fills the views, and onUserChanged refills them or closes the
 * screen once nobody is logged in. A tap on the avatar opens the picture dialog, whose camera and
 * photo choices go to the PictureHandler. Its single picture reaches uploadLogo, which runs
 * UserLogoTask and stores the returned operator on success. isSubmiting keeps a second upload from
 * starting while one is in flight, and the progress view shows meanwhile.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.dialog.PictureSelectDialog;
import com.fenvatix.file.FileUri;
import com.fenvatix.image.PictureHandler;
import com.fenvatix.listener.OnPictureListener;
import com.fenvatix.listener.OnPictureSelectListener;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.task.UserLogoTask;
import com.fenvatix.task.response.UserLogoResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;

import java.util.List;

/**
 * The logged-in user's profile: avatar (tap to upload a new square picture), nick, account and
 * VIP deadline; opens the profile editor and logs out. Closes when nobody is logged in.
 */
public class UserInfoActivity extends BaseActivity {
    private ProgressView progress;
    private ImageView userLogo;
    private TextView userNick;
    private TextView userAccount;
    private TextView userVip;
    private PictureHandler pictureHandler;
    /**
     * True from the start of an upload until its callback runs with the screen in the foreground.
     */
    private boolean isSubmiting = false;

    @Override
    protected boolean isEnabled() {
        // The screen counts as enabled only while a user is logged in.
        return operatorInfo.isLogin();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userLogo = findViewById(R.id.user_logo);
        userLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectDialog dialog = new PictureSelectDialog(UserInfoActivity.this);
                dialog.setOnDialogListener(new OnPictureSelectListener() {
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
                dialog.show();
            }
        });
        userNick = findViewById(R.id.user_nick);
        userAccount = findViewById(R.id.user_account);
        userVip = findViewById(R.id.user_vip);
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this, UserUpdateActivity.class));
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners of the user change redraw the account pages; this screen then closes
                operatorInfo.setOperator(null, null, true);
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // One limit serves as both the maximum width and the maximum height of the picture.
        int size = operatorInfo.getWeatherSetting().UploadPictureMaxSize;
        // The avatar is cropped square
        pictureHandler = new PictureHandler(this, true, size, size, 1, 1, new OnPictureListener() {
            @Override
            public void onPicture(FileUri fileUri) {
                uploadLogo(fileUri);
            }

            // The list callback is left empty; only the single-picture callback uploads.
            @Override
            public void onPicture(List<FileUri> list) {
            }
        });
        showUser();
    }

    @Override
    protected boolean isUserChanged() {
        // Returns true on every call; user changes are handled in onUserChanged.
        return true;
    }

    @Override
    protected void onUserChanged() {
        if (operatorInfo.isLogin()) {
            showUser();
        } else {
            finish();
        }
    }

    private void showUser() {
        Operator operator = operatorInfo.getOperator();
        // Nothing is drawn when no operator is stored.
        if (operator == null) {
            return;
        }
        // A blank UserLogo shows the built-in logo picked by UserLogoIndex, loaded without disk
        // cache. Otherwise the remote picture is loaded and cropped to a circle.
        if (Validation.isBlank(operator.UserLogo)) {
            Glide.with(this).load(OperatorInfo.getUserLogo(operator.UserLogoIndex))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
        } else {
            // The placeholder and error image follow the gender: null or 1 gives the male picture
            // and any other value the female one, e.g. Gender 2 shows user_female.
            int logo = operator.Gender != null && operator.Gender != 1 ? R.drawable.user_female : R.drawable.user_male;
            Glide.with(this).load(operator.UserLogo)
                    .apply(new RequestOptions().dontAnimate().placeholder(logo).error(logo).circleCrop()).into(userLogo);
        }
        userNick.setText(Validation.isBlank(operator.UserNick) ? MainApplication.getResString(R.string.unsetting) : operator.UserNick);
        // Falls back to the user type when the account is blank.
        userAccount.setText(Validation.isBlank(operator.Account) ? operator.UserType : operator.Account);
        // No deadline shows the gray vip_use text. With a deadline, the text is in the link colour
        // while isVip holds and opaque red otherwise, followed by the date.
        if (operator.VipDeadlineDate == null) {
            userVip.setTextColor(getColor(R.color.text_gray));
            userVip.setText(MainApplication.getResString(R.string.vip_use));
        } else {
            userVip.setTextColor(operatorInfo.isVip() ? getColor(R.color.text_link) : 0xffff0000);
            userVip.setText(MainApplication.getResString(operatorInfo.isVip() ? R.string.vip_valid : R.string.vip_expired) + "：" +
                    DataConvert.convertToSplitDate(operator.VipDeadlineDate));
        }
    }

    private void uploadLogo(final FileUri fileUri) {
        // A second picture chosen while an upload runs only raises a toast.
        if (isSubmiting) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return;
        }
        if (!ConfigManager.isNetWork()) {
            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
            return;
        }
        isSubmiting = true;
        // Adds a use on the picture before the task starts; the callback removes it and then calls
        // deleteTempUri.
        fileUri.addOneUse();
        progress.showProgress(MainApplication.getResString(R.string.progress_submiting));
        new UserLogoTask(fileUri.uri, new OnTaskCompleteListener<UserLogoResponse>() {
            @Override
            public void onComplete(boolean isForeground, UserLogoResponse response) {
                fileUri.subtractOneUse();
                fileUri.deleteTempUri();
                // On failure the response goes to updateToke instead of replacing the operator.
                if (response.isSuccessful()) {
                    // Stored even when the screen is gone, so every account page shows the new avatar
                    operatorInfo.setOperator(response.result, operatorInfo.getResponseResultJson(response.response), true);
                } else {
                    operatorInfo.updateToke(response);
                }
                // The views, the toast and isSubmiting are touched only when the result arrives in
                // the foreground with the activity running.
                if (isForeground && ConfigManager.isRunning(UserInfoActivity.this)) {
                    progress.hideProgress();
                    isSubmiting = false;
                    if (response.isSuccessful()) {
                        ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);
                    } else {
                        ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                        // A status of 2 also opens the login through operatorInfo.login.
                        if (response.status == 2) {
                            operatorInfo.login(UserInfoActivity.this, false);
                        }
                    }
                }
            }
        }).execute();
    }
}
