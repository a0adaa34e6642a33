package com.android.jsbcmasterapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.policy.MyQuestionActivity;
import com.android.jsbcmasterapp.policy.QuestionDetailActivity;
import com.android.jsbcmasterapp.policy.SubmitQuestionActivity;
import com.android.jsbcmasterapp.server.Policy;
import com.android.jsbcmasterapp.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 40-46: ask politics, its questions, departments, ranking and the public services tab. */
public class PolicyTest extends AppTest {

    /** Job 40: the 问政 tab lists the served questions; one opens; its type lists only questions of that type. */
    @Test
    public void askPoliticsListAndTypeFilter() {
        home();
        host.tap("问政").tap("学校周边道路拥堵严重");
        assertEquals("学校周边道路拥堵严重", text("tv_title"));
        assertEquals("家长张先生", text("tv_userName"));
        host.tap("tv_type");
        assertTrue(top() instanceof QuestionDetailActivity);
        assertEquals("教育医疗", text("tv_title"));
        assertNotNull(host.find("学校周边道路拥堵严重"));
        assertNull(host.find("老旧小区加装电梯如何申请？"));
    }

    /** Job 42: progress from the server; commenting is login-gated; the comment shows and the like is stored. */
    @Test
    public void questionDetailLikeAndComment() {
        home();
        host.tap("问政").tap("学校周边道路拥堵严重");
        assertNotNull(host.find("市教育局：已联系交警部门共同处理。"));
        host.tap("reply_edittext");
        login();
        host.tap("reply_edittext");
        String words = "支持整治" + System.nanoTime() % 100000;
        host.type("reply_edittext", words).tap("tv_send");
        assertNotNull(host.screen(), host.find(words));
        String likes = host.find("prisednum_tv") == null ? "0" : text("prisednum_tv");
        host.tap("prisedbtn");
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text("prisednum_tv"));
        host.back().tap("学校周边道路拥堵严重").tap("prisedbtn");
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Job 41 + 43 + 42: 我的提问 offers login; then asking (an empty title refused) with a photo from the gallery and one
     * from the camera (both uploaded with one token) adds the question to the list; once handled it is scored from its detail.
     */
    @Test
    public void myQuestionsLoginThenAsk() throws Exception {
        home();
        host.tap("问政").tap("我的提问");
        assertTrue(top() instanceof MyQuestionActivity);
        host.tap("tv_login");
        login();
        host.tap("rl_question");
        assertTrue(host.screen(), top() instanceof SubmitQuestionActivity);
        assertNotNull(host.find("最多可上传3张图片")); // 与 maxNum 一致
        host.tap("tv_submit");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        String title = "夜间施工噪音扰民" + System.nanoTime() % 100000;
        host.type("et_title", title).tap("tv_submit");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        picture();
        host.tap("photo_add").tap("从相册选择"); // 允许读存储后选图，照片压缩后传到七牛
        host.tap("photo_add").tap("拍照"); // 相机写进选图给它的文件
        int uploads = Store.uploads.size();
        host.type("et_content", "工地夜里十二点还在施工。").tap("image_state").tap("tv_submit");
        assertTrue(top() instanceof MyQuestionActivity);
        assertNotNull(host.screen(), host.find(title));
        assertNotNull(host.find("审核中"));
        assertEquals(uploads + 2, Store.uploads.size());

        JsonObject mine = null;
        for (JsonObject q : Policy.questions) {
            mine = title.equals(q.get("title").getAsString()) ? q : mine;
        }
        mine.addProperty("time", mine.get("time").getAsLong() - 180000); // 替身那边过了三分钟：已办结
        host.tap(title).swipe("ll_images", "up").swipe("ll_images", "up").swipe("ll_progress", "up"); // 评分在窗口下方，手指划上来
        host.tap("ratingBar").tap("tv_submit");
        assertEquals(3, mine.get("score").getAsInt());
    }

    /** Job 41: asking from the 问政 header needs login first. */
    @Test
    public void askNeedsLogin() {
        home();
        host.tap("问政").tap("我要提问");
        login();
        host.tap("我要提问");
        assertTrue(top() instanceof SubmitQuestionActivity);
    }

    /** Job 44 (+42 scoring): departments as tabs with their stats; a solved question shows its score. */
    @Test
    public void departments() {
        home();
        host.tap("问政").tap("部门");
        assertNotNull(host.find("市住房和城乡建设局"));
        host.tap("小区门口公交站能否增设遮雨棚？");
        assertEquals("非常满意", text("tv_score"));
    }

    /** Job 45: the ranking lists every department, the one with most solved questions first. */
    @Test
    public void ranking() {
        home();
        host.tap("问政").tap("排行榜");
        List<String> depts = texts(top().getWindow().getDecorView(), "tv_department", new ArrayList<>());
        List<String> solved = texts(top().getWindow().getDecorView(), "tv_solved", new ArrayList<>());
        assertEquals(3, depts.size());
        assertTrue(depts.containsAll(Arrays.asList("市交通运输局", "市住房和城乡建设局", "市教育局")));
        for (String n : solved) assertTrue(solved + "", Integer.parseInt(solved.get(0)) >= Integer.parseInt(n));
    }

    private static List<String> texts(View v, String id, List<String> out) {
        if (v.getId() != View.NO_ID && id.equals(v.getResources().getResourceEntryName(v.getId())) && v instanceof TextView)
            out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    /** Job 46: the 服务 tab shows the served sections (with no network, the no-network view and its reload); a tile opens its page. */
    @Test
    public void publicServices() {
        home();
        ConnectivityManager cm = (ConnectivityManager) top().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.tap("服务");
        assertNotNull(host.screen(), host.find("ll_no_net"));
        shadowOf(cm).setActiveNetworkInfo(online);
        host.tap("tv_reload");
        assertEquals("便民查询", text("tv_nodeName"));
        host.tap("公积金查询");
        assertTrue(host.screen(), top() instanceof WebJSActivity);
        assertEquals("公积金查询", text("tv_title"));
    }
}
