package com.android.jsbcmasterapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.host.AppHost;
import com.android.jsbcmasterapp.host.HostRun;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the backend stand-in serving, the app launched from the manifest's launcher as
 * the README's start does it, and the steps a person takes to reach the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppHost host;

    @Before
    public void launch() throws Exception {
        AppHost.backend(HostRun.configuredPort());
        // 每个测试是一次新启动（新进程）：本 JVM 里上一个测试留下的 app 静态状态清回初值
        BaseApplication.width = 0; // 屏幕按本测试的屏幕重新量取
        BaseApplication.height = 0;
        MyApplication.time = 0; // 没有在走的短信倒计时
        MyApplication.userInfoBean = null;
        ToastUtils.toast = null;
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // 不留上一个测试的页面登记的接收者
        ReflectionHelpers.setStaticField(SpUtil.class, "instance", null); // 偏好读本次启动的
        MyApplication.automaticallPlay = 0; // onCreate 从上一个测试的 SpUtil 读的，新进程读到的是 0
        ReflectionHelpers.setStaticField(BDSynthUtils.class, "instance", null); // 语音合成引擎重新初始化
        ReflectionHelpers.setField(AppointmentUtils.getInstance(), "appointmentDBDao", new AppointmentDBDao()); // 预约单例连本次的数据库
        host = new AppHost().launch();
    }

    /** Splash countdown, the two guide pages, then the privacy dialog agreed: the home tab shows. */
    protected AppHost home() {
        host.waitFor(5000).swipe("guide_viewpager", "left").swipe("guide_viewpager", "left");
        return host.tap("tv_sure");
    }

    /** A photo in the device's gallery (and what its camera takes), handed to the host. */
    protected File picture() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.picture(file);
        return file;
    }

    /** The home tab (its module and the first tab bar entry) as config would give it: that fragment and style. */
    protected void homeStyle(String fragment, String style) {
        for (ModuleBean m : Arrays.asList(ModuleConfig.modulesMap.get("home"), ModuleConfig.moduleBean.tabs.get(0))) {
            m.vcClassName = fragment;
            m.style = style;
        }
    }

    /** The login page the app opened: the seeded account signs in, the page closes. */
    protected AppHost login() {
        assertTrue(host.screen(), top() instanceof LoginActivity);
        return host.type("et_phone", AccountTest.PHONE).type("et_pwd", AccountTest.PWD).tap("tv_login");
    }

    protected Activity top() {
        return host.top();
    }

    protected String text(String key) {
        View v = host.find(key);
        assertNotNull("no view " + key + " on screen:\n" + host.screen(), v);
        return String.valueOf(((TextView) v).getText());
    }
}
