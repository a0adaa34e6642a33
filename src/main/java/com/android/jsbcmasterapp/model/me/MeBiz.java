/*
 * Runs the user-center network calls and turns their JSON replies into listener callbacks. Most
 * request methods send their call through ApiRequest and then report onResult with a code, a
 * message and optional data, and a parse error inside onSuccess is routed to onFailure. Uploads
 * take two steps: upLoadImageQiNiu fetches a token through getUploadToken when none is given, and
 * upLoad sends the file with MyApplication.uploadManager. login stores the token and then calls
 * getUserInfo, which caches the profile in MyApplication and, on a non-200 code, clears the
 * session and sends local broadcasts.
 */
package com.android.jsbcmasterapp.model.me;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.me.model.AreaBean;
import com.android.jsbcmasterapp.model.me.model.CityBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.MD5;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeBiz {
    /**
     * File type codes passed as the type argument of upLoadImageQiNiu, which hands them to the key
     * builder and to getUploadToken's fileType query value.
     */
    public static final int UPLOAD_FILE_TYPE_IMAGE = 1;
    public static final int UPLOAD_FILE_TYPE_VIDEO = 2;
    public static final int UPLOAD_FILE_TYPE_AUDIO = 3;

    /**
     * Holder class: its static field is created when the class is first touched, which getInstance
     * does, so every caller of getInstance shares one MeBiz.
     */
    public static final class MeBizInstance {
        public static final MeBiz meBiz = new MeBiz();
    }

    public static MeBiz getInstance() {
        return MeBizInstance.meBiz;
    }


    /**
     * Shared by all callers; it maps area entries and the user profile from JSON.
     */
    public static Gson gson = new Gson();

    /**
     * 删除播放记录或收藏记录
     *
     * @param type 2为播放历史，其他为收藏
     * @param objs 要删除的globalId列表
     */
    public void deleteRecord(final Context context, int type, ArrayList<String> objs, final OnHttpRequestListener<BaseBean> listener) {
        // A type of 2 selects the play-history endpoint; any other value, including 0 or
        // negatives, selects the collection endpoint.
        String url;
        if (type == 2) {//播放历史
            url = Urls.DELETE_HISTORY;
        } else {//收藏
            url = Urls.CANCALCOLLECTION;
        }

        // Copies the ids into a JSON array in list order, so ["a","b"] becomes
        // {"globalIds":["a","b"]}; a null or empty list still sends an empty array.
        JSONArray globalIds = new JSONArray();
        if (null != objs && objs.size() > 0) {
            for (int i = 0; i < objs.size(); i++) {
                globalIds.put(objs.get(i));
            }
        }
        JSONObject params = new JSONObject();
        try {
            // The key is a constant, so the catch only logs.
            params.put("globalIds", globalIds);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, url, params, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Every failure reaches the listener as code -1 with the no_net string, whatever
                // errorNo holds.
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    // The listener gets the server's own code and message, and null as data.
                    int state = JsonUtils.validIntIsNull(json, "code");
                    String toast = JsonUtils.validStringIsNull(json, "message");
                    if (listener != null)
                        listener.onResult(state, toast, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is not JSON is reported as a network failure, so the listener is
                    // still called.
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 上传图片（反馈）
     *
     * @param context  上下文
     * @param filePath 文件路径（单个）
     * @param listener 监听
     */
    public void upLoadImage(final Context context, final String filePath, final OnHttpRequestListener<String> listener) {
        // Sends one local file to the upload endpoint and passes the reply's code, message and
        // data string to the listener.
        ApiRequest.getInstace().upload(Urls.UPlOAD_IMAGE, filePath, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The data value is read as a string and handed on unchanged as the result.
                    String msg = JsonUtils.validStringIsNull(jsonObject, "data");
                    int errcode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String toast = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(errcode, toast, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 获取七牛云token
     *
     * @param context
     * @param type     文件类型 1图片 2视频 3音频(l录音)
     * @param filePath 文件路径（单个）
     * @param fileName 文件名称
     * @param listener 监听
     */
    public void getUploadToken(final Context context, final int type, final String filePath, final String fileName, final OnHttpUpLoadQiNiuListener<String> listener) {
        // The query is built by plain concatenation, so type 2 and fileName v.mp4 add
        // ?fileType=2&fileName=v.mp4 to the base URL.
        String url = Urls.UPLOAD_TOKEN + "?fileType=" + type + "&fileName=" + fileName;
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {

                // A failure passes null for all four extra values of the six-argument callback.
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null, null, null, null);
            }

            @Override
            public void onSuccess(int code, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject data = jsonObject.optJSONObject("data");
                    String token = JsonUtils.validStringIsNull(data, "token");
                    // url is the domain prefix that upLoad later joins to the key; imageUrl is
                    // passed through as the video cover address.
                    String domainName = JsonUtils.validStringIsNull(data, "url");
                    String videoShotUrl = JsonUtils.validStringIsNull(data, "imageUrl");//视频封面
                    // Uploads only when checkStringIsNull accepts the token; otherwise it reports
                    // failure and does not retry.
                    if (JsonUtils.checkStringIsNull(token)) {
                        upLoad(filePath, fileName, token, domainName, videoShotUrl, listener);
                    } else {
                        onFailure(-1, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * 上传图片（七牛云）
     *
     * @param context       上下文
     * @param type          文件类型 1图片 2视频 3音频(l录音)
     * @param filePath      文件路径（单个）
     * @param qiniu_token   七牛云token 如果没有则传空字符""
     * @param domainName    七牛云图片地址前缀
     * @param videoShotPath 视频封面
     * @param listener      监听
     */
    public void upLoadImageQiNiu(final Context context, final int type, final String filePath, final String qiniu_token, final String domainName, final String videoShotPath, final OnHttpUpLoadQiNiuListener<String> listener) {
        // The key is made before the branch, so both paths upload under the same name.
        String fileName = NewsHolderUtil.getQiNiuKey(filePath, type);
        // A token the caller already holds skips the token request; otherwise getUploadToken
        // fetches one and then calls upLoad itself.
        if (JsonUtils.checkStringIsNull(qiniu_token)) {
            upLoad(filePath, fileName, qiniu_token, domainName, videoShotPath, listener);
        } else {
            getUploadToken(context, type, filePath, fileName, listener);
        }
    }

    /**
     * Sends the file to Qiniu under the given key and token; progress goes to onProgress, and
     * completion reports 200 with the file address or -1 with empty strings.
     */
    public void upLoad(String filePath, String fileName, final String token, final String domainName, final String videoShotPath, final OnHttpUpLoadQiNiuListener<String> listener) {
        // Only a progress handler is set; params, mime type and cancellation are left null and CRC
        // checking is off.
        final UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("QINIU", "a 七牛上传progress:" + percent + "\n" + key);
                listener.onProgress(percent);
            }
        }, null);

        MyApplication.uploadManager.put(new File(filePath), fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                // On success the file address is domainName plus key with no separator added, so
                // D/ and key k.png give D/k.png; the token, domain and cover are echoed back.
                if (info.isOK()) {
                    if (listener != null)
                        listener.onResult(200, "上传成功", token, domainName, videoShotPath, domainName + key);
                } else {
                    Log.i("qiniu", "Upload Fail");
                    if (listener != null)
                        listener.onResult(-1, "上传失败", "", "", "", "");
                }
                // Logs the key, the response info and the body for both outcomes.
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, options);
    }

    /**
     * 获取城市列表
     *
     * @param context  上下文
     * @param listener 监听
     */
    public void getAddress(final Context context, final OnHttpRequestListener<List<ProvinceBean>> listener) {
        // Fetches the whole province, city and area tree in one call.
        ApiRequest.getInstace().getCall(context, Urls.ADDRESS, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    // analysisAddressData parses data into three levels and returns null when data
                    // is missing or an empty array.
                    List<ProvinceBean> addressList = analysisAddressData(JsonUtils.validStringIsNull(jsonObject, "data"));

                    if (listener != null)
                        listener.onResult(200, msg, addressList);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 解析city数据
     *
     * @param data 数据
     * @return 省份/城市
     */
    private List<ProvinceBean> analysisAddressData(String data) throws JSONException {
        // Returns null, not an empty list, when data is missing or the array has no entries, so
        // callers must check for null.
        if (JsonUtils.checkStringIsNull(data)) {
            // A data string that is not a JSON array throws JSONException, which getAddress
            // catches and reports as a failure.
            JSONArray datas = new JSONArray(data);
            int size = datas.length();
            List<ProvinceBean> addressList = new ArrayList<>();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ProvinceBean provinceBean = new ProvinceBean();
                    JSONObject jsonObject = datas.optJSONObject(i);
                    // Each element pairs an address object holding id, geo_Level, name and
                    // parentID with a subAddressList array one level down.
                    JSONObject object = jsonObject.optJSONObject("address");
                    provinceBean.id = JsonUtils.validIntIsNull(object, "id");
                    provinceBean.geo_Level = JsonUtils.validIntIsNull(object, "geo_Level");
                    provinceBean.name = JsonUtils.validStringIsNull(object, "name");
                    provinceBean.parentID = JsonUtils.validIntIsNull(object, "parentID");
                    // The nested array is read back as a string and parsed again by the city-level
                    // method.
                    String cityStringData = JsonUtils.validStringIsNull(datas.optJSONObject(i), "subAddressList");
                    provinceBean.cityList = analysisSubListAddress(cityStringData);
                    addressList.add(provinceBean);
                }
                return addressList;
            }
        }
        return null;
    }

    /**
     * Same shape as the province level, one step down: each city's subAddressList becomes its area
     * list, and the method returns null on missing or empty input.
     */
    private List<CityBean> analysisSubListAddress(String cityStringData) throws JSONException {
        if (JsonUtils.checkStringIsNull(cityStringData)) {
            JSONArray datas = new JSONArray(cityStringData);
            int size = datas.length();
            List<CityBean> cityBeans = new ArrayList<>();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    CityBean cityBean = new CityBean();
                    JSONObject jsonObject = datas.optJSONObject(i);
                    JSONObject object = jsonObject.optJSONObject("address");
                    cityBean.id = JsonUtils.validIntIsNull(object, "id");
                    cityBean.geo_Level = JsonUtils.validIntIsNull(object, "geo_Level");
                    cityBean.name = JsonUtils.validStringIsNull(object, "name");
                    cityBean.parentID = JsonUtils.validIntIsNull(object, "parentID");
                    String areaStringData = JsonUtils.validStringIsNull(datas.optJSONObject(i), "subAddressList");
                    cityBean.areaList = analysisSubAddress(areaStringData);
                    cityBeans.add(cityBean);
                }
                return cityBeans;
            }
        }
        return null;
    }

    /**
     * Lowest level: each whole element is mapped to AreaBean by the shared Gson, while the two
     * upper levels read their address object by hand; it returns null on missing or empty input.
     */
    private List<AreaBean> analysisSubAddress(String areaStringData) throws JSONException {
        if (JsonUtils.checkStringIsNull(areaStringData)) {
            JSONArray datas = new JSONArray(areaStringData);
            int size = datas.length();
            List<AreaBean> areaBeans = new ArrayList<>();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    AreaBean areaBean = gson.fromJson(datas.optJSONObject(i).toString(), AreaBean.class);
                    areaBeans.add(areaBean);
                }
                return areaBeans;
            }
        }
        return null;
    }

    /**
     * 登陆
     *
     * @param context       上下文
     * @param credentials   登陆信息（邮箱/手机号）
     * @param password      密码
     * @param uuid          uuid
     * @param geetest_state 未使用
     * @param userName      用户名
     * @param userPhoto     用户头像
     * @param userThumbnail 用户头像缩略图
     * @param listener      监听
     */
    public void login(final Context context, final int platform, final String credentials, final String password, final String uuid, final String geetest_state, final String userName, final String userPhoto, final String userThumbnail, final OnHttpRequestListener<String> listener) {
        // jsonObject is the request body that gets sent.
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            jsonObject.put("platform", platform);
            jsonObject.put("credentials", credentials);
            // The password is sent as the upper-cased result of MD5.Md5.
            jsonObject.put("password", MD5.Md5(password).toUpperCase());
            jsonObject.put("uuid", uuid);
            jsonObject.put("userName", userName);
            jsonObject.put("userPhoto", userPhoto);
            jsonObject.put("userThumbnail", userThumbnail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.getInstace().postJsonCall(context, Urls.LOGIN, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Unlike the other failure handlers here, this one passes the real errorNo, and a
                // parse error arrives as -1.
                if (listener != null)
                    listener.onResult(errorNo, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String content) {
                try {
                    // parseToken reads the reply and gives the code that is later handed to the
                    // listener; only a 0 result sets the user alias from the uid saved through
                    // Utils.
                    int returnCode = TokenUtils.getInstance().parseToken(context, content,platform);
                    if (returnCode == 0) {
                        MyApplication.setUserAlias(Utils.obtainData(context, "uid", null));//设置别名
                    }

                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    String userId = JsonUtils.validStringIsNull(jsonData, "userId");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");

                    // Runs after parseToken; getUserInfo returns at once unless Configs.isLogin
                    // holds, and with a null listener it only caches the profile, name and photo
                    // and skips the expiry handling.
                    getUserInfo(context, null);
                    if (listener != null) {
                        // The listener gets parseToken's code, not the HTTP code, together with
                        // the message and the userId from data.
                        listener.onResult(returnCode, msg, userId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }
        });

    }

    /**
     * 获取用户信息
     *
     * @param context  上下文
     * @param listener 监听
     */
    public void getUserInfo(final Context context, final OnHttpRequestListener<UserInfoBean> listener) {

        // When not logged in it returns with no request and no callback, so callers must not wait
        // for one.
        if (!Configs.isLogin(context)) return;
        ApiRequest.getInstace().getCall(context, Urls.USERINFO, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int errorCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    // data is taken without decoding and mapped by Gson; when that yields null,
                    // the cache becomes null and empty strings are saved.
                    UserInfoBean userInfoBean = gson.fromJson(JsonUtils.validStringIsNullNoDecode(jsonObject, "data"), UserInfoBean.class);
                    // The cache and the saved name and photo are updated before the code is
                    // checked, so a non-200 reply overwrites them as well.
                    MyApplication.userInfoBean = userInfoBean;
                    Utils.saveData(context, "username", null == userInfoBean ? "" : userInfoBean.userName);
                    Utils.saveData(context, "user_photo", null == userInfoBean ? "" : userInfoBean.userPortrait);
                    if (listener != null) {
                        // Only code 200 counts as success; any other code is handled as an expired
                        // session.
                        if (errorCode == 200)
                            listener.onResult(errorCode, msg, userInfoBean);
                        else {//token过期返回首页
                            // Teardown order: clear the token, send the userlogin broadcast, drop
                            // the alias and the cached profile, then send broadcasts with actions
                            // 112 and 109.
                            TokenUtils.getInstance().clearToken(context);
                            // Sent through the application context while the two below use the
                            // given context; both reach the same LocalBroadcastManager, which is
                            // keyed on the application context.
                            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.userlogin.action"));
                            MyApplication.setUserAlias(null);
                            MyApplication.userInfoBean = null;
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is reported as -1 with the no_net string.
                    onFailure(0, null);
                }
            }
        });
    }
}
