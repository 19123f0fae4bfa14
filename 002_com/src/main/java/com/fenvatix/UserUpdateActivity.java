/*
 * Lets the signed-in user edit and save their profile: name, nickname, mobile, email, gender and
 * birthday. initView wires each text field to validate on every edit and again when it loses
 * focus. initData and onUserChanged fill the form from operatorInfo's current operator. save()
 * checks login, network and every field, then posts the form as JSON through HttpTask. On success
 * the returned operator replaces the stored one and the screen closes; the isSubmiting flag blocks
 * a second submit while a request is in flight.
 */
package com.fenvatix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.UserUpdateRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.Operator;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.EditView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.Map;

import okhttp3.Cookie;

import org.feezu.liuli.timeselector.TimeSelector;

public class UserUpdateActivity extends BaseActivity {

    private RadioGroup userGender;
    private EditView userName;
    private EditView userNick;
    private EditView userMobile;
    private EditView userEmail;
    private TextView userBirthday;
    private TextView error;
    private ProgressView progress;
    private Date birthdayDate = null;
    /**
     * Set in save() before any check and cleared on each exit path that leaves the screen open, so
     * a repeated tap only shows a toast.
     */
    private boolean isSubmiting;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_update);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userName = findViewById(R.id.name);
        // Each field validates on focus loss and on every keystroke, so its error mark follows the
        // text as it is typed.
        userName.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    checkName();
            }
        });
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkName();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userNick = findViewById(R.id.nick);
        userNick.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    checkNick();
            }
        });
        userNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkNick();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userMobile = findViewById(R.id.mobile);
        userMobile.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    checkMobile();
            }
        });
        userMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkMobile();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userEmail = findViewById(R.id.email);
        userEmail.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    checkEmail();
            }
        });
        userEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEmail();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userGender = findViewById(R.id.gender);
        userBirthday = findViewById(R.id.birthday);
        userBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker only while the activity is still running, so no dialog is
                // attached to a closing screen.
                if (ConfigManager.isRunning(UserUpdateActivity.this)) {
                    TimeSelector timeSelector = new TimeSelector(UserUpdateActivity.this, new TimeSelector.ResultHandler() {
                        @Override
                        public boolean handle(Date time) {
                            // The picked date is formatted to the field's text form and parsed
                            // back, so birthdayDate always matches what the field shows. Any
                            // conversion failure is swallowed, which leaves both the field and the
                            // previous birthdayDate unchanged.
                            try {
                                String date = DataConvert.convertToSplitDate(time);
                                birthdayDate = DataConvert.convertToSplitDate(date);
                                userBirthday.setText(date);
                            } catch (Throwable e) {
                            }
                            return true;
                        }
                    }, birthdayDate == null ? new Date() : birthdayDate, new java.util.GregorianCalendar(1900, 0, 1).getTime(), new java.util.GregorianCalendar(2100, 11, 31).getTime());
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                    timeSelector.show();
                }
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before validation so that error marks and toasts are not
                // covered.
                ConfigManager.hideSoftBoard(UserUpdateActivity.this);
                save();
            }
        });
        error = findViewById(R.id.error);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        showUserInfo();
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    /**
     * Returning true opts this screen into onUserChanged, so the form is reloaded when the stored
     * operator changes.
     */
    @Override
    protected boolean isUserChanged() {
        return true;
    }

    @Override
    protected void onUserChanged() {
        showUserInfo();
    }

    /**
     * Real name is optional: a value Validation.isEmpty accepts always passes. A non-empty value
     * fails if it is blank or longer than 20 characters, so "   " is marked as an error while ""
     * is not.
     */
    private boolean checkName() {
        CharSequence name = userName.getText();
        boolean checked = true;
        if (!Validation.isEmpty(name) && (Validation.isBlank(name) || name.length() > 20)) {
            userName.setError(true);
            checked = false;
        } else
            userName.setError(false);
        return checked;
    }

    private boolean checkNick() {
        CharSequence nick = userNick.getText();
        // Nickname is required. A 21-character nickname gives false, and so does a blank one.
        boolean checked = !Validation.isBlank(nick) && nick.length() <= 20;
        userNick.setError(!checked);
        return checked;
    }

    /**
     * A blank mobile number only sets the error flag. A non-blank number that fails
     * Validation.isPhone shows the mobile_invalid message instead.
     */
    private boolean checkMobile() {
        CharSequence mobile = userMobile.getText();
        boolean checked = !Validation.isBlank(mobile);
        if (checked) {
            checked = Validation.isPhone(mobile);
            if (checked)
                userMobile.setError(false);
            else
                userMobile.setError(MainApplication.getResString(R.string.mobile_invalid));
        } else
            userMobile.setError(true);
        return checked;
    }

    /**
     * Same two-level rule as checkMobile: a blank value gives a plain error flag, and a malformed
     * address gives the email_invalid message.
     */
    private boolean checkEmail() {
        CharSequence email = userEmail.getText();
        boolean checked = !Validation.isBlank(email);
        if (checked) {
            checked = Validation.isEmail(email);
            if (checked)
                userEmail.setError(false);
            else
                userEmail.setError(MainApplication.getResString(R.string.email_invalid));
        } else
            userEmail.setError(true);
        return checked;
    }

    /**
     * Does nothing when no operator is stored, so the fields keep whatever they held. Blank
     * strings become "" so that no stale text is left in a field.
     */
    private void showUserInfo() {
        Operator operator = operatorInfo.getOperator();
        if (operator != null) {
            userNick.setText(Validation.isBlank(operator.UserNick) ? "" : operator.UserNick);
            // A null or 1 gender selects boy, and any other value selects girl. save() writes boy
            // as 1 and girl as 0, so a stored 0 loads as girl and saves back as 0.
            userGender.check(operator.Gender != null && operator.Gender != 1 ? R.id.girl : R.id.boy);
            userName.setText(Validation.isBlank(operator.UserName) ? "" : operator.UserName);
            userMobile.setText(Validation.isBlank(operator.Mobile) ? "" : operator.Mobile);
            userEmail.setText(Validation.isBlank(operator.Email) ? "" : operator.Email);
            // A null birthday clears the text but leaves birthdayDate as it was. A later save then
            // sends that earlier value.
            if (operator.Birthday == null)
                userBirthday.setText("");
            else {
                birthdayDate = operator.Birthday;
                userBirthday.setText(DataConvert.convertToSplitDate(operator.Birthday));
            }
        }
    }

    private void save() {
        if (isSubmiting)
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
        else {
            isSubmiting = true;
            error.setText("");
            // The checks run in a fixed order: login, then network, then fields. Each failure
            // resets isSubmiting so the user can try again.
            boolean valid = operatorInfo.validLogin(this, true);
            if (valid) {
                if (ConfigManager.isNetWork()) {
                    // run every check so each invalid field gets marked
                    valid = checkName();
                    valid = checkNick() && valid;
                    valid = checkMobile() && valid;
                    valid = checkEmail() && valid;
                    if (valid) {
                        // Request fields are read straight from the views. birthdayDate may be
                        // null when no birthday was ever set or picked.
                        progress.showProgress(MainApplication.getResString(R.string.progress_submiting));
                        UserUpdateRequest request = new UserUpdateRequest();
                        request.RealName = userName.getText().toString();
                        request.NickName = userNick.getText().toString();
                        request.Mobile = userMobile.getText().toString();
                        request.Email = userEmail.getText().toString();
                        request.Birthday = birthdayDate;
                        request.Gender = userGender.getCheckedRadioButtonId() == R.id.boy ? 1 : 0;
                        HttpRequest httpRequest = new HttpRequest("https://app.weather-service.example/api/User/Update");
                        httpRequest.json = JsonManager.toJson(new DataRequest<>(request));
                        new HttpTask(httpRequest, new OnHttpCompleteListener() {
                            @Override
                            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                                // Errors are shown only when the response arrives in the
                                // foreground and the activity is still running. Otherwise
                                // isServerError stays false, and the progress view and isSubmiting
                                // are left untouched.
                                boolean canNotify = isForeground && ConfigManager.isRunning(UserUpdateActivity.this);
                                boolean isServerError = false, needLogin = false;
                                String errorString = "";
                                if (response.isSuccessful()) {
                                    HttpDataResponse<Operator> httpDataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<Operator>>() {
                                    });
                                    // An unparseable body is reported as the generic server_error
                                    // message.
                                    if (httpDataResponse == null) {
                                        isServerError = canNotify;
                                        errorString = MainApplication.getResString(R.string.server_error);
                                    } else if (httpDataResponse.isSuccessful()) {
                                        // The operator parsed from the response is stored together
                                        // with its raw result JSON. This store happens even when
                                        // the screen can no longer be notified.
                                        operatorInfo.setOperator(httpDataResponse.result, operatorInfo.getResponseResultJson(response.result), true);
                                        if (canNotify) {
                                            ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);
                                            finish();
                                        }
                                    } else {
                                        // On a rejected request the token is refreshed from the
                                        // response first. A status of 2 then marks that the user
                                        // must log in again, which happens after the error is
                                        // shown.
                                        operatorInfo.updateToke(httpDataResponse);
                                        isServerError = canNotify;
                                        errorString = httpDataResponse.message;
                                        needLogin = httpDataResponse.status == 2;
                                    }
                                } else {
                                    isServerError = canNotify;
                                    errorString = response.message;
                                }
                                if (isServerError) {
                                    progress.hideProgress();
                                    error.setText(errorString);
                                    ToastDialog.show(errorString, Toast.LENGTH_SHORT);
                                    isSubmiting = false;
                                    if (needLogin)
                                        operatorInfo.login(UserUpdateActivity.this, false);
                                }
                            }
                        }).execute();
                    } else {
                        // At least one field check failed. Each failing field already carries its
                        // own mark, and this adds a form-level message.
                        String errorString = MainApplication.getResString(R.string.register_where_failed);
                        error.setText(errorString);
                        ToastDialog.show(errorString, Toast.LENGTH_SHORT);
                        isSubmiting = false;
                    }
                } else {
                    String errorString = MainApplication.getResString(R.string.net_failed);
                    error.setText(errorString);
                    ToastDialog.show(errorString, Toast.LENGTH_SHORT);
                    isSubmiting = false;
                }
            } else
                isSubmiting = false;
        }
    }
}
