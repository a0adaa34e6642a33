/*
 * Places a home-screen shortcut that opens the app's Welcome activity with extras id and
 * isShortCut=true. addShortcut uses the launcher's install-shortcut broadcast; addShortCutAboveN
 * uses ShortcutManagerCompat's pin request, with a PendingIntent aimed at ShortCutReceiver as the
 * callback, and shows a notice dialog when the request is not accepted. Both take the caller's id,
 * label and bitmap icon; the pin path also uses id as the shortcut id.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.android.jsbcmasterapp.service.ShortCutReceiver;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;

public class ShortCutUtils {

    @SuppressWarnings("deprecation")
    public static void addShortcut(Activity context, String id, String title, Bitmap icon) {
        // Fire-and-forget: whether a shortcut appears depends on the launcher handling this
        // action, and no result comes back.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
        // Asks the launcher not to add a second shortcut with the same name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra("android.intent.extra.shortcut.ICON", icon);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.putExtra("id",id);
        intent.putExtra("isShortCut", true);
        // The target is named by string, so renaming or moving Welcome breaks shortcuts without
        // any compile error.
        intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.moduleconfig.Welcome");
        intent.setFlags(67108864);
        shortcut.putExtra("android.intent.extra.shortcut.INTENT",intent);
        context.sendBroadcast(shortcut);
    }

    /**
     * Annotated for API 26 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void addShortCutAboveN(Context context, String id, String title, Bitmap icon) {
        boolean isRequestPinShortcutSupported = ShortcutManagerCompat.isRequestPinShortcutSupported(context);
        Intent shortcutInfoIntent ;
        Intent shortcutReceiverIntent;
        PendingIntent pendingIntent ;
        ShortcutInfoCompat shortcutInfo;
        // When pinning is unsupported the method does nothing and shows no message.
        if(isRequestPinShortcutSupported){
            shortcutInfoIntent = new Intent();
            shortcutInfoIntent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.moduleconfig.Welcome");
            shortcutInfoIntent.putExtra("id",id);
            shortcutInfoIntent.putExtra("isShortCut", true);
            shortcutInfoIntent.putExtra("duplicate", true);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
            shortcutInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // id also becomes the shortcut id, so repeated calls with one id refer to the same
            // shortcut.
            shortcutInfo = new ShortcutInfoCompat.Builder(context, id)
                    //快捷方式显示的图片   （Bitmap）
                    .setIcon(IconCompat.createWithBitmap(icon))
                    //快捷方式显示的简短描述文字
                    .setShortLabel(title)
                    //快捷方式的点击跳转,Intent一定要有Action,自定义即可
                    .setIntent(shortcutInfoIntent)
                    .build();

            shortcutReceiverIntent = new Intent(context, ShortCutReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent
            // for ShortCutReceiver.
            pendingIntent = PendingIntent.getBroadcast(context, 0, shortcutReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            boolean requestPinShortcutAccepted = ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, pendingIntent.getIntentSender());

            // A rejected request asks the user to enable the shortcut permission by hand; the
            // dialog's sure handler is empty.
            if(!requestPinShortcutAccepted) {
                final GeneralNoticeSingleDialog dialog = new GeneralNoticeSingleDialog(context,
                        "创建快捷方式失败，请手动开启创建桌面快捷方式权限！");
                dialog.onSureClickListener = new GeneralNoticeSingleDialog.OnSureClickListener() {
                    @Override
                    public void onSure() {
                    }
                };
                dialog.show();
            }
        }
    }
}
