package com.android.jsbcmasterapp;

import android.content.Intent;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 27: the live room — video and camera angles, picture-and-text live, chat over socket.io, introduction. */
@Config(qualifiers = "w360dp-h2400dp")
public class LiveTest extends AppTest {

    private String playing() {
        return ReflectionHelpers.getField(host.find("live_videoview"), "mPath");
    }

    /** Job 27: a room that has not begun is announced (预告) with its cover and introduction, and nothing plays. */
    @Test
    public void previewRoomShowsCoverOnly() {
        home();
        host.tap("直播").waitFor(1000);
        host.tap("预告：非遗文化节开幕式").waitFor(500);
        assertEquals("预告", text("livetype_tv"));
        assertNotNull(host.find("image_bg"));
        assertNull(host.find("rl_traffic_tips"));
        assertNull(playing());
        host.tap("直播简介");
        assertEquals("今晚八点准时开播，敬请期待。", text("desc_tv"));
    }

    /** Logged in (the login screen the room's send button opens), the user enters the room: video, angles, graphic, intro, chat and its record. */
    @Test
    public void liveRoomAnglesGraphicChatIntro() {
        home();
        top().startActivity(new Intent().setClassName(top(), "com.android.jsbcmasterapp.user.activity.LoginActivity"));
        host.settle();
        login();
        host.tap("直播").waitFor(1000);
        host.tap("直播：秋季马拉松开跑").waitFor(2500);
        assertTrue(top() instanceof CommonDetailActivity);
        assertEquals("直播", text("livetype_tv"));
        assertTrue(text("livepeople_tv").endsWith("人关注"));
        assertNotNull(host.screen(), host.find("领跑集团已经通过十公里处。\n"));
        host.tap("tv_keep_play");
        assertTrue(playing(), playing().contains("live-room-r1-1.m3u8"));
        host.tap("半程");
        assertTrue(playing(), playing().contains("live-room-r1-2.m3u8"));

        host.tap("直播简介");
        assertEquals("两万名跑者齐聚赛道，本台全程直播。", text("desc_tv"));

        host.tap("聊天室");
        host.type("reply_edittext", "加油，跑者们！");
        host.enter("reply_edittext").waitFor(1000); // 键盘上的完成键发出
        assertNotNull(host.screen(), host.find("加油，跑者们！"));

        host.back(); // 再进直播间：聊天记录里有这条
        host.tap("直播：秋季马拉松开跑").waitFor(2500);
        host.tap("聊天室");
        assertNotNull(host.screen(), host.find("加油，跑者们！"));
    }
}
