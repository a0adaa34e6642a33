/*
 * Starts optional monitoring modules by reflection. Each report method looks up a ModuleBean by a
 * fixed key in ModuleConfig.modulesMap and passes its modelName to initConfig, which builds that
 * class and calls its initConfig(Context). The TY and BR paths run only when the matching
 * AppSettingConfig flag is true. DRReport has no flag, and for every path a missing map entry does
 * nothing.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.model.ModuleBean;

import java.lang.reflect.Method;

/** 性能监控等报表模块初始化工具类
 */

public class AppReportUtils {

    /**
     * 听云报表
     * @param context
     */
    public static void TYReport(Context context){
        if (AppSettingConfig.isOpenTY) {
            ModuleBean tingyunApm = ModuleConfig.modulesMap.get("tingyunapm");
            if (tingyunApm != null) {
                initConfig(context, tingyunApm.modelName);
            }
        }
    }
    /**
     * 博睿报表
     * @param context
     */
    public static void BRReport(Context context){
        if (AppSettingConfig.isOpenBR) {
            ModuleBean bonreeApm = ModuleConfig.modulesMap.get("bonreeapm");
            if (bonreeApm != null) {
                initConfig(context, bonreeApm.modelName);
            }
        }
    }

    /**
     * Unlike TYReport and BRReport, runs whenever its module entry exists, with no setting flag to
     * switch it off.
     */
    public static void DRReport(Context context){
            ModuleBean tingyunApm = ModuleConfig.modulesMap.get("doraemonkit");
            if (tingyunApm != null) {
                initConfig(context, tingyunApm.modelName);
            }
    }

    public static void initConfig(Context context, String modelName) {
        modelInit(context, modelName, "initConfig", new Class[]{Context.class}, new Object[]{context});
    }

    /**
     * modelName must name a class with a public no-argument constructor and a public method
     * methodName whose parameter types match paramsTypes exactly, and each call creates a fresh
     * instance. Any failure, from ClassNotFoundException to an exception thrown inside the invoked
     * method, is printed and swallowed, so callers cannot tell whether initialization ran.
     */
    public static void modelInit(Context context, String modelName, String methodName, Class[] paramsTypes, Object[] param) {
        try {
            Class modelClass = Class.forName(modelName);
            Object fragment = modelClass.newInstance();
            Method initConfig = modelClass.getMethod(methodName, paramsTypes);
            initConfig.invoke(fragment, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
