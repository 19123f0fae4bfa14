/*
 * Runs a sign-up screen that checks each input field as it is typed, loads an image verification
 * code, and posts the registration over HTTP. initView attaches every text field to a check method
 * that marks the field and returns pass or fail. register reruns all checks and requires the
 * consent checkbox, or consent given in a dialog. It then builds a UserRequest and sends it as
 * JSON through HttpTask. The isLoading and isRegistering fields stop overlapping requests,
 * countDownTimer shows a 60-second countdown after each image load, and birthdayDate carries the
 * picked date into the request.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.dialog.UserAgreeDialog;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.UserRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.security.AdvancedEncryption;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.EditView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import okhttp3.Cookie;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * initData uses concealLayout, concealRead and verifyTime, which are only assigned in initView, so
 * the base class must call initView before initData.
 */
public class RegisterActivity extends BaseActivity {
    //页面
    private ProgressView progress;
    /**
     * Input widgets are the project's EditView, whose setError takes either a boolean flag or a
     * message string; the check methods below use both forms.
     */
    private EditView userAccount;
    private EditView userPassword;
    private EditView userPasswordConfirm;
    private EditView userName;
    private EditView userNick;
    private EditView userMobile;
    private EditView userEmail;
    private RadioGroup userGender;
    private TextView userBirthday;
    private EditView verifyCode;
    private ImageView verifyCodePicture;
    private TextView verifyTime;
    private LinearLayout concealLayout;
    private CheckBox concealRead;
    private TextView error;

    /**
     * One UrlHandler instance serves both policy-link click handlers.
     */
    private final UrlHandler urlHandler = new UrlHandler();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
        progress = findViewById(R.id.progress);
        // Leaving through this button sets no result, so the caller gets the default canceled
        // result instead of the RESULT_OK set after a successful sign-up.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        // Hides the soft keyboard first, then runs the same register path that the keyboard action
        // on the verify-code field also uses.
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.hideSoftBoard(RegisterActivity.this);
                register();
            }
        });
        userAccount = findViewById(R.id.account);
        // Each field's check runs on two triggers, losing focus and every text change, so its
        // error mark appears and clears while the user types; the same pairing repeats for every
        // text field below.
        userAccount.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkAccount();
                }
            }
        });
        userAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkAccount();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        userPassword = findViewById(R.id.password);
        userPassword.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPassword();
                }
            }
        });
        userPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only the confirm field's own listeners re-check the match; editing the password field
        // afterwards runs checkPassword alone, so a mismatch mark on the confirm field stays until
        // that field changes or register runs.
        userPasswordConfirm = findViewById(R.id.password_confirm);
        userPasswordConfirm.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPasswordConfirm();
                }
            }
        });
        userPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPasswordConfirm();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Name is optional: checkName accepts empty text, so leaving it blank never blocks
        // registration.
        userName = findViewById(R.id.name);
        userName.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkName();
                }
            }
        });
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkName();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        userNick = findViewById(R.id.nick);
        userNick.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkNick();
                }
            }
        });
        userNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkNick();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Mobile and email are required; their checks give a plain flag when blank and a specific
        // message when the format is rejected.
        userMobile = findViewById(R.id.mobile);
        userMobile.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkMobile();
                }
            }
        });
        userMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkMobile();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        userEmail = findViewById(R.id.email);
        userEmail.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkEmail();
                }
            }
        });
        userEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEmail();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        userGender = findViewById(R.id.gender);
        userBirthday = findViewById(R.id.birthday);
        userBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog opens only while ConfigManager.isRunning reports this activity
                // as running.
                if (ConfigManager.isRunning(RegisterActivity.this)) {
                    // The picker starts at the previously chosen birthday, or today when none is
                    // set, and is bounded to 1 Jan 1900 through 31 Dec 2100; GregorianCalendar
                    // months are zero-based, so 0 is January and 11 is December.
                    TimeSelector timeSelector = new TimeSelector(RegisterActivity.this, new TimeSelector.ResultHandler() {
                        @Override
                        public boolean handle(Date time) {
                            try {
                                // The picked date is formatted to text and parsed back, so
                                // birthdayDate and the label come from the same string; if either
                                // conversion throws, the earlier birthday and label stay
                                // unchanged.
                                String strBirthday = DataConvert.convertToSplitDate(time);
                                birthdayDate = DataConvert.convertToSplitDate(strBirthday);
                                userBirthday.setText(strBirthday);
                            } catch (Throwable ignore) {
                            }
                            return true;
                        }
                    }, birthdayDate == null ? new Date() : birthdayDate, new GregorianCalendar(1900, 0, 1).getTime(), new GregorianCalendar(2100, 11, 31).getTime());
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                    timeSelector.show();
                }
            }
        });
        verifyCode = findViewById(R.id.verify_code);
        verifyCode.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkVerifyCode();
                }
            }
        });
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkVerifyCode();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // For action id 6 the form is submitted and false returned; any other action id returns
        // true without submitting.
        verifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 6) {
                    register();
                    return false;
                } else {
                    return true;
                }
            }
        });
        // Tapping the picture or the countdown label both ask for a fresh code; loadVerifyCode
        // ignores taps while a load is in flight, but not while the countdown is still running.
        verifyCodePicture = findViewById(R.id.verify_code_picture);
        verifyCodePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVerifyCode();
            }
        });
        verifyTime = findViewById(R.id.verify_time);
        verifyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVerifyCode();
            }
        });
        concealLayout = findViewById(R.id.conceal_layout);
        concealRead = findViewById(R.id.conceal_read);
        // Both policy links open through UrlHandler with the same set of flags; only the address
        // differs.
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openUrl(RegisterActivity.this, "http://m.weatherhost.example/UserAgreement/Weather", false, false, true, true, true, true, true, true, true);
            }
        });
        findViewById(R.id.conceal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openUrl(RegisterActivity.this, "http://m.weatherhost.example/Conceal/Weather", false, false, true, true, true, true, true, true, true);
            }
        });
        error = findViewById(R.id.error);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    @Override
    protected void initData() {
        // When explicit consent is required the checkbox is shown unticked, so register will stop
        // at the agreement dialog; otherwise it is hidden and pre-ticked, letting register skip
        // the consent step.
        if (AppManager.getInstance().isShowConcealAgree()) {
            concealLayout.setVisibility(View.VISIBLE);
            concealRead.setChecked(false);
        } else {
            concealLayout.setVisibility(View.GONE);
            concealRead.setChecked(true);
        }
        // Once verifyTime has a non-zero laid-out width, that width becomes its minimum and the
        // listener removes itself, so switching between countdown text and retry text never makes
        // the label narrower than its first width.
        verifyTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = verifyTime.getWidth();
                if (width > 0) {
                    verifyTime.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    verifyTime.setMinWidth(width);
                }
            }
        });
    }

    @Override
    protected void destroyView() {
        // Cancelling stops onTick and onFinish from writing to verifyTime after the screen is torn
        // down; nulling it lets a later check see there is no timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    //验证账号
    private boolean checkAccount() {
        // Accepts 6 to 20 characters that Validation.isNumberOrChar approves; for example "abc12"
        // fails on length 5, while "abc123" passes if every character is allowed.
        CharSequence account = userAccount.getText();
        if (Validation.isBlank(account) || account.length() < 6 || account.length() > 20 || !Validation.isNumberOrChar(account)) {
            userAccount.setError(true);
            return false;
        } else {
            userAccount.setError(false);
            return true;
        }
    }

    //验证密码
    private boolean checkPassword() {
        // Same rule as the account: 6 to 20 characters accepted by isNumberOrChar.
        CharSequence password = userPassword.getText();
        if (Validation.isBlank(password) || password.length() < 6 || password.length() > 20 || !Validation.isNumberOrChar(password)) {
            userPassword.setError(true);
            return false;
        } else {
            userPassword.setError(false);
            return true;
        }
    }

    //验证确认密码
    private boolean checkPasswordConfirm() {
        // The length and character rule runs first, so a malformed confirm gets the plain flag;
        // only a well-formed confirm differing from the password, e.g. "abc124" against "abc123",
        // gets the unequal message.
        CharSequence confirm = userPasswordConfirm.getText();
        if (Validation.isBlank(confirm) || confirm.length() < 6 || confirm.length() > 20 || !Validation.isNumberOrChar(confirm)) {
            userPasswordConfirm.setError(true);
            return false;
        } else if (!confirm.toString().equals(userPassword.getText().toString())) {
            userPasswordConfirm.setError(MainApplication.getResString(R.string.password_confirm_unequal));
            return false;
        } else {
            userPasswordConfirm.setError(false);
            return true;
        }
    }

    //验证姓名
    private boolean checkName() {
        // Empty text passes and clears the error before the blank test, so only non-empty input
        // that isBlank rejects, or input over 20 characters, fails.
        CharSequence name = userName.getText();
        if (Validation.isEmpty(name)) {
            userName.setError(false);
            return true;
        } else if (Validation.isBlank(name) || name.length() > 20) {
            userName.setError(true);
            return false;
        } else {
            userName.setError(false);
            return true;
        }
    }

    //验证昵称
    private boolean checkNick() {
        // Unlike name, nick is required: blank fails, as does anything over 20 characters; there
        // is no minimum length beyond that.
        CharSequence nick = userNick.getText();
        if (Validation.isBlank(nick) || nick.length() > 20) {
            userNick.setError(true);
            return false;
        } else {
            userNick.setError(false);
            return true;
        }
    }

    //验证手机
    private boolean checkMobile() {
        // Blank input gets the plain error flag; non-blank text that isPhone rejects gets the
        // invalid-mobile message instead.
        CharSequence mobile = userMobile.getText();
        if (Validation.isBlank(mobile)) {
            userMobile.setError(true);
            return false;
        } else if (!Validation.isPhone(mobile)) {
            userMobile.setError(MainApplication.getResString(R.string.mobile_invalid));
            return false;
        } else {
            userMobile.setError(false);
            return true;
        }
    }

    //验证邮箱
    private boolean checkEmail() {
        // Blank input gets the plain error flag; non-blank text that isEmail rejects gets the
        // invalid-email message.
        CharSequence email = userEmail.getText();
        if (Validation.isBlank(email)) {
            userEmail.setError(true);
            return false;
        } else if (!Validation.isEmail(email)) {
            userEmail.setError(MainApplication.getResString(R.string.email_invalid));
            return false;
        } else {
            userEmail.setError(false);
            return true;
        }
    }

    //验证图形码
    private boolean checkVerifyCode() {
        // Only presence is checked locally; the entered text is sent unchanged as VerifyCode in
        // register.
        CharSequence code = verifyCode.getText();
        if (Validation.isBlank(code)) {
            verifyCode.setError(true);
            return false;
        } else {
            verifyCode.setError(false);
            return true;
        }
    }

    //加载图形码
    private boolean isLoading;
    /**
     * Single countdown instance, replaced on each successful image load and cancelled in
     * destroyView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Layout listener still pending on verifyCodePicture, kept so a new image load can remove it
     * before adding another; set back to null once it has run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener verifyCodeLayoutListener;

    /**
     * Requests a new code image for this device, sized by the font7 dimension in pixels, with
     * Glide's memory and disk caches skipped so every call fetches from the server; isLoading is
     * held true until one of the outcomes below clears it.
     */
    private void loadVerifyCode() {
        if (isLoading) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
            return;
        }
        isLoading = true;
        // Without network the request is skipped and isLoading is released at once so the user can
        // tap again.
        if (ConfigManager.isNetWork()) {
            // Target.SIZE_ORIGINAL keeps the downloaded pixel size; both callbacks return false,
            // so Glide still applies its own handling and puts the result or error into
            // verifyCodePicture.
            Glide.with(this).load("http://app.weatherhost.example/api/Register/GetVerifyCode?deviceId=" + OperatorInfo.getDeviceId() + "&fontSize=" + getResources().getDimensionPixelSize(R.dimen.font7)).apply(new RequestOptions().dontAnimate().override(Target.SIZE_ORIGINAL).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed load shows the network message and frees isLoading but leaves the
                    // old countdown untouched.
                    String message = MainApplication.getResString(R.string.net_failed);
                    error.setText(message);
                    ToastDialog.show(message, Toast.LENGTH_SHORT);
                    isLoading = false;
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // As with verifyTime, the picture's first non-zero width is pinned as its
                    // minimum so a narrower later image does not shrink the view; an earlier
                    // listener still waiting is removed first so only one stays registered.
                    ViewTreeObserver observer = verifyCodePicture.getViewTreeObserver();
                    if (verifyCodeLayoutListener != null) {
                        observer.removeOnGlobalLayoutListener(verifyCodeLayoutListener);
                    }
                    verifyCodeLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = verifyCodePicture.getWidth();
                            if (width > 0) {
                                verifyCodePicture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                verifyCodeLayoutListener = null;
                                verifyCodePicture.setMinimumWidth(width);
                            }
                        }
                    };
                    observer.addOnGlobalLayoutListener(verifyCodeLayoutListener);
                    // Any running countdown is cancelled before a new one starts, so two timers
                    // never write to verifyTime at once.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // Counts 60 seconds in 1-second ticks; onTick shows whole seconds by integer
                    // division, e.g. 42,500 ms left shows "42s" in red, and onFinish restores the
                    // link colour and retry text.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            verifyTime.setTextColor(Color.RED);
                            verifyTime.setText(millisUntilFinished / 1000 + "s");
                        }

                        public void onFinish() {
                            verifyTime.setTextColor(getColor(R.color.text_link));
                            verifyTime.setText(MainApplication.getResString(R.string.verify_code_again));
                        }
                    };
                    countDownTimer.start();
                    // isLoading is cleared only after the timer has started, so a tap during this
                    // callback cannot begin a second load.
                    isLoading = false;
                    return false;
                }
            }).into(verifyCodePicture);
        } else {
            String message = MainApplication.getResString(R.string.net_failed);
            error.setText(message);
            ToastDialog.show(message, Toast.LENGTH_SHORT);
            isLoading = false;
        }
    }

    //注册
    private boolean isRegistering;
    /**
     * Set only by the birthday picker; stays null when no date was chosen and is sent as-is in
     * UserRequest.Birthday.
     */
    private Date birthdayDate = null;

    /**
     * Guards against double submission with isRegistering; every exit path below resets it except
     * a successful response, after which the activity finishes or, if not in the foreground, the
     * flag stays set.
     */
    private void register() {
        if (isRegistering) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return;
        }
        isRegistering = true;
        // Clears the previous message so only this attempt's outcome is shown.
        error.setText("");
        if (ConfigManager.isNetWork()) {
            //验证
            boolean isOk = checkAccount();
            // Every check runs even after one fails rather than stopping at the first, so all
            // invalid fields get their marks in one pass.
            if (!checkPassword()) {
                isOk = false;
            }
            if (!checkPasswordConfirm()) {
                isOk = false;
            }
            if (!checkName()) {
                isOk = false;
            }
            if (!checkNick()) {
                isOk = false;
            }
            if (!checkMobile()) {
                isOk = false;
            }
            if (!checkEmail()) {
                isOk = false;
            }
            if (!checkVerifyCode()) {
                isOk = false;
            }
            if (isOk) {
                // Without consent the flag is released before the dialog shows, so the recursive
                // register call from onSure passes the double-submit guard; cancelling leaves the
                // box unticked and sends nothing.
                if (!concealRead.isChecked()) {
                    isRegistering = false;
                    UserAgreeDialog dialog = new UserAgreeDialog(this);
                    dialog.setOnDialogListener(new OnDialogListener() {
                        @Override
                        public void onSure() {
                            concealRead.setChecked(true);
                            register();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                    return;
                }
                progress.showProgress(MainApplication.getResString(R.string.progress_submiting));
                UserRequest user = new UserRequest();
                user.Account = userAccount.getText().toString();
                // The password goes out as the value from AdvancedEncryption.getMd5, not the typed
                // text; RealName may be an empty string because checkName accepts that.
                user.Password = AdvancedEncryption.getMd5(userPassword.getText().toString());
                user.RealName = userName.getText().toString();
                user.NickName = userNick.getText().toString();
                user.Mobile = userMobile.getText().toString();
                user.Email = userEmail.getText().toString();
                user.Birthday = birthdayDate;
                // Gender is 1 only when the radio button with id boy is checked, and 0 for any
                // other selection or none.
                user.Gender = userGender.getCheckedRadioButtonId() == R.id.boy ? 1 : 0;
                user.VerifyCode = verifyCode.getText().toString();
                HttpRequest httpRequest = new HttpRequest("https://app.weatherhost.example/api/Register/Add");
                // The user fields are wrapped in DataRequest and serialised to JSON as the request
                // body.
                httpRequest.json = JsonManager.toJson(new DataRequest(user));
                HttpTask task = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                    @Override
                    public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                        // isFinish is true only when the callback ran in the foreground and the
                        // activity is still running; when false, all UI updates and flag resets
                        // below are skipped.
                        boolean isFinish = isForeground && ConfigManager.isRunning(RegisterActivity.this);
                        if (response.isSuccessful()) {
                            // A successful HTTP response is parsed as HttpDataResponse of
                            // Operator; a null parse is reported as a server error.
                            HttpDataResponse<Operator> result = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<Operator>>() {
                            });
                            if (result == null) {
                                if (isFinish) {
                                    progress.hideProgress();
                                    String message = MainApplication.getResString(R.string.server_error);
                                    error.setText(message);
                                    ToastDialog.show(message, Toast.LENGTH_SHORT);
                                    isRegistering = false;
                                }
                            } else if (result.isSuccessful()) {
                                // The returned operator goes to operatorInfo.setOperator even when
                                // isFinish is false; with isFinish, RESULT_OK goes back to the
                                // caller and the activity closes.
                                operatorInfo.setOperator(result.result, operatorInfo.getResponseResultJson(response.result), true);
                                if (isFinish) {
                                    ToastDialog.show(R.string.register_successed, Toast.LENGTH_SHORT);
                                    setResult(Activity.RESULT_OK, new Intent());
                                    finish();
                                }
                            } else {
                                if (isFinish) {
                                    progress.hideProgress();
                                    // Status 4 triggers a fresh code image before the server
                                    // message is shown; other failure statuses only show the
                                    // message.
                                    if (result.status == 4) {
                                        loadVerifyCode();
                                    }
                                    error.setText(result.message);
                                    ToastDialog.show(result.message, Toast.LENGTH_SHORT);
                                    isRegistering = false;
                                }
                            }
                        } else {
                            // A failed HTTP call shows the response's own message and re-enables
                            // submission.
                            if (isFinish) {
                                progress.hideProgress();
                                error.setText(response.message);
                                ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                                isRegistering = false;
                            }
                        }
                    }
                });
                task.execute();
            } else {
                // One combined message is shown for failed checks; the individual field marks were
                // already set by the checks above.
                String message = MainApplication.getResString(R.string.register_where_failed);
                error.setText(message);
                ToastDialog.show(message, Toast.LENGTH_SHORT);
                isRegistering = false;
            }
        } else {
            // With no network nothing is validated or sent; the flag is released so the user can
            // retry.
            String message = MainApplication.getResString(R.string.net_failed);
            error.setText(message);
            ToastDialog.show(message, Toast.LENGTH_SHORT);
            isRegistering = false;
        }
    }
}
