package com.android.jsbcmasterapp;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.android.jsbcmasterapp.activity.common.FullImagesActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.host.AppHost;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 47 and 51: the in-app web page and what its script calls on the JS bridge. */
public class WebTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The 服务 tab's 社保查询 tile opens its link in WebJSActivity. */
    private AppHost open() {
        home();
        host.tap("服务").tap("社保查询");
        assertTrue(top() instanceof WebJSActivity);
        return host;
    }

    /** What the app last handed the page through appCallback('', json). */
    private JSONObject callback() throws Exception {
        String url = shadowOf(host.webView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:appCallback('',"));
        return new JSONObject(url.substring("javascript:appCallback('',".length(), url.length() - 1));
    }

    /** Job 47: the page loads the link's address; the bridge answers system, network, token and page questions. */
    @Test
    public void pageAndInfoCalls() throws Exception {
        open();
        assertTrue(shadowOf(host.webView()).getLastLoadedUrl().endsWith("/js/svc/shebao/index.html"));
        assertEquals("社保查询", text("tv_title"));
        host.js("getSystemInfo", "");
        JSONObject info = callback();
        assertEquals("android", info.getString("platform"));
        assertEquals(Utils.obtainCurrentVersion(app), info.getString("version"));
        host.js("getNetworkType", "");
        assertFalse(callback().getString("networkType").isEmpty());
        host.js("getWebToken", "");
        assertEquals(3, callback().getString("token").split("\\.").length);
        host.js("needShowClosePage", "");
        assertFalse(callback().getBoolean("needShowClosePage"));
        host.js("readArticle", "");
        assertEquals("javascript:parseWebText('',{})", shadowOf(host.webView()).getLastLoadedUrl());
        host.js("needShowNavBar", "{\"isShow\":0}");
        assertNull(host.find("linear_bar"));
    }

    /** Job 47: the user's info is login-gated: the page gets the login page first; asked again once logged in, the user. */
    @Test
    public void userInfoNeedsLogin() throws Exception {
        open().js("getUserInfoForce", "");
        login().js("getUserInfoForce", "");
        JSONObject user = callback().getJSONObject("userInfo");
        assertEquals(Utils.obtainData(app, "uid", null), user.getString("userID"));
        assertEquals("测试用户", user.getString("nickName"));
    }

    /** Job 47: preview, share, location (allowed at start) and leaving the page, as the page's script asks for them. */
    @Test
    public void pageActions() throws Exception {
        open().js("previewImage", "{\"current\":\"\",\"urls\":[\"" + shadowOf(host.webView()).getLastLoadedUrl() + "\",\"x\"]}");
        assertTrue(top() instanceof FullImagesActivity);
        assertEquals("1/2", text("full_images_index"));
        host.back();
        assertEquals("previewImage:ok", callback().getString("errMsg"));
        host.js("onMenuShareQQ", "{\"title\":\"社保查询\",\"link\":\"http://127.0.0.1/x\",\"imgUrl\":\"\"}");
        assertEquals(app.getString(Res.getStringID("share_completed")), ShadowToast.getTextOfLatestToast());
        host.js("onMenuShareTimeline", "{\"title\":\"社保查询\",\"link\":\"http://127.0.0.1/x\",\"imgUrl\":\"\"}"); // 装了微信
        assertEquals(app.getString(Res.getStringID("share_completed")), ShadowToast.getTextOfLatestToast());

        host.js("getLocation", "{}").location(32.06, 118.79); // 设备还没有位置：等到有了才回答
        JSONObject where = callback();
        assertEquals(32.06, where.getDouble("latitude"), 1e-6);
        assertEquals("getLocation:ok", where.getString("errMsg"));

        host.js("closePage", "");
        assertTrue(top() instanceof MainActivity);
    }

    /** Job 47: reading the page aloud, recording a voice note (the microphone allowed first), choosing and uploading an image. */
    @Test
    public void mediaCalls() throws Exception {
        open().js("parseWebText", "{\"text\":\"请输入社保卡号查询缴费记录。\"}");
        assertTrue(top().findViewById(R.id.news_read_play_float_view).isShown());
        long start = SystemClock.uptimeMillis();
        host.js("startRecord", "").waitFor(2000).js("stopRecord", "");
        long millis = SystemClock.uptimeMillis() - start, size = new File(callback().getString("tempFilePath").substring(5)).length();
        assertTrue(millis + " ms, " + size + " B", size > 44 + 2000 * 32 && size <= 44 + millis * 32); // 16 kHz 16 位单声道：每毫秒 32 字节
        String voice = callback().getString("tempFilePath");
        host.js("playVoice", "{\"localId\":\"" + voice + "\"}").js("onVoicePlayEnd", ""); // 页面问放的是哪段
        assertTrue(callback().getString("localId").endsWith(new File(voice).getName()));
        picture();
        host.js("chooseImage", "{\"count\":2,\"sourceType\":[\"album\"]}"); // 只从相册：直接到相册
        String image = callback().getJSONArray("tempFilePaths").getString(0);
        assertTrue(image, new File(image).length() > 0);
        host.js("uploadImage", "{\"localId\":\"" + image + "\"}"); // 传到七牛，页面得到图片地址
        String served = callback().getString("serverId");
        assertTrue(served, served.startsWith(Urls.SERVER + "publish/files/android/image/"));
        host.js("chooseImage", "{\"count\":2,\"sourceType\":[\"album\",\"camera\"]}").tap("拍照"); // 相机写进选图给它的文件
        String taken = callback().getJSONArray("tempFilePaths").getString(1);
        assertTrue(taken, !taken.equals(image) && new File(taken).length() > 0);
    }

    /** Job 51: pay from the page: Alipay, WeChat and UnionPay all leave the order unpaid here. */
    @Test
    public void payAnswersUnpaid() throws Exception {
        String order = "{\"data\":{\"payInfo\":{\"signedOrderInfo\":{\"app_id\":\"2021\",\"out_trade_no\":\"T1\"},\"appid\":\"wx1\",\"prepayid\":\"p1\"}}}";
        open().js("jsbcPay", new JSONObject().put("type", "2").put("orderInfo", order).toString());
        for (int i = 0; i < 30 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) host.waitFor(100);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        host.js("jsbcPay", new JSONObject().put("type", "1").put("orderInfo", order).toString());
        host.js("jsbcPay", new JSONObject().put("type", "3").put("orderInfo", "TN201").toString());
        Intent started, union = null; // 银联的支付页拿到了订单号
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            union = started.getComponent() != null && PayActivity.class.getName().equals(started.getComponent().getClassName()) ? started : union;
        }
        assertEquals("TN201", union.getStringExtra("tn"));
        assertTrue(top() instanceof WebJSActivity);
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
