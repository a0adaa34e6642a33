/*
 * 替身: MobSDK 的 com.mob.MobSDK（ShareSDK 的基础库入口）。只记住应用 Context，替身 ShareSDK 经它读本机的 ANDROID_ID。
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
