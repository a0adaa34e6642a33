package com.android.jsbcmasterapp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.activity.common.ItemActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.host.AppHost;
import com.android.jsbcmasterapp.host.HostRun;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ExtendBean;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.moduleconfig.Welcome;
import com.android.jsbcmasterapp.newsdetail.NewsDetailFragment;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.server.Store;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.FileUtils;
import com.android.jsbcmasterapp.view.DownloadDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-10: privacy dialog, home ads, update, tab bar, channel tabs and their management, lists, routing, push. */
@Config(qualifiers = "h1200dp")
public class ShellTest extends AppTest {

    /** Server data for one test (STARTUP fields "key=json", extra channel nodes and articles), undone after it. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Serve {
        String[] startup() default {};

        String[] nodes() default {};

        String[] articles() default {};
    }

    @Rule
    public final TestRule serve = (base, d) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            AppHost.backend(HostRun.configuredPort());
            // 每个测试是一个新进程：不留上一个测试的页面登记在进程内广播里的接收者，屏幕尺寸按本类的屏幕重新量
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
            BaseApplication.width = 0;
            Serve s = d.getAnnotation(Serve.class);
            JsonObject saved;
            int nodes, articles;
            synchronized (Store.class) {
                saved = Store.app.getAsJsonObject("startup").deepCopy();
                nodes = Store.nodes.size();
                articles = Store.articles.size();
                if (s != null) {
                    for (String kv : s.startup()) {
                        int i = kv.indexOf('=');
                        Store.app.getAsJsonObject("startup").add(kv.substring(0, i), JsonParser.parseString(kv.substring(i + 1)));
                    }
                    for (String n : s.nodes()) {
                        Store.nodes.add(JsonParser.parseString(n).getAsJsonObject());
                    }
                    for (String a : s.articles()) {
                        article(a);
                    }
                }
            }
            try {
                base.evaluate();
            } finally {
                BaseApplication.width = 0;
                synchronized (Store.class) {
                    Store.app.add("startup", saved);
                    Store.nodes.subList(nodes, Store.nodes.size()).clear();
                    for (JsonObject a : Store.articles.subList(articles, Store.articles.size())) {
                        Store.byId.remove(a.get("globalId").getAsLong());
                    }
                    Store.articles.subList(articles, Store.articles.size()).clear();
                }
            }
        }
    };

    private static void article(String json) {
        synchronized (Store.class) {
            JsonObject a = JsonParser.parseString(json).getAsJsonObject();
            Store.articles.add(a);
            Store.byId.put(a.get("globalId").getAsLong(), a);
        }
    }

    private Context app() {
        return top().getApplicationContext();
    }

    private Fragment content() {
        return ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(Res.getWidgetID("content"));
    }

    /**
     * A tap on a link inside a text: what LinkMovementMethod does with it (the span under the finger is clicked);
     * Robolectric's legacy text layout cannot map a point to these words.
     */
    private void tapLink(TextView tv, String words) {
        int at = String.valueOf(tv.getText()).indexOf(words);
        ((Spanned) tv.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tv);
        host.settle();
    }

    private static List<String> names(List<ChannelItem> items) {
        List<String> names = new ArrayList<>();
        for (ChannelItem c : items) {
            names.add(c.name);
        }
        return names;
    }

    /** Job 2: the privacy dialog's links open the agreement pages of the javascript domain; agreeing is remembered. */
    @Test
    public void privacyLinksOpenPagesAndAgreeIsRemembered() {
        host.waitFor(5000).swipe("guide_viewpager", "left").swipe("guide_viewpager", "left");
        tapLink((TextView) host.find("tv_content"), "《隐私政策》");
        assertTrue(top() instanceof WebJSActivity);
        assertEquals("http://127.0.0.1:" + port() + "/js/info/privacy/index.html", top().getIntent().getStringExtra("url"));
        host.back();
        tapLink((TextView) host.find("tv_content"), "《软件许可及用户服务协议》");
        assertTrue(top().getIntent().getStringExtra("url").endsWith("/js/info/agreement/index.html"));
        host.back().tap("tv_sure");
        assertNull(host.find("tv_sure"));
        assertTrue(Utils.obtainBooleanData(app(), "showSecret", false));
        host = new AppHost().launch().waitFor(5000);
        assertTrue(top() instanceof MainActivity);
        assertNull("agreed once, asked again:\n" + host.screen(), host.find("tv_sure"));
    }

    private int port() {
        try {
            return HostRun.configuredPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Job 3: STARTUP's pop-up ad opens its article and is not shown again; the corner ad closes for good. */
    @Test
    @Serve(startup = {"popupAd=[1009]", "cornerAd=[1003]"})
    public void homeAdsRouteAndCloseIsRemembered() {
        home();
        assertNotNull("no pop-up ad:\n" + host.screen(), host.find("ad_image"));
        assertEquals("1009", Utils.obtainData(app(), "index_popup_ad_id", ""));
        host.tap("查看详情"); // 压在广告图上，点它即点广告
        assertTrue(top() instanceof CommonDetailActivity);
        assertEquals("1009", top().getIntent().getStringExtra("id"));
        host.back();
        assertNull(host.find("ad_image"));
        host.tap("bottom_ad_close");
        assertNull(host.find("bottom_ad_img"));
        assertEquals("1003", Utils.obtainData(app(), "index_bottom_ad_id", ""));
        host = new AppHost().launch().waitFor(5000);
        assertTrue(top() instanceof MainActivity);
        assertNull(host.find("ad_image"));
        assertNull(host.find("bottom_ad_img"));
    }

    /** Job 4: a higher STARTUP versionCode offers the update; the download saves the server's apk with progress. */
    @Test
    @Serve(startup = {"versionCode=9", "version=\"2.0.0\"", "info=\"新增频道管理\""})
    public void updateDownloadsTheServedApk() throws Exception {
        home();
        assertEquals("新增频道管理", text("update_text"));
        assertTrue(text("update_tv").contains("2.0.0"));
        host.tap("update_btn");
        File apk = FileUtils.Companion.createFile(top(), "http://127.0.0.1/download/app.apk");
        for (int i = 0; i < 50 && host.find("update_text") != null; i++) {
            host.waitFor(100);
        }
        assertNull("download did not finish:\n" + host.screen(), host.find("update_text"));
        byte[] b = Files.readAllBytes(apk.toPath());
        assertEquals(22, b.length);
        assertEquals('P', b[0]);
        assertEquals('K', b[1]);
    }

    /** Job 4: an apk missing on the server (404) ends the download with the offer to retry, not a dialog left waiting. */
    @Test
    @Serve(startup = {"versionCode=9", "version=\"2.0.0\""})
    public void updateOfAMissingApkOffersRetry() {
        home();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        dialog.url = dialog.url.replace("app.apk", "gone.apk");
        host.tap("update_btn");
        for (int i = 0; i < 50 && host.find("下载失败，是否重试？") == null; i++) {
            host.waitFor(100);
        }
        assertNotNull("no retry offered:\n" + host.screen(), host.find("下载失败，是否重试？"));
    }

    /** Job 5: the bottom bar starts on the default tab, switches tabs, shows the unread dot and hides in full screen. */
    @Test
    public void bottomTabsSwitchShowUnreadDotAndHideInFullScreen() {
        home();
        assertNotNull(host.find("tabs"));
        host.tap("问政");
        assertNotNull(host.find("我要提问"));
        assertNull(host.find("tabs"));
        host.tap("首页");
        assertNotNull(host.find("tabs"));
        assertNull(host.find("tv_circle"));
        host.push("{\"data\":\"{\\\"articleType\\\":110}\"}");
        View dot = host.find("tv_circle");
        assertNotNull("no unread dot:\n" + host.screen(), dot);
        assertNotNull(host.find((View) dot.getParent().getParent(), "我的"));
        LocalBroadcastManager.getInstance(app()).sendBroadcast(
                new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 1003).putExtra("isFullScreen", true));
        host.settle();
        assertNull(host.find("bottom_menu_layout"));
    }

    /** Job 6: the home channels come from the server into the channel DB; search box and weather open their pages. */
    @Test
    public void homeChannelsFromServerAndTopBar() {
        home();
        List<String> expected = Arrays.asList("推荐", "视频", "直播", "图片", "本地");
        assertEquals(expected, names(ChannelManage.getManage(MyApplication.helper).getUserChannel()));
        for (String name : expected) {
            assertNotNull(host.find(host.find("tabs"), name));
        }
        assertEquals("科技", text("top_search_tv"));
        host.tap("head_rl_search");
        assertTrue(top() instanceof SearchActivity);
        host.back().tap("weather_view");
        assertTrue(top() instanceof WebJSActivity);
        assertTrue(top().getIntent().getStringExtra("url").endsWith("location=101190101"));
    }

    /** Job 7: channel management removes, adds and reorders (drags) channels, saved in the channel DB and shown in the tabs. */
    @Test
    @Serve(nodes = "{\"id\":16,\"parentId\":1,\"nodeName\":\"科技\",\"nodeType\":1,\"order\":6}")
    public void channelManagementRemovesAndAddsChannels() {
        home();
        assertNotNull(host.find(host.find("tabs"), "科技"));
        host.tap("rightview").tap("编辑");
        host.tap(host.find(host.find("topgridview"), "视频")).waitFor(1000);
        host.tap(host.find(host.find("topgridview"), "直播")).waitFor(1000);
        assertEquals("至少保留五个频道", ShadowToast.getTextOfLatestToast());
        host.tap("完成");
        assertEquals(Arrays.asList("推荐", "直播", "图片", "本地", "科技"),
                names(ChannelManage.getManage(MyApplication.helper).getUserChannel()));
        assertEquals(Arrays.asList("视频"), names(ChannelManage.getManage(MyApplication.helper).getOtherChannel()));
        host.back();
        assertNull(host.find(host.find("tabs"), "视频"));
        host.tap("rightview").tap("编辑").tap(host.find(host.find("bottomgridview"), "视频"));
        host.waitFor(1000).tap("完成").back();
        assertEquals(Arrays.asList("推荐", "直播", "图片", "本地", "科技", "视频"),
                names(ChannelManage.getManage(MyApplication.helper).getUserChannel()));
        assertNotNull(host.find(host.find("tabs"), "视频"));
        host.tap("rightview").tap("编辑"); // 长按拖动：图片拖到直播的位置
        host.hold(host.find(host.find("topgridview"), "图片"), host.find(host.find("topgridview"), "直播"));
        host.waitFor(1000).tap("完成").back();
        assertEquals(Arrays.asList("推荐", "图片", "直播", "本地", "科技", "视频"),
                names(ChannelManage.getManage(MyApplication.helper).getUserChannel()));
    }

    /** Job 7, the text dialog (STARTUP navType 1): remove, drag and add back, saved in the channel DB on 完成. */
    @Test
    @Serve(startup = "navType=1", nodes = "{\"id\":16,\"parentId\":1,\"nodeName\":\"科技\",\"nodeType\":1,\"order\":6}")
    public void channelTextDialogRemovesDragsAndAdds() {
        home();
        host.tap("rightview").tap("edit");
        host.tap(host.find(host.find("m_gridchannel"), "视频"));
        host.hold(host.find(host.find("m_gridchannel"), "图片"), host.find(host.find("m_gridchannel"), "直播"));
        host.tap(host.find(host.find("gridViewMore"), "视频")).tap("edit");
        assertEquals(Arrays.asList("推荐", "图片", "直播", "本地", "科技", "视频"),
                names(ChannelManage.getManage(MyApplication.helper).getUserChannel()));
    }

    /** Job 8: the list channel shows banner, notice flipper, buttons and articles; load more pages by orderIndex; cached. */
    @Test
    public void newsListHeaderLoadMoreAndCache() {
        home();
        assertNotNull(host.find("江苏出台新政支持科技创新"));
        assertNotNull(host.find("南京地铁新线路今日开通试运营"));
        assertNotNull(host.find("我要问政"));
        for (int i = 0; i < 8 && host.find("苏州：平江路") == null; i++) {
            host.swipe("recyclerView", "up");
        }
        assertNotNull("second page not loaded:\n" + host.screen(), host.find("苏州：平江路"));
        Object cache = com.android.jsbcmasterapp.utils.CacheUtils.getInstance().readObjectFromFile(app(), "newslist_11");
        assertNotNull(cache);
        assertEquals("江苏出台新政支持科技创新",
                ((com.android.jsbcmasterapp.model.NavChildBean) cache).articles.get(0).title);
    }

    /** Job 8: pull to refresh brings the article the server has just published. */
    @Test
    public void pullToRefreshShowsNewArticle() {
        home();
        assertNull(host.find("刚刚发布：地铁客流创新高"));
        article("{\"globalId\":1098,\"title\":\"刚刚发布：地铁客流创新高\",\"nodes\":[11],\"ago\":1}");
        host.swipe("recyclerView", "down");
        host.swipe("recyclerView", "down");
        assertNotNull("not refreshed:\n" + host.screen(), host.find("刚刚发布：地铁客流创新高"));
    }

    /** Job 8 errors: an empty channel shows the no-data view, a channel opened without network the no-network view. */
    @Test
    @Serve(nodes = "{\"id\":16,\"parentId\":1,\"nodeName\":\"科技\",\"nodeType\":1,\"order\":6}")
    public void emptyChannelAndNoNetworkViews() {
        home();
        host.tap(host.find(host.find("tabs"), "科技"));
        assertNotNull(host.find("ll_no_data"));
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        host.tap(host.find(host.find("tabs"), "推荐"));
        host.tap(host.find(host.find("tabs"), "本地"));
        assertNotNull("no no-network view:\n" + host.screen(), host.find("ll_no_net"));
    }

    /** Job 9: a channel button opens the channel as a page (ItemActivity) with its sub-channel tabs (NodesFragment). */
    @Test
    public void channelButtonOpensSubChannelTabs() {
        home();
        host.tap(host.find(host.find("rl_grid"), "本地"));
        assertTrue(top() instanceof ItemActivity);
        assertNotNull("no sub-channel tabs:\n" + host.screen(), host.find("南京"));
        assertNotNull(host.find("苏州"));
        assertNotNull("no 南京 list:\n" + host.screen(), host.find("玄武湖菊展开幕"));
    }

    /** Job 6, style logocenter from config: avatar opens the user centre, QR button the scanner, no user tab. */
    @Test
    public void logoCenterHomeHasAvatarScanAndSearch() {
        homeStyle("com.android.jsbcmasterapp.home.IndexLogoCenterFragment", "logocenter");
        home();
        assertNotNull(host.find(host.find("tabs"), "推荐"));
        assertNull(host.find("我的"));
        host.tap("image_user");
        assertEquals("com.android.jsbcmasterapp.user.UserActivity", top().getClass().getName());
        host.back().tap("sacn_img").tap("sacn_img"); // 先允许相机，再点一次
        assertTrue(top() instanceof CaptureActivity);
        host.back().tap("iv_search");
        assertTrue(top() instanceof SearchActivity);
    }

    /** Job 6, style colorbg from config: the coloured bar with logo, channel tabs and the button to manage them. */
    @Test
    public void colorBgHomeHasTabsAndChannelButton() {
        homeStyle("com.android.jsbcmasterapp.home.IndexColorBgFragment", "colorbg");
        home();
        assertNotNull(host.find(host.find("tabs"), "推荐"));
        host.tap("rightview");
        assertNotNull(host.screen(), host.find("topgridview"));
    }

    /** Job 9: a config tab with a nodeType opens CommonTabFragment with that node's list under its title. */
    @Test
    public void nodeTypeTabShowsCommonTabList() {
        ModuleBean tab = new ModuleBean();
        tab.nodeType = 1;
        tab.title = "南京";
        tab.extend = new ExtendBean().setGlobalId("151");
        ModuleConfig.moduleBean.tabs.add(1, tab);
        home();
        host.tap(host.find(host.find("bottom_menu"), "南京"));
        assertEquals("南京", text("tv_title"));
        assertNotNull("no list of node 151:\n" + host.screen(), host.find("玄武湖菊展开幕"));
    }

    /** Job 10: a list item opens the detail fragment its articleType is configured with; an unknown type NotFound. */
    @Test
    @Serve(articles = "{\"globalId\":1097,\"articleType\":99,\"title\":\"未知类型的稿件\",\"nodes\":[11],\"ago\":2}")
    public void listItemsRouteByArticleType() {
        home();
        host.tap("未知类型的稿件");
        assertTrue(top() instanceof CommonDetailActivity);
        assertTrue(content() instanceof NotFoundFragment);
        host.back().tap("江苏出台新政支持科技创新");
        assertTrue(top() instanceof CommonDetailActivity);
        assertTrue(content() instanceof NewsDetailFragment);
        assertEquals("1001", top().getIntent().getStringExtra("id"));
    }

    /** Job 10: an opened push notification routes to its article's detail screen. */
    @Test
    public void openedPushRoutesToDetail() {
        home();
        host.push("{\"data\":\"{\\\"articleType\\\":30,\\\"globalId\\\":1009}\"}").notification("1009");
        assertTrue(top() instanceof CommonDetailActivity);
        assertEquals("1009", top().getIntent().getStringExtra("id"));
        assertEquals("com.android.jsbcmasterapp.atlasdetail.ImagesFragment", content().getClass().getName());
    }

    /** Jobs 10 and 54: a push opened while the app is not running starts it through Welcome, then routes to its article. */
    @Test
    public void openedPushStartsAppThenRoutes() {
        Context app = app();
        top().finish(); // 应用没有在运行
        host.settle();
        Utils.isActive = false;
        host.push("{\"data\":\"{\\\"articleType\\\":30,\\\"globalId\\\":1009}\"}").notification("1009");
        assertTrue(top() instanceof Welcome);
        home();
        assertTrue(host.screen(), top() instanceof CommonDetailActivity);
        assertEquals("1009", top().getIntent().getStringExtra("id"));
    }
}
