package com.android.jsbcmasterapp;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.host.AppHost;
import com.android.jsbcmasterapp.host.HostRun;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.server.Store;
import com.android.jsbcmasterapp.user.activity.CollectActivity;
import com.android.jsbcmasterapp.user.activity.FeedBackActivity;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.user.activity.MyMessageActivity;
import com.android.jsbcmasterapp.user.activity.MyOrderActivity;
import com.android.jsbcmasterapp.user.activity.PersonalInformationActivity;
import com.android.jsbcmasterapp.user.activity.SettingActivity;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.MD5;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28 and 33-38: the user centre and the screens its columns open. */
public class UserTest extends AppTest {

    AppHost loggedIn() {
        home();
        host.tap("我的").tap("tv_name").type("et_phone", AccountTest.PHONE).type("et_pwd", AccountTest.PWD).tap("tv_login");
        assertEquals("测试用户", text("tv_name"));
        return host;
    }

    /** A fresh account (registered the way RegisterFragment does it), logged in through the login screen. */
    AppHost newUserLoggedIn() throws Exception {
        String phone = AccountTest.newPhone();
        post("userservice/PassportUser/smscheckcode/get", "{\"phone\":\"" + phone + "\"}");
        post("userservice/PassportUser/register", "{\"platform\":1,\"credentials\":\"" + phone + "\",\"password\":\""
                + MD5.Md5("abc123").toUpperCase() + "\",\"smsValidateMessage\":\"" + Store.sms.get(phone)[0] + "\"}");
        home();
        host.tap("我的").tap("tv_name").type("et_phone", phone).type("et_pwd", "abc123").tap("tv_login");
        assertEquals(Utils.hideFourNumberToStar(phone), text("tv_name"));
        return host;
    }

    /** The avatar the server keeps for the newest account (the one this test registered). */
    static String newestPortrait() {
        return Store.str(new ArrayList<>(Store.users.values()).get(Store.users.size() - 1), "userPortrait", "");
    }

    static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + HostRun.configuredPort() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertTrue(read(c.getInputStream()).contains("\"code\":200"));
    }

    /** A column of the user centre, scrolled into view first; taps 1 s apart (the app ignores faster ones). */
    AppHost column(String name) {
        host.waitFor(1100);
        return reach(name, "iv_background").tap(name);
    }

    /** Swipes up on the given view until the named one is within its scroll view. */
    AppHost reach(String name, String swipeOn) {
        for (int i = 0; i < 3 && !inView(host.find(name)); i++) {
            host.swipe(swipeOn, "up");
        }
        return host;
    }

    /** The view's middle lies inside the scroll view that holds it (else a finger cannot reach it). */
    static boolean inView(View v) {
        View p = v;
        while (p != null && !(p instanceof ScrollView)) {
            p = p.getParent() instanceof View ? (View) p.getParent() : null;
        }
        if (p == null) {
            return true;
        }
        int[] a = new int[2], b = new int[2];
        v.getLocationInWindow(a);
        p.getLocationInWindow(b);
        int y = a[1] + v.getHeight() / 2;
        return y > b[1] && y < b[1] + p.getHeight();
    }

    static String read(InputStream in) {
        return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    }

    String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return read(in);
        }
    }

    /** Job 28: header and columns from STARTUP; gated columns ask for login, the others open their screens. */
    @Test
    public void userCentreColumns() {
        home();
        host.tap("我的");
        assertEquals("未登录", text("tv_name"));
        for (String c : new String[]{"积分", "历史", "收藏", "消息", "积分商城", "主题皮肤", "邀请码", "预约", "用户反馈", "关于我们", "设置"}) {
            assertTrue(c + "\n" + host.screen(), host.find(c) != null);
        }
        column("收藏");
        assertTrue(top() instanceof LoginActivity);
        host.back();
        column("主题皮肤");
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        column("预约");
        assertTrue(top() instanceof MyOrderActivity);
        host.back();
        column("设置");
        assertTrue(top() instanceof SettingActivity);
        host.back();
        column("用户反馈");
        assertTrue(top() instanceof FeedBackActivity);
    }

    /** Job 33: avatar from the gallery and the camera (uploaded), nickname, area and birthday are saved by the server and shown again; log out returns to 未登录. */
    @Test
    public void personalInformation() throws Exception {
        newUserLoggedIn().waitFor(1100).tap("tv_name");
        assertTrue(top() instanceof PersonalInformationActivity);
        picture();
        host.tap("rl_change_image").tap("btn_pick_photo"); // 头像：相册选图，没有裁剪程序时用原图，传到七牛，地址存进资料
        String portrait = newestPortrait();
        assertTrue(portrait, portrait.startsWith(Urls.SERVER + "publish/files/android/image/"));
        assertTrue(Store.uploads.containsKey(portrait.substring((Urls.SERVER + "publish/files/").length())));
        assertEquals("头像修改成功", text("tv_content"));
        host.tap("tv_sure");
        host.tap("rl_change_image").tap("btn_take_photo").tap("tv_sure"); // 允许相机后拍照，头像同样传上去
        assertNotEquals(portrait, newestPortrait());
        String name = "昵称" + (System.nanoTime() % 1000);
        host.tap("rl_nick_name").type("et_name", name).tap("tv_send");
        assertEquals(name, text("tv_nick_name"));
        host.tap("rl_area").tap("确定");
        assertEquals("江苏省 南京市 玄武区", text("tv_area"));
        host.tap("rl_date");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().updateDate(1990, 4, 20);
        host.tap("确定");
        assertEquals("1990-05-20", text("tv_date")); // as the server answers it
        host.back().waitFor(1100).tap("tv_name"); // opened again: what the server answers now
        assertEquals(name, text("tv_nick_name"));
        assertEquals("江苏省 南京市 玄武区", text("tv_area"));
        assertEquals("1990-05-20", text("tv_date"));
        host.tap("tv_exit");
        assertTrue(top() instanceof MainActivity);
        assertEquals("未登录", text("tv_name"));
        assertFalse(Configs.isLogin(top()));
    }

    /** Job 34: text size, video auto-play, clear cache and the version row. */
    @Test
    public void settings() {
        home();
        host.tap("我的");
        column("设置");
        assertEquals("V" + Utils.obtainCurrentVersion(top()), text("tv_version"));
        assertEquals(Res.getStringArray("textsize")[1], text("tv_size"));
        host.tap("rl_textsize");
        host.swipe("textsize_seekbar", "right").tap("image_cancle");
        assertEquals(Res.getStringArray("textsize")[3], text("tv_size"));
        assertEquals(100, Utils.obtainIntData(top(), "textprogress", 0));
        host.tap("image_state");
        assertEquals(1, SpUtil.getInstance(top()).getIntegerValue("video_remind"));
        assertEquals(1, MyApplication.automaticallPlay);
        host.tap("clear_cache").tap(Res.getString("ok"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Res.getString("clear_success")));
    }

    /** Job 35: an article read while logged in is in the history; edit, select and delete empties it. */
    @Test
    public void historyListAndDelete() {
        loggedIn().tap("首页");
        String title = "江苏出台新政支持科技创新"; // the banner's first article
        host.tap(title).back().tap("我的");
        column("历史");
        assertTrue(top() instanceof CollectActivity);
        assertEquals("浏览历史", text("tv_title"));
        assertTrue(host.screen(), host.find(title) != null);
        host.tap("tv_edit").tap("collect_select_all").tap("collect_delete");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.find(title) == null);
        host.back();
        column("历史");
        assertTrue(host.screen(), host.find(title) == null);
    }

    /** Job 35: an article collected on its page is in 我的收藏 and opens from there. */
    @Test
    public void collectionOpens() throws Exception {
        String title = "江苏出台新政支持科技创新"; // the banner's first article
        newUserLoggedIn().tap("首页").tap(title).tap("btn_collect").back().tap("我的");
        column("收藏");
        assertEquals("我的收藏", text("tv_title"));
        host.tap(title);
        assertFalse(top() instanceof CollectActivity);
        assertTrue(host.screen(), host.find(title) != null);
    }

    /** Job 35: the history pages on from the last item's orderIndex, so the oldest of 11 read articles comes second. */
    @Test
    public void historyPages() throws Exception {
        newUserLoggedIn();
        for (String id : new String[]{"1001", "1002", "1003", "1004", "1005", "1006", "1007", "1021", "1022", "1028", "1029"}) {
            BehaviourUtil.collectBehaviour(top(), id, 10, 5, "", 2, 0, 0, 0); // what a detail page reports when read
            host.waitFor(10);
        }
        column("历史");
        assertTrue(host.screen(), host.find("玄武湖菊展开幕") != null);
        RecyclerView list = (RecyclerView) host.find("collect_recycler");
        int first = list.getAdapter().getItemCount();
        for (int i = 0; i < 6 && host.find("江苏出台新政支持科技创新") == null; i++) {
            host.swipe("collect_recycler", "up");
        }
        assertTrue(host.screen(), host.find("江苏出台新政支持科技创新") != null);
        assertEquals(first + 1, list.getAdapter().getItemCount());
    }

    /** Job 36: feedback text with a picture is submitted (an empty one is refused first). */
    @Test
    public void feedback() throws Exception {
        home();
        host.tap("我的");
        column("用户反馈");
        reach("feedback_submit", "contentLayout").tap("feedback_submit");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof FeedBackActivity);
        String content = "希望增加夜间模式 " + System.nanoTime();
        host.type("feedback_content", content);
        assertEquals(content.length() + "/500", text("feedback_count"));
        picture();
        host.tap("photo_add").tap("photo_add").tap("从相册选择"); // 先允许读存储，再点一次选图
        reach("feedback_submit", "contentLayout").tap("feedback_submit"); // typing scrolled back to the text field
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MainActivity);
        assertTrue(Store.feedbacks.toString().contains(content));
        assertTrue(Store.feedbacks.toString(), Store.feedbacks.get(Store.feedbacks.size() - 1).get("photo").getAsString().startsWith(Urls.SERVER + "publish/files/"));
    }

    /** Job 37: the server's messages, dotted until the list has been seen; a system message opens its article. */
    @Test
    public void myMessages() {
        loggedIn();
        column("消息");
        assertTrue(top() instanceof MyMessageActivity);
        assertTrue(host.screen(), host.find("欢迎使用新闻客户端") != null);
        assertTrue(host.find("iv_circle") != null);
        host.back().waitFor(3000); // left at once: the list still counts as seen
        column("消息");
        assertNull(host.screen(), host.find("iv_circle"));
        host.waitFor(3000).tap("重要新闻：江苏出台新政支持科技创新");
        assertFalse(top() instanceof MyMessageActivity);
        assertTrue(host.screen(), host.find("江苏出台新政支持科技创新") != null);
        host.back().back();
        column("消息");
        assertNull(host.screen(), host.find("iv_circle"));
    }

    /** Job 38: points, invite code and about open their pages from the STARTUP javascript host in WebJSActivity. */
    @Test
    public void webColumns() throws Exception {
        loggedIn();
        String[][] cols = {{"积分", "hd/score/index.html", "积分中心"}, {"邀请码", "hd/code/", "邀请好友"}, {"关于我们", "info/about/index.html", "关于我们"}};
        for (String[] c : cols) {
            column(c[0]);
            assertTrue(top() instanceof WebJSActivity);
            WebView web = host.webView();
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(Urls.serverMap.get("javascript") + c[1], url);
            assertTrue(page(url).contains("<title>" + c[2] + "</title>"));
            host.back();
        }
    }
}
