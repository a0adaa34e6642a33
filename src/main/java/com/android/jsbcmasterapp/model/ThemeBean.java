/*
 * Home-page theme settings stored as strings, with selected and unselected lists and a scale
 * value.
 */
package com.android.jsbcmasterapp.model;

import java.util.List;

/**
 * 配置主页的主题色
 */
public class ThemeBean extends BaseBean {


    public String header;
    public String headerColor;
    public String topLogo;
    public String add;
    public String topLogoLight;
    public String textColor;
    public String bottom;
    public String bottomColor;

    public String tabTextColor;
    public String sTextColor;
    public String sTabTextColor;
    public String sLineColor;
    public List<String> unselectArray;
    public List<String> selectArray;
    /**
     * Kept as an int; nothing here limits its range.
     */
    public int selectScale;//顶部导航展开时透明度
}
