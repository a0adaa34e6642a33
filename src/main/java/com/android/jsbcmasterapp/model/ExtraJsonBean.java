/*
 * Flat bean of node, display and live-status fields for one item's extra JSON data.
 */
package com.android.jsbcmasterapp.model;

public class ExtraJsonBean extends BaseBean {

    public String name;
    public int buttonColumnCount;
    public int articleId;
    public String describe;
    public int articleType;
    public String nodePic;
    public int id;
    public int nodeType;
    public String nodeName;
    public String url;
    public int buttonRowCount;
    /**
     * Read as a plain int; nothing here gives its values any meaning.
     */
    public int nodeExpansion;
    public long updateTime;
    public long orderNumber;
    public String moduleName;
    public double ratio;
    public String icon;
    public int defaultSelect;
    public String playing;
    public String nextPlay;
    /**
     * Only 0 and 1 are described; nothing in this class checks the range.
     */
    public int roomStatus;//广播电台 0 没人播，1有人播

}
