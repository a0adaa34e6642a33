package com.android.jsbcmasterapp;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.io.File;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.activity.common.PosterActivity;
import com.android.jsbcmasterapp.utils.FlexibleRoundedBitmapDisplayer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.android.jsbcmasterapp.server.Store;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The share dialog (job 13) and the poster (job 14); a wide screen so that every item of the dialog shows. */
@Config(qualifiers = "w900dp-h2600dp")
public class ShareTest extends AppTest {

    /** Each share completes and closes the dialog (WeChat's quietly, QQ's and Weibo's say so), the link is copied, the article reported. */
    @Test
    public void platformsAndCopyLink() {
        home().tap("江苏出台新政支持科技创新").tap("share_btn").tap("朋友圈");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.tap("share_btn").tap("QQ");
        assertEquals("分享成功", NewsTest.toast());
        ShadowToast.reset();
        host.tap("share_btn").tap("新浪微博");
        assertEquals("分享成功", NewsTest.toast());
        host.tap("share_btn").tap("复制链接");
        assertEquals("链接已复制到剪贴板", NewsTest.toast());
        ClipboardManager cm = (ClipboardManager) top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getText().toString().endsWith("/js/article/1001.html"));
        host.tap("share_btn").swipe("featureplatform_listview", "left").tap("举报").tap("恶意攻击谩骂").waitFor(300).tap("tv_finish"); // 举报这篇文章
        assertEquals("举报成功，我们会尽快处理", NewsTest.toast());
        assertEquals("1001", Store.reports.get(Store.reports.size() - 1).get("globalId").getAsString());
    }

    /** Favourite from the dialog: login first, then the server keeps it (a second time cancels it). */
    @Test
    public void favourite() {
        home().tap("南京地铁新线路今日开通试运营").tap("image_share").tap("收藏");
        login();
        assertTrue(top() instanceof CommonDetailActivity);
        host.tap("image_share").tap("收藏");
        assertEquals("收藏成功", NewsTest.toast());
        host.back().tap("南京地铁新线路今日开通试运营").tap("image_share").tap("收藏");
        assertEquals("已取消收藏", NewsTest.toast());
    }

    /** Job 14: three templates with the title, source and a QR code that reads as the article's link. */
    @Test
    public void poster() throws Exception {
        home().tap("江苏出台新政支持科技创新").tap("share_btn").tap("生成海报");
        assertTrue(top() instanceof PosterActivity);
        assertEquals(3, ((ViewPager) host.find("viewpager")).getAdapter().getCount());
        assertEquals("新华日报", text("poster_comfrom"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) host.find("qr_code")).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertTrue(new QRCodeReader().decode(bits).getText().endsWith("/js/article/1001.html"));
        host.tap("logo_qq");
        assertEquals("分享成功", NewsTest.toast());
        File shared = new File(FlexibleRoundedBitmapDisplayer.getPostPath(top()));
        assertTrue(shared.delete());
        host.back().back().tap("南京地铁新线路今日开通试运营").tap("image_share").tap("生成海报"); // 无图：只有文字海报一页
        assertEquals(1, ((ViewPager) host.find("viewpager")).getAdapter().getCount());
        host.tap("logo_qq");
        assertTrue(shared.exists()); // 分享的是这一页画成的图
    }
}
