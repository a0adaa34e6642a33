/*
 * Holds app-wide display and service settings as mutable static fields and resolves theme colors
 * from them. Each color getter prefers the value in theme, then the matching plain field, then a
 * fixed fallback; when theme is null, only the plain field and the fallback are tried. Color
 * strings go through Color.parseColor, which throws IllegalArgumentException for a non-empty
 * string it cannot parse. The bar background and logo getters return a theme string or null and
 * never parse it.
 */
package com.android.jsbcmasterapp.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ThemeBean;

import demo.android.com.devlib.utils.DevConfig;

public class AppSettingConfig {
    public static boolean DEBUGMODE = true;
    public static int corner;   //圆角
    public static int cellLineStyle; //cell背景行样式
    public static String headerColor;
    public static String tabTextColor;
    public static String textColor;
    public static String bottomColor;
    public static String sTextColor;
    public static String sLineColor;
    public static String sTabTextColor;
    public static String inviteCodeUrl;
    public static String themeUrl;
    public static String aboutUsUrl;
    public static int    navType;
    public static long   navUpdateTimestamp;
    public static int    isNavUpdated;
    /**
     * Read by AppReportUtils.BRReport. While false, that method loads nothing.
     */
    public static boolean isOpenBR = false;  //默认关闭博睿
    /**
     * Read by AppReportUtils.TYReport. While false, that method loads nothing.
     */
    public static boolean isOpenTY = false; //默认关闭听云
    public static int    isScore;
    public static String BonreeApmKeyAndroid;
    public static String BorneeApmConfigAddress;
    public static String TingyunApmKeyAndroid;
    public static String TingyunApmConfigAddress;
    public static String UMAppKeyAndroid;
    public static String appID;
    public static String appSecret;
    public static int bannerStyle;
    public static int imagePos = 0;
    public static int isShowReadCount;
    public static int isShowPublishTime;
    /**
     * Starts as a ThemeBean instance rather than null, so the getters take the theme branch unless
     * a caller assigns null here.
     */
    public static ThemeBean theme=new ThemeBean();
    public static int debugMode;
    public static String weather;
    public static String root;

    /**
     * Returns the first non-empty string of color and color2, parsed. For example, (null,
     * "#FF0000", BLACK) parses "#FF0000", and (null, null, BLACK) returns BLACK. A null string and
     * an empty one are both skipped.
     */
    private static int getColor(String color , String color2 , int errorColor) {
        if(!TextUtils.isEmpty(color)){
            return  Color.parseColor(color);
        }else if(!TextUtils.isEmpty(color2)){
            return  Color.parseColor(color2);
        }else {
            return  errorColor;
        }
    }

    public static int getTabTextColor() {
        if(theme ==null){
            return !TextUtils.isEmpty(tabTextColor)?Color.parseColor(tabTextColor): Color.BLACK;
        }else {
            return getColor(theme.tabTextColor,tabTextColor, Color.BLACK);
        }
    }

    public static int getHeaderColor() {
        if(theme ==null){
            return !TextUtils.isEmpty(headerColor)?Color.parseColor(headerColor): Color.TRANSPARENT;
        }else{
            return getColor(theme.headerColor,headerColor,Color.TRANSPARENT);
        }

    }

    public static int getsTextColor() {
        if(theme==null){
            return !TextUtils.isEmpty(sTextColor)?Color.parseColor(sTextColor): Color.BLACK;
        }else {
            return getColor(theme.sTextColor,sTextColor, Color.BLACK);
        }

    }

    /**
     * Reads the same sTextColor sources as getsTextColor, and only the last fallback differs:
     * #f54343 instead of black. Once either sTextColor value is set, both getters return the same
     * color.
     */
    public static int getsSelectTextColor() {
        if(theme==null){
            return !TextUtils.isEmpty(sTextColor)?Color.parseColor(sTextColor): Color.parseColor("#f54343");
        }else {
            return getColor(theme.sTextColor,sTextColor, Color.parseColor("#f54343"));
        }

    }

    /**
     * While DevConfig.isFilter is set, a fixed resource color replaces any theme or field value.
     * ColorFilterImageView reads the same flag.
     */
    public static int getsLineColor() {
        if(DevConfig.isFilter){
            return Res.getColor("list_news_title_light");
        }
        if(theme==null){
            return !TextUtils.isEmpty(sLineColor)?Color.parseColor(sLineColor): Color.parseColor("#F54343");
        }else {
            return getColor(theme.sLineColor,sLineColor, Color.parseColor("#F54343"));
        }

    }

    public static int getsTabTextColor() {
        if(theme==null){
            return !TextUtils.isEmpty(sTabTextColor)?Color.parseColor(sTabTextColor): Color.BLACK;
        }else {
            return getColor(theme.sTabTextColor,sTabTextColor, Color.BLACK);
        }
    }

    public static int getTextColor() {
        if(theme==null){
            return !TextUtils.isEmpty(textColor)?Color.parseColor(textColor): Color.BLACK;
        }else {
            return getColor(theme.textColor,textColor, Color.BLACK);
        }
    }

    public static int getBottomColor() {
       if(theme==null){
           return !TextUtils.isEmpty(bottomColor)?Color.parseColor(bottomColor): Color.WHITE;
       }else{
           return getColor(theme.bottomColor,bottomColor, Color.WHITE);
       }
    }
    /**
     * Returns theme.bottom only when JsonUtils.checkStringIsNull returns true for it, otherwise
     * null. The background and logo getters have no plain-field fallback, unlike the color
     * getters.
     */
    public static String getBottomBarBg(){
     if(theme==null){
         return null;
     }else {
         return JsonUtils.checkStringIsNull(theme.bottom)?theme.bottom:null;
     }

    }
    public static String getHeaderBarBg(){
        if(theme==null){
            return null;
        }else {
            return JsonUtils.checkStringIsNull(theme.header)?theme.header:null;
        }
    }
    public static String getTopLogo(){
        if (theme==null) {
            return null;
        }else{
            return JsonUtils.checkStringIsNull(theme.topLogo)?theme.topLogo:null;
        }

    }

    public static String getTopLogoLight(){
        if (theme==null) {
            return null;
        }else{
            return JsonUtils.checkStringIsNull(theme.topLogoLight)?theme.topLogoLight:null;
        }

    }
}
