/*
 * Turns an entry code from the user page into an action: it opens a web page in WebJSActivity,
 * opens a native screen, or shows a toast. Codes 1, 2, 3, 4 and 7 require login; without it they
 * open LoginActivity for result with request code 0, which needs the context to be an Activity or
 * the cast throws. Codes 5, 8, 9, 10 and 11 open their screen with no login check. Codes 6 and 12
 * only show a toast, and any other code does nothing. Each code that opens a screen acts only when
 * Utils.isNotFastClick() returns true.
 */
package com.android.jsbcmasterapp.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.user.activity.CollectActivity;
import com.android.jsbcmasterapp.user.activity.FeedBackActivity;
import com.android.jsbcmasterapp.user.activity.MyMessageActivity;
import com.android.jsbcmasterapp.user.activity.MyOrderActivity;
import com.android.jsbcmasterapp.user.activity.SettingActivity;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

public class MeRedirectUtil {
    public static void redirectByPosition(Context context, int pos) {
        switch (pos) {
            // Opens the same score page as code 5, but only for logged-in users.
            case 1:
                if (Utils.isNotFastClick()) {
                    if (Configs.isLogin(context)){
                        // The page URL is the server base stored under "javascript" in
                        // Urls.serverMap, followed by a relative path.
                        context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url", Urls.serverMap.get("javascript") + "hd/score/index.html"));
                    } else {
                        ((Activity)context).startActivityForResult(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
                    }
                }
                break;
            case 2:
                if (Utils.isNotFastClick()) {
                    if (Configs.isLogin(context)){
                        // Codes 2 and 3 open the same CollectActivity and differ only in the
                        // "type" extra, which is 2 or 3.
                        context.startActivity(new Intent(context, CollectActivity.class).putExtra("type", 2));
                    } else {
                        ((Activity)context).startActivityForResult(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
                    }
                }
                break;
            case 3:
                if (Utils.isNotFastClick()) {
                    if (Configs.isLogin(context)){
                        context.startActivity(new Intent(context, CollectActivity.class).putExtra("type", 3));
                    } else {
                        ((Activity)context).startActivityForResult(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
                    }
                }
                break;
            case 4:
                if (Utils.isNotFastClick()) {
                    if (Configs.isLogin(context)){
                        context.startActivity(new Intent(context, MyMessageActivity.class));
                    } else {
                        ((Activity)context).startActivityForResult(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
                    }
                }
                break;
            // There is no login check here, unlike code 1, which loads the same page.
            case 5:
                if (Utils.isNotFastClick()) {
                    context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url", Urls.serverMap.get("javascript") + "hd/score/index.html"));
                }
                break;
            // Shows a toast only; no screen opens and there is no fast-click check.
            case 6:
                ToastUtils.showLong(context, "敬请期待！");
                break;
            case 7:
                if (Utils.isNotFastClick()) {
                    if (Configs.isLogin(context)){
                        // Uses the hd/code/ path under the same server base as the score page.
                        context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url", Urls.serverMap.get("javascript") + "hd/code/"));
                    } else {
                        ((Activity)context).startActivityForResult(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
                    }
                }
                break;
            case 8:
                if (Utils.isNotFastClick()) {
                    context.startActivity(new Intent(context, MyOrderActivity.class));
                }
                break;
            case 9:
                if (Utils.isNotFastClick()) {
                    context.startActivity(new Intent(context, FeedBackActivity.class));
                }
                break;
            case 10:
                if (Utils.isNotFastClick()) {
                    context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url", Urls.serverMap.get("javascript") + "info/about/index.html"));
                }
                break;
            case 11:
                if (Utils.isNotFastClick()) {
                    context.startActivity(new Intent(context,SettingActivity.class));
                }
                break;
            // Behaves like code 6 and shows only a toast; both user page layouts remove code 12
            // from the server lists before showing them.
            case 12:
                ToastUtils.showLong(context, "敬请期待！");
                break;
        }
    }
}
