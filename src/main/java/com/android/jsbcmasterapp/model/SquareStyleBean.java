/*
 * Flat style record for a square block: ids, type codes, ratio, order, names and picture.
 */
package com.android.jsbcmasterapp.model;

public class SquareStyleBean extends BaseBean {

    public long articleId;
    public String describe;
    public double ratio;
    public int articleType;
    public long id;
    public int nodeType;
    public long updateTime;
    public long orderNumber;
    public String moduleName;
    public String nodePic;
    public String nodeName;
    public int nodeExpansion;
    public int defaultSelect;

}
