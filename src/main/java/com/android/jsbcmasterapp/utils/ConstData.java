package com.android.jsbcmasterapp.utils;

/**
 * 运行期常量
 */
public class ConstData {

    /** 缓存目录（BaseApplication.initSetting 中设为 /data/data/包名/cache/），以 / 结尾 */
    public static String CACHE_FOlDER = "";

    /** H5 静态资源域名（启动接口 domainList 中的 javascript） */
    public static String WEB_HOST = "";

    /** 网页调用原生方法的 JS 对象名（addJavascriptInterface） */
    public static final String WEB_JS = "jsbcApp";
}
