package com.android.jsbcmasterapp.view.expandablerecycler.model;

import java.util.List;

/**
 * 可展开的分组数据：带子项列表与展开状态
 */
public interface ExpandableListItem {

    /** 子项列表 */
    List<?> getChildItemList();

    /** 是否已展开 */
    boolean isExpanded();

    /** 设置展开状态 */
    void setExpanded(boolean expanded);
}
