package com.android.jsbcmasterapp.application;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.jsbcmasterapp.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入日志文件（files/crash/），再交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /** 保存崩溃信息到文件，返回文件路径 */
    private String saveCrashInfo(Thread thread, Throwable ex) {
        if (context == null || ex == null) return null;
        PrintWriter writer = null;
        try {
            File dir = new File(context.getFilesDir(), "crash");
            if (!dir.exists()) dir.mkdirs();
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
            File file = new File(dir, "crash-" + time + ".log");
            writer = new PrintWriter(new FileWriter(file));
            writer.println("time: " + time);
            writer.println("version: " + Utils.obtainCurrentVersion(context) + " (" + Utils.obtainCurrentVersionCode(context) + ")");
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
            writer.println("thread: " + thread.getName());
            writer.println();
            ex.printStackTrace(writer);
            writer.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        } finally {
            if (writer != null) writer.close();
        }
        return null;
    }
}
