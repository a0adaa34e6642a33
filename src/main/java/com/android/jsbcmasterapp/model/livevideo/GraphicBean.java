/*
 * Holds one text-and-picture entry: its list of GraphicDetailBean parts plus a head image, a
 * nickname and an order index.
 */
package com.android.jsbcmasterapp.model.livevideo;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * 图文详情json
 */
public class GraphicBean extends BaseBean {
    public List<GraphicDetailBean> contentJson;
    public String headUrl;
    public String nickName;
    public long orderIndex;
}
