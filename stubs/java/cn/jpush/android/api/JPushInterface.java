/*
 * 替身: 极光推送 JPush 的 cn.jpush.android.api.JPushInterface。不连推送服务器：
 *  - init / 别名 / 统计开关只记在内存里；getRegistrationID 返回由 ANDROID_ID 推出（没有则随机生成）并存进 SharedPreferences 的固定 id；
 *  - addLocalNotification 到广播时间（已过则立即）用 NotificationManager 发出真通知（O+ 先建通知渠道），定时用主线程 Handler；
 *    点通知会向本应用发广播 cn.jpush.android.intent.NOTIFICATION_OPENED（带 EXTRA_EXTRA 等），由 app 的 service/MyReceiver 处理；
 *  - removeLocalNotification / clearLocalNotifications 取消未发出的定时并撤下已发出的通知。
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String CHANNEL_ID = "jpush_local";
    private static final String NOTIFICATION_TAG = "jpush_local";

    private static Context appContext;
    private static boolean statisticsEnable = true;
    private static String alias;
    private static final List<String> openedMsgIds = new ArrayList<>();
    /** 还没发出的本地通知：通知 id → 它专用的 Handler */
    private static final Map<Long, Handler> pending = new HashMap<>();
    /** 已发出的本地通知 id */
    private static final Set<Long> shown = new HashSet<>();

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized void setStatisticsEnable(boolean enable) {
        statisticsEnable = enable;
    }

    /** @param sequence 调用方的请求序号（真 SDK 用它配对异步回调） */
    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes());
            id = uuid.toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** 统计开启时记下被打开的消息 id */
    public static synchronized void reportNotificationOpened(Context context, String msgId) {
        if (statisticsEnable) openedMsgIds.add(msgId);
    }

    public static synchronized List<String> getOpenedMsgIds() {
        return new ArrayList<>(openedMsgIds);
    }

    public static synchronized void addLocalNotification(Context context, final JPushLocalNotification notification) {
        final Context app = context.getApplicationContext();
        final long id = notification.getNotificationId();
        Handler old = pending.remove(id);
        if (old != null) old.removeCallbacksAndMessages(null);
        final Handler handler = new Handler(Looper.getMainLooper());
        pending.put(id, handler);
        long delay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (JPushInterface.class) {
                    if (pending.get(id) != handler) return;
                    pending.remove(id);
                    shown.add(id);
                }
                show(app, notification);
            }
        }, SystemClock.uptimeMillis() + delay);
    }

    private static void show(Context context, JPushLocalNotification ln) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "本地通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String pkg = context.getPackageName();
        int id = (int) ln.getNotificationId();
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED)
                .setPackage(pkg)
                .addCategory(pkg)
                .putExtra(EXTRA_MSG_ID, String.valueOf(ln.getNotificationId()))
                .putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_NOTIFICATION_TITLE, ln.getTitle())
                .putExtra(EXTRA_ALERT, ln.getContent())
                .putExtra(EXTRA_EXTRA, ln.getExtras());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(ln.getTitle())
                .setContentText(ln.getContent())
                .setWhen(Math.max(ln.getBroadcastTime(), 1))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, flags));
        nm.notify(NOTIFICATION_TAG, id, builder.build());
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        synchronized (JPushInterface.class) {
            Handler h = pending.remove(notificationId);
            if (h != null) h.removeCallbacksAndMessages(null);
            shown.remove(notificationId);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_TAG, (int) notificationId);
    }

    public static void clearLocalNotifications(Context context) {
        Set<Long> ids;
        synchronized (JPushInterface.class) {
            ids = new HashSet<>(pending.keySet());
            ids.addAll(shown);
        }
        for (long id : ids) removeLocalNotification(context, id);
    }
}
