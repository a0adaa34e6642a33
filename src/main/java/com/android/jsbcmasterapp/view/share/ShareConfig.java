/*
 * Integer action codes for share-panel entries. PlatformListener compares the action against
 * SHARE_PLATFORM_URL and SHARE_PLATFORM_REPORT to choose its toast.
 */
package com.android.jsbcmasterapp.view.share;

/**
 * 分享的枚举
 */
public class ShareConfig {

    /**
     * Codes run 0 to 9 with no gaps. Keep each distinct, since actions are matched by equality.
     */
    public static final int SHARE_PLATFORM_WX_MOMENTS = 0;

    public static final int SHARE_PLATFORM_WX_FRIENDS = 1;

    public static final int SHARE_PLATFORM_QQ = 2;

    public static final int SHARE_PLATFORM_SINA = 3;

    public static final int SHARE_PLATFORM_ADD_SCREEN = 4;

    public static final int SHARE_PLATFORM_POSTER = 5;

    public static final int SHARE_PLATFORM_COLLECT = 6;

    public static final int SHARE_PLATFORM_FONTSIZE = 7;//控制字号

    // 复制链接
    public static final int SHARE_PLATFORM_URL = 8;

    //举报
    public static final int SHARE_PLATFORM_REPORT = 9;

}
