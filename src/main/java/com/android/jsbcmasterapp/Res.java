package com.android.jsbcmasterapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 按名称查找资源：Res.getXxx("name") 通过 Resources.getIdentifier 在应用包内取得资源 id 或资源本身。
 */
public class Res {
    private static Context context;
    private static Resources resources;
    private static String packageName;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    private static int getID(String name, String type) {
        return resources.getIdentifier(name, type, packageName);
    }

    public static int getLayoutID(String name) {
        return getID(name, "layout");
    }

    public static int getWidgetID(String name) {
        return getID(name, "id");
    }

    public static int getStringID(String name) {
        return getID(name, "string");
    }

    public static int getColorID(String name) {
        return getID(name, "color");
    }

    public static int getDimenID(String name) {
        return getID(name, "dimen");
    }

    public static int getDrawableID(String name) {
        return getID(name, "drawable");
    }

    public static int getMipMapID(String name) {
        return getID(name, "mipmap");
    }

    public static int getAnimID(String name) {
        return getID(name, "anim");
    }

    public static int getStyleID(String name) {
        return getID(name, "style");
    }

    public static String getString(String name) {
        return resources.getString(getStringID(name));
    }

    public static String[] getStringArray(String name) {
        return resources.getStringArray(getID(name, "array"));
    }

    public static int getColor(String name) {
        return resources.getColor(getColorID(name));
    }

    public static Drawable getDrawable(String name) {
        return resources.getDrawable(getDrawableID(name));
    }
}
