/*
 * Shares a title, text, image and link to WeChat friends, WeChat Moments, QQ or Sina Weibo through
 * ShareSDK, or copies the link to the clipboard. Callers set content with the constructor or
 * setData, then call shareByPlatFrom with a platform name or index; it checks
 * HomBiz.sharePlatform, network and client presence before share builds platform-specific
 * ShareParams, sends them and records a behaviour event. ShareSDK callbacks land in
 * platformActionListener, which turns them into handler messages; the handler shows toasts, can
 * re-run share, and forwards the message code to shareListener.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.smtt.utils.Apn;

import java.io.File;
import java.util.HashMap;

public class ShareUtils {
    private Context mContext;
    private String shareTitle, shareContent, shareImg, shareUrl;
    /**
     * Fallbacks used by setData when the caller's image or URL is rejected by checkStringIsNull.
     */
    public static String DEFAULT_SHARE_IMG =  "http://static.newsapp.example/ui/common/file/logo/logoapp.png";
    public static String DEFAULT_SHARE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.newsapp";
    /**
     * Optional; told just before share runs, once the network and client checks have passed.
     */
    public OnSelectSharePlatformListener sharePlatformListener;

    public ShareUtils(Context context) {
        this.mContext = context;
    }

    public ShareUtils(Context context, String shareTitle, String shareContent, String shareImg, String shareUrl) {
        this.mContext = context;
        setData( shareTitle, shareContent, shareImg, shareUrl);
    }

    public void setData(String shareTitle, String shareContent, String shareImg, String shareUrl) {
        // Wherever checkStringIsNull returns false for an argument, the app name or default
        // replaces it; otherwise the argument is kept as given.
        this.shareTitle = !JsonUtils.checkStringIsNull(shareTitle) ? mContext.getString(Res.getStringID("app_name")) : shareTitle;
        this.shareContent = !JsonUtils.checkStringIsNull(shareContent) ? mContext.getString(Res.getStringID("app_name")) : shareContent;
        this.shareImg = !JsonUtils.checkStringIsNull(shareImg) ? DEFAULT_SHARE_IMG : shareImg;
        this.shareUrl = !JsonUtils.checkStringIsNull(shareUrl) ? DEFAULT_SHARE_URL : shareUrl;
    }

    /**
     * 按平台名称分享，未知平台按微博处理
     */
    public void shareByPlatFrom(String platName) {
        // equals is called on the constants, so a null name also falls through to index 3.
        if (Wechat.NAME.equals(platName)) {
            shareByPlatFrom(0);
        } else if (WechatMoments.NAME.equals(platName)) {
            shareByPlatFrom(1);
        } else if (QQ.NAME.equals(platName)) {
            shareByPlatFrom(2);
        } else {
            shareByPlatFrom(3);
        }
    }

    /**
     * 0代表微信好友，1代表微信朋友圈，2代表QQ，3代表微博 4代表复制链接
     */
    public void shareByPlatFrom(int paramInt) {
        // Package looked up by isAvilible before either WeChat target is used.
        String id = "com.tencent.mm";
        switch (paramInt) {
            case 0:
                // Indexes 0 and 1 both need entry 1 in HomBiz.sharePlatform; if it is absent the
                // call does nothing and shows no toast.
                if (HomBiz.sharePlatform.contains(1)) {

                    if (!Apn.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, Res.getStringID("no_net"), Toast.LENGTH_LONG).show();
                        // break leaves the switch, so nothing is shared and sharePlatformListener
                        // is not called.
                        break;
                    }
                    if ( !isAvilible(mContext, id)) {
                        Toast.makeText(mContext, Res.getStringID("wechat_client_inavailable"), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    selectSharePlatform();
                    share(Wechat.NAME);
                }
                break;
            case 1:
                if (HomBiz.sharePlatform.contains(1)) {
                    if (!Apn.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, Res.getStringID("no_net"), Toast.LENGTH_LONG).show();
                        break;
                    }
                    if ( !isAvilible(mContext, id)) {
                        Toast.makeText(mContext, Res.getStringID("wechat_client_inavailable"), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    selectSharePlatform();
                    share(WechatMoments.NAME);
                }


                break;
            case 2:
                // QQ has no package check here; share relies on isClientValid instead.
                if (HomBiz.sharePlatform.contains(2)) {
                    if (!Apn.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, Res.getStringID("no_net"), Toast.LENGTH_LONG).show();
                        break;
                    }
                    selectSharePlatform();
                    share(QQ.NAME);
                }

                break;
            case 3:
                // Weibo skips the client check; only network availability gates it.
                if (HomBiz.sharePlatform.contains(3)) {
                    if (!Apn.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, Res.getStringID("no_net"), Toast.LENGTH_LONG).show();
                        break;
                    }
                    selectSharePlatform();
                    share(SinaWeibo.NAME);
                }

                break;
            // Copying the link needs no platform entry or network and notifies neither listener.
            case 4:

            /* 获取系统剪贴板 */
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            /* 赋值，实现复制 */
                clipboard.setText(shareUrl);
                ToastUtils.toast(mContext,Res.getStringID("copy_to_clipboard"));
                break;

            default:
                break;
        }
    }

    private void selectSharePlatform() {
        if (sharePlatformListener != null) {
            sharePlatformListener.onSelectSharePlatform();
        }
    }

    /**
     * True only when PackageManager finds the package; NameNotFoundException is logged and counts
     * as not installed.
     */
    private boolean isAvilible(Context context,String packageName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return packageInfo != null;
    }

    /**
     * Maps ShareSDK callbacks to handler codes: -1 failure, 0 success, 1 cancel, 2 share again on
     * the named platform; action 8 yields code 2 from both onError and onComplete.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        public void onError(Platform plat, int action, Throwable t) {
            if (8 != action) {
                handler.sendEmptyMessage(-1);

            } else {
                handler.obtainMessage(2, plat.getName()).sendToTarget();
            }
            t.printStackTrace();
        }

        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            if (plat != null) {
                if (action == 8) {
                    handler.obtainMessage(2, plat.getName()).sendToTarget();
                } else if (action == 9
                        && (plat.getName().equals(Wechat.NAME) || plat.getName().equals(WechatMoments.NAME))) {
                    // WeChat and Moments completions with action 9 are dropped, so no toast or
                    // shareListener call follows.
                    return;
                } else {
                    Message msg = new Message();
                    msg.obj = plat.getName();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }
        public void onCancel(Platform plat, int action) {
            // Cancels from QQ are ignored; every other platform reports code 1.
            if (!plat.getName().equals(QQ.NAME)) {
                handler.sendEmptyMessage(1);
            }
        }
    };
    /**
     * Uses the Looper of the thread that built this instance, so callbacks from other threads
     * reach toasts and share through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    ToastUtils.toast(mContext,Res.getStringID("share_canceled"));
                    break;
                case 0:
                    ToastUtils.toast(mContext,Res.getStringID("share_completed"));
                    String platName = (String) msg.obj;
                    break;
                case -1:
                    ToastUtils.toast(mContext,Res.getStringID("share_failed"));
                    break;
                case 2:
                    // Runs share again for the platform name carried in obj.
                    share(msg.obj.toString());
                    break;
                default:
                    break;
            }
            // shareListener receives every code except 2, which only triggers a retry.
            if (shareListener != null && 2 != msg.what) {
                shareListener.onShare(msg.what);
            }
            super.handleMessage(msg);
        }
    };

    public interface OnShareListener {
        public void onShare(int msg);
    }

    public OnShareListener shareListener;

    private void share(String plat) {
        // If ShareSDK has no platform for the name, nothing happens at all.
        Platform platform = ShareSDK.getPlatform(plat);
        if (platform != null) {
            // Second client check through ShareSDK; for QQ it is the only one.
            if ((Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName()))
                    && !platform.isClientValid()) {
                ToastUtils.toast(mContext,Res.getStringID("wechat_client_inavailable"));
                return;
            } else if (QQ.NAME.equals(platform.getName()) && !platform.isClientValid()) {
                ToastUtils.toast(mContext,Res.getStringID("ssdk_qq_client_inavailable"));
                return;
            }

            // Passes true for Sina Weibo and false for every other platform.
            platform.SSOSetting(SinaWeibo.NAME.equals(platform.getName()));
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(4);
            if (SinaWeibo.NAME.equals(platform.getName())) { // sina
                sp.setText(shareTitle);

                // Weibo takes a local image: the URL's last segment, with .png or .PNG turned into
                // .jpg, names a file in Configs.DEFAULT_TEMP_FOLDER, e.g. .../logo.png becomes
                // DEFAULT_TEMP_FOLDER + "/logo.jpg".
                if (JsonUtils.checkStringIsNull(shareImg)) {
                    String path = Configs.DEFAULT_TEMP_FOLDER + shareImg.substring(shareImg.lastIndexOf("/")).replace(".png", ".jpg").replace(".PNG", ".jpg");
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        sp.setImagePath(file.getPath());
                    } else {
                        // The image is not cached yet: a dialog shows while ImageLoader fetches
                        // it, the listener saves it under the same name and calls share again, and
                        // the return below stops this pass from sending.
                        final ProgressDialog pd = ProgressDialog.show(mContext, null, mContext.getString(Res.getStringID("loading")));// 显示进度对话框
                        pd.setCancelable(true);
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();
                        ImageLoader.getInstance().loadImage(shareImg, new ImageLoadingListenerAdapter() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    Utils.createFile(mContext, loadedImage, Configs.DEFAULT_TEMP_FOLDER, imageUri.substring(imageUri.lastIndexOf("/")).replace(".png", ".jpg").replace(".PNG", ".jpg"));
                                }
                                // The cast needs mContext to be an Activity; the dialog is
                                // dismissed only while it is not finishing.
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    pd.dismiss();
                                }
                                // Re-enters share with the same name so the Weibo branch looks for
                                // the saved file again.
                                share(plat);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                // On failure the dialog closes and no share is attempted.
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    pd.dismiss();
                                }
                            }
                        });
                        return;
                    }
                } else {
                    // Without a usable image URL, the app icon is written to a fixed temp file and
                    // shared instead.
                    sp.setImagePath(Utils.createFile(mContext, Res.getMipMapID("app_icon"), Configs.DEFAULT_TEMP_FOLDER, "jsapp_share_pic.jpg"));
                }
                sp.setUrl(shareUrl);
            } else {
                // Other platforms take the image by URL; a rejected value becomes
                // DEFAULT_SHARE_IMG and is stored back into the field.
                shareImg = JsonUtils.checkStringIsNull(shareImg) ? shareImg :  DEFAULT_SHARE_IMG;
                sp.setSite(shareContent);
                sp.setComment(shareContent);
                sp.setText(shareContent);
                sp.setUrl(shareUrl);
                sp.setTitleUrl(shareUrl);
                sp.setSiteUrl(shareUrl);
                sp.setImageUrl(shareImg);
            }
            sp.setTitle(shareTitle);
            // Set before share so results reach the handler.
            platform.setPlatformActionListener(platformActionListener);
            platform.share(sp);

            // Stays empty unless mContext is a BaseCompatActivity.
            String pageId = "";
            if (mContext instanceof BaseCompatActivity) {
                BaseCompatActivity activity = (BaseCompatActivity) mContext;
                pageId = activity.baseId;
            }
            // Same 0-3 codes as shareByPlatFrom, with any unmatched platform counted as 3.
            int platformCode = 0;
            if(Wechat.NAME.equals(platform.getName())){
                platformCode = 0;
            }else if(WechatMoments.NAME.equals(platform.getName())){
                platformCode = 1;
            }else if(QQ.NAME.equals(platform.getName())){
                platformCode = 2;
            }else{
                platformCode = 3;
            }
            // Recorded right after share is requested, before any result callback, so it also
            // counts shares that later fail or are cancelled.
            BehaviourUtil.collectBehaviour(mContext, pageId, 0, 0L, "", 11, 0, 0, 0,platformCode, shareUrl, shareTitle);
        }
    }

    public interface OnSelectSharePlatformListener{
        void onSelectSharePlatform();
    }
}
