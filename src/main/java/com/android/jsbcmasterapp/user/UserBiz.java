/*
 * Wraps the user-related HTTP endpoints: messages, read marks, collection and history lists,
 * feedback, verification requests, profile edits, phone binding, registration and password reset.
 * Each public method builds a URL or JSON body, hands it to the ApiRequest singleton, and reports
 * back through the caller's OnHttpRequestListener from an anonymous OnResponeListener. Transport
 * failures become code -1 with the localized "no_net" string and null data, and most parse errors
 * are routed into that same onFailure path. Passwords go out as upper-case MD5 hashes, and callers
 * reach the single instance through getInstance.
 */
package com.android.jsbcmasterapp.user;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.me.GeetBean;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.MD5;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBiz {

    /**
     * One Gson instance shared by getNews and editUserInfo for mapping JSON into beans.
     */
    public static Gson gson = new Gson();

    /**
     * Holder idiom: the JVM builds meBiz when UserBizInstance is first initialized, at the latest
     * on the first call here, so no locking is needed.
     */
    public static UserBiz getInstance() {
        return UserBizInstance.meBiz;
    }

    public static final class UserBizInstance {
        public static final UserBiz meBiz = new UserBiz();
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(final Context context, long orderIndex, final int initFlag, final OnHttpRequestListener<ArrayList<MessageBean>> listener) {
        // The stored long under "firstCome" (0 when absent) is sent as the timestamp parameter on
        // every page request.
        final long timestamp = Utils.obtainLongData(context, "firstCome", 0);
        // Page size is fixed at 10, orderIndex is the paging cursor and initFlag goes out as type.
        // Example: orderIndex 0, initFlag 1, timestamp 0 gives
        // ?orderindex=0&pagesize=10&type=1&timestamp=0.
        ApiRequest.getInstace().getCall(context, Urls.MESSAGE_GET + "?orderindex=" + orderIndex
                + "&pagesize=10&type=" + initFlag + "&timestamp=" + timestamp, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    // errorNo and resultMsg are ignored, so the listener gets -1, the no_net text
                    // and null data, also when this is reached from the parse catch below.
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // optJSONArray yields null when data is missing or not an array, which leaves
                    // the result list empty instead of failing.
                    JSONArray data = object.optJSONArray("data");
                    String messageString = JsonUtils.validStringIsNull(object, "message");
                    ArrayList<MessageBean> messageBeen = new ArrayList<>();
                    if (data != null && data.length() != 0) {
                        MessageBean bean;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.optJSONObject(i);
                            bean = new MessageBean();
                            bean.messageId = JsonUtils.validLongIsNull(jsonObject, "messageId");
                            bean.createTime = JsonUtils.validLongIsNull(jsonObject, "createTime");
                            bean.messageType = JsonUtils.validIntIsNull(jsonObject, "messageType");
                            bean.title = JsonUtils.validStringIsNull(jsonObject, "title");
                            bean.summary = JsonUtils.validStringIsNull(jsonObject, "summary");
                            bean.globalId = JsonUtils.validLongIsNull(jsonObject, "globalId");
                            bean.articleType = JsonUtils.validIntIsNull(jsonObject, "articleType");
                            // Messages of type 0 are always marked read whatever the server sends;
                            // every other type takes isRead from the payload.
                            if (bean.messageType == 0) {
                                bean.isRead = 1;
                            } else {
                                bean.isRead = JsonUtils.validIntIsNull(jsonObject, "isRead");
                            }
                            bean.extraId = JsonUtils.validStringIsNull(jsonObject, "extraId");
                            bean.orderIndex = JsonUtils.validLongIsNull(jsonObject, "orderIndex");
                            messageBeen.add(bean);
                        }
                    }
                    if (listener != null) {
                        // Success reports 200 with the server message and a list that may be empty
                        // but is never null.
                        listener.onResult(200, messageString, messageBeen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse exception ends in the same -1 no_net result as a network failure.
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * 消息已读
     */
    public void messageRead(final Context context, long messageId, final OnHttpRequestListener<String> listener) {
        // The message id travels in the URL path, so an empty JSON object is posted as the body.
        JSONObject object = new JSONObject();
        ApiRequest.getInstace().postJsonCall(context, Urls.MESSAGE_READ + "/" + messageId, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    String messageString = JsonUtils.validStringIsNull(object, "message");
                    if (listener != null) {
                        // Success is reported as code 0 with an empty string, without reading the
                        // server's code field.
                        listener.onResult(0, messageString, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }
        });
    }

    /**
     * 获取收藏/历史列表
     */
    public void obtainCollectList(final Context context, int flag, final long currentDate, final OnHttpRequestListener<ArrayList<NewsListBean>> listener) {
        String url;
        // flag 2 selects the history list; any other value selects the collection list.
        // currentDate serves as the orderIndex paging cursor, with 10 items per page.
        if (flag == 2) {
            url = Urls.HISTORY_LIST + "?orderIndex=" + currentDate + "&pageSize=10";
        } else {
            url = Urls.COLLECTION_LIST + "?orderIndex=" + currentDate + "&pageSize=10";
        }
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // data is read back as text and re-parsed as an array by getNews, which
                    // returns null when this text fails checkStringIsNull, so the listener can
                    // receive a null list.
                    String data = JsonUtils.validStringIsNull(object, "data");
                    ArrayList<NewsListBean> list = getNews(data);
                    if (list != null && list.size() != 0) {
                        for (NewsListBean bean : list) {
                            // Items whose showType is 210 are changed to 999 before delivery; the
                            // guard skips the loop for a null or empty list.
                            if (bean.showType == 210) {
                                bean.showType = 999;
                            }
                        }
                    }
                    if (listener != null) {
                        // Reported as 200 with an empty message whether or not any items were
                        // found.
                        listener.onResult(200, "", list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });

    }

    /**
     * Builds typed news beans from a JSON array string: each element's articleType picks a class
     * through TypeUtils.getBean and Gson's adapter for that class deserializes the element.
     * Elements whose text fails checkStringIsNull are skipped, null is returned when the whole
     * string fails that check, and JSON or cast errors propagate to the caller's catch.
     */
    private ArrayList<NewsListBean> getNews(String json) throws Exception {
        if (JsonUtils.checkStringIsNull(json)) {
            JSONArray jsonArray = new JSONArray(json);
            int size = jsonArray.length();
            ArrayList<NewsListBean> list = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                if (JsonUtils.checkStringIsNull(jsonArray.getString(i))) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int showType = JsonUtils.validIntIsNull(jsonObject, "articleType");
                    Class showTypeClass = TypeUtils.getBean(showType);
                    TypeAdapter adapter = gson.getAdapter(showTypeClass);
                    Object obj = adapter.fromJson(jsonObject.toString());
                    // The cast assumes every class from TypeUtils.getBean extends NewsListBean;
                    // otherwise a ClassCastException reaches the caller's catch.
                    list.add((NewsListBean) obj);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 意见反馈提交
     */
    public void submitSuggestion(final Context context, String des, String imgUrl, final OnHttpRequestListener<BaseBean> listener) {
        // Device model, carrier and OS version accompany the feedback text and image URL; a
        // JSONException here is only logged and whatever was filled in is still posted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneType", Utils.getPhoneModel());
            jsonObject.put("carrierService", Utils.getOperators(context));
            jsonObject.put("phoneOs", Utils.getSystemVersion());
            jsonObject.put("content", des);
            jsonObject.put("photo", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.getInstace().postJsonCall(context, Urls.FEED_BACK, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = JsonUtils.validIntIsNull(object, "code");
                    String messageString = JsonUtils.validStringIsNull(object, "message");
                    if (listener != null) {
                        // The server's code is passed through unchanged with null data, so callers
                        // judge success from it.
                        listener.onResult(code, messageString, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Requests verification initialization with the phone as userId and hands the raw response
     * text to the listener as the message, with code 200 and null data.
     */
    public void getGeetGet(final Context context, String phone, final OnHttpRequestListener<GeetBean> listener) {
        ApiRequest.getInstace().getCall(context, Urls.GT_INIT + "?userId=" + phone, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONObject jsonObject = new JSONObject(responseString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener gets 200 and the raw text whenever a response arrives, whether or
                // not it parsed as JSON or was empty.
                if (listener != null) {
                    listener.onResult(200, responseString, null);
                }
            }
        });
    }

    /**
     * 获取极验验证码
     *
     * @param url          请求地址
     * @param geetValidate 不为1时按离线模式提交
     */
    public void obtainGeetestCode(final Context context, final String userId, String url, int geetValidate, int geetConfigId, final String phone, JSONObject stateObject, String str, final OnHttpRequestListener<String> listener) {
        // These four values stay null unless both stateObject and str are given; JSONObject.put
        // with a null value removes the key, so the body then lacks challenge, validate, seccode
        // and id.
        String geeValidate = null;
        String geeSeccode = null;
        String geeChallenge = null;
        String geeConfigId = null;
        // str must be JSON with geetest_challenge, geetest_seccode and geetest_validate, while the
        // config id comes from stateObject's id. On a parse failure the exception is only logged,
        // and values already read before it keep their values.
        if (stateObject != null && !TextUtils.isEmpty(str)) {
            try {
                geeConfigId = JsonUtils.validStringIsNull(stateObject, "id");
                JsonUtils.validStringIsNull(stateObject, "state");
                JSONObject jsonObject = new JSONObject(str);
                geeChallenge = JsonUtils.validStringIsNull(jsonObject, "geetest_challenge");
                geeSeccode = JsonUtils.validStringIsNull(jsonObject, "geetest_seccode");
                geeValidate = JsonUtils.validStringIsNull(jsonObject, "geetest_validate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject geetestValidate = new JSONObject();
        try {
            // appId comes from stored data, defaulting to an empty string.
            geetestValidate.put("appId", Utils.obtainData(context, "appId", ""));
            geetestValidate.put("userId", phone);
            geetestValidate.put("challenge", geeChallenge);
            geetestValidate.put("validate", geeValidate);
            geetestValidate.put("seccode", geeSeccode);
            geetestValidate.put("id", geeConfigId);
            // offline is true for any geetValidate other than 1: 1 sends false, while 0 or 2 send
            // true.
            geetestValidate.put("offline", geetValidate == 1 ? false : true);
            jsonObject.put("geetestValidate", geetestValidate);
            jsonObject.put("phone", phone);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same body is posted to whatever endpoint URL the caller passes in.
        ApiRequest.getInstace().postJsonCall(context, url, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = JsonUtils.validIntIsNull(object, "code");
                    String messageString = JsonUtils.validStringIsNull(object, "message");
                    if (listener != null) {
                        // The full raw response is also handed over as data alongside the parsed
                        // code and message.
                        listener.onResult(code, messageString, responseString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 修改用户信息
     */
    public void editUserInfo(final Context context, JSONObject jsonObject, final OnHttpRequestListener<UserInfoBean> listener) {
        // The caller's JSON is posted exactly as given.
        ApiRequest.getInstace().postJsonCall(context, Urls.EDITUSERINFO, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = JsonUtils.validIntIsNull(object, "code");
                    String messageString = JsonUtils.validStringIsNull(object, "message");
                    // data is taken with the NoDecode variant and then mapped by Gson into a
                    // UserInfoBean.
                    String dataString = JsonUtils.validStringIsNullNoDecode(object, "data");
                    UserInfoBean bean = gson.fromJson(dataString, UserInfoBean.class);
                    if (listener != null) {
                        listener.onResult(code, messageString, bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(final Context context, int loginType, String phone, String pwd, String verificationCode, String openId, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The login type goes out as platform, the phone as credentials and openId as userId.
            jsonObject.put("platform", loginType);
            jsonObject.put("credentials", phone);
            // The password is sent as the upper-case MD5 hash of pwd, matching register and
            // forgetPwd.
            jsonObject.put("password", MD5.Md5(pwd).toUpperCase());
            jsonObject.put("smsValidateMessage", verificationCode);
            jsonObject.put("userId", openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.BINDPHONE, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = JsonUtils.validIntIsNull(object, "code");
                    String messageString = JsonUtils.validStringIsNull(object, "message");
                    if (listener != null) {
                        // A server code of 200 is reported as 0 and other codes pass through
                        // unchanged, so callers test for 0 on success.
                        listener.onResult(code == 200 ? 0 : code, messageString, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册
     */
    public void register(final Context context, int loginType, String phone, String pwd, String name, String verificationCode, String avatar, String inviteCode, final OnHttpRequestListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // appId is read from stored data with an empty default, as in obtainGeetestCode.
            jsonObject.put("appId", Utils.obtainData(context, "appId", ""));
            jsonObject.put("platform", loginType);
            jsonObject.put("credentials", phone);
            jsonObject.put("password", MD5.Md5(pwd).toUpperCase());
            jsonObject.put("userName", name);
            jsonObject.put("smsValidateMessage", verificationCode);
            jsonObject.put("userThumbnail", avatar);
            jsonObject.put("invitationCode", inviteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.REGISTER, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject data = jsonObject.optJSONObject("data");
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String messageString = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        // The whole raw response goes to the listener as data, leaving extraction
                        // of any fields to the caller.
                        listener.onResult(code, messageString, responseString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }
        });
    }

    //忘记密码接口
    public void forgetPwd(final Context context, String phone, String verificationCode, String registerPwd, final OnHttpRequestListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code", verificationCode);
            // The new password is hashed the same way as in register and bindPhone.
            jsonObject.put("newPassword", MD5.Md5(registerPwd).toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.FORGETPWD, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String resultMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String messageString = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        // As in bindPhone, 200 becomes 0 and other codes pass through; data is an
                        // empty string, or null on failure.
                        listener.onResult(code == 200 ? 0 : code, messageString, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }
        });
    }
}
