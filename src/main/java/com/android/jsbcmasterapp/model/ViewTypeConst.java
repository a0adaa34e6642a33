/*
 * Integer codes for list item display types, matched against a bean's showType. The values are not
 * declared in numeric order. All of them are different from one another, so check the whole list
 * before adding a new code.
 */
package com.android.jsbcmasterapp.model;

/**
 * ViewType 帮助
 */
public class ViewTypeConst {

    /**
     * 0 is also the default value of an unset int showType.
     */
    public static final int JSBCShowTypePureText = 0;
    /**
     * 标准图片样式 image在底部
     */
    public static final int JSBCShowTypeStandardImage = 10;
    /**
     * 标准图片样式,image在左侧
     */
    public static final int JSBCShowTypeStandardImageLeft = 11;
    /**
     * 标准图片样式，image在右侧
     */
    public static final int JSBCShowTypeStandardImageRight = 12;
    /**
     * 标准图片样式   幻灯平台，电视直播等使用样式，占满屏幕8：5的图片
     */
    public static final int JSBCShowTypeImageMiddleStandard = 50;
    /**
     * 三图样式
     */
    public static final int JSBCShowTypeThreeImages = 90;
    /**
     * 三小图样式
     */
    public static final int JSBCShowTypeThreeSmallImages = 80;
    /**
     * 视频样式
     */
    public static final int JSBCShowTypeVideoExc = 110;
    /**
     * 电台直播
     */
    public static final int JSBCShowTypeInterfaceLiveVideo = 130;
    /**
     * 广播直播
     */
    public static final int JSBCShowTypeBoardcastVideo = 120;
    /**
     * 电视直播样式
     */
    public static final int JSBCShowTypeTVLive = 200;

    /**
     * 标准图片样式   幻灯平台，电视直播等使用样式，占满屏幕8：5的图片
     */
    public static final int JSBCShowTypeImageMiddle = 40;
    /**
     * 专题更多新闻
     */
    public static final int JSBCSHOWTYPE_SPECIAL_TOPIC_MORE_NEWS = 90001;
    /**
     * 公共服务item
     */
    public static final int JSBCSHOWTYPE_PUBLIC_SERVICE_EVEN = 90002;
    /**
     * 公共服务item
     */
    public static final int JSBCSHOWTYPE_PUBLIC_SERVICE_ODD = 90003;

    /**
     * 150, set apart from the problem-reporting style at 140.
     */
    public static final int JSBCShowTypeServiceBanner = 150;//**_轮播_**
    /**
     * 问政样式
     */
    public static final int JSBCShowTypeServiceExc = 140; //**_问政使用样式_**

    /**
     * 特用样式
     */
    public static final int JSBCShowTypeSpecialExc = 160;//**_专题跳详情样式_**
    public static final int JSBCShowTypeTwoSideNews = 210;//**_双新闻跳详情样式_**

    /**
     * 线下样式
     */
    public static final int LCShowTypeOnSiteOnlyText = 170;//**_线下无图_**
    public static final int LCShowTypeOnSiteStandard = 180;//**_线下有图_**


}
