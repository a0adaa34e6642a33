/*
 * Extends the base application with app-specific start-up work and more static globals. The
 * start-up order is: base set-up, save the package name, install the crash handler, start and bind
 * the radio play service, create the province and city containers, open the local database, read
 * the auto-play preference, and initialise X5 and the Qiniu uploader. playService is filled
 * asynchronously by mConnection once the bind completes. Static helpers schedule and cancel JPush
 * local notifications, read the stored uid, check runtime permissions and exit the process.
 */
package com.android.jsbcmasterapp.application;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.UserCenterBean;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.model.me.model.CityModel;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.db.OpenHelper;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends BaseApplication {
    /**
     * Null until the bound service connects; exit checks for null before using it.
     */
    public RadioPlayService playService;
    public static Intent intent;
    public static boolean isShortCut;
    public static int result = 0;
    public static int time;
    public static int automaticallPlay;
    /**
     * 上传七牛对象
     */
    public static UploadManager uploadManager;
    public static UserCenterBean userCenterBean;
    public static AppVersionBean appVersionBean;
    public static String UserCenterBannerImage;
    public static MyApplication instance;
    /**
     * Created empty in onCreate; nothing in this class fills them.
     */
    public static List<ProvinceBean> Prolist;
    public static HashMap<String, CityModel> hash_cityname_info;
    //用于缓存发布信息
    public static String publishId;
    public static UserInfoBean userInfoBean;
    public static OpenHelper helper;

    @Override
    public void onCreate() {
        // Runs first so that BaseApplication's instance, Res and module configuration are ready
        // before the steps below.
        super.onCreate();
        Utils.saveData(getApplicationContext(), "app_package", getPackageName());
        // Separate from BaseApplication.instance; after onCreate, both fields point to this same
        // object.
        instance = this;
        CrashHandler.getInstance().init(getApplicationContext());
        initPlayService();
        Prolist = new ArrayList<>();
        hash_cityname_info = new HashMap<>();
        helper = new OpenHelper(getApplicationContext());
        // A private database file named "name" is opened or created, and the helper's onCreate is
        // called on it directly.
        helper.onCreate(openOrCreateDatabase("name", MODE_PRIVATE, null));
        // Auto-play setting read from the "video_remind" preference.
        automaticallPlay = SpUtil.getInstance(this).getIntegerValue("video_remind");
        initX5Setting();
        initQiNiu();

    }

    /**
     * 初始化七牛对象
     */
    public static UploadManager initQiNiu(){
        // 上传地址取 config.json 的 upHost（http:// 或 https:// 开头），没有配置时用七牛的这个域名
        String upHost = JsonUtils.checkStringIsNull(Urls.UPHOST) ? Urls.UPHOST : "https://up-qos.soltedor.com";
        String[] domains={upHost.substring(upHost.indexOf("://") + 3)};
        FixedZone zone = new FixedZone(domains);
        // HTTPS is used exactly when the chosen host string starts with "https".
        Configuration config = new Configuration.Builder().useHttps(upHost.startsWith("https")).zone(zone).build();
        // Only the first call builds the manager; later calls return it unchanged, even if
        // Urls.UPHOST has changed since.
        if (uploadManager==null){
        uploadManager = new UploadManager(config);}
        return uploadManager;
    }

    /**
     * 腾讯x5sdk初始化
     */
    public void initX5Setting() {
        // Both callbacks only log; nothing waits for X5 to finish.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                System.out.println("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                System.out.println("onViewInitFinished");
            }
        });
    }


    /**
     * 本地推送通知,根据时间
     *
     * @param title
     * @param content
     * @param extras
     * @param notificationID
     * @param broadcastTime
     */
    public static long setLocalPush(Context mContext, String title, String content, String extras, long notificationID, long broadcastTime) {
        // Builder id 0 selects the default notification style. notificationID is returned so the
        // caller can later pass it to cancelLocalPush.
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        ln.setContent(content);
        ln.setTitle(title);
        ln.setNotificationId(notificationID);
        ln.setBroadcastTime(broadcastTime);
        ln.setExtras(extras);
        JPushInterface.addLocalNotification(mContext, ln);
        return notificationID;
    }

    /**
     * 本地推送通知,根据一个日期
     *
     * @param title
     * @param content
     * @param extras
     * @param notificationID
     * @param broadcastTime
     */
    public static long setLocalPush(Context mContext, String title, String content, String extras, long notificationID, Date broadcastTime) {
        // Same as the overload above, except the time is given as a Date.
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        ln.setContent(content);
        ln.setTitle(title);
        ln.setNotificationId(notificationID);
        ln.setBroadcastTime(broadcastTime);
        ln.setExtras(extras);
        JPushInterface.addLocalNotification(mContext, ln);
        return notificationID;
    }

    /**
     * 移除指定的本地推送通知
     */
    public static void cancelLocalPush(Context mContext, long notificationId) {
        JPushInterface.removeLocalNotification(mContext, notificationId);
    }

    public static String getUid(String defaultValue) {
        // defaultValue is handed to Utils.obtainData as the fallback for a missing "uid".
        return Utils.obtainData(instance, "uid", defaultValue);
    }

    /**
     * 初始化播放Service
     */
    private void initPlayService() {

        // Any exception is swallowed; the service then never binds and playService stays null.
        try {
            //开启服务
            Intent intent = new Intent(this, RadioPlayService.class);
            // On Android O and later a started service must be promoted with
            // startForegroundService, and the service then has to call startForeground within the
            // system's time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            //绑定服务
            bindService(intent, mConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
        }

    }


    /**
     * Field initialisers run before onCreate's body, so the connection already exists when
     * initPlayService binds with it.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, which leaves playService null.
            if (service instanceof RadioPlayService.LocalBinder) {
                playService = ((RadioPlayService.LocalBinder) service).getService();
                playService.setContext(getApplicationContext());
            }
        }

        // playService is not cleared here, so after a disconnect it still refers to the last
        // connected service.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 退出应用程序的方法
     */
    public void exit(Activity mActivity) {
        // Stops the radio service if connected and finishes the activity. System.exit(0) then ends
        // the whole process, so nothing after it runs.
        if (playService != null)
            playService.exit();
        mActivity.finish();
        System.exit(0);
    }

    /**
     * 检查权限
     */
    public static boolean checkPermession(Activity activity, String[] permissions, int REQUEST_EXTERNAL_STORAGE) {
        //判断相关权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0 动态申请权限
            // Same logic as BaseApplication.checkPermession; this static method hides that one for
            // calls made through MyApplication.
            for (String s : permissions)
                if (activity.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(permissions, REQUEST_EXTERNAL_STORAGE);
                    return false;
                }
        }
        return true;
    }


    /**
     * 检查权限
     */
    public static boolean checkPermession(Activity activity) {
        // Shortcut for the write-external-storage permission set, using request code 101.
        return checkPermession(activity, Const.PERMESSION_WRITE_EXTERNAL_STORAGE, 101);
    }


}
