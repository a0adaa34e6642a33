/*
 * Serves as a JavaScript bridge for a page shown in either a platform WebView or an X5WebView. The
 * page calls the methods marked @JavascriptInterface to share, pick and upload media, record and
 * play audio, get location and user data, scan codes, pay, or have text read aloud. Answers go
 * back by loading a "javascript:" URL in the same view through callBack. Flows that open another
 * activity or ask for a permission finish in onActivityResult or onRequestPermissionsResult, so
 * the host activity has to forward those callbacks here. Request codes 2, 3, 4, 4010, 1000 and 300
 * lead back to image picking, video picking, scanning, login and recording. Read-aloud cuts the
 * text into pages of 512 characters and chains one synthesis call per page, keeping its progress
 * in shared fields.
 */
package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.qrscan.zxing.qrcode.QrCodeUtils;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.audiorecord.AudioRecordUtils;
import com.android.jsbcmasterapp.utils.audiorecord.RecorderThread;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.utils.pay.PayUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.view.NewsReadFloatView;
import com.android.jsbcmasterapp.view.X5WebView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Holds per-page bridge state, so one instance belongs to one view and its hosting activity. Many
 * methods cast the context to Activity, and some cast it to BaseCompatActivity or WebJSActivity,
 * so the context must be such an activity.
 */
public class WebJsAssist {

    /**
     * Host context. Used for starting activities and services, toasts, preferences, and as the
     * Activity for pickers and permission checks.
     */
    Context context;
    /**
     * At most one of the two views is set, depending on which constructor ran. callBack and
     * playVoice check webView first.
     */
    X5WebView x5WebView;
    WebView webView;
    /**
     * The read-aloud overlay created by parseWebText. readNews and stopReadNews update it after
     * synthesis events.
     */
    NewsReadFloatView readFloatView;
    /**
     * Set by scanQRCode from the page's "autoPushWeb" value and read later by qrResult. A value of
     * 1 makes http and https results open in a new WebJSActivity instead of being sent back.
     */
    int autoPushWeb;

    private RecorderThread recorderThread;
    /**
     * Created lazily by startRecord and reused by later recordings. While it is null, stopRecord
     * and onVoiceRecordEnd do nothing.
     */
    private AudioRecordUtils recordUtils;
    private ShareUtils shareUtils;
    /**
     * Passed as origin to the image picker so the previous selection comes up preselected.
     * onActivityResult replaces its contents after each successful pick with request code 2.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Same role as mSelectPath, but for the video picker with request code 3.
     */
    private ArrayList<String> mSelectVideoPath = new ArrayList<>();
    /**
     * Set from outside this class. jumpPublish only navigates when it is non-null and passes its
     * publisherId on.
     */
    public PubLishBean publisher;
    /**
     * Background image handed to each new NewsReadFloatView.
     */
    public String readNewsBgImg;
    /**
     * Created on the first jsbcPay call and reused afterwards.
     */
    PayUtils payUtils;
    /**
     * Read once at construction from MyApplication and may be null. parseWebText pauses it so
     * radio playback does not overlap speech.
     */
    private RadioPlayService playService;

    /**
     * Most recent share data pushed by the page through updateTimelineShareData and
     * updateAppMessageShareData.
     */
    private String timeline_title, timeline_link, timeline_imgUrl;
    private String app_title, app_desc, app_link, app_imgUrl;

    private AudioRecordUtils.AudioFinishRecorderListener audioFinishRecorderListener = new AudioRecordUtils.AudioFinishRecorderListener() {
        @Override
        public void onFinished(float recordTime, String tempFile, boolean isover) {
            JSONObject json = new JSONObject();
            // File.length() returns 0 when the file is missing, so fileSize is 0 rather than an
            // error.
            File file = new File(tempFile);
            try {
                json.put("tempFilePath", "file:/" + tempFile);
                json.put("fileSize", file.length());
                json.put("duration", recordTime);
                callBack(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Constructor for a platform WebView. It fetches the radio service right away so that
     * read-aloud can pause it.
     */
    public WebJsAssist(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        getPlayerService();
    }

    /**
     * Constructor for an X5WebView. Apart from the view type it matches the other constructor.
     */
    public WebJsAssist(Context context, X5WebView x5WebView) {
        this.context = context;
        this.x5WebView = x5WebView;
        getPlayerService();
    }

    private void getPlayerService() {
        // Assumes the application object is a MyApplication; any other application class makes
        // this cast throw during construction.
        playService = ((MyApplication) context.getApplicationContext()).playService;
    }

    public void callBack(JSONObject jsonObject) {
        // Most answers go to the page function appCallback. The page tells them apart by their
        // keys.
        callBack(jsonObject, "appCallback");
    }

    public void callBack(JSONObject jsonObject, String functionName) {
        // The first argument is always an empty string and the second is the JSON literal. For
        // example {"networkType":"wifi"} becomes
        // javascript:appCallback('',{"networkType":"wifi"}).
        final String backValue = "javascript:" + functionName + "(''," + jsonObject.toString() + ")";
        // loadUrl is posted to the view because bridge methods run on a background thread, not the
        // UI thread. If neither view is set, the answer is dropped silently.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(backValue);
                }
            });
        } else if (x5WebView != null) {
            x5WebView.post(new Runnable() {
                @Override
                public void run() {
                    x5WebView.loadUrl(backValue);
                }
            });
        }
    }

    /**
     * Sends the current network type as reported by NetTools under the key "networkType".
     */
    @JavascriptInterface
    public void getNetworkType() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("networkType", NetTools.getInstance().getCurrentNetworkType(context));
        callBack(jsonObject);
    }

    /**
     * Sends device and app details. The model is lower-cased, the sizes come from static fields in
     * BaseApplication, and language and platform are fixed values.
     */
    @JavascriptInterface
    public void getSystemInfo() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("model", Build.MODEL.toLowerCase());
        jsonObject.put("pixelRatio", BaseApplication.screenDensity);
        jsonObject.put("windowWidth", BaseApplication.width);
        jsonObject.put("windowHeight", BaseApplication.height);
        jsonObject.put("language", "zh");
        jsonObject.put("version", Utils.obtainCurrentVersion(context));
        jsonObject.put("platform", "android");
        callBack(jsonObject);
    }

    /**
     * Sends nothing at all when no user data is loaded, so the page waits without an answer. The
     * userID comes from stored app data under "uid", and the key "country" carries districtId.
     */
    @JavascriptInterface
    public void getUserInfo() throws JSONException {
        if (MyApplication.userInfoBean != null) {
            JSONObject jsonObject = new JSONObject();
            JSONObject userInfo = new JSONObject();
            userInfo.put("nickName", MyApplication.userInfoBean.userName);
            userInfo.put("userID", Utils.obtainData(context, "uid", null));
            userInfo.put("avatarUrl", MyApplication.userInfoBean.userPortrait);
            userInfo.put("gender", MyApplication.userInfoBean.gender);
            userInfo.put("province", MyApplication.userInfoBean.provinceId);
            userInfo.put("city", MyApplication.userInfoBean.cityId);
            userInfo.put("country", MyApplication.userInfoBean.districtId);
            userInfo.put("invitationCode", MyApplication.userInfoBean.invitationCode);
            userInfo.put("appID", AppSettingConfig.appID);
            jsonObject.put("userInfo", userInfo);
            callBack(jsonObject);
        }
    }

    @JavascriptInterface
    public void getUserInfoForce() throws JSONException {
        // When Configs.isLogin returns false, nothing is reported here. Its request code 1000 is
        // the one that onActivityResult answers by calling this method again.
        if (Configs.isLogin(context, 1000)) {
            getUserInfo();
        }
    }

    /**
     * Only stores the values. Input that is not valid JSON throws JSONException back to the
     * bridge, and none of the fields change.
     */
    @JavascriptInterface
    public void updateTimelineShareData(String data) throws JSONException {
        System.out.println("title:" + data);
        JSONObject json = new JSONObject(data);
        timeline_title = JsonUtils.validStringIsNull(json, "title");
        timeline_link = JsonUtils.validStringIsNull(json, "link");
        timeline_imgUrl = JsonUtils.validStringIsNull(json, "imgUrl");

    }

    @JavascriptInterface
    public void updateAppMessageShareData(String data) throws JSONException {
        System.out.println("title:" + data);
        JSONObject json = new JSONObject(data);
        app_title = JsonUtils.validStringIsNull(json, "title");
        app_desc = JsonUtils.validStringIsNull(json, "desc");
        app_link = JsonUtils.validStringIsNull(json, "link");
        app_imgUrl = JsonUtils.validStringIsNull(json, "imgUrl");
    }

    /**
     * Platform codes passed to shareToPlatform: 1 here, 0 for app message, 3 for Sina and 2 for
     * QQ.
     */
    @JavascriptInterface
    public void onMenuShareTimeline(String data) throws JSONException {

        shareToPlatform(data, 1);
    }

    @JavascriptInterface
    public void onMenuShareAppMessage(String data) throws JSONException {
        shareToPlatform(data, 0);
    }

    @JavascriptInterface
    public void onMenuShareSina(String data) throws JSONException {
        shareToPlatform(data, 3);
    }

    @JavascriptInterface
    public void onMenuShareQQ(String data) throws JSONException {
        shareToPlatform(data, 2);
    }

    /**
     * Parses title, desc, link and imgUrl from the page and hands them to a ShareUtils that is
     * created once and then reused. desc is used only when JsonUtils.checkStringIsNull accepts it;
     * otherwise the title is sent as the description too.
     */
    private void shareToPlatform(String data, int platFrom) throws JSONException {
        System.out.println("title:" + data);
        JSONObject json = new JSONObject(data);
        String title = JsonUtils.validStringIsNull(json, "title");
        String desc = JsonUtils.validStringIsNull(json, "desc");
        String link = JsonUtils.validStringIsNull(json, "link");
        String imgUrl = JsonUtils.validStringIsNull(json, "imgUrl");

        if (shareUtils == null) {
            shareUtils = new ShareUtils(context);
        }
        shareUtils.setData(title, JsonUtils.checkStringIsNull(desc) ? desc : title, imgUrl, link);
        shareUtils.shareByPlatFrom(platFrom);
    }


    /**
     * Opens the multi-select image picker with up to "count" images. The result comes back through
     * onActivityResult with request code 2. Any exception, such as a missing "sourceType" array,
     * is swallowed and the page gets no answer.
     */
    @JavascriptInterface
    public void chooseImage(String data) throws JSONException {
        try {
            JSONObject json = new JSONObject(data);
            int count = JsonUtils.validIntIsNull(json, "count");
            @NonNull String sizeType = JsonUtils.validStringIsNull(json, "sizeType");
            JSONArray sourceTypeObj = json.getJSONArray("sourceType");//"album"相册选图,"camera"手机拍摄
            boolean isTakePhone = false;
            // The camera tile is shown when both sources are listed or the first one is "camera".
            // For example ["album"] shows no camera, while ["album","camera"] or ["camera"] shows
            // it.
            if (sourceTypeObj.length() == 2 || "camera".equals(sourceTypeObj.getString(0))) {
                isTakePhone = true;
            }

            MultiImageSelector selector = MultiImageSelector.create(context);
            selector.count(count)
                    .setType(0)
                    .showCamera(isTakePhone)
                    .origin(mSelectPath)
                    .multi();
            selector.start((Activity) context, 2);
        } catch (Exception e) {
        }
    }

    /**
     * mediaType 1 marks an image for uploadFile; videos use 2 and voice uses 3.
     */
    @JavascriptInterface
    public void uploadImage(String data) throws JSONException {
        uploadFile(data, 1);
    }

    /**
     * Uploads the file named by "localId" through MeBiz.upLoadImageQiNiu and reports back through
     * appCallback.
     */
    private void uploadFile(String data, final int mediaType) throws JSONException {
        JSONObject json = new JSONObject(data);
        String localId = JsonUtils.validStringIsNull(json, "localId");
        final int isShowProgressTips = JsonUtils.validIntIsNull(json, "isShowProgressTips");
        // Removes the "file:/" prefix that this bridge adds to local ids, turning the id back into
        // a file path.
        if (JsonUtils.checkStringIsNull(localId)) {
            if (localId.startsWith("file:/")) {
                localId = localId.replace("file:/", "");
            }
        }
        MeBiz.getInstance().upLoadImageQiNiu(context, mediaType, localId, null, null,
                "", new OnHttpUpLoadQiNiuListener<String>() {
                    @Override
                    public void onResult(int resultCode, String resultMessage, String token, String domainName, String videoShotUrl, String fileUrl) {
                        // Only resultCode 200 produces an answer with serverId (the file URL) and
                        // snapshot. Any other code is not reported to the page.
                        if (200 == resultCode) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("serverId", fileUrl);
                                jsonObject.put("snapshot", videoShotUrl);
                                callBack(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgress(double v) {
                        // Progress updates are sent only when the page asked with
                        // isShowProgressTips 1. They use the same appCallback function, keyed by
                        // "progress".
                        if (1 == isShowProgressTips) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("progress", v);
                                callBack(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Opens the picker in video mode with a single selection and no camera tile. The result
     * returns under request code 3.
     */
    @JavascriptInterface
    public void chooseVideo(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        int maxDuration = JsonUtils.validIntIsNull(json, "maxDuration");
        // getJSONArray throws when "sourceType" is absent, so the picker only opens when the page
        // sends that array.
        JSONArray sourceTypeObj = json.getJSONArray("sourceType");//"album"相册选取,"camera"拍摄

        @NonNull String camera = JsonUtils.validStringIsNull(json, "camera");
        if (sourceTypeObj != null) {
            MultiImageSelector selector = MultiImageSelector.create(context);
            selector.count(1)
                    .setType(1)
                    .showCamera(false)
                    .origin(mSelectVideoPath);
            selector.start((Activity) context, 3);
        }
    }

    @JavascriptInterface
    public void uploadVideo(String data) throws JSONException {
        uploadFile(data, 2);
    }

    /**
     * Opens FullImagesActivity on the list in "urls". That value is a string that itself holds a
     * JSON array of URLs.
     */
    @JavascriptInterface
    public void previewImage(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String current = JsonUtils.validStringIsNull(json, "current");
        String urls = JsonUtils.validStringIsNull(json, "urls");
        // When "urls" is empty, no viewer opens and no answer is sent.
        if (JsonUtils.checkStringIsNull(urls)) {
            JSONArray jsonArray = new JSONArray(urls);
            int length = jsonArray.length();
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                list.add(jsonArray.getString(i));
            }
            context.startActivity(new Intent(context, FullImagesActivity.class)
                    .putExtra("images", list)
                    .putExtra("select_index", list.indexOf(current)));
            // The "ok" answer is sent as soon as the viewer is launched, not when it closes.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errMsg", "previewImage:ok");
            callBack(jsonObject);
        }
    }

    @JavascriptInterface
    public void startRecord() {
        // Asks for RECORD_AUDIO with request code 300. If the check fails,
        // onRequestPermissionsResult calls startRecord again once the first grant result is 0.
        if (MyApplication.checkPermession((Activity) context, new String[]{"android.permission.RECORD_AUDIO"}, 300)) {
            if (recordUtils == null) {
                recordUtils = new AudioRecordUtils(context, 60);
            }
            // The listener is set on every start, so each finished recording is reported through
            // audioFinishRecorderListener.
            recordUtils.setAudioFinishRecorderListener(audioFinishRecorderListener);
            recordUtils.startReconrd();
        }
    }

    /**
     * Ends the recording with finishRecord(false). onVoiceRecordEnd passes true instead. Both do
     * nothing before the first startRecord.
     */
    @JavascriptInterface
    public void stopRecord() {
        if (recordUtils != null) {
            recordUtils.finishRecord(false);
        }
    }

    @JavascriptInterface
    public void onVoiceRecordEnd() {
        if (recordUtils != null) {
            recordUtils.finishRecord(true);
        }
    }

    /**
     * Plays a local voice file through the shared PlayerUtils. On completion it calls the page
     * function onVoicePlayEnd() with no arguments, instead of going through callBack.
     */
    @JavascriptInterface
    public void playVoice(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String localId = JsonUtils.validStringIsNull(json, "localId");
        if (JsonUtils.checkStringIsNull(localId) && localId.startsWith("file:/")) {
            localId = localId.replace("file:/", "");
        }
        PlayerUtils.getInstance().playVideo(context, null, localId, 0);
        // The completion listener is replaced on each call, so only the latest playVoice call
        // notifies the page.
        PlayerUtils.getInstance().setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:onVoicePlayEnd()");
                        }
                    });
                } else if (x5WebView != null) {
                    x5WebView.post(new Runnable() {
                        @Override
                        public void run() {
                            x5WebView.loadUrl("javascript:onVoicePlayEnd()");
                        }
                    });
                }
            }
        });
    }

    /**
     * The data argument is ignored. Pause and stop act on whatever PlayerUtils is playing.
     */
    @JavascriptInterface
    public void pauseVoice(String data) {
        PlayerUtils.getInstance().pausePlay(context);
    }

    @JavascriptInterface
    public void stopVoice(String data) {
        PlayerUtils.getInstance().stopPlay(context);
    }

    /**
     * Reports PlayerUtils' current url field as "localId" through appCallback.
     */
    @JavascriptInterface
    public void onVoicePlayEnd() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("localId", PlayerUtils.getInstance().url);
        callBack(json);
    }

    @JavascriptInterface
    public void uploadVoice(String data) throws JSONException {
        uploadFile(data, 3);
    }

    /**
     * Registers a local receiver before starting LocalService, so the service's broadcast cannot
     * arrive before anyone is listening.
     */
    @JavascriptInterface
    public void getLocation(String data) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver unregisters itself on the first broadcast, making each getLocation
                // call a one-shot request. It then reads the static fields that LocalService
                // holds.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                JSONObject json = new JSONObject();
                try {
                    json.put("latitude", LocalService.latitude);
                    json.put("longitude", LocalService.longitude);
                    json.put("speed", LocalService.speed);
                    json.put("accuracy", LocalService.accuracy);
                    json.put("errMsg", "getLocation:ok");
                    callBack(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new IntentFilter("com.android.jsbcmasterapp.LOCALSERVICE_ACTION"));
        context.startService(new Intent(context, LocalService.class));
    }

    @JavascriptInterface
    public void openLocation(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        double latitude = JsonUtils.validDoubleIsNull(json, "latitude");
        double longitude = JsonUtils.validDoubleIsNull(json, "longitude");
        String name = JsonUtils.validStringIsNull(json, "name");
        String address = JsonUtils.validStringIsNull(json, "address");
        int scale = JsonUtils.validIntIsNull(json, "scale");
        String infoUrl = JsonUtils.validStringIsNull(json, "infoUrl");
    }

    @JavascriptInterface
    public void openAPP(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String urlSchemes = JsonUtils.validStringIsNull(json, "urlSchemes");
    }

    @JavascriptInterface
    public void openArticle(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String type = JsonUtils.validStringIsNull(json, "type");
        String sourceid = JsonUtils.validStringIsNull(json, "sourceid");
    }

    /**
     * Starts the detail activity by class name, passing publisherId as "extraId", but only when
     * publisher is set. The toast is shown in every case.
     */
    @JavascriptInterface
    public void jumpPublish() {
        if (publisher != null) {
            context.startActivity(new Intent().setClassName(context.getPackageName(), "com" +
                    ".android.jsbcmasterapp.subscription.LocalMatrixDetailActivity")
                    .putExtra("extraId", publisher.publisherId));
        }
        ToastUtils.showToast(context, "666");
    }

    /**
     * Read-aloud paging state. parseWebText sets totalPage and resets readPage, and readNews
     * advances readPage.
     */
    int totalPage = 0;
    int readPage = 0;
    /**
     * Page size in characters for each synthesis call.
     */
    int pageSize = 512;
    /**
     * 0 while idle and 1 while speech is running. It is set to 1 when synthesis reports a start
     * and back to 0 by stopReadNews or a stop from the overlay.
     */
    private int speekStatus = 0;

    /**
     * When idle, asks the page to call back with its text by invoking the page function
     * parseWebText('',{}). While speaking it does nothing.
     */
    @JavascriptInterface
    public void readArticle() {
        switch (speekStatus) {
            case 0:
                callBack(new JSONObject(), "parseWebText");
                break;
            case 1:
                break;
        }
    }

    /**
     * Chooses a source for the QR code. With both sources listed, the picker opens with a camera
     * tile that reports back instead of shooting. With "album" first, the picker opens without the
     * camera. Anything else opens the live scanner.
     */
    @JavascriptInterface
    public void scanQRCode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray sourceTypeObj = json.getJSONArray("sourceType");//"album"相册选取,"camera"拍摄
            // Stored for qrResult, which runs later, after the picker or scanner returns.
            autoPushWeb = JsonUtils.validIntIsNull(json, "autoPushWeb");//直接打开解析网页
            if (sourceTypeObj.length() == 2) {
                MultiImageSelector selector = MultiImageSelector.create(context);
                selector.count(1)
                        .setType(0)
                        .showCamera(true)
                        .origin(mSelectPath)
                        .setClickCameraBack(true)
                        .multi();
                selector.start((Activity) context, 4);
            } else if ("album".equals(sourceTypeObj.optString(0))) {
                MultiImageSelector selector = MultiImageSelector.create(context);
                selector.count(1)
                        .setType(0)
                        .showCamera(false)
                        .origin(mSelectPath)
                        .multi();
                selector.start((Activity) context, 4);
            } else {
                openScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openScan() {
        // Launches CaptureActivity with request code 4010 only when the camera permission check
        // passes. The check itself uses request code 4011.
        if (MyApplication.checkPermession((Activity) context, Configs.PERMESSION_CAMERA, 4011)) {
            ((Activity) context).startActivityForResult(new Intent(context, CaptureActivity.class), 4010);
        }
    }

    /**
     * Resets paging, computes the page count, opens a fresh overlay on the UI thread and starts
     * reading from page 0. For 1100 characters, 1100 % 512 = 76, so totalPage = 2 + 1 = 3. For
     * 1024 characters it is exactly 2.
     */
    @JavascriptInterface
    public void parseWebText(String data) {
        try {
            totalPage = 0;
            readPage = 0;
            JSONObject json = null;
            json = new JSONObject(data);
            String text = JsonUtils.validStringIsNull(json, "text");
            int length = text.length();
            // Empty text gives totalPage 0, so readNews goes straight to stopReadNews.
            totalPage = (length % pageSize == 0) ? (length / pageSize) : (length / pageSize + 1);

            //打开朗读界面
            if (playService != null) {
                // Pauses radio playback first so it does not play over the synthesized speech.
                playService.pausePlay();
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
                    // Removes any earlier overlay found by its id, so at most one read-aloud
                    // overlay sits in the content view.
                    View view = viewGroup.findViewById(R.id.news_read_play_float_view);
                    if (view != null) {
                        viewGroup.removeView(view);
                    }
                    readFloatView = new NewsReadFloatView(context, readNewsBgImg);
                    readFloatView.setId(R.id.news_read_play_float_view);
                    viewGroup.addView(readFloatView);
                    // Buttons on the overlay take effect only while speekStatus is 1: -1 stops
                    // speech and resets the status, 0 resumes, and 1 pauses.
                    readFloatView.newsReadStatusListener = new NewsReadFloatView.OnNewsReadStatusListener() {
                        @Override
                        public void onNewsReadStatus(int status) {
                            if (1 == speekStatus) {
                                switch (status) {
                                    case -1:
                                        BDSynthUtils.getInstance().stop();
                                        readFloatView.pauseAnim();
                                        speekStatus = 0;
                                        break;
                                    case 0:
                                        BDSynthUtils.getInstance().resume();
                                        readFloatView.startAnim();
                                        break;
                                    case 1:
                                        BDSynthUtils.getInstance().pause();
                                        readFloatView.pauseAnim();
                                        break;
                                }
                            }
                        }
                    };
                }
            });
            readNews(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speaks one page and chains to the next when synthesis reports status 1. For page 2 of a
     * 1100-character text, the slice runs from 1024 to 1536, which is capped to 1100.
     */
    private void readNews(final String text) {
        if (readPage < totalPage) {
            int statIndex = readPage * pageSize;
            int endIndex = (readPage + 1) * pageSize;
            endIndex = (endIndex > text.length() ? text.length() : endIndex);
            BDSynthUtils.getInstance().speak(text.substring(statIndex, endIndex), new BDSynthUtils.OnBDSynthListener() {
                @Override
                public void onBDSynth(int status) {
                    switch (status) {
                        case 1://朗读完成
                            // On the last page, readPage is no longer below totalPage - 1, so
                            // reading ends through stopReadNews instead of recursing.
                            if (readPage < totalPage - 1) {
                                readPage++;
                                readNews(text);
                            } else {
                                stopReadNews();
                            }
                            break;

                        case 0://开始朗读
                            // Status 0 means speech has started. It marks the state as speaking so
                            // that the overlay buttons take effect and the button shows as
                            // playing.
                            speekStatus = 1;
                            if (readFloatView != null) {
                                readFloatView.changePlayBtn(true);
                            }
                            break;
                    }
                }
            });
        } else {
            stopReadNews();
        }
    }

    /**
     * Returns to idle and stops the overlay. A later readArticle can then ask for the text again.
     */
    private void stopReadNews() {
        speekStatus = 0;
        if (readFloatView != null) {
            readFloatView.stopPlay();
        }
    }

    /**
     * Posts a fixed JSON body to Urls.WEB_TOKEN. On success it sends data.accessToken to the page
     * as "token". On failure it only logs, so the page gets no answer.
     */
    @JavascriptInterface
    public void getWebToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.WEB_TOKEN, jsonObject, false, new
                ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String message) {
                System.out.println("onFailure");
            }

            @Override
            public void onSuccess(int code, String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    jsonObject = jsonObject.getJSONObject("data");
                    String access_token = JsonUtils.validStringIsNull(jsonObject, "accessToken");
                    jsonObject = new JSONObject();
                    jsonObject.put("token", access_token);
                    callBack(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dispatches on "type": "1" goes to wxPay, "2" to aliPay with a toast for result 0 or 1, and
     * "3" to umPay. Any other type does nothing.
     */
    @JavascriptInterface
    public void jsbcPay(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        String type = JsonUtils.validStringIsNull(json, "type");
        String orderInfo = JsonUtils.validStringIsNull(json, "orderInfo");
        if (payUtils == null) {
            payUtils = new PayUtils((Activity) context);
        }
        switch (type) {
            case "1":
                payUtils.wxPay(orderInfo);
                break;
            case "2":
                payUtils.aliPay(orderInfo, new PayUtils.OnLinePayListener() {
                    @Override
                    public void onLinePay(int payResult, String payMessage) {
                        switch (payResult) {
                            case 0:
                                ToastUtils.showShort(context, "支付成功");
                                break;
                            case 1:
                                ToastUtils.showShort(context, "支付失败");
                                break;
                        }
                    }
                });
                break;
            case "3":
                payUtils.umPay(orderInfo);
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled. Cancelled pickers, scans and logins produce no answer to
     * the page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 2://从相册和拍摄返回
                ArrayList<String> filePathLists = null;
                if (data != null) {
                    filePathLists = data.getStringArrayListExtra("select_result");
                }
                // The returned paths replace the previous selection so the next chooseImage
                // preselects them. The answer itself is built from the static
                // ImageGridAdapter.mSelectedImages.
                mSelectPath.clear();
                if (filePathLists != null) {
                    mSelectPath.addAll(filePathLists);
                }
                final ArrayList<Image> mSelectedImages = ImageGridAdapter.mSelectedImages;
                if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
                    JSONObject imageInfo = new JSONObject();
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONArray tempFileArray = new JSONArray();
                        // Builds parallel arrays: tempFilePaths holds the plain paths, and
                        // tempFiles holds objects with path and size in the same order.
                        for (int i = 0; i < mSelectedImages.size(); i++) {
                            Image image = mSelectedImages.get(i);
                            String path = image.path;
                            long size = image.size;
                            jsonArray.put(path);

                            JSONObject json = new JSONObject();
                            json.put("path", path);
                            json.put("size", size);
                            tempFileArray.put(json);
                        }
                        imageInfo.put("tempFilePaths", jsonArray);
                        imageInfo.put("tempFiles", tempFileArray);
                        callBack(imageInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3://从相册选取视频返回
                ArrayList<String> filePathList = null;
                if (data != null) {
                    filePathList = data.getStringArrayListExtra("select_result");
                }
                // Same replacement as for images, kept in the separate video list.
                mSelectVideoPath.clear();
                if (filePathList != null) {
                    mSelectVideoPath.addAll(filePathList);
                }
                ArrayList<Image> mSelectedImage = ImageGridAdapter.mSelectedImages;
                if (mSelectedImage != null && !mSelectedImage.isEmpty()) {
                    JSONObject imageInfo = new JSONObject();
                    try {
                        // Only the first selected item is reported. It covers path, size,
                        // duration, dimensions and the thumbnail path.
                        Image image = mSelectedImage.get(0);
                        imageInfo.put("tempFilePath", image.path);
                        imageInfo.put("size", image.size);
                        imageInfo.put("duration", image.duration);
                        imageInfo.put("width", image.width);
                        imageInfo.put("height", image.height);
                        imageInfo.put("thumbTempFilePath", image.videoImg);
                        callBack(imageInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4010://扫码或识别
                // The live scanner returns its decoded text in the "qrcode" extra.
                String qrString = data.getStringExtra("qrcode");
                qrResult(qrString);
                break;
            case 4://扫码或识别
                try {
                    String action = data.getStringExtra("todo");
                    if (action != null) {
                        openScan();
                    } else if (data != null) {
                        ArrayList<String> imagePathList = data.getStringArrayListExtra("select_result");
                        // The first picked image is decoded here, and QR recognition then runs on
                        // a new thread so it does not block the caller.
                        final Bitmap bitmap = BitmapFactory.decodeFile(imagePathList.get(0));
                        new Thread() {
                            @Override
                            public void run() {
                                String qrcode = QrCodeUtils.getQrcode(context, bitmap);
                                qrResult(qrcode);
                            }
                        }.start();
                    }
                } catch (Exception e) {
                }
                break;
            case 1000://登录后获取用户信息
                try {
                    // Request code 1000 comes from Configs.isLogin in getUserInfoForce. Calling it
                    // again after login sends the user data.
                    getUserInfoForce();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Empty results are dropped. An http or https result with autoPushWeb 1 opens WebJSActivity
     * with type 1, and any other result goes to the page as "qrString".
     */
    private void qrResult(String qrString) {
        if (JsonUtils.checkStringIsNull(qrString)) {
            try {
                if ((qrString.startsWith("http://") || qrString.startsWith("https://")) && 1 == autoPushWeb) {
                    context.startActivity(new Intent(context, WebJSActivity.class)
                            .putExtra("url", qrString)
                            .putExtra("type", 1)
                    );
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("qrString", qrString);
                    callBack(jsonObject);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only request code 300 is handled. A first grant result of 0, which is PERMISSION_GRANTED,
     * restarts startRecord.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 300://录音权限
                if (grantResults[0] == 0) {
                    startRecord();
                }
                break;
        }
    }


    /****************************************
     * 自定义
     **************************************/
    @JavascriptInterface
    public void goToMainPage() {
        // Starts MainActivity by class name, then sends a local broadcast whose "action" extra is
        // 111.
        context.startActivity(new Intent().setClassName(context, "com.android.jsbcmasterapp.moduleconfig" +
                ".MainActivity"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                "com.android.jsbcmasterapp.localbroadcast_action").putExtra
                ("action", 111));
    }

    /**
     * Requires the context to be a BaseCompatActivity and delegates closing to it.
     */
    @JavascriptInterface
    public void closePage() {
        ((BaseCompatActivity) context).closePage();
    }

    /**
     * Reports true when the activity was started for a result, meaning getCallingActivity is
     * non-null. Failures are swallowed without an answer.
     */
    @JavascriptInterface
    public void needShowClosePage() {
        try {
            Activity activity = (Activity) context;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("needShowClosePage", activity.getCallingActivity() != null);
            callBack(jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the integer "isShow" and passes it to WebJSActivity.hideNavBar on the UI thread. Bad
     * input or another activity type is silently ignored.
     */
    @JavascriptInterface
    public void needShowNavBar(String isShow) {
        try {
            JSONObject json = new JSONObject(isShow);
            final int isShowNavBar = JsonUtils.validIntIsNull(json, "isShow");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebJSActivity) context).hideNavBar(isShowNavBar);
                }
            });
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void addPlayer(String url) {
    }

    @JavascriptInterface
    public void getCommand() {
    }

    @JavascriptInterface
    public void playerGetInfo(String url) {
    }

    @JavascriptInterface
    public void playerPlay(String type) {
    }

    @JavascriptInterface
    public void playerSetUrl(String url) {
    }

    @JavascriptInterface
    public void playerStateChanged() {
    }

    @JavascriptInterface
    public void playerStop(String matrixId) {
    }

    @JavascriptInterface
    public void removePlayer(String url) {
    }

}
