/*
 * Robolectric tests that drive the start, login, registration and password-reset screens against
 * the stub backend server from AppTestBase. They type into fields, click views, then assert which
 * activity is launched next, which toast text appears and what state is saved. The role mark
 * decides the home screen: a saved mark of 0 opens MainActivity, and mark 1 opens MainActivityZXD.
 * waitFor and waitForStarted are used wherever a screen's result only arrives some time after the
 * click. Registration and reset read the SMS code straight from the server's smscodes records
 * instead of receiving a message.
 */
package com.example.yunshangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yunshangqing.hz.activity.FindPasswordActivity;
import com.example.yunshangqing.hz.activity.LoginActivity;
import com.example.yunshangqing.hz.activity.MainActivity;
import com.example.yunshangqing.hz.activity.RegisterActivity;
import com.example.yunshangqing.hz.activity.StartActivity;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.MainActivityZXD;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import stubs.backend.BackendServer;

/** Start, log in, register, reset the password. */
public class AccountTest extends AppTestBase {

    /**
     * Replaces the text of the EditText with the given id. The cast throws ClassCastException if
     * that id belongs to another view type.
     */
    private static void type(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Taps "skip" once the ad has shown it, and returns the screen the start opens. */
    private static String skip(StartActivity start) {
        // Waits for the ll_jump container to become visible before clicking tv_jump inside it, so
        // the click happens only once skip is on screen.
        waitFor(() -> start.findViewById(R.id.ll_jump).getVisibility() == android.view.View.VISIBLE);
        start.findViewById(R.id.tv_jump).performClick();
        // Returns the class name from the launched intent without opening it, so the test stops at
        // the redirect.
        return waitForStarted(start).getComponent().getClassName();
    }

    @Test
    public void startShowsTheAdThenSkipOpensLoginWithoutSavedPassword() {
        // With no saved account, the start screen lands on LoginActivity.
        assertEquals(LoginActivity.class.getName(), skip(open(StartActivity.class)));
    }

    @Test
    public void startOpensTheHomeOfTheSavedRole() {
        // A fresh StartActivity is opened after each save, so each run reads the account just
        // stored: mark 0 leads to MainActivity and mark 1 to MainActivityZXD.
        saveAccount("13800000001", "123456", "0");
        assertEquals(MainActivity.class.getName(), skip(open(StartActivity.class)));

        saveAccount("13800000002", "123456", "1");
        assertEquals(MainActivityZXD.class.getName(), skip(open(StartActivity.class)));
    }

    @Test
    public void startTimerOpensLogin() {
        // Here the ad request gets its normal stub answer. Without any tap on skip, the timer
        // alone still leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), afterTheTimer());
        // without an ad (the request fails, or the answer has no picture) the timer still moves on
        failing("AppAd-getInPic", () -> assertEquals(LoginActivity.class.getName(), afterTheTimer()));
        // BackendServer.reply builds the answer from a result code, a message and a data map. Here
        // only the Pic key is given, mapped to an empty list.
        answering("AppAd-getInPic", c -> BackendServer.reply(1, "获取成功", Collections.singletonMap("Pic", new ArrayList<>())),
                () -> assertEquals(LoginActivity.class.getName(), afterTheTimer()));
    }

    /**
     * Unlike skip, this clicks nothing. It only waits until some launch is recorded, using peek so
     * the intent is not consumed, then consumes it with getNextStartedActivity and returns its
     * class name.
     */
    private static String afterTheTimer() {
        StartActivity start = open(StartActivity.class);
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginOpensTheRoleHomeAndSavesTheAccount() {
        LoginActivity login = open(LoginActivity.class);
        // This stub account's login is expected to yield role mark 1 and user id 2, so the ZXD
        // home opens.
        type(login, R.id.et_login_phone, "13800000002");
        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivityZXD.class.getName(), waitForStarted(login).getComponent().getClassName());
        // Checks persisted state: the userInfo preferences, opened with mode 0 (MODE_PRIVATE),
        // hold MARK 1, and the static Config.u_id is 2.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("MARK", ""));
        assertEquals("2", Config.u_id);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // The toast shows the server's message text, and the login screen stays open rather than
        // finishing after a rejected password.
        waitFor(() -> "密码错误".equals(latestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndWelcomes() {
        // A new phone number for each run keeps this registration from colliding with accounts
        // created elsewhere.
        String phone = newPhone();
        RegisterActivity reg = fillRegistration(phone, "abc123");
        waitFor(() -> "短信已发送".equals(latestToast()));
        // The code is read from the stub server's smscodes record for this phone. String.valueOf
        // turns whatever type is stored into the text typed into the field.
        type(reg, R.id.et_register_code, String.valueOf(server.find("smscodes", "phone", phone).get("code")));
        reg.findViewById(R.id.btn_register_ok).performClick();
        Intent home = waitForStarted(reg);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // the camera is not allowed yet, so its notice shows over the welcome; "no" still closes the welcome
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        // open(home) launches the captured intent, so the home screen receives the same extras
        // that registration produced.
        MainActivity main = open(home);
        // Among all dialogs shown so far, this picks the one still showing whose layout contains
        // R.id.go, which skips the camera notice. get() throws if no such dialog exists.
        android.app.Dialog welcome = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.go) != null).findFirst().get();
        welcome.findViewById(R.id.no).performClick();
        assertFalse(welcome.isShowing());
        // Config.u_phone holding the new number shows that registration also logged the user in.
        assertEquals(phone, Config.u_phone);
    }

    @Test
    public void registerChecksThePhoneAndTheCode() {
        RegisterActivity reg = open(RegisterActivity.class);
        reg.findViewById(R.id.tv_register_code).performClick();
        // Asserted with no wait, so the empty-phone check runs synchronously inside the click.
        assertEquals("手机号不能为空", latestToast());
        // A five-digit number is rejected by the format check, again before anything asynchronous
        // happens.
        type(reg, R.id.et_register_phone, "12345");
        reg.findViewById(R.id.tv_register_code).performClick();
        assertEquals("请输入正确的手机号码", latestToast());

        RegisterActivity wrong = fillRegistration(newPhone(), "abc123");
        // A code that differs from the stored one must produce the 验证码错误 toast and launch no
        // activity.
        type(wrong, R.id.et_register_code, "000000x");
        wrong.findViewById(R.id.btn_register_ok).performClick();
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertTrue(shadowOf(wrong).peekNextStartedActivity() == null);
    }

    @Test
    public void resetPasswordThenLoginWithIt() {
        String phone = newPhone();
        registerShipper(phone, "abc123");
        // Clears earlier toasts so the wait for 短信已发送 below can only be met by this screen's own
        // code request.
        org.robolectric.shadows.ShadowToast.reset();

        FindPasswordActivity find = open(FindPasswordActivity.class);
        type(find, R.id.et_find_phone, phone);
        find.findViewById(R.id.tv_find_code).performClick();
        waitFor(() -> "短信已发送".equals(latestToast()));
        type(find, R.id.et_find_code, String.valueOf(server.find("smscodes", "phone", phone).get("code")));
        type(find, R.id.et_find_password, "newpass1");
        find.findViewById(R.id.btn_find_ok).performClick();
        // The reset screen finishing is the success signal; the login that follows proves the new
        // password was stored.
        waitFor(find::isFinishing);

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        // The account created by registerShipper logs in with the new password and opens
        // MainActivity.
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }
}
