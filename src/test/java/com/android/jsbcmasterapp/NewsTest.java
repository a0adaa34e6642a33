package com.android.jsbcmasterapp;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.activity.topic.TopicAllNewsActivity;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.FullImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News content (jobs 11, 15-21); a tall screen so that a channel's list shows without scrolling. */
@Config(qualifiers = "w360dp-h2600dp")
public class NewsTest extends AppTest {

    /** The HTML last loaded into the web view on screen. */
    private String page() {
        return shadowOf(host.webView()).getLastLoadDataWithBaseURL().data;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Job 11: the article's content in the web view, cover, related list, ad, comment preview; a like counts; a picture opens big. */
    @Test
    public void articleDetail() {
        home().tap("江苏出台新政支持科技创新");
        assertTrue(top() instanceof CommonDetailActivity);
        assertTrue(page().contains("省政府印发《关于支持科技创新的若干措施》"));
        assertEquals(View.VISIBLE, host.find("news_img").getVisibility());
        assertEquals("南京地铁新线路今日开通试运营", text("南京地铁新线路今日开通试运营"));
        assertEquals("关于我们：新闻客户端介绍", text("spread_title_tv"));
        assertEquals("推广", text("type_tv"));
        assertEquals("希望多支持中小企业。", text("希望多支持中小企业。"));
        int likes = Integer.parseInt(text("tv_prise").replace(" 赞", ""));
        host.tap("tv_prise");
        assertEquals("点赞成功", toast());
        assertEquals((likes + 1) + " 赞", text("tv_prise"));
        assertNotNull(((GradientDrawable) host.find("tv_prise").getBackground()).getColor()); // 白字要有底色
        host.tap("tv_prise");
        assertEquals("您已经赞过了", toast());
        assertEquals((likes + 1) + " 赞", text("tv_prise"));
        WebView web = host.webView(); // 长按正文里的图片：菜单里看大图
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, Urls.SERVER + "img/s-start.png"));
        host.hold(web, web).tap("查看大图");
        assertEquals(Urls.SERVER + "img/s-start.png", top().getIntent().getStringExtra(FullImageActivity.IMAGE_URL));
        host.back();
        host.tap("南京地铁新线路今日开通试运营");
        assertTrue(page().contains("南京地铁新线路开通试运营"));
        assertEquals(null, host.find("spread_title_tv"));
    }

    /** Job 11: favourite needs a login; the server keeps it, so the reopened article cancels it. */
    @Test
    public void favouriteAfterLogin() {
        home().tap("秋收时节 田野里一派繁忙景象");
        host.tap("btn_collect");
        login();
        assertTrue(top() instanceof CommonDetailActivity);
        host.tap("btn_collect");
        assertEquals("收藏成功", toast());
        host.back().tap("秋收时节 田野里一派繁忙景象").tap("btn_collect");
        assertEquals("已取消收藏", toast());
    }

    /** Job 11, error path: an article the server no longer has (code 400) shows its message and the page goes back. */
    @Test
    public void withdrawnArticle() {
        home();
        NewsListBean gone = new NewsListBean();
        gone.globalId = 999999;
        gone.articleType = 10;
        gone.Route(top(), gone);
        host.settle();
        assertTrue(top() instanceof CommonDetailActivity);
        assertEquals("内容不存在或已下线", toast());
        host.waitFor(2500);
        assertTrue(top() instanceof MainActivity);
    }

    /** Job 20: the text size chosen in the dialog is kept and the article reloads with that size's CSS. */
    @Test
    public void textSize() {
        home().tap("南京地铁新线路今日开通试运营");
        assertTrue(page().contains("news-part-fontsize.css"));
        host.tap("image_share").tap("字体大小").swipe("textsize_seekbar", "right").tap("image_cancle");
        assertEquals(100, Utils.obtainIntData(top(), "textprogress", 33));
        assertTrue(page().contains("news-part-fontsize-sb.css"));
    }

    /** Job 18: hot words, paged results that open items; the keyword is kept in history until cleared. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void search() {
        home().tap("top_search_tv");
        assertEquals("地铁", text("地铁"));
        host.enter("et_search"); // 键盘上的搜索键
        assertEquals("请输入搜索关键词", toast());
        host.type("et_search", "新").enter("et_search").tap("江苏出台新政支持科技创新");
        assertTrue(top() instanceof CommonDetailActivity);
        host.back();
        RecyclerView list = (RecyclerView) host.find("listview");
        assertNotNull(host.screen(), list);
        int first = list.getAdapter().getItemCount();
        for (int i = 0; i < 6 && list.getAdapter().getItemCount() == first; i++) {
            host.swipe("listview", "up");
        }
        assertTrue(list.getAdapter().getItemCount() > first);
        host.back().tap("top_search_tv");
        assertEquals("新", text("新"));
        host.tap("清除").back().tap("top_search_tv");
        assertNull(host.find("新"));
        assertNull(host.find("历史搜索"));
    }

    /** Job 18: the history shown again after each search lists each kept word once. */
    @Test
    public void searchHistoryListsEachWordOnce() {
        home().tap("top_search_tv");
        host.type("et_search", "新").enter("et_search").tap("取消");
        host.type("et_search", "菜价").enter("et_search").tap("取消");
        assertEquals(2, ((ViewGroup) host.find("search_history")).getChildCount());
    }

    /** Job 17: the topic's summary, channel chips and grouped items; "more" opens the channel's full list. */
    @Test
    public void topic() {
        home().tap("专题：聚焦科技创新");
        assertEquals("科技创新专题报道", text("dec_textview"));
        assertEquals("政策解读", text("政策解读"));
        assertEquals("菜价平稳 市民菜篮子供应充足", text("菜价平稳 市民菜篮子供应充足"));
        assertNull(host.find("长江大保护：江豚频现南京江段"));
        host.tap("morenews_tv");
        assertTrue(top() instanceof TopicAllNewsActivity);
        assertEquals("长江大保护：江豚频现南京江段", text("长江大保护：江豚频现南京江段"));
    }

    /** Job 15: pages with captions, the long-press menu saves the picture, a like the server counts, comment needs a login. */
    @Test
    public void imageSet() {
        home().swipe("viewpager", "left").swipe("viewpager", "left").swipe("viewpager", "left").tap("图集：金秋银杏黄");
        assertEquals("1", text("tvcurrent"));
        assertEquals("3", text("tvtotal"));
        assertEquals("银杏大道上游人如织。", text("description"));
        host.waitFor(1000).hold(host.find("imageview"), host.find("imageview")).tap("保存图片"); // 图显示后长按的菜单：先要存储权限
        host.hold(host.find("imageview"), host.find("imageview")).tap("保存图片"); // 允许之后再存：存进相册
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
        host.swipe("viewpager", "left");
        assertEquals("2", text("tvcurrent"));
        assertTrue(host.screen(), host.screen().matches("(?s).*tvcurrent \\w+ \"2\"\\s+- \\w+ \"/\"\\s+tvtotal \\w+ \"3\".*")); // 读作 2/3
        assertEquals("金黄的树叶铺满街道。", text("description"));
        int likes = Integer.parseInt(text("tv_like_count"));
        host.tap("image_like");
        assertEquals(String.valueOf(likes + 1), text("tv_like_count"));
        host.tap("reply_tv");
        assertTrue(top() instanceof LoginActivity);
    }

    /** Job 16: summary, recommendations that reload the page in place, player started past the data tip (and again on return). */
    @Test
    public void video() {
        home().swipe("viewpager", "left").tap("视频：航拍美丽乡村");
        assertEquals("无人机视角看乡村新貌。", text("tv_summary"));
        assertEquals("画面很美。", text("画面很美。"));
        if (host.find("tv_keep_play") != null) {
            host.tap("tv_keep_play");
        }
        assertTrue(((IjkVideoView) host.find("videoview")).isPlaying());
        host.tap("allreply_btn").back(); // back from the comments: playing again
        assertTrue(((IjkVideoView) host.find("videoview")).isPlaying());
        host.tap("视频：一分钟看懂新政策");
        assertEquals("视频：一分钟看懂新政策", text("tv_title"));
        assertEquals("动画解读科技创新二十条。", text("tv_summary"));
    }

    /** Job 21: an inline video plays in its row (past the mobile-data tip) holding a wake lock, its like is kept; the TV card shows its programme. */
    @Test
    public void inlineVideo() {
        home().swipe("viewpager", "left").tap("play_img");
        if (host.find("tv_keep_play") != null) {
            host.tap("tv_keep_play");
        }
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        host.tap("iv_like");
        assertEquals("点赞成功", toast());
        assertTrue(Utils.obtainData(top(), "praisedVideo", "").contains("1012"));
        host.swipe("viewpager", "left");
        assertEquals("江苏卫视", text("tv_channel"));
        assertTrue(text("tv_live_content").matches("正在播出:.+"));
    }

    /** The article's page asks to read aloud and its script hands over the text (two pages); reading starts. */
    private void readArticle(StringBuilder text) throws Exception {
        home().tap("江苏出台新政支持科技创新").js("readArticle", "");
        assertEquals("javascript:parseWebText('',{})", shadowOf(host.webView()).getLastLoadedUrl());
        while (text.length() < 700) {
            text.append("省政府印发关于支持科技创新的若干措施。");
        }
        host.js("parseWebText", new JSONObject().put("text", text.toString()).toString());
        assertNotNull(host.find("news_read_play_float_view"));
    }

    /** What the app has given the speech engine to speak. */
    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /** Job 19: the page's text is spoken page by page (five characters a second), the disc goes at the end. */
    @Test
    public void readAloud() throws Exception {
        StringBuilder text = new StringBuilder();
        readArticle(text);
        host.waitFor(150000);
        List<String> spoken = spoken();
        assertEquals(text.toString(), String.join("", spoken));
        assertEquals("省政府印发关于支持科技创新的若干措施", spoken.get(spoken.size() - 12)); // 第二页从半句开始
        assertNull(host.find("news_read_play_float_view"));
    }

    /** Job 19: a tap on the disc pauses reading (nothing more is read), another resumes it from that sentence to the end. */
    @Test
    public void readAloudPauseResume() throws Exception {
        readArticle(new StringBuilder());
        host.waitFor(5000).tap("play_view"); // 第二句读到一半
        assertEquals(27, spoken().size()); // 第一页（512 字）的句子
        host.waitFor(150000);
        assertEquals(27, spoken().size());
        assertNotNull(host.find("news_read_play_float_view"));
        host.tap("play_view").waitFor(150000);
        assertEquals(27 + 26 + 11, spoken().size()); // 从第二句接着读完第一页，再读第二页
        assertNull(host.find("news_read_play_float_view"));
    }
}
