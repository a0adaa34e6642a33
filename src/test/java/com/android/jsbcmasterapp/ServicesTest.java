package com.android.jsbcmasterapp;

import android.app.Application;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.android.jsbcmasterapp.activity.common.TuYaActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.host.HostRun;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity;
import com.android.jsbcmasterapp.user.MeRedirectUtil;
import com.android.jsbcmasterapp.user.activity.MyMessageActivity;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soltedor.mystat.JStatService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 48-50, 52-54: doodle, QR scan, home-screen shortcut, publisher page, reading statistics, push. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 52 + 53: the article page's script opens its publisher's page; leaving the article records the reading. */
    @Test
    public void publisherPageAndReadingStatistics() {
        home();
        host.tap("问政").tap("我的提问").tap("tv_login");
        login().back().tap("首页");
        host.tap("江苏出台新政支持科技创新").js("jumpPublish", "");
        assertTrue(host.screen(), top() instanceof LocalMatrixDetailActivity);
        assertNotNull(host.find("江苏出台新政支持科技创新"));
        assertNull(host.find("南京地铁新线路今日开通试运营"));
        host.back().back();
        List<Map<String, Object>> read = JStatService.getBehaviors();
        Map<String, Object> last = read.get(read.size() - 1);
        assertEquals("1001", last.get("globalId"));
        assertEquals(2, last.get("userBehavior"));
        assertEquals(Utils.obtainData(app, "uid", ""), last.get("uid"));
        MeRedirectUtil.redirectByPosition(top(), 2);
        host.settle();
        assertEquals("浏览历史", text("tv_title"));
        assertNotNull(host.find("江苏出台新政支持科技创新"));
    }

    /** Job 49: the page's script asks for a scan (the camera allowed first), then the home's scan button (style logocenter); the camera seeing a QR code opens its link in a web page. */
    @Test
    public void qrScanOpensLink() throws Exception {
        String link = "http://127.0.0.1:" + HostRun.configuredPort() + "/js/svc/bus/index.html";
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap code = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++) code.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File qr = File.createTempFile("qrcode", ".png");
        try (OutputStream out = new FileOutputStream(qr)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.picture(qr);
        homeStyle("com.android.jsbcmasterapp.home.IndexLogoCenterFragment", "logocenter"); // 带扫码按钮的首页
        home();
        host.tap("服务").tap("社保查询").js("scanQRCode", "{\"sourceType\":[\"camera\"],\"autoPushWeb\":1}");
        host.js("scanQRCode", "{\"sourceType\":[\"camera\"],\"autoPushWeb\":1}"); // 允许相机之后再扫
        assertTrue(host.screen(), top() instanceof CaptureActivity);
        host.waitFor(500);
        assertTrue(host.screen(), top() instanceof WebJSActivity);
        assertEquals(link, ((WebJSActivity) top()).url);
        assertEquals(link, shadowOf(host.webView()).getLastLoadedUrl());
        host.back().back().tap("首页").tap("sacn_img").waitFor(500); // 首页的扫码按钮
        assertTrue(host.screen(), top() instanceof WebJSActivity);
        assertEquals(link, ((WebJSActivity) top()).url);
    }

    /** Job 50: the publisher page's share pins a shortcut named after it (notice first); the shortcut reopens the page through Welcome. */
    @Test
    public void shortcutReopensPage() {
        home().tap("江苏出台新政支持科技创新").js("jumpPublish", "").tap("matrix_share").tap("添加到桌面");
        assertTrue(app.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty()); // 首次：先提示
        host.tap("tv_sure").back().back();
        host.shortcut("新华日报").waitFor(6000);
        assertTrue(host.screen(), top() instanceof LocalMatrixDetailActivity);
        assertEquals("p1", top().getIntent().getStringExtra("extraId"));
        assertNotNull(host.find("江苏出台新政支持科技创新"));
        assertNull(host.find("南京地铁新线路今日开通试运营"));
    }

    /** Job 48: the atlas page's doodle button; a finger stroke is drawn red on the image shared as a file. */
    @Test
    public void doodleAndShare() throws Exception {
        home().tap("图片").tap("图集：金秋银杏黄").tap("image_graffiti");
        assertTrue(host.screen(), top() instanceof TuYaActivity);
        host.swipe("tuyacontent_layout", "right").tap("share_btn");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        File[] shared = new File(Const.APP_TEMP).listFiles();
        byte[] jpeg = java.nio.file.Files.readAllBytes(shared[shared.length - 1].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int red = 0, y = host.find("tuyacontent_layout").getHeight() / 2;
        for (int x = 0; x < image.getWidth(); x++) {
            int c = image.getPixel(x, y);
            if (Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80) red++;
        }
        assertTrue("red pixels on the stroke: " + red, red > image.getWidth() / 2);
    }

    /** Job 54: login sets the push alias to the user; a pushed message shows the dot; its tapped notification routes. */
    @Test
    public void pushAliasDotAndOpen() {
        home();
        host.tap("问政").tap("我的提问").tap("tv_login");
        login();
        assertEquals(Utils.obtainData(app, "uid", null), JPushInterface.getAlias());
        host.back();
        host.push("{\"data\":{\"articleType\":110}}");
        assertNotNull(host.find("tv_circle"));
        host.notification("110"); // 应用在运行时点开消息推送
        assertTrue(host.screen(), top() instanceof MyMessageActivity);
        host.back();
        host.push("{\"data\":{\"articleType\":10,\"globalId\":1002}}").notification("1002");
        String page = shadowOf(host.webView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("南京地铁新线路今日开通试运营"));
    }
}
