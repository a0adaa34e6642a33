package com.android.jsbcmasterapp;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.host.AppHost;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.server.Store;
import com.android.jsbcmasterapp.user.activity.BindPhoneActivity;
import com.android.jsbcmasterapp.user.activity.ForgetPasswordActivity;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.user.activity.RegisterActivity;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 29-32 and 39: log in, third-party buttons, register, forgot password, bind phone, tokens. */
public class AccountTest extends AppTest {
    static final String PHONE = "13800000000", PWD = "123456";

    static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    Context ctx() {
        return top();
    }

    /** 我的 → the header's name (unlogged) opens the login screen. */
    AppHost loginScreen() {
        home();
        host.tap("我的").tap("tv_name");
        assertTrue(host.screen(), top() instanceof LoginActivity);
        return host;
    }

    AppHost login(String phone, String pwd) {
        return loginScreen().type("et_phone", phone).type("et_pwd", pwd).tap("tv_login");
    }

    /** Types the phone, asks for a code; the stand-in keeps it (it writes it to its log). */
    String askCode(String phone) {
        host.type("et_phone", phone).tap("tv_get_code");
        String[] code = Store.sms.get(phone);
        assertNotNull("no SMS code sent for " + phone + "\n" + host.screen(), code);
        return code[0];
    }

    /** Job 29 + 39: the seeded account logs in; the header shows its name; a user token replaces the device one. */
    @Test
    public void loginWithPassword() {
        home();
        String deviceToken = Utils.obtainData(ctx(), "token", null);
        assertNotNull(deviceToken);
        assertEquals(5, Utils.obtainIntData(ctx(), "platform", 0));
        assertFalse(Configs.isLogin(ctx()));
        host.tap("我的");
        assertEquals("未登录", text("tv_name"));
        host.tap("tv_name").type("et_phone", PHONE).type("et_pwd", PWD).tap("tv_login");
        assertTrue(top() instanceof MainActivity);
        assertEquals("测试用户", text("tv_name"));
        assertTrue(Configs.isLogin(ctx()));
        assertEquals(1, Utils.obtainIntData(ctx(), "platform", 0));
        assertEquals("User", Utils.obtainData(ctx(), "role", null));
        assertNotEquals(deviceToken, Utils.obtainData(ctx(), "token", null));
    }

    /** Job 29: wrong password and a bad phone number are refused, and nobody is logged in. */
    @Test
    public void loginRefused() {
        login(PHONE, "wrong1");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        host.waitFor(1100).type("et_phone", "12345").tap("tv_login");
        assertEquals(Res.getString("phone_error"), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof LoginActivity);
        assertFalse(Configs.isLogin(ctx()));
    }

    /** Jobs 29 + 32: a new 微信 account gets 305 and binds a phone by SMS code, then logs in; after a log-out, directly. */
    @Test
    public void thirdPartyLoginBindsPhone() {
        loginScreen().swipe("contentLayout", "up").tap("tv_wechat"); // the buttons are below a small screen's edge
        assertTrue(host.screen(), top() instanceof BindPhoneActivity);
        String phone = newPhone(), code = askCode(phone);
        host.type("et_code", code + "0").type("et_pwd", "bind11").tap("tv_submit"); // 验证码不对：留在绑定页重填
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof BindPhoneActivity);
        host.type("et_code", code).tap("tv_submit");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        host.tap("tv_wechat"); // back on the login page
        assertTrue(host.screen(), top() instanceof MainActivity);
        assertEquals("微信用户", text("tv_name"));
        assertEquals(phone, MyApplication.userInfoBean.phone);
        host.waitFor(1100).tap("tv_name").tap("tv_exit"); // log out (the header ignores a tap within 0.8 s of the last)
        assertFalse(Configs.isLogin(ctx()));
        host.tap("tv_name").swipe("contentLayout", "up").tap("tv_wechat");
        assertTrue(host.screen(), top() instanceof MainActivity);
        assertEquals("微信用户", text("tv_name"));
    }

    /** Job 30: code with countdown, register, the login screen gets the phone, and the new account logs in. */
    @Test
    public void register() {
        String phone = newPhone();
        loginScreen().tap("tv_register");
        assertTrue(top() instanceof RegisterActivity);
        String code = askCode(phone);
        assertEquals("重新获取(60s)", text("tv_get_code"));
        assertNotNull(((GradientDrawable) host.find("tv_get_code").getBackground()).getColor()); // 白字要有底色
        host.waitFor(2000);
        assertEquals("重新获取(58s)", text("tv_get_code"));
        host.type("et_code", code).type("et_pwd", "abc123").tap("tv_submit");
        assertTrue(top() instanceof LoginActivity);
        assertEquals(phone, text("et_phone"));
        host.type("et_pwd", "abc123").tap("tv_login");
        assertTrue(Configs.isLogin(ctx()));
        assertEquals(Utils.hideFourNumberToStar(phone), text("tv_name"));
    }

    /** Job 30: with the captcha configured (STARTUP validateCodeType 2) the code is sent once the captcha is passed. */
    @Test
    public void registerCodeAfterCaptcha() {
        loginScreen().tap("tv_register");
        Utils.saveIntData(ctx(), "validateCodeType", 2);
        askCode(newPhone());
        assertNotNull(host.screen(), host.find("验证成功"));
        host.waitFor(2000);
        assertNull(host.find("验证成功"));
        assertEquals("重新获取(58s)", text("tv_get_code"));
    }

    /** Job 30: a wrong code is refused and an already registered phone gets no code. */
    @Test
    public void registerRefused() {
        String phone = newPhone();
        loginScreen().tap("tv_register");
        String code = askCode(phone);
        host.type("et_code", code.equals("000000") ? "111111" : "000000").type("et_pwd", "abc123").tap("tv_submit");
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof RegisterActivity);
        MyApplication.time = 0;
        host.type("et_phone", PHONE).tap("tv_get_code");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    /** Job 31: a new password through an SMS code (a wrong code is refused); the old one no longer logs in, the new one does. */
    @Test
    public void forgotPassword() {
        String phone = newPhone();
        loginScreen().tap("tv_register");
        host.type("et_code", askCode(phone)).type("et_pwd", "old111").tap("tv_submit");
        host.tap("tv_forget_pwd").waitFor(60000); // 注册时起的一分钟倒计时走完
        assertEquals("获取验证码", text("tv_get_code"));
        String code = askCode(phone);
        host.type("et_code", code.equals("000000") ? "111111" : "000000").type("et_pwd", "new222").tap("tv_submit");
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast()); // refused: the page stays
        assertTrue(top() instanceof ForgetPasswordActivity);
        host.type("et_code", code).tap("tv_submit");
        assertTrue(top() instanceof LoginActivity);
        host.type("et_phone", phone).type("et_pwd", "old111").tap("tv_login");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        host.waitFor(1100).type("et_pwd", "new222").tap("tv_login"); // the button ignores a second tap within 1 s
        assertTrue(Configs.isLogin(ctx()));
    }

    /** Job 39: an access token about to expire is refreshed before the next request. */
    @Test
    public void tokenRefreshedBeforeExpiry() {
        login(PHONE, PWD);
        String token = Utils.obtainData(ctx(), "token", null);
        Utils.saveLongData(ctx(), "token_expire", System.currentTimeMillis() + 20000);
        host.tap("我的").tap("tv_name"); // personal info loads the user info
        assertNotEquals(token, Utils.obtainData(ctx(), "token", null));
        assertTrue(Utils.obtainLongData(ctx(), "token_expire", 0) > System.currentTimeMillis() + 3600000);
        assertEquals("测试用户", text("tv_nick_name"));
    }

    /** Job 39: a token the server no longer accepts logs the user out (header back to 未登录, token cleared). */
    @Test
    public void forcedLogoutOnRejectedToken() {
        login(PHONE, PWD);
        String t = Utils.obtainData(ctx(), "token", null);
        Utils.saveData(ctx(), "token", t.substring(0, t.length() - 4) + "AAAA"); // signature no longer matches
        host.tap("我的").tap("tv_name").back(); // personal info asked for the user info with the rejected token
        assertEquals("未登录", text("tv_name"));
        assertNull(Utils.obtainData(ctx(), "token", null));
        assertFalse(Configs.isLogin(ctx()));
    }
}
