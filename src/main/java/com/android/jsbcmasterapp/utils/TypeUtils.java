/*
 * Maps a numeric content type to the bean class used for it: three fixed types first, then a
 * per-type class name from ModuleConfig.modelNames, with NewsListBean as the fallback.
 */
package com.android.jsbcmasterapp.utils;

import android.text.TextUtils;

public class TypeUtils {


    public static Class getBean(int type) {

        Class o = null;
        try {

            if (20 == type) {
                o = Class.forName("com.android.jsbcmasterapp.model.type.WebBean");
            } else if (100 == type) {
                o = Class.forName("com.android.jsbcmasterapp.navitems.NodeBean");
            } else if (110 == type){
                o = Class.forName("com.android.jsbcmasterapp.user.MessageBean");
            } else {

                // An empty or missing name falls back to NewsListBean, and a name that fails to
                // load also falls back through the catch; null is returned only if NewsListBean
                // itself cannot load.
                o = !TextUtils.isEmpty(ModuleConfig.modelNames.get(type)) ? Class.forName(ModuleConfig.modelNames.get(type)) : Class.forName("com.android.jsbcmasterapp.model.NewsListBean");

            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();

            try {
                o = Class.forName("com.android.jsbcmasterapp.model.NewsListBean");
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        return o;
    }


}
