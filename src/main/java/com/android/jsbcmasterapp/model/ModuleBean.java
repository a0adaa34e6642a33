/*
 * Serializable tree of UI module settings. A module can nest further modules through tabs, modules
 * and subModules. getStyle never returns null, and getTabIcon falls back to a pinyin form of the
 * title.
 */
package com.android.jsbcmasterapp.model;

import android.text.TextUtils;

import com.android.jsbcmasterapp.utils.MainUtils;

import java.io.Serializable;
import java.util.List;

public class ModuleBean implements Serializable {

    public String appId;
    public String vcClassName;
    public String appType;
    public String tabIcon;//自定义

    public int cellLineStyle;
    public int radius;
    public int corner;
    public int bannerStyle;

    public String defaultPic;
    public String title;
    public String modelName;


    public String style;

    /**
     * Each list nests more ModuleBean objects, so one config can describe a whole tab and module
     * tree.
     */
    public List<ModuleBean> tabs;
    public List<ModuleBean> modules;
    public List<ModuleBean> subModules;

    //for type subtabs
    public String moduleName;
    public int articleType;
    public int nodeType;
    public String root;
    public int isRootUse;
    public String tenantId;
    public ExtendBean extend;

    public int imagePos;//0 左，1中，2右

    public int defaultSelect;//频道默认选项

    /**
     * Turns a missing style into "", so callers can compare it without checking for null.
     */
    public String getStyle() {
        return style == null ? "" : style;
    }


    /**
     * Works out the icon name only when the field is null or empty, then stores it, so later calls
     * return the cached value.
     */
    public String getTabIcon() {
        if (TextUtils.isEmpty(tabIcon))
            tabIcon = MainUtils.getPinYin(title);
        return tabIcon;
    }

}
