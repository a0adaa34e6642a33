package com.android.jsbcmasterapp.model;

/**
 * 10,//图文资讯
 * 20,//链接资讯
 * 30,//图集资讯
 * 40,//视频资讯
 * 50,//音频资讯
 * 51,//音频专辑资讯
 * 60,//专题资讯
 * 70,//直播资讯
 * 80,//电视直播资讯
 * 81,//电台直播资讯
 * 90,//问政资讯
 * 91,//公共服务资讯
 * 100,//节点资讯可以置顶的稿件
 * 110,//即时通讯
 * 120,//号主首页
 * 121 号主详情
 */
public class ArticleType {
    /**
     * 图文资讯
     */
    public static final int GraphText = 10;
    /**
     * 链接资讯
     */
    public static final int Link = 20;
    /**
     * 图集资讯
     */
    public static final int PicSet = 30;
    /**
     * 视频资讯
     */
    public static final int Video = 40;
    /**
     * 音频资讯
     */
    public static final int Audio = 50;
    /**
     * 音频专辑资讯
     */
    public static final int AudioAlbum = 51;
    /**
     * 专题资讯
     */
    public static final int Feature = 60;
    /**
     * 直播资讯
     */
    public static final int Live = 70;
    /**
     * 电视直播资讯
     */
    public static final int TVLive = 80;
    /**
     * 电台直播资讯
     */
    public static final int AudioLive = 81;
    /**
     * 问政资讯
     */
    public static final int Question = 90;
    /**
     * 公共服务资讯
     */
    public static final int PublicService = 91;
    /**
     * 节点资讯可以置顶的稿件
     */
    public static final int Node = 100;
    /**
     * 即时通讯
     */
    public static final int MessageCenter = 110;

    /**
     * 号主首页
     */
    public static final int PublisherIndex = 120;

    /**
     * 号主详情
     */
    public static final int PublisherDetail = 121;

}
