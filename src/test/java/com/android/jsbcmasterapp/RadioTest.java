package com.android.jsbcmasterapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;


import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.audio.RadioDetailActivity;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;
import com.android.jsbcmasterapp.audio.RadioPlayerActivity;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.service.RadioPlayService;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-26: radio live channel, audio album, single audio with the player, its service, notification and float view. */
@Config(qualifiers = "w360dp-h2400dp")
public class RadioTest extends AppTest {

    private RadioPlayService player() {
        return ((MyApplication) top().getApplication()).playService;
    }

    private void liveTab() {
        home();
        host.tap("直播").waitFor(1000);
    }

    /** Job 24: 听广播 opens the channel with its guide; the programme on air plays live, one of the day before is replayed, the player's guide switches programmes. */
    @Test
    public void radioLiveGuideReplay() {
        home();
        host.tap("听广播").waitFor(500);
        assertEquals("新闻广播 FM93.7", text("radio_title"));
        assertEquals("权威新闻，天天陪伴。", text("radio_desc"));
        host.waitFor(500).tap(host.find("直播中") != null ? "直播中" : "rl_playing"); // 正在播出的节目：直播
        assertTrue(host.screen(), top() instanceof RadioPlayerActivity);
        assertTrue(player().url, player().url.contains("live-fm1-") && !player().url.contains("starttime="));
        host.back();
        host.swipe("rv_time", "left"); // 日期条停在最早一天：滑到最近几天
        host.tap(new SimpleDateFormat("MM月dd日").format(new Date(System.currentTimeMillis() - 86400000L))).tap("清晨新闻");
        assertTrue(host.screen(), top() instanceof RadioPlayerActivity);
        assertEquals("清晨新闻", text("radio_title_tv"));
        assertTrue(player().url, player().url.contains("starttime=") && player().url.contains("&find=0"));
        host.tap("list_btn").tap("午间快报"); // 播放页的节目单：换一档回听
        assertEquals("午间快报", text("radio_title_tv"));
    }

    /** Jobs 23-24: a reminder for a later radio programme; when it comes, its notification opens the channel, playing live. */
    @Test
    public void radioReminderOpensChannelLive() throws Exception {
        home();
        host.tap("听广播").waitFor(500).tap("tv_appointment");
        List<EPGDetailBean> stored = new AppointmentDBDao().queryAllAppointment();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isRadio);
        assertEquals("fm1", stored.get(0).extraId);
        host.waitFor(stored.get(0).timeStamp - System.currentTimeMillis() + 60000).notification(stored.get(0).ProgramName); // 到开播时间，点开提醒
        assertTrue(top() instanceof RadioDetailActivity);
        assertEquals("新闻广播 FM93.7", text("radio_title"));
        assertTrue(player().url, player().isLive && player().url.contains("live-fm1-"));
    }

    /** The view with this id that is on screen (the pager keeps its neighbour pages, with the same ids, beside it). */
    private static View onScreen(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = onScreen(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Job 25: the album's newest ten tracks, the older ones on scrolling to the end (cursor paging), the intro tab, a track plays, the next one follows. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void audioAlbumPagingIntroPlay() {
        liveTab();
        host.swipe(onScreen(top().getWindow().getDecorView(), Res.getWidgetID("recyclerView")), "up");
        host.tap("有声专辑：城市故事");
        assertEquals("讲述城市里的温暖故事", text("radio_desc"));
        assertNotNull(host.find("第十二集：雨夜的出租车"));
        assertNull(host.find("第一集：老街的修鞋匠"));
        host.swipe("listview", "up").swipe("listview", "up");
        assertNotNull(host.screen(), host.find("第一集：老街的修鞋匠"));
        host.swipe("listview", "down");
        host.tap("简介");
        assertEquals("每周更新，用声音记录城市里的普通人。", text("desc_tv"));
        host.tap("节目列表");
        host.tap("第十二集：雨夜的出租车");
        assertTrue(host.screen(), top() instanceof RadioPlayerActivity);
        assertEquals("第十二集：雨夜的出租车", text("radio_title_tv"));
        host.tap("next_btn");
        assertEquals("第十一集：老茶馆的评弹", text("radio_title_tv"));
    }

    /** Job 26: a single audio plays in the player with its length, pauses, posts the service notification; the float view reopens it. */
    @Test
    public void singleAudioPlayerServiceFloatView() {
        liveTab();
        host.tap("音频：今日新闻早知道");
        assertTrue(top() instanceof RadioPlayerActivity);
        assertEquals("音频：今日新闻早知道", text("radio_title_tv"));
        assertEquals("03:00", text("totaltime_tv"));
        assertTrue(player().isPlaying);
        NotificationManager nm = (NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(10101);
        assertNotNull(n);
        assertEquals(RadioPlayerActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        host.tap("play_btn");
        assertTrue(player().isPause);
        host.tap("play_btn");
        assertTrue(!player().isPause);

        host.back();
        assertTrue(top() instanceof MainActivity);
        assertEquals("音频：今日新闻早知道", text("radio_title_tv"));
        host.tap("radio_title_tv");
        assertTrue(host.screen(), top() instanceof RadioPlayerActivity);
    }
}
