package com.soltedor.mystat.model;

/**
 * 用户行为类型，行为类型为登录、点播、收藏、分享、评论、订阅等
 * 用户类行为:登陆：1 评论：9 分享：11 收藏：10 订阅：15 点赞：12 邀请：14
 * 点播：文章点播：2 视频点播：3 音频点播：4
 * 直播行为：电视直播：5 音频直播：6 高清直播：7
 */
public class UserBehaviorType {
    /**
     * The codes are not contiguous: 8 and 13 are unused. Do not loop over 1..15 or index an array
     * by these values.
     */
    public static final int USERBEHAVIORTYPE_LOGIN = 1;          // 登录
    public static final int USERBEHAVIORTYPE_ARTICLE = 2;        // 文章点播
    /**
     * The value 3 is the video-on-demand code from the class comment, whatever the constant name
     * suggests.
     */
    public static final int USERBEHAVIORTYPE_HOTVIDEO= 3;       // 视频点播
    public static final int USERBEHAVIORTYPE_AUDIOVOD = 4;       // 音频点播
    public static final int USERBEHAVIORTYPE_TVLIVE = 5;         // 电视直播
    public static final int USERBEHAVIORTYPE_AUDIOLIVE = 6;      // 音频直播
    public static final int USERBEHAVIORTYPE_HDLIVE = 7;         // 高清直播
    public static final int USERBEHAVIORTYPE_COMMENT = 9;        // 评论
    public static final int USERBEHAVIORTYPE_COLLECT= 10;        // 收藏
    public static final int USERBEHAVIORTYPE_SHARE = 11;         // 分享
    public static final int USERBEHAVIORTYPE_PRAISE = 12;        // 点赞
    public static final int USERBEHAVIORTYPE_INVIATATION = 14;   // 邀请
    public static final int USERBEHAVIORTYPE_SUBSCRIBE = 15;     // 订阅
}
