/*
 * Every login route here funnels into the same path: it first passes startLogin, then builds a
 * BaseData body that request posts to the server, and ends either in a stored Operator with
 * RESULT_OK or in loginFail. startLogin and loginFail share the isLogining flag, which blocks
 * overlapping attempts until a failure clears it. A route stopped by the agreement check is rerun
 * from the start by the Runnable it hands over. The DouYin route is split in two: douYinLogin only
 * asks for authorisation, and the code comes back later through oAuthListener, which posts the
 * request.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.UserAgreeDialog;
import com.fenvatix.douyinapi.OAuthListener;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.http.request.BaseData;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.UserRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.security.AdvancedEncryption;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorType;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialUser;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.Cookie;

/**
 * Logs in with the account and password of a registered user, or through WeChat, QQ or Weibo
 * (the UMeng profile of the platform) or DouYin (the authorisation code that DouYinEntryActivity
 * hands on). Every way ends with the server's operator, stored by OperatorInfo.setOperator, and
 * RESULT_OK. Registering a new account also logs in.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Opens the user agreement and privacy pages linked from the agreement row.
     */
    private final UrlHandler urlHandler = new UrlHandler();
    private ProgressView progress;
    private EditText account;
    private EditText password;
    private LinearLayout concealLayout;
    private CheckBox concealRead;
    private TextView error;
    private ActivityResultLauncher<Intent> registerLauncher;
    private OAuthListener oAuthListener;
    /**
     * Set by startLogin just before a request goes out and cleared only by loginFail; a success
     * leaves it set because the screen finishes.
     */
    private boolean isLogining = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        account = findViewById(R.id.account);
        password = findViewById(R.id.password);
        // The keyboard's Done action submits like the login button, but without hiding the soft
        // keyboard first.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.hideSoftBoard(LoginActivity.this);
                login();
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome is handled by the registerLauncher callback set up in initData.
                registerLauncher.launch(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.login_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialLogin(SHARE_MEDIA.WEIXIN, OperatorType.WeiXin);
            }
        });
        findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialLogin(SHARE_MEDIA.QQ, OperatorType.QQ);
            }
        });
        findViewById(R.id.login_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialLogin(SHARE_MEDIA.SINA, OperatorType.Sina);
            }
        });
        findViewById(R.id.login_douyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                douYinLogin();
            }
        });
        concealLayout = findViewById(R.id.conceal_layout);
        concealRead = findViewById(R.id.conceal_read);
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openConcealUrl(LoginActivity.this, "http://m.weatherapp.example/UserAgreement/Weather");
            }
        });
        findViewById(R.id.conceal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openConcealUrl(LoginActivity.this, "http://m.weatherapp.example/Conceal/Weather");
            }
        });
        error = findViewById(R.id.error);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // When the agreement row is hidden the box is pre-checked, so startLogin never shows the
        // dialog; when shown it starts unchecked and must be ticked or accepted through the
        // dialog.
        boolean isShowConcealAgree = AppManager.getInstance().isShowConcealAgree();
        concealLayout.setVisibility(isShowConcealAgree ? View.VISIBLE : View.GONE);
        concealRead.setChecked(!isShowConcealAgree);

        // A registered account is logged in already
        registerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // RESULT_OK alone is not enough: this screen only closes if operatorInfo actually
                // reports a logged-in user.
                if (result.getResultCode() == RESULT_OK && operatorInfo.isLogin()) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }
        });

        // The DouYin code reaches this listener rather than onActivityResult; it is sent as the
        // AccessToken of a SocialUser that has only UserType set, to the same SocialLogin endpoint
        // the other platforms use.
        oAuthListener = new OAuthListener() {
            @Override
            public void onSuccess(String code) {
                SocialUser user = new SocialUser();
                user.UserType = OperatorType.DouYin.name();
                user.AccessToken = code;
                request("https://app.weather-service.example/api/User/SocialLogin", user);
            }

            @Override
            public void onFailed(String message) {
                loginFail(message);
            }
        };
        // Removed again in destroyView, so a code that arrives after this screen is destroyed is
        // not handled here.
        operatorInfo.addOAuthListener(oAuthListener);
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOAuthListener(oAuthListener);
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI complete getPlatformInfo and call its
        // UMAuthListener after the platform's app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a login unless one is running or the agreement is not accepted; an accepted dialog
     * runs the login again.
     */
    private boolean startLogin(final Runnable login) {
        // The checks run in order: a busy login only toasts, then the agreement, then the network;
        // progress and isLogining are set only when all of them pass.
        if (isLogining) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return false;
        }
        if (!concealRead.isChecked()) {
            UserAgreeDialog dialog = new UserAgreeDialog(this);
            dialog.setOnDialogListener(new OnDialogListener() {
                @Override
                public void onSure() {
                    concealRead.setChecked(true);
                    // Rerunning the caller repeats every check, this time with the box ticked.
                    login.run();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
            // Returning false means the caller sends nothing now; the dialog's onSure starts the
            // route again.
            return false;
        }
        if (!ConfigManager.isNetWork()) {
            loginFail(MainApplication.getResString(R.string.net_failed));
            return false;
        }
        // Clears the message left by an earlier failed attempt.
        error.setText("");
        isLogining = true;
        progress.showProgress(MainApplication.getResString(R.string.progress_logining));
        return true;
    }

    private void login() {
        CharSequence accountText = account.getText();
        CharSequence passwordText = password.getText();
        // The blank check is skipped while a login runs, so startLogin can show its busy toast
        // instead. With an empty account and no login running, loginFail shows login_empty and
        // startLogin is never reached.
        if (!isLogining && (Validation.isBlank(accountText) || Validation.isBlank(passwordText))) {
            loginFail(MainApplication.getResString(R.string.login_empty));
            return;
        }
        if (startLogin(new Runnable() {
            @Override
            public void run() {
                login();
            }
        })) {
            UserRequest user = new UserRequest();
            user.Account = accountText.toString();
            // Only the MD5 hash from AdvancedEncryption.getMd5 is sent, never the typed password.
            user.Password = AdvancedEncryption.getMd5(passwordText.toString());
            request("https://app.weather-service.example/api/User/Login", user);
        }
    }

    /**
     * The platform's profile becomes a SocialUser that the server logs in or registers
     */
    private void socialLogin(final SHARE_MEDIA platform, final OperatorType type) {
        // Same pattern as login: if the agreement dialog is accepted, this method runs again with
        // the same platform and type.
        if (startLogin(new Runnable() {
            @Override
            public void run() {
                socialLogin(platform, type);
            }
        })) {
            // A cancel or error from UMShareAPI ends in loginFail, which releases isLogining for
            // another try.
            UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                    SocialUser user = new SocialUser();
                    user.UserType = type.name();
                    user.OpenId = map.get("uid");
                    user.UserName = map.get("name");
                    user.UserLogo = map.get("iconurl");
                    String gender = map.get("gender");
                    // A blank gender is sent as null. Any of the three listed values gives 1 and
                    // any other non-blank value gives 0; for example "M" gives 1 because the
                    // second test ignores case, while "f" gives 0.
                    user.Gender = Validation.isBlank(gender) ? null : ("男".equals(gender) || "m".equalsIgnoreCase(gender) || "1".equals(gender) ? 1 : 0);
                    user.UserProvince = map.get("province");
                    user.UserCity = map.get("city");
                    user.UserCountry = map.get("country");
                    user.AccessToken = map.get("accessToken");
                    user.RefreshToken = map.get("refreshToken");
                    request("https://app.weather-service.example/api/User/SocialLogin", user);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                    loginFail(MainApplication.getResString(R.string.login_failed));
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {
                    loginFail(MainApplication.getResString(R.string.login_cancel));
                }
            });
        }
    }

    /**
     * DouYin answers through DouYinEntryActivity, which hands the code to oAuthListener
     */
    private void douYinLogin() {
        if (startLogin(new Runnable() {
            @Override
            public void run() {
                douYinLogin();
            }
        })) {
            Authorization.Request request = new Authorization.Request();
            request.scope = "user_info";
            request.state = "login";
            // A false return means the request was not handed to DouYin and no callback will
            // follow, so the attempt fails here to clear isLogining.
            if (!DouYinOpenApiFactory.create(this).authorize(request)) {
                loginFail(MainApplication.getResString(R.string.login_failed));
            }
        }
    }

    private void request(String url, BaseData data) {
        HttpRequest httpRequest = new HttpRequest(url);
        // The body is the given BaseData wrapped in a DataRequest and serialised to JSON.
        httpRequest.json = JsonManager.toJson(new DataRequest(data));
        new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                // Success is checked on two levels: first the transport response, then the parsed
                // HttpDataResponse. A body that cannot be parsed gives server_error.
                if (response.isSuccessful()) {
                    HttpDataResponse<Operator> result = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<Operator>>() {
                    });
                    if (result == null) {
                        loginFail(MainApplication.getResString(R.string.server_error));
                    } else if (result.isSuccessful()) {
                        // The operator is stored before the isRunning check, so a reply that
                        // arrives after the screen has closed still records the login.
                        operatorInfo.setOperator(result.result, operatorInfo.getResponseResultJson(response.result), true);
                        // Only a running screen shows the toast, sets the result and finishes.
                        if (ConfigManager.isRunning(LoginActivity.this)) {
                            ToastDialog.show(R.string.login_successed, Toast.LENGTH_SHORT);
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        }
                    } else {
                        loginFail(result.message);
                    }
                } else {
                    loginFail(response.message);
                }
            }
        }).execute();
    }

    /**
     * isLogining is reset even when the screen is no longer running; the views are touched only
     * while it is.
     */
    private void loginFail(String message) {
        isLogining = false;
        if (ConfigManager.isRunning(this)) {
            progress.hideProgress();
            error.setText(message);
            ToastDialog.show(message, Toast.LENGTH_SHORT);
        }
    }
}
