/*
 * Platform codes are strings, not ints, so compare them with equals rather than ==; the values run
 * from "0" to "3".
 */
package com.soltedor.mystat.model;

/**
 * 分享平台ID
 *  0：微信好友，1：朋友圈，2：QQ，3：新浪微博
 */
public class SharePlatform {

    public static final String SHAREPLATFORM_WECHAT = "0"; // 微信好友
    public static final String SHAREPLATFORM_WECHATMOMENTS = "1"; // 朋友圈
    public static final String SHAREPLATFORM_QQ = "2"; // QQ
    public static final String SHAREPLATFORM_SINA = "3"; // 新浪微博
}
