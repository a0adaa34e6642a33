package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.ModuleBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块配置（assets/config.json 由 SystemBiz.parseConfig 解析后保存在这里）
 */
public class ModuleConfig {

    /** 整体配置 */
    public static ModuleBean moduleBean;

    /** moduleName -> 模块 */
    public static Map<String, ModuleBean> modulesMap = new HashMap<>();

    /** articleType -> 详情 Fragment 类名 */
    public static Map<Integer, String> classNames = new HashMap<>();

    /** articleType -> 数据模型类名 */
    public static Map<Integer, String> modelNames = new HashMap<>();

    /** 栏目类型 -> 新闻列表（ItemFragment）布局名 */
    public static Map<String, String> nodeTypeMap = new HashMap<>();

    static {
        nodeTypeMap.put(Const.LIST, "fragment_item_list");
        nodeTypeMap.put(Const.FLOW, "fragment_item_flow");
        nodeTypeMap.put(Const.GRID, "fragment_item_grid");
    }
}
