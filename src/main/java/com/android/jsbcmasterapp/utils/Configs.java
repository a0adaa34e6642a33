package com.android.jsbcmasterapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.jsbcmasterapp.model.Const;

/**
 * 登录状态与权限配置
 */
public class Configs {

    /** 登录页 */
    public static final String LOGIN_ACTIVITY = "com.android.jsbcmasterapp.user.activity.LoginActivity";

    /** 匿名（设备）令牌的平台号，见 TokenUtils */
    public static final int PLATFORM_ANONYMOUS = 5;

    /**
     * 启动时申请的权限：定位（网页取位置用的 LocalService）；Android 9 及以下还有读取 IMEI（READ_PHONE_STATE）、
     * 写外部存储（更高版本不读取 IMEI，改用 ANDROID_ID）
     */
    public static final String[] PERMESSION_ARR = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
            ? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /** 相机权限（扫码、拍照） */
    public static final String[] PERMESSION_CAMERA = {Manifest.permission.CAMERA};

    /** 分享等使用的临时图片目录 */
    public static final String DEFAULT_TEMP_FOLDER = Const.APP_TEMP;

    /**
     * 是否已登录：存有用户令牌（TokenUtils 保存的 token），且不是匿名设备令牌（platform 5）
     */
    public static boolean isLogin(Context context) {
        if (context == null) return false;
        String token = Utils.obtainData(context, "token", null);
        int platform = Utils.obtainIntData(context, "platform", PLATFORM_ANONYMOUS);
        return !TextUtils.isEmpty(token) && platform != PLATFORM_ANONYMOUS;
    }

    /**
     * 是否已登录，未登录时打开登录页（Activity 中以 requestCode 等待结果）
     */
    public static boolean isLogin(Context context, int requestCode) {
        if (isLogin(context)) return true;
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            Utils.redirectTransition((Activity) context);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return false;
    }
}
