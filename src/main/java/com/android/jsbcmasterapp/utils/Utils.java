package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具类：偏好设置、文件、尺寸、版本、时间格式化等
 */
public class Utils {

    /** 偏好设置文件名 */
    public static final String PREFS_NAME = "jsbcmasterapp_prefs";

    /** 主界面是否在运行（MainActivity 设置，推送接收时判断） */
    public static boolean isActive = false;

    /** 两次点击的最小间隔 */
    private static final int MIN_CLICK_DELAY_TIME = 800;
    private static long lastClickTime;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- 偏好设置

    /** 保存字符串，value 为 null 时删除该项 */
    public static void saveData(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static String obtainData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int obtainIntData(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long obtainLongData(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean obtainBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * 登记各分享/登录平台的 key（配置文件 config.json 中读取），保存到偏好设置中；
     * 微信 appId 同时作为支付使用的 wxkey
     */
    public static void registerPlatform(Context context, String sinaAppKey, String sinaAppSecret, String weiXinAppId,
                                        String weiXinAppSecret, String weiXinMiniProgramId, String qqAppKey, String qqAppSecret) {
        saveData(context, "sinaAppKey", sinaAppKey);
        saveData(context, "sinaAppSecret", sinaAppSecret);
        saveData(context, "weiXinAppId", weiXinAppId);
        saveData(context, "weiXinAppSecret", weiXinAppSecret);
        saveData(context, "weiXinMiniProgramId", weiXinMiniProgramId);
        saveData(context, "QQAppKey", qqAppKey);
        saveData(context, "QQAppSecret", qqAppSecret);
        saveData(context, "wxkey", weiXinAppId);
    }

    // ---------------------------------------------------------------- 文件

    /** 读取 assets 下的文本文件 */
    public static String readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /** 将对象序列化保存到应用私有目录 */
    public static void writeObjectToFile(Context context, String fileName, Object obj) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)));
            out.writeObject(obj);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 读取 writeObjectToFile 保存的对象，不存在时返回 null */
    public static Object readObjectFromFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) return null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 保存图片（jpg）到 dir/name，返回文件路径 */
    public static String createFile(Context context, Bitmap bitmap, String dir, String name) {
        return createFile(context, bitmap, Bitmap.CompressFormat.JPEG, dir, name);
    }

    /** 按指定格式保存图片到 dir/name，返回文件路径，失败返回 null */
    public static String createFile(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String dir, String name) {
        if (bitmap == null) return null;
        FileOutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) folder.mkdirs();
            File file = new File(folder, name);
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 将图片资源保存到 dir/name，返回文件路径 */
    public static String createFile(Context context, int resId, String dir, String name) {
        File file = new File(dir, name);
        if (file.exists()) return file.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return createFile(context, bitmap, dir, name);
    }

    /**
     * 将（图片缓存中的）文件复制到目录 dir 下，文件名取 url 的最后一段，返回新文件路径
     */
    public static String copyFileToDir(String url, String dir, File src) {
        if (src == null || !src.exists() || TextUtils.isEmpty(url)) return null;
        String name = url.substring(url.lastIndexOf("/") + 1);
        int q = name.indexOf("?");
        if (q >= 0) name = name.substring(0, q);
        if (TextUtils.isEmpty(name)) name = String.valueOf(System.currentTimeMillis());
        if (!name.contains(".")) name = name + ".jpg";
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) folder.mkdirs();
            File dest = new File(folder, name);
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return dest.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 删除目录下的文件，deleteThisPath 为 true 时连同目录本身删除 */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /** 文件或目录的大小（字节） */
    public static long getFileSizes(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSizes(f);
            }
        }
        return size;
    }

    /** 文件大小格式化为 B / KB / MB / GB */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }

    /** 将 View 绘制成 Bitmap */
    public static Bitmap getViewBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    // ---------------------------------------------------------------- 尺寸 / 界面

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void resetViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * 测量 View 的尺寸
     *
     * @param type 0：宽 1：高
     */
    public static int getSize(View view, int type) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return type == 0 ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }

    /**
     * 设置 TextView 的图标
     *
     * @param direction 0：左 1：上 2：右 3：下
     */
    public static void setDrawable(Context context, int direction, TextView textView, int resId) {
        Drawable drawable = resId > 0 ? context.getResources().getDrawable(resId) : null;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        switch (direction) {
            case 0:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    public static void setTextSizeSP(TextView textView, float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** 修改颜色的透明度，fraction 0~1 */
    public static int changeAlpha(int color, float fraction) {
        if (fraction < 0) fraction = 0;
        if (fraction > 1) fraction = 1;
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Context context, Window window) {
        if (window == null) return;
        View view = window.getCurrentFocus();
        if (view == null) view = window.getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyBoard(Context context, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 页面跳转动画：从右侧滑入 */
    public static void redirectTransition(Activity activity) {
        activity.overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
    }

    /** 防止重复点击，两次点击间隔大于 MIN_CLICK_DELAY_TIME 时返回 true */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- 版本 / 设备

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 当前版本名 */
    public static String obtainCurrentVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 当前版本号 */
    public static int obtainCurrentVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int obtainVersionCode(Context context) {
        return obtainCurrentVersionCode(context);
    }

    /** 手机型号 */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 运营商名称 */
    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** 解析 base64url 编码的内容（JWT 的 payload） */
    public static String getUidFromBase64(String str) {
        byte[] bytes = Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try {
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return new String(bytes);
        }
    }

    // ---------------------------------------------------------------- 时间

    /** 时间戳字符串转毫秒：10 位及以下视为秒 */
    private static long toMillis(String stamp) {
        String s = stamp.trim();
        long value = Long.parseLong(s);
        if (s.length() <= 10) value = value * 1000;
        return value;
    }

    /** 时间戳（毫秒，或秒）按 pattern 格式化 */
    public static String changeTimestamp2Date(String timeStamp, String pattern) {
        if (TextUtils.isEmpty(timeStamp)) return "";
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(timeStamp)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 按 pattern 解析日期，返回毫秒时间戳，失败返回 0 */
    public static long changeDate2Stamp(String date, String pattern) {
        if (TextUtils.isEmpty(date)) return 0;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** 当前日期 */
    public static String getNowDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒时间戳 */
    public static long changeTimeToDate(String time) {
        return changeDate2Stamp(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒时间戳 */
    public static long calcTimeDiff(String date) {
        return calcTimeDiff(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long calcTimeDiff(String date, String pattern) {
        return changeDate2Stamp(date, pattern);
    }

    /** 秒数格式化为 mm:ss，超过一小时为 HH:mm:ss */
    public static String getTime(int second) {
        return getTime(second, false);
    }

    /**
     * 秒数格式化
     *
     * @param showHour true 时总是显示小时 HH:mm:ss
     */
    public static String getTime(int second, boolean showHour) {
        if (second < 0) second = 0;
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        if (showHour || hour > 0) {
            return addZero(hour) + ":" + addZero(minute) + ":" + addZero(sec);
        }
        return addZero(minute) + ":" + addZero(sec);
    }

    /** 毫秒格式化为 mm:ss，超过一小时为 HH:mm:ss（播放进度） */
    public static String generateTime(long time) {
        return getTime((int) (time / 1000), false);
    }

    /** 秒数格式化为 HH:mm:ss（showHour 为 false 时不足一小时显示 mm:ss） */
    public static String generateTime(int second, boolean showHour) {
        return getTime(second, showHour);
    }

    /** 时间戳对应当天的秒数 */
    public static int getCurrentTime(String timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(timeStamp));
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    /** 当前时间是当天的第几秒 */
    public static int nowTimeToInt() {
        return getCurrentTime(String.valueOf(System.currentTimeMillis()));
    }

    /** 不足两位补 0 */
    public static String addZero(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /** 新闻时间显示：刚刚、x分钟前、x小时前、x天前，更早显示日期 */
    public static String getTimeValueForNews(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) return "";
        try {
            long time = toMillis(timeStamp);
            long diff = (System.currentTimeMillis() - time) / 1000;
            if (diff < 60) {
                return "刚刚";
            } else if (diff < 3600) {
                return diff / 60 + "分钟前";
            } else if (diff < 86400) {
                return diff / 3600 + "小时前";
            } else if (diff < 86400 * 7) {
                return diff / 86400 + "天前";
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ---------------------------------------------------------------- 字符串

    /** 是否为手机号 */
    public static boolean isMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** 手机号中间四位显示为 * */
    public static String hideFourNumberToStar(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** 文本长度（汉字算两个字符）不超过 maxLength 时返回 true */
    public static boolean handleTextLength(String text, int maxLength) {
        if (text == null) return true;
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length <= maxLength;
    }

    /** 给 url 追加参数 */
    public static String getUrlAppendParam(String url, String param) {
        if (TextUtils.isEmpty(url)) return url;
        if (TextUtils.isEmpty(param)) return url;
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
