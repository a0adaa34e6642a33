/*
 * Static helpers that show Android toasts with short or long duration, optional gravity, or a
 * string resource; showToast instead reuses one shared Toast, so successive calls update that
 * toast instead of creating another each time.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils extends Toast {
    /**
     * Constant true, so every method guarded by it always displays; the toast overloads do not
     * check it.
     */
    private static final boolean isShow = true;

    public ToastUtils(Context context) {
        super(context);
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String message) {
        if (isShow)
        {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String message, int gravity) {
        if (isShow)
        {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(Context context, String message) {
        if (isShow)
        {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(Context context, String message, int gravity) {
        if (isShow)
        {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    /**
     * 复用同一个Toast实例显示消息
     */
    public static void showToast(Context context, String message) {

        // The shared toast is created once, with the first caller's context, and reused
        // afterwards; a null message is shown as empty text.
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setText(message == null ? "" : message);
        toast.show();
    }

    public static Toast toast = null;

    public static void toast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();


    }

    /**
     * msg is a string resource id, resolved through the context before display.
     */
    public static void toast(Context mContext, int msg) {

        Toast.makeText(mContext, mContext.getString(msg), Toast.LENGTH_SHORT).show();


    }
}
