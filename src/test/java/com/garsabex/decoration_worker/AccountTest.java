package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.login.ForgetPwdActivity;
import com.garsabex.decoration_worker.activity.login.LoginActivity;
import com.garsabex.decoration_worker.activity.login.RegisterActivity;
import com.garsabex.decoration_worker.activity.tab4.UserInfoActivity;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Register, forgotten password, the main tabs, kicked out, log out; and the login and register rules. */
public class AccountTest extends AppTestBase {

    /**
     * Covers the full happy path: an SMS code is requested, then the form is filled and a city is
     * picked; the test then checks both the toast and the stored worker row.
     */
    @Test
    public void registerWithSmsCodeAndServiceCity() {
        RegisterActivity register = openRegister();
        type(register, R.id.et_phone, "13900001111");
        // The code is requested before it is typed; registerNeedsElevenDigitsAndTheCodeSent shows
        // that registering without a request is refused.
        click(register, R.id.tv_get_vericode);
        assertEquals("验证码已发送", toast());
        type(register, R.id.et_vericode, smsCode());
        type(register, R.id.et_passwrod, "abc123");
        type(register, R.id.et_name, "王师傅");
        // Index 1 selects 上海 and its first city, so the field reads 上海市.
        pickCity(register, 1);
        assertEquals("上海市", text(register, R.id.tv_serving_city));
        click(register, R.id.btn_register);
        assertEquals("注册成功，请登录", toast());
        // The screen's closing is awaited rather than asserted right after the toast.
        waitUntil("register closes", register::isFinishing);
        // Reads the saved row back, so the name and city must actually reach storage, not just the
        // screen.
        JSONObject worker = row("workers", "workerPhone", "13900001111");
        assertEquals("王师傅", worker.getString("workerName"));
        assertEquals("上海市", worker.getString("serviceCity"));
    }

    @Test
    public void forgottenPasswordIsResetThenUsed() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_get_vericode);
        type(forget, R.id.et_vericode, smsCode());
        type(forget, R.id.et_passwrod, "654321");
        click(forget, R.id.btn_confirm);
        assertEquals("密码重置成功，请用新密码登录", toast());
        // Unlike register, the reset screen is already finishing when the toast appears.
        assertTrue(forget.isFinishing());

        // Back on the same login screen, the new password must now work, which shows the reset was
        // stored.
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        assertEquals("登录成功", toast());
        waitUntil("login", login::isFinishing);
        next(login, MainActivity.class);
    }

    @Test
    public void tabsSwitchAndResumeRefreshesTheWorker() {
        MainActivity main = signIn();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Tabs are clicked in this order; pages holds the page each click must show.
        int[] tabs = {R.id.ll_tab_02, R.id.ll_tab_03, R.id.iv_add, R.id.ll_tab_04};
        // The pages are not in click order: iv_add opens page 4, while ll_tab_04 opens page 3.
        int[] pages = {1, 2, 4, 3};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // The last click was ll_tab_04, so only its label should carry the primary color, and
        // tv_01 must not.
        int primary = main.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((TextView) main.findViewById(R.id.tv_04)).getCurrentTextColor());
        assertFalse(primary == ((TextView) main.findViewById(R.id.tv_01)).getCurrentTextColor());

        // Renames the worker in storage; returning to main must reload the user so that
        // AppUserInfo shows the new name.
        row("workers", "workerCode", WORKER).put("workerName", "张师傅");
        returnTo(main);
        assertEquals("张师傅", AppUserInfo.getUser().getWorkerName());
    }

    @Test
    public void signedInElsewhereLeadsToLoginWithAnAlert() {
        MainActivity main = signIn();
        // a main screen that was closed before no longer answers
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets pending work run before the extra screen is closed.
        settle();
        closed.pause().stop().destroy();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the screens started so far (a permission request)
        }
        // Simulates a login from another device, which should send the live main screen to login.
        EMClient.getInstance().disconnectFromServer(EMError.USER_LOGIN_ANOTHER_DEVICE);
        settle();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Opens login with the intent it was given, so the alert text comes from that intent.
        open(LoginActivity.class, toLogin);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("您的账号在其他设备登录，若不是本人操作请及时更改登录密码",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The local user and the chat login are both cleared along with the redirect.
        assertNull(AppUserInfo.getUser());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void logOutLeadsToLoginWithTheLastLoginFilled() {
        MainActivity main = signIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        click(info, R.id.btn_logout);
        // Confirms the logout dialog; only the positive button leads on to login.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        LoginActivity login = next(info, LoginActivity.class);
        // The login form comes back filled with the phone and password of the last login.
        assertEquals(PHONE, text(login, R.id.et_phone));
        assertEquals(PASSWORD, text(login, R.id.et_pwd));
        assertNull(AppUserInfo.getUser());
        // Both the main screen and the profile screen must close, leaving login alone.
        assertTrue(main.isFinishing() && info.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndUnknownPhone() {
        LoginActivity login = open(LoginActivity.class);
        // Each row gives a phone, a password and the expected toast, covering an empty phone, an
        // empty password, a wrong password and an unknown number in turn.
        String[][] cases = {{"", PASSWORD, "请输入手机号"}, {PHONE, "", "请输入密码"},
                {PHONE, "000000", "密码错误"}, {"13700000000", PASSWORD, "该手机号未注册"}};
        for (String[] c : cases) {
            type(login, R.id.et_phone, c[0]);
            type(login, R.id.et_pwd, c[1]);
            click(login, R.id.btn_login);
            assertEquals(c[2], toast());
        }
        // No case may log in: the screen stays open and no user is stored.
        assertFalse(login.isFinishing());
        assertNull(AppUserInfo.getUser());
    }

    @Test
    public void registerNeedsElevenDigitsAndTheCodeSent() {
        RegisterActivity register = openRegister();
        // Ten digits are refused before any SMS goes out, so the phone log stays empty.
        type(register, R.id.et_phone, "1390000111");
        click(register, R.id.tv_get_vericode);
        assertEquals("手机号不正确", toast());
        assertTrue(server.phoneLog().isEmpty());

        type(register, R.id.et_phone, "13900001111");
        type(register, R.id.et_passwrod, "abc123");
        // a city without districts can be picked
        click(register, R.id.ll_serving_city);
        // Picks province 2, city 2, which is 东莞市, so a city with no district list still gets
        // filled in.
        choose(2, 2);
        assertEquals("东莞市", text(register, R.id.tv_serving_city));
        // Switches back to 北京, so the later refusals cannot come from the city field.
        pickCity(register, 0);
        click(register, R.id.btn_register);
        // Every field is filled, but no code has been requested yet.
        assertEquals("请先获取验证码", toast());
        click(register, R.id.tv_get_vericode);
        // Types a code that differs from the one sent: if 000000 was sent it types 111111,
        // otherwise 000000.
        type(register, R.id.et_vericode, smsCode().equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_register);
        assertEquals("验证码错误", toast());
        // The wrong code must leave no worker row behind.
        assertNull(row("workers", "workerPhone", "13900001111"));
    }

    /**
     * Goes through the login screen's register link, as a user would, and returns the register
     * screen it starts.
     */
    private RegisterActivity openRegister() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_register);
        return next(login, RegisterActivity.class);
    }

    /** Picks the province at {@code index} (0 北京, 1 上海) in the city picker, and its first city. */
    private void pickCity(RegisterActivity register, int index) {
        click(register, R.id.ll_serving_city);
        // Only a province index is passed here, while choose(2, 2) above also passes a city index.
        choose(index);
    }
}
