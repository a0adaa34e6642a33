package com.android.jsbcmasterapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.jsbcmasterapp.activity.common.CommentListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments (job 12): write, list, detail with replies, like, report, delete one's own. */
@Config(qualifiers = "w360dp-h2600dp")
public class CommentTest extends AppTest {

    /** Writing needs a login; the comment lists, a reply shows under it, a like counts, deleting removes it. */
    @Test
    public void writeReplyLikeDelete() {
        String mine = "古城保护要留住烟火气" + System.nanoTime() % 10000;
        home().tap("苏州古城保护更新迈出新步伐").tap("reply_tv");
        login();
        host.tap("reply_tv").tap("tv_send");
        assertEquals("请输入评论内容", NewsTest.toast());
        host.type("reply_edittext", mine).tap("tv_send");
        assertTrue(top() instanceof CommentListActivity);
        assertEquals(mine, text(mine));
        host.tap(mine);
        assertEquals("回复评论", text("tv_title"));
        host.tap("tv_prise");
        assertEquals("点赞成功", NewsTest.toast());
        assertEquals("1", text("tv_prise"));
        host.tap("reply_edittext").type("reply_edittext", "同感" + mine).tap("tv_send");
        assertEquals("同感" + mine, text("同感" + mine));
        host.tap("tv_delete");
        assertEquals("删除成功", NewsTest.toast());
        assertEquals("暂无评论", text("暂无评论"));
        assertNull(host.find(mine));
    }

    /** Opened with no network, the list offers a reload; back online, the reload shows the comments. */
    @Test
    public void reloadWhenBackOnline() {
        home().tap("江苏出台新政支持科技创新");
        ConnectivityManager cm = (ConnectivityManager) top().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.tap("allreply_btn");
        assertTrue(top() instanceof CommentListActivity);
        assertNotNull(host.find("ll_no_net"));
        shadowOf(cm).setActiveNetworkInfo(online);
        host.tap("tv_reload");
        assertNull(host.screen(), host.find("ll_no_net"));
        assertNotNull(host.find("政策很给力，期待落地！"));
    }

    /** Another's comment can be reported (a reason is required), not deleted. */
    @Test
    public void report() {
        home().tap("江苏出台新政支持科技创新").tap("政策很给力，期待落地！");
        assertEquals("南京网友", text("nickname"));
        assertNull(host.find("tv_delete"));
        host.tap("tv_report").tap("tv_finish");
        assertEquals("请选择原因", NewsTest.toast());
        host.tap("恶意攻击谩骂").waitFor(300).tap("tv_finish");
        assertEquals("举报成功，我们会尽快处理", NewsTest.toast());
        assertNull(host.find("tv_finish"));
    }
}
