package com.android.jsbcmasterapp.utils;

/**
 * 按类名判断对象类型（避免直接引用类）
 */
public class InstanceOfUtils {

    public static final String MAIN_ACTIVITY = "com.android.jsbcmasterapp.moduleconfig.MainActivity";

    /** obj 是否为 className 类（或其子类）的实例 */
    public static boolean isInstanceOf(Object obj, String className) {
        if (obj == null || className == null) return false;
        try {
            return Class.forName(className).isInstance(obj);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** 是否为主界面 MainActivity */
    public static boolean isInstanceOfMain(Object obj) {
        return isInstanceOf(obj, MAIN_ACTIVITY);
    }
}
