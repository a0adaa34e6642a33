/*
 * Response bean that holds article, menu, child-nav and banner lists plus an optional square
 * block.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * 指定文章列表返回Bean
 */
public class NavChildBean extends BaseBean {

    public ArrayList<NewsListBean> articles;
    public ArrayList<NewsListBean> menuList;
    public ArrayList<NewsListBean> childrenNav;
    public ArrayList<NewsListBean> topBanners;
    public SquareBean square;

}
