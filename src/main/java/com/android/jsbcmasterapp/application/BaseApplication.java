/*
 * Sets up process-wide state at start-up and keeps it in public static fields: screen size and
 * density, a device identifier, the manufacturer, a server time offset and shared image display
 * options. onCreate stores the instance, initialises Res and loads the module configuration.
 * initSetting is a separate, later step that starts the push, sharing, xUtils and X5 SDKs and the
 * image loader. It dereferences instance, so it must not run before onCreate. getScreenSize should
 * run before initSetting, because the image loader's memory cache limits are taken from width.
 */
package com.android.jsbcmasterapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.os.BuildCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import org.xutils.x;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

public class BaseApplication extends Application {
    public static int screenDensity;
    //屏幕宽高
    public static int height;
    public static int width;
    /**
     * Assigned in onCreate; initSetting and setUserAlias dereference it, so calling them before
     * the application is created throws a NullPointerException.
     */
    private static BaseApplication instance;
    public static String imei;
    public static String manufacturer;
    //服务器时间差
    public static long serverTimeDiff = 0;
    /**
     * Only options is assigned in this class, lazily by initDisplayImageOptions.
     */
    public static DisplayImageOptions options, default_options, roundedOptions, default_roundedOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Res must be initialised first, because parseConfig and the Res.getMipMapID lookups in
        // initDisplayImageOptions resolve resources through it.
        Res.init(getApplicationContext());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Stored lower-cased, so any comparison against it must use lower-case text.
        manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        // The parsed module configuration is published once per process through
        // ModuleConfig.moduleBean.
        ModuleConfig.moduleBean = SystemBiz.getInstance().parseConfig(this);
    }


    public static void initSetting() {
        //获取imei码
        TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        // Up to API 28 the telephony device id is used, which needs the phone-state permission.
        // From Q on, the ANDROID_ID setting is read instead, so imei holds a different kind of
        // identifier depending on the OS version.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !BuildCompat.isAtLeastQ()) {
            imei = telephonyManager.getDeviceId();
        } else {
            imei = Settings.System.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);

        }
        MobSDK.init(instance);
        x.Ext.init(instance);// 直播间聊天（LiveVideoAssist）用到 xUtils 的 RequestParams
        JPushInterface.init(instance);
        JPushInterface.setStatisticsEnable(false);
        // A push alias is bound only for a logged-in user; obtainData is given null as the
        // fallback when no uid is stored.
        if (Configs.isLogin(instance))
            setUserAlias(Utils.obtainData(instance, "uid", null));

        /**腾讯x5sdk初始化*/
        QbSdk.initX5Environment(instance, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
        // Ends with a slash so callers can append a file name directly.
        ConstData.CACHE_FOlDER = instance.getCacheDir().getAbsolutePath() + "/";// 即 /data/data/<包名>/cache/
        // The image loader is configured last. Its memory cache limits come from width, which is
        // still 0 if getScreenSize has not run yet.
        initImageLoader(instance);
    }

    public static void setUserAlias(String uid) {

        // Alias sequence 0 is passed as the request id. Calling this again replaces the alias with
        // the new uid.
        JPushInterface.setAlias(instance, 0, uid);
    }


    /**
     * 配置图片加载器
     */
    public static DisplayImageOptions initDisplayImageOptions(Context mContext) {
        // Built on the first call only; later calls return the same object and ignore mContext.
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The img_default mipmap is
        // shown while loading, for an empty URI and on failure.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(Res.getMipMapID("img_default")).showImageForEmptyUri(Res.getMipMapID("img_default"))
                    .showImageOnFail(Res.getMipMapID("img_default")).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisc()
                    .cacheOnDisc(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(false)
                    .build();
        }
        return options;
    }

    public static void initImageLoader(Context context) {
        // Cached bitmaps are capped at a third of the screen width in both dimensions. For
        // example, width 1080 gives a 360 by 360 limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(width / 3, width / 3) // max width, max height
                .diskCache(new UnlimitedDiskCache(new File("/data/data/" + context.getPackageName() + "/cache/")))//自定义缓存路径
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns true below API 23 or when every permission is granted. At the first missing one, it
     * requests the whole array and returns false right away. The grant result then arrives
     * asynchronously with requestCode. An empty array returns true.
     */
    public static boolean checkPermession(Activity activity, String[] permissions, int requestCode) {
        //判断相关权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0 动态申请权限
            for (String s : permissions)
                if (activity.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(permissions, requestCode);
                    return false;
                }
        }
        return true;
    }


    /**
     * 获取分辨率
     */
    public static void getScreenSize(Activity activity) {
        // Measured once per process; once width is non-zero, later calls do nothing, even from
        // another activity.
        if (width == 0) {
            WindowManager wm = activity.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenDensity = metrics.densityDpi;
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        }
    }


}
