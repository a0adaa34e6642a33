/*
 * 替身: ShareSDK 的 cn.sharesdk.framework.Platform（分享 / 第三方登录平台）。
 * 不连接任何平台，客户端一律视为已安装（isClientValid() == true），结果都在主线程回调
 * PlatformActionListener.onComplete(platform, action, map)：
 *  - authorize() / showUser(account) 即授权成功：本平台的用户记进 PlatformDb —— 用户 id 由平台名和本机的 ANDROID_ID
 *    （经 MobSDK.getContext()，即 app 交给 MobSDK.init 的 application context 读取；没有时用本进程里随机生成的一个）组成，
 *    昵称"微信用户"/"QQ用户"/"微博用户"，头像地址为空（不向外取图，app 见空头像用默认头像），token 每次授权随机生成；
 *  - share(params) 即分享成功。
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static String deviceId;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** @param disable true = 不用客户端单点登录，改用网页授权（替身里两者一样完成） */
    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        return true;
    }

    /** 已授权：有 token */
    public boolean isAuthValid() {
        return !TextUtils.isEmpty(db.getToken());
    }

    public void authorize() {
        signIn();
        complete(ACTION_AUTHORIZING);
    }

    /** @param account null = 已授权的本平台用户（未授权时先授权）；替身只有这一位用户 */
    public void showUser(String account) {
        if (!isAuthValid()) signIn();
        complete(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE);
    }

    /** 本平台上的用户：平台名 + 本机 id */
    private void signIn() {
        String name = getName();
        String nickname = Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name) ? "微信用户"
                : SinaWeibo.NAME.equals(name) ? "微博用户" : name + "用户";
        db.putUser(name + "_" + deviceId(), nickname, "", UUID.randomUUID().toString().replace("-", ""));
    }

    private static synchronized String deviceId() {
        if (deviceId == null) {
            Context context = MobSDK.getContext();
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "") : id;
        }
        return deviceId;
    }

    private void complete(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, new HashMap<String, Object>());
            }
        });
    }

    /** 分享参数 */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setComment(String comment) {
            params.put("comment", comment);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }
    }
}
