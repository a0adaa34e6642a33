/*
 * One part of a GraphicBean entry, holding image or play addresses, a cover, text content and a
 * double width and height.
 */
package com.android.jsbcmasterapp.model.livevideo;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * 图文详情
 */
public class GraphicDetailBean extends BaseBean {
    public String imgUrl;
    public int type;//0 为图片,1为视频
    public String playUrl;
    public String playCover;
    public String content;
    public double height;
    public double width;
}
