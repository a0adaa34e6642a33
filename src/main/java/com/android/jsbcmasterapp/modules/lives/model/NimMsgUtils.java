/*
 * Holds integer codes that tag live-room messages by kind: text, like count, flowers, login,
 * audience count, switching between live and image-text channel, and gallery playback.
 */
package com.android.jsbcmasterapp.modules.lives.model;

public class NimMsgUtils {

    public final static int MSG_TYPE_TEXT = 1;//文字
    public final static int MSG_TYPE_PRISED = 2;//点赞数
    public final static int MSG_TYPE_FLOEWR = 3;//送花
    public final static int MSG_TYPE_LOGIN = 1011;//登录
    public final static int MSG_TYPE_PEOPLE = 2021;//hi显示人数
    public final static int MSG_TYPE_CHANGE_LIVE = 60011;//切换（直播，图文）频道
    public final static int MSG_TYPE_GRAPHYC = 7777;//播放图集

}
