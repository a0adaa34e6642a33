/*
 * Menu entry that redeclares id, nodeName, ratio, articleType and other fields, hiding the
 * NewsListBean fields with the same names.
 */
package com.android.jsbcmasterapp.model;

public class MenuModel extends NewsListBean {
    public long id;
    public String nodeName;
    public String describe;
    public String nodePic;
    public double ratio;
    public int nodeType;
    public long orderNumber;
    public long articleId;
    public int articleType;
}
