/*
 * 替身: 极光推送 JPush 的 cn.jpush.android.data.JPushLocalNotification —— 一条本地通知（由 JPushInterface.addLocalNotification 定时发出）。
 */
package cn.jpush.android.data;

import java.util.Date;

public class JPushLocalNotification {
    private long builderId;
    private long notificationId;
    private long broadcastTime; // 毫秒时间戳
    private String title;
    private String content;
    private String extras;

    public JPushLocalNotification() {
    }

    public long getBuilderId() {
        return builderId;
    }

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public void setBroadcastTime(Date date) {
        this.broadcastTime = date.getTime();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 附加字段，JSON 文本 */
    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
