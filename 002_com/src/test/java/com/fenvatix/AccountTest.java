/*
 * Robolectric tests that drive the account screens through their views: the "me" tab, login and
 * logout, and registration with a captcha. They also cover profile editing with an avatar upload,
 * the personal-data page, an expired session, and WeChat and DouYin login. Each test starts the
 * main activity, opens screens by clicking, and follows the started activities with inherited
 * helpers. waitFor polls until an asynchronous server reply shows. Checks read both the shown text
 * and the operator held by the OperatorInfo singleton.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenvatix.douyinapi.DouYinEntryActivity;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account: the "me" page, logging in and out, registering with the captcha, the profile and the
 * personal data page.
 */
public class AccountTest extends AppTestBase {

    @Test
    public void mePageShowsAccountAndLogsInAndOut() {
        MainActivity main = startMain();
        assertEquals(main.getString(R.string.click_login), text(main, R.id.fragment_self_user_name));
        // signUp returns the new account name, and the nickname shown is "Nick" plus characters
        // 1–4 of it; an account "u1a2b3c4d5e" gives "Nick1a2b".
        String account = signUp(openLogin(main));
        String nick = "Nick" + account.substring(1, 5);
        assertEquals(nick, text(main, R.id.fragment_self_user_name));
        assertEquals(main.getString(R.string.vip_use), text(main, R.id.fragment_self_vip_tip));

        main.findViewById(R.id.fragment_self_user).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        info.findViewById(R.id.logout).performClick();
        assertTrue(info.isFinishing());
        assertEquals(main.getString(R.string.click_login), text(main, R.id.fragment_self_user_name));

        // Logs in again with the same account and the password given at sign-up, so the
        // registration must have persisted.
        LoginActivity login = openLogin(main);
        ((TextView) login.findViewById(R.id.account)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        // Login completes asynchronously, so the test waits for the login screen to finish before
        // reading the me page.
        waitFor("logged in", login::isFinishing);
        assertEquals(nick, text(main, R.id.fragment_self_user_name));
    }

    @Test
    public void registerNeedsEveryFieldAndTheCaptcha() {
        MainActivity main = startMain();
        LoginActivity login = openLogin(main);
        RegisterActivity register = openRegister(login);
        // The empty-form error is checked straight after the click, without waiting.
        register.findViewById(R.id.register).performClick();
        assertEquals(main.getString(R.string.register_where_failed), text(register, R.id.error));

        // The account is "u" plus the first 10 hex digits of a random UUID, so each run registers
        // a new one.
        fill(register, "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        String code = captcha();
        // The code sent always differs from the shown captcha: "0001" when the captcha is "0000",
        // and "0000" otherwise.
        edit(register, R.id.verify_code, code.equals("0000") ? "0001" : "0000");
        register.findViewById(R.id.register).performClick();
        waitFor("wrong captcha", () -> text(register, R.id.error).length() > 0);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // After the rejection, the test waits until captcha() yields a code again before using it.
        waitFor("a new captcha", () -> captcha() != null);

        edit(register, R.id.verify_code, captcha());
        register.findViewById(R.id.register).performClick();
        waitFor("registered", register::isFinishing);
        assertTrue(OperatorInfo.getInstance().isLogin());
        // Robolectric does not pass activity results by itself, so the register screen's result is
        // handed to the login screen, which must then finish.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void userInfoUpdatesProfileAndAvatar() throws Exception {
        MainActivity main = startMain();
        String account = signUp(openLogin(main));
        main.findViewById(R.id.fragment_self_user).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        assertEquals(account, text(info, R.id.user_account));

        info.findViewById(R.id.update).performClick();
        UserUpdateActivity update = follow(info, UserUpdateActivity.class);
        edit(update, R.id.nick, "Renamed");
        edit(update, R.id.email, "new@b.cn");
        update.findViewById(R.id.save).performClick();
        waitFor("saved", update::isFinishing);
        assertEquals("Renamed", text(info, R.id.user_nick));
        assertEquals("Renamed", text(main, R.id.fragment_self_user_name));
        assertEquals("new@b.cn", OperatorInfo.getInstance().getOperator().Email);

        info.findViewById(R.id.user_logo).performClick();
        // The avatar click opens a picture-source dialog, and its photo option must start an
        // ACTION_PICK intent for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_picture_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a 64×64 picture made by picture(), as a gallery would.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(info, "avatar.png", 64, 64)));
        // The upload is asynchronous; the operator's UserLogo becomes non-null once the server
        // replies with the image address.
        waitFor("avatar", () -> OperatorInfo.getInstance().getOperator().UserLogo != null);
        assertTrue(OperatorInfo.getInstance().getOperator().UserLogo.startsWith("http://www.vendor.example/img/upload/"));
        assertEquals(main.getString(R.string.update_successed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalDataPageShowsTheHeldProfile() {
        MainActivity main = startMain();
        signUp(openLogin(main));
        main.findViewById(R.id.fragment_self_title_setting).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        // The personal-data page opens from settings, and its values must match the operator held
        // after sign-up, with the birthday still unset.
        setting.findViewById(R.id.conceal_collect).performClick();
        CollectActivity collect = follow(setting, CollectActivity.class);
        Operator operator = OperatorInfo.getInstance().getOperator();
        assertEquals(operator.UserNick, text(collect, R.id.nick_value));
        assertEquals("13800138000", text(collect, R.id.mobile_value));
        assertEquals("a@b.cn", text(collect, R.id.email_value));
        assertEquals(main.getString(R.string.boy), text(collect, R.id.gender_value));
        assertEquals(main.getString(R.string.unsetting), text(collect, R.id.birthday_value));
    }

    /**
     * Reads the tip text inside a compound edit field, where that field's validation message
     * appears.
     */
    static String tip(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.view_edit_tip)).getText().toString();
    }

    @Test
    public void loginAndRegisterExplainWhatIsWrong() {
        MainActivity main = startMain();
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.login).performClick();
        assertEquals(main.getString(R.string.login_empty), text(login, R.id.error));
        ((TextView) login.findViewById(R.id.account)).setText("nobody1");
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        // a blank form sent while that login runs leaves it running
        ((TextView) login.findViewById(R.id.account)).setText("");
        login.findViewById(R.id.login).performClick();
        // The error stays empty here, so the second, blank click did not replace the pending login
        // with the empty-form message.
        assertEquals("", text(login, R.id.error));
        waitFor("refused", () -> text(login, R.id.error).length() > 0);
        assertEquals("帐号或密码错误", text(login, R.id.error));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.register).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        // Field tips update as text is entered, before register is pressed, and each invalid value
        // gets its own message.
        edit(register, R.id.mobile, "12345");
        edit(register, R.id.email, "no-at-sign");
        edit(register, R.id.password, "secret1");
        edit(register, R.id.password_confirm, "secret2");
        assertEquals(main.getString(R.string.mobile_invalid), tip(register, R.id.mobile));
        assertEquals(main.getString(R.string.email_invalid), tip(register, R.id.email));
        assertEquals(main.getString(R.string.password_confirm_unequal), tip(register, R.id.password_confirm));
        edit(register, R.id.mobile, "13800138000");
        // A valid number removes the mobile warning, so the tips are checked again on every edit.
        assertNotEquals(main.getString(R.string.mobile_invalid), tip(register, R.id.mobile));
    }

    @Test
    public void aLapsedSessionAsksToLogInAgain() {
        MainActivity main = startMain();
        signUp(openLogin(main));
        // the server no longer knows the session (it lapsed, or the account logged in elsewhere)
        OperatorInfo.getInstance().getOperator().AppToken = "lapsed";
        main.findViewById(R.id.fragment_self_user).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        info.findViewById(R.id.update).performClick();
        UserUpdateActivity update = follow(info, UserUpdateActivity.class);
        // Saving with the unknown token must show the server's session-expired text and then open
        // the login screen.
        update.findViewById(R.id.save).performClick();
        waitFor("refused", () -> text(update, R.id.error).length() > 0);
        assertEquals("登录已失效，请重新登录", text(update, R.id.error));
        follow(update, LoginActivity.class);
    }

    @Test
    public void weChatAndDouYinLogIn() {
        MainActivity main = startMain();
        LoginActivity login = openLogin(main);
        // The WeChat login finishes the login screen without any entry activity being followed,
        // unlike the DouYin path below.
        login.findViewById(R.id.login_weixin).performClick();
        waitFor("WeChat login", login::isFinishing);
        assertEquals("WeiXin", OperatorInfo.getInstance().getOperator().UserType);
        assertEquals("WEIXIN", text(main, R.id.fragment_self_user_name));

        // Signs the operator out before the DouYin login, so its result cannot come from the
        // WeChat session.
        OperatorInfo.getInstance().setOperator(null, null, true);
        LoginActivity again = openLogin(main);
        again.findViewById(R.id.login_douyin).performClick();
        // DouYin login runs through DouYinEntryActivity, which must be started before the login
        // screen finishes.
        follow(again, DouYinEntryActivity.class);
        waitFor("DouYin login", again::isFinishing);
        assertEquals("DouYin", OperatorInfo.getInstance().getOperator().UserType);
    }
}
