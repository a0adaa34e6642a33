/*
 * Serializable, mutable model for one channel or menu entry on the home screen. It carries the
 * entry's id, name, selection and order, the article it points to, and its layout settings (banner
 * style, image ratio, button grid size, node type). The overloaded constructors fill different
 * subsets of these fields, and fields left out keep their defaults. The getters and setters, and
 * getValue and toString, only read or write those public fields.
 */
package com.android.jsbcmasterapp.model;

import java.io.Serializable;

/**
 * 首页栏目Item
 */
public class ChannelItem implements Serializable {

    private static final long serialVersionUID = -6465237897027410019L;

    public int id;
    public String name;//名称
    /**
     * Boxed, so it stays null until set by the four-argument constructor or setSelected.
     */
    public Integer selected;//是否选中
    /**
     * Boxed and null until set; getOrderId unboxes it, so it must be set before that call.
     */
    public Integer orderId;//排序ID
    public int articleId;//稿件ID
    public int articleType;//稿件类型

    public int bannerStyle;//轮播样式 0无轮播，1大图轮播，2下坠式渐变
    public double ratio;//图片比例
    /**
     * 横向个数
     */
    public int buttonColumnCount;/*列表样式item一行按钮的个数*/
    /**
     * 纵向个数
     */
    public int buttonRowCount;/*列表样式item占几行*/
    public String Url;/*截取跳转地址时的正则表达式*/
    public int NodeType;/*节点类型  2节点 3集团链接*/
    public String NodePic;/*节点缩略图*/
    public String extraId;

    public String orderNumber;//序号
    public String moduleName;//名称

    /**
     * Defaults to true, so every constructor that takes no isHideSearch argument keeps search
     * hidden.
     */
    public boolean isHideSearch = true;//隐藏搜索
    /**
     * Starts at -1 and changes only through the seven-argument constructor; no other member here
     * writes it.
     */
    public int index = -1;

    public ChannelItem() {
    }

    /**
     * 频道样式
     *
     * @param nodeType
     * @param id
     */
    public ChannelItem(int nodeType, int id) {
        NodeType = nodeType;
        this.id = id;
    }

    /**
     * 编辑更多区域
     *
     * @param nodeType
     * @param id
     * @param ratio
     * @param buttonRowCount
     * @param buttonColumnCount
     */
    public ChannelItem(int nodeType, int id, double ratio, int buttonRowCount, int buttonColumnCount) {
        NodeType = nodeType;
        this.id = id;
        this.ratio = ratio;
        this.buttonRowCount = buttonRowCount;
        this.buttonColumnCount = buttonColumnCount;
    }

    /**
     * 频道样式
     *
     * @param isHideSearch
     * @param nodeType
     * @param id
     * @param ratio
     * @param buttonRowCount
     * @param buttonColumnCount
     */
    public ChannelItem(boolean isHideSearch, int nodeType, int id, double ratio, int buttonRowCount, int buttonColumnCount) {
        this.isHideSearch = isHideSearch;
        NodeType = nodeType;
        this.id = id;
        this.ratio = ratio;
        this.buttonRowCount = buttonRowCount;
        this.buttonColumnCount = buttonColumnCount;
    }

    /**
     * 频道样式
     *
     * @param isHideSearch
     * @param nodeType
     * @param id
     * @param ratio
     * @param buttonRowCount
     * @param buttonColumnCount
     * @param index
     */
    public ChannelItem(boolean isHideSearch, int nodeType, int id, double ratio, int buttonRowCount, int buttonColumnCount, int index) {
        this.isHideSearch = isHideSearch;
        NodeType = nodeType;
        this.id = id;
        this.ratio = ratio;
        this.buttonRowCount = buttonRowCount;
        this.buttonColumnCount = buttonColumnCount;
        this.index = index;
    }

    /**
     * orderId and selected are autoboxed here, so both are non-null after this constructor.
     */
    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unboxes the Integer field, so it needs orderId to be non-null when called.
     */
    public int getOrderId() {
        return orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public int getArticleId() {
        return this.articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getArticleType() {
        return this.articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getNodeType() {
        return NodeType;
    }

    public int getButtonRowCount() {
        return buttonRowCount;
    }

    public void setButtonRowCount(int buttonRowCount) {
        this.buttonRowCount = buttonRowCount;
    }

    public int getButtonColumnCount() {
        return buttonColumnCount;
    }

    public void setButtonColumnCount(int buttonColumnCount) {
        this.buttonColumnCount = buttonColumnCount;
    }

    /**
     * Returns this so that calls can be chained, unlike the other setters.
     */
    public ChannelItem setNodeType(int nodeType) {
        NodeType = nodeType;
        return this;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getNodePic() {
        return NodePic;
    }

    public void setNodePic(String nodePic) {
        NodePic = nodePic;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    /**
     * Joins id, name and NodeType with no separators; id 5, name "News", NodeType 2 gives
     * "ID:5NodeName:NewsNodeType:2", and a null name prints as "null".
     */
    public String getValue() {
        String value = "ID:" + id
                + "NodeName:" + name
                + "NodeType:" + NodeType;
        return value;
    }

    @Override
    public String toString() {
        // Includes only id, name and selected, so layout and article fields do not appear in logs.
        return "ChannelItem [id=" + id + ", name=" + name + ", selected="
                + selected + "]";
    }

}
