package com.android.jsbcmasterapp;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity;
import com.android.jsbcmasterapp.user.MeRedirectUtil;
import com.android.jsbcmasterapp.user.activity.MyOrderActivity;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22-23: watching TV (live, guide, replay, time-shift, share) and programme reminders. */
@Config(qualifiers = "w360dp-h2400dp")
public class TvTest extends AppTest {

    /** From the home tab to the 直播 channel and its first TV card (江苏卫视). */
    private void openTv() {
        home();
        host.tap("直播").waitFor(1000);
        host.tap("tv_channel");
    }

    private String playing() {
        return ReflectionHelpers.getField(host.find("live_videoview"), "mPath");
    }

    /** The title bar hides itself a while after a touch; a tap on the video shows it again. */
    private void titleBar() {
        if (host.find("livetitle_layout") == null) {
            host.tap("live_videoview");
        }
    }

    private static long seconds(String dayAndTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dayAndTime).getTime() / 1000;
    }

    /** Job 22: channel title and the 7-day guide, live after the mobile-data prompt, time-shift, replay of a programme of the day before, share. */
    @Test
    public void watchTvLiveReplayTimeShiftShare() throws Exception {
        openTv();
        assertTrue(top() instanceof CommonDetailActivity);
        assertEquals("江苏卫视", text("tv_title"));
        assertNotNull(host.find("今天"));
        assertNotNull(host.find("早安江苏"));
        host.tap("tv_keep_play");
        assertTrue(playing(), playing().contains("live-tv1-"));
        assertEquals("直播", text("livetype_tv"));
        host.swipe("live_videoview", "left"); // 时移：从今天更早的时刻看到今天结束
        String today = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
        assertTrue(playing(), playing().contains("replay-tv1.m3u8?starttime=") && playing().endsWith("&endtime=" + (seconds(today + "23:59") + 59) + "&find=2"));
        long start = Long.parseLong(playing().replaceAll(".*starttime=(\\d+).*", "$1"));
        assertTrue(playing(), start >= seconds(today + "00:00")); // 拖过头停在今天零点

        Date yesterday = new Date(System.currentTimeMillis() - 86400000L); // 前一天的节目：回看
        host.tap(new SimpleDateFormat("MM月dd日").format(yesterday)).tap("早安江苏");
        titleBar();
        assertEquals("回看", text("livetype_tv"));
        String day = new SimpleDateFormat("yyyy-MM-dd ").format(yesterday);
        assertTrue(playing(), playing().contains("replay-tv1.m3u8?starttime=" + seconds(day + "06:00") + "&endtime=" + seconds(day + "08:00")));

        titleBar();
        host.tap("iamge_share").tap("复制链接");
        ClipboardManager cm = (ClipboardManager) top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()).endsWith("/js/article/1016.html"));
    }

    /** Job 22: a programme that starts inside the channel's blocked hours is not replayed; the block notice shows. */
    /** Opened with no network: the channel page shows the no-network view, and its share waits for the channel. */
    @Test
    public void openedOffline() {
        home();
        host.tap("直播").waitFor(1000);
        shadowOf((ConnectivityManager) top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.tap("tv_channel").tap("iamge_share");
        assertTrue(top() instanceof CommonDetailActivity);
        assertNull(host.find("复制链接"));
    }

    @Test
    public void blockedSlotIsNotPlayed() throws Exception {
        home();
        host.tap("直播").waitFor(1000);
        host.tap("江苏新闻频道").tap("tv_keep_play");
        Date yesterday = new Date(System.currentTimeMillis() - 86400000L); // 前一天的两档都已播完：与现在几点无关
        host.tap(new SimpleDateFormat("MM月dd日").format(yesterday)).tap("新闻回放");
        assertNotNull(host.find("该时段节目暂不提供播放"));
        assertFalse(playing(), playing().contains("starttime="));
        host.tap("新闻早班车");
        assertNull(host.find("该时段节目暂不提供播放"));
        assertTrue(playing(), playing().contains("starttime=" + seconds(new SimpleDateFormat("yyyy-MM-dd ").format(yesterday) + "07:00")));
    }

    /** Job 23: book a later programme (DB row, "已预约", a notification at its start), see it under 我的预约, open it, cancel it. */
    @Test
    public void bookReminderThenListOpenCancel() throws Exception {
        openTv();
        View book = host.find("tv_appointment");
        assertNotNull("no programme left today to book:\n" + host.screen(), book);
        View row = book;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        String name = String.valueOf(((TextView) row.findViewById(Res.getWidgetID("tv_title"))).getText());
        host.tap("tv_appointment").tap("tv_appointment_success"); // 预约，再点“已预约”取消
        assertTrue(new AppointmentDBDao().queryAllAppointment().isEmpty());
        host.tap("tv_appointment");
        assertNotNull(host.find("tv_appointment_success"));
        List<EPGDetailBean> stored = new AppointmentDBDao().queryAllAppointment();
        assertEquals(1, stored.size());
        assertEquals(name, stored.get(0).ProgramName);
        assertEquals("tv1", stored.get(0).channelId);

        NotificationManager nm = (NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE);
        host.waitFor(stored.get(0).timeStamp - System.currentTimeMillis() + 60000).notification(name); // 到开播时间，点开提醒：到该频道
        assertTrue(top() instanceof WatchTVDetailActivity);
        assertEquals("江苏卫视", text("tv_title"));
        host.back();

        host.back();
        MeRedirectUtil.redirectByPosition(top(), 8); // 我的 → 我的预约
        host.settle();
        assertTrue(top() instanceof MyOrderActivity);
        assertEquals("江苏卫视", text("tv_source"));
        host.tap(name);
        assertTrue(top() instanceof WatchTVDetailActivity);
        assertEquals("江苏卫视", text("tv_title"));
        host.back();
        host.tap("tv_edit").tap("cb_select").tap("order_cancel");
        assertTrue(new AppointmentDBDao().queryAllAppointment().isEmpty());
        assertNotNull(host.find("order_no_data"));
        assertFalse(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> String.valueOf(n.extras.getCharSequence("android.text")).contains(name)));
    }
}
