/*
 * Wraps the app's HTTP endpoints for startup settings, navigation, news lists, comments, TV and
 * radio programme guides, politics questions and publisher lists. Each public method builds a URL
 * or JSON body, sends it through the ApiRequest singleton, and in the response callback parses the
 * text with org.json and the shared Gson into beans that go back through a listener. Several
 * results are also written into static fields here and in AppSettingConfig, Urls, ModuleConfig and
 * MyApplication, so later calls depend on earlier ones: appServion fills themeUrl and
 * navUpdateTimestamp, which getTheme and obtainTabs then read. Most callbacks turn a transport
 * failure, and any exception while parsing, into a listener call with code -1 and a null result.
 * getNews is the common converter that turns a JSON array of articles into typed NewsListBean
 * objects for most list endpoints.
 */
package com.android.jsbcmasterapp.model.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.DepartmentDetailBean;
import com.android.jsbcmasterapp.model.ExtendBean;
import com.android.jsbcmasterapp.model.ExtraJsonBean;
import com.android.jsbcmasterapp.model.MenuModel;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.SquareBean;
import com.android.jsbcmasterapp.model.SquareStyleBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicDetailBean;
import com.android.jsbcmasterapp.model.tvlive.BlockTimeBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelPlayBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.model.tvlive.PlayInfosBean;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import demo.android.com.devlib.utils.DevConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomBiz {
    /**
     * One Gson instance shared by every parse in this class, including getNews, reply lists, the
     * theme and link beans.
     */
    public static Gson gson = new Gson();
    public static int UseCheckCode = 1;// 使用验证码登录
    /**
     * Filled by appServion from the integers in the "loginControl" array; each call appends to
     * whatever the list already holds.
     */
    public static List<Integer> loginPlatform = new ArrayList<Integer>();
    /**
     * Filled the same way from "shareControl"; both lists are static, so every HomBiz caller sees
     * the same contents.
     */
    public static List<Integer> sharePlatform = new ArrayList<Integer>();
    /**
     * Set by appServion only when "popupAd" is non-empty; otherwise the earlier value stays, which
     * is null before the first successful startup call.
     */
    public static List<NewsListBean> popads;
    /**
     * Set from "cornerAd" under the same rule as popads, parsed through getNews with no item cap.
     */
    public static List<NewsListBean> cornerAds;
    /**
     * Overwritten by every successful appServion from the "isHalfStartPhoto" field.
     */
    public static int isHalfStartPhoto = 0;// 半屏启动
    /**
     * Today's date as "yyyy-MM-dd", captured when getChannelDetail starts a request and read later
     * in its callback and in getEpgDetail; because getInstance hands out one shared object, a
     * newer request replaces the value an older callback still reads.
     */
    private String nowDate;

    // 获取系统参数
    public void appServion(Context context,
                           final OnHttpRequestListener<AppVersionBean> listener) {
        // Fetches the startup settings and spreads them over global configuration: server time
        // offset, feature switches, domain map, share defaults, login and share platforms and ads.
        // The listener gets code 0 and the parsed AppVersionBean once every field has been stored.
        // It needs to run before getTheme, which requests AppSettingConfig.themeUrl, and before
        // obtainTabs, which saves AppSettingConfig.navUpdateTimestamp.
        ApiRequest.getInstace().getCall(context, Urls.STARTUP,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int code, String msg) {
                        if (listener != null)
                            listener.onResult(-1, null, null);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            // The "data" field is pulled out as text and parsed twice: Gson maps
                            // it onto AppVersionBean, and a JSONObject built from the same text
                            // serves the fields read one by one below.
                            JSONObject resultJson = new JSONObject(result);
                            String data = JsonUtils.validStringIsNull(resultJson, "data");
                            AppVersionBean app = new Gson().fromJson(data,
                                    AppVersionBean.class);
                            JSONObject jsonObject = new JSONObject(data);
                            // Stored globally before the remaining fields are read, so an
                            // exception further down still leaves this bean and every field set
                            // before it in place.
                            MyApplication.appVersionBean = app;
                            // Only the first entry of userCenterPhotoList is kept as the banner;
                            // an empty or absent list leaves the previous banner untouched.
                            if (app.userCenterPhotoList != null
                                    && app.userCenterPhotoList.size() > 0)
                                MyApplication.UserCenterBannerImage = app.userCenterPhotoList
                                        .get(0);
                            if (app.userCenterModule != null) {
                                MyApplication.userCenterBean = app.userCenterModule;
                            }
                            isHalfStartPhoto = JsonUtils.validIntIsNull(jsonObject, "isHalfStartPhoto");

                            // The server sends seconds and the local clock gives milliseconds, so
                            // the value is scaled first. Example: systemTimestamp 1000 becomes
                            // 1,000,000 ms; with a local time of 999,000 ms the stored diff is
                            // +1000, meaning the server clock is one second ahead.
                            long networkTime = JsonUtils.validLongIsNull(jsonObject, "systemTimestamp") * 1000;
                            long localTime = System.currentTimeMillis();
                            long diff = networkTime - localTime;
                            MyApplication.serverTimeDiff = diff;
                            AppSettingConfig.navUpdateTimestamp = JsonUtils.validIntIsNull(jsonObject, "navUpdateTimestamp");
                            AppSettingConfig.isNavUpdated = JsonUtils.validIntIsNull(jsonObject, "isNavUpdated");
                            AppSettingConfig.navType = JsonUtils.validIntIsNull(jsonObject, "navType");
                            AppSettingConfig.inviteCodeUrl = JsonUtils.validStringIsNull(jsonObject, "inviteCodeUrl");
                            AppSettingConfig.aboutUsUrl = JsonUtils.validStringIsNull(jsonObject, "aboutUsUrl");
                            AppSettingConfig.isScore = JsonUtils.validIntIsNull(jsonObject, "isScore");
                            AppSettingConfig.isShowReadCount = JsonUtils.validIntIsNull(jsonObject, "isShowReadCount");
                            AppSettingConfig.isShowPublishTime = JsonUtils.validIntIsNull(jsonObject, "isShowPublishTime");
                            AppSettingConfig.weather = JsonUtils.validStringIsNull(jsonObject, "weather");
                            AppSettingConfig.themeUrl = JsonUtils.validStringIsNull(jsonObject, "themeUrl");
                            // Only the value 1 turns the filter on; 0, an absent field or any
                            // other number turns it off.
                            DevConfig.isFilter = (JsonUtils.validIntIsNull(jsonObject, "isGray") == 1 ? true : false);
                            // domainList is a JSON array of name/url pairs that rebuilds
                            // Urls.serverMap; each name replaces any earlier entry with the same
                            // key.
                            String domainList = JsonUtils.validStringIsNull(jsonObject, "domainList");
                            if (JsonUtils.checkStringIsNull(domainList)) {
                                JSONArray jsonArray1 = new JSONArray(domainList);
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject object = jsonArray1.getJSONObject(i);
                                    String name = JsonUtils.validStringIsNull(object, "name");
                                    String urlNew = JsonUtils.validStringIsNull(object, "url");
                                    if (JsonUtils.checkStringIsNull(urlNew) && !urlNew.endsWith("/"))
                                        urlNew += "/";
                                    Urls.serverMap.put(name, urlNew);
                                }
                                // WEB_HOST changes only when the map holds a non-empty
                                // "javascript" entry; otherwise its current value stays.
                                if (!TextUtils.isEmpty(Urls.serverMap.get("javascript")))
                                    ConstData.WEB_HOST = Urls.serverMap.get("javascript");
                                // Called after the loop so the URLs it builds can read the newly
                                // filled serverMap entries.
                                Urls.initUrls();
                            }
                            // Runs even when domainList is empty, so NODE_SERVER takes whatever
                            // "chat" entry the map already holds, or null if it has none.
                            Urls.NODE_SERVER = Urls.serverMap.get("chat");
                            String hotSearch = JsonUtils.validStringIsNull(jsonObject, "hotSearch");
                            // The hot-search text and validateCodeType are written to persistent
                            // storage through Utils, so they remain available after the app
                            // restarts.
                            Utils.saveData(context, "hotsearch", hotSearch);
                            Utils.saveIntData(context, "validateCodeType", JsonUtils.validIntIsNull(jsonObject, "validateCodeType"));
                            String loginList = JsonUtils.validStringIsNull(jsonObject, "loginControl");
                            if (JsonUtils.checkStringIsNull(loginList)) {
                                JSONArray jsonArray = new JSONArray(loginList);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getInt throws on a non-numeric entry; the catch below then
                                    // reports failure, while the entries added before it stay in
                                    // the list.
                                    loginPlatform.add(jsonArray.getInt(i));
                                }
                            }
                            String shareList = JsonUtils.validStringIsNull(jsonObject, "shareControl");
                            if (JsonUtils.checkStringIsNull(shareList)) {
                                JSONArray jsonArray = new JSONArray(shareList);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    sharePlatform.add(jsonArray.getInt(i));
                                }
                            }
                            String popupAds = JsonUtils.validStringIsNull(jsonObject, "popupAd");
                            // isLimit false means every ad in the array is kept, with no five-item
                            // cap or trailing marker.
                            if (JsonUtils.checkStringIsNull(popupAds))
                                popads = getNews(popupAds, false);
                            String cornerAd = JsonUtils.validStringIsNull(jsonObject, "cornerAd");
                            if (JsonUtils.checkStringIsNull(cornerAd))
                                cornerAds = getNews(cornerAd, false);
                            // Share defaults are overwritten on every successful call, even when
                            // the response carries empty values.
                            ShareUtils.DEFAULT_SHARE_URL = JsonUtils.validStringIsNull(jsonObject, "defaultShareUrl");
                            ShareUtils.DEFAULT_SHARE_IMG = JsonUtils.validStringIsNull(jsonObject, "defaultShareImage");

                            // 0 marks success for this listener; no message is passed.
                            if (listener != null)
                                listener.onResult(0, null, app);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse error is routed to onFailure, so the listener sees -1 and
                            // a null bean, while the static fields assigned before the error keep
                            // their new values.
                            onFailure(0, null);
                        }
                    }
                });
    }

    // 获取主题
    public void getTheme(Context context,
                         final OnHttpRequestListener<ThemeBean> listener) {
        // Requests whatever AppSettingConfig.themeUrl holds at call time, which is the value
        // appServion last stored.
        ApiRequest.getInstace().getCall(context, AppSettingConfig.themeUrl,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int code, String msg) {
                        if (listener != null)
                            listener.onResult(-1, null, null);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            // The whole response body is the theme; it is stored globally before
                            // the listener runs, so the listener and any later reader see the same
                            // object.
                            AppSettingConfig.theme = gson.fromJson(result, ThemeBean.class);
                            if (listener != null) {
                                listener.onResult(0, null, AppSettingConfig.theme);
                            }
                        } catch (Exception e) {
                            // A Gson failure reports -1 through onFailure, and
                            // AppSettingConfig.theme is left as it was.
                            onFailure(-1, null);
                        }
                    }
                });
    }

    /**
     * Callback for obtainNavs that returns the channel list together with one title string per
     * channel; on failure both lists are null and the code is -1.
     */
    public interface OnNavsListener<T> {
        void onResult(int code, String msg, ArrayList<T> resultList, List<String> title);
    }


    public void getGraphicInfo(Context context, String roomId, String graphicId, long orderIndex, final OnHttpRequestListListener<GraphicBean> listener) {
        // Builds a page request for one live room: roomId, the orderIndex to continue from and a
        // fixed page size of 20, e.g. GRAPHIC + "?roomId=r1&orderIndex=0&pageSize=20".
        String graphicLiveurl = Urls.GRAPHIC;
        graphicLiveurl += "?roomId=" + roomId + "&orderIndex=" + orderIndex + "&pageSize=" + 20;
        ApiRequest.getInstace().getCall(context, graphicLiveurl, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optJSONArray returns null when "data" is absent or not an array, which
                    // yields an empty list with code 0 rather than a failure.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    ArrayList<GraphicBean> graphicBeans = new ArrayList<GraphicBean>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GraphicBean bean = new GraphicBean();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            // Each post carries a nested "contentJson" array of pieces (text,
                            // image, video) copied into GraphicDetailBean objects, with width and
                            // height read as doubles.
                            JSONArray jsonArrayContent = jsonObject1.optJSONArray("contentJson");
                            bean.headUrl = JsonUtils.validStringIsNull(jsonObject1, "headUrl");
                            bean.nickName = JsonUtils.validStringIsNull(jsonObject1, "nickName");
                            bean.orderIndex = JsonUtils.validLongIsNull(jsonObject1, "orderIndex");
                            // When a post has no contentJson array, bean.contentJson keeps its
                            // default value instead of an empty list.
                            if (jsonArrayContent != null) {
                                bean.contentJson = new ArrayList<GraphicDetailBean>();
                                for (int j = 0; j < jsonArrayContent.length(); j++) {
                                    GraphicDetailBean bean1 = new GraphicDetailBean();
                                    JSONObject jsonObjectContent = jsonArrayContent.optJSONObject(j);
                                    bean1.type = JsonUtils.validIntIsNull(jsonObjectContent, "type");
                                    bean1.imgUrl = JsonUtils.validStringIsNull(jsonObjectContent, "imgUrl");
                                    bean1.playUrl = JsonUtils.validStringIsNull(jsonObjectContent, "playUrl");
                                    bean1.playCover = JsonUtils.validStringIsNull(jsonObjectContent, "playCover");
                                    bean1.content = JsonUtils.validStringIsNull(jsonObjectContent, "content");
                                    bean1.height = JsonUtils.validDoubleIsNull(jsonObjectContent, "height");
                                    bean1.width = JsonUtils.validDoubleIsNull(jsonObjectContent, "width");
                                    bean.contentJson.add(bean1);
                                }
                            }
                            graphicBeans.add(bean);
                        }
                    }
                    // Success always reports code 0, regardless of any code field in the body.
                    if (listener != null)
                        listener.onResult(0, null, graphicBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 聊天室列表
     *
     * @param context
     * @param graphicId
     * @param orderNumber
     * @param listener
     */
    public void chatRecordList(Context context, String graphicId, String orderNumber, final OnHttpRequestListListener<CommentBean> listener) {
        // Pages chat records for one globalId using orderNumber as the cursor and a page size of
        // 10.
        String graphicLiveurl = Urls.CHATRECORT;
        graphicLiveurl += "?globalId=" + graphicId + "&orderNumber=" + orderNumber + "&pageSize=10";
        ApiRequest.getInstace().getCall(context, graphicLiveurl, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws when "data" is absent, so such a response reaches the
                    // listener as -1 through the catch.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int count = jsonArray.length();
                    ArrayList<CommentBean> commentBeanList = new ArrayList<CommentBean>();
                    for (int i = 0; i < count; i++) {
                        CommentBean commentBean = new CommentBean();
                        JSONObject object = jsonArray.getJSONObject(i);
                        commentBean.id = JsonUtils.validStringIsNull(object, "id");
                        commentBean.uid = JsonUtils.validStringIsNull(object, "uid");
                        commentBean.createTime = JsonUtils.validStringIsNull(object, "createTime");
                        commentBean.userAvatar = JsonUtils.validStringIsNull(object, "userAvatar");
                        commentBean.userName = JsonUtils.validStringIsNull(object, "userName");
                        commentBean.globalId = JsonUtils.validStringIsNull(object, "globalId");
                        commentBean.commentContent = JsonUtils.validStringIsNull(object, "commentContent");
                        commentBean.replyCount = JsonUtils.validIntIsNull(object, "replyCount");
                        commentBean.likeCount = JsonUtils.validIntIsNull(object, "likeCount");
                        commentBean.isLiked = JsonUtils.validBooleanIsNull(object, "isLiked");
                        // The bean is added before its replies are parsed; since the list holds
                        // the same object, the replyList assigned a few steps later is still
                        // visible to the caller.
                        commentBeanList.add(commentBean);
                        // A TypeToken keeps the List<ReplyBean> element type at runtime so Gson
                        // builds ReplyBean objects instead of generic maps.
                        Type type1 = new TypeToken<List<ReplyBean>>() {
                        }.getType();
                        JSONArray jsonArray1 = object.optJSONArray("replyList");
                        // An absent "replyList" leaves commentBean.replyList at its default value.
                        if (jsonArray1 != null) {
                            commentBean.replyList = gson.fromJson(jsonArray1.toString(), type1);
                        }
                    }
                    if (listener != null)
                        listener.onResult(0, null, commentBeanList);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 咪乐评论列表
     *
     * @param context
     * @param graphicId
     * @param orderNumber
     * @param listener
     */
    public void commentList(Context context, String graphicId, int orderNumber, int orderType, final OnHttpRequestListListener<CommentBean> listener) {
        // Same parsing as chatRecordList, but pages by pageIndex, which takes the orderNumber
        // argument, adds orderType for the sort order and uses COMMENT_LIST.
        String graphicLiveurl = Urls.COMMENT_LIST;
        graphicLiveurl += "?globalId=" + graphicId + "&orderType=" + orderType + "&pageIndex=" + orderNumber + "&pageSize=10";
        ApiRequest.getInstace().getCall(context, graphicLiveurl, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int count = jsonArray.length();
                    ArrayList<CommentBean> commentBeanList = new ArrayList<CommentBean>();
                    for (int i = 0; i < count; i++) {
                        CommentBean commentBean = new CommentBean();
                        JSONObject object = jsonArray.getJSONObject(i);
                        commentBean.id = JsonUtils.validStringIsNull(object, "id");
                        commentBean.uid = JsonUtils.validStringIsNull(object, "uid");
                        commentBean.createTime = JsonUtils.validStringIsNull(object, "createTime");
                        // Only this list parse also reads createTimeStamp as a long.
                        commentBean.createTimeStamp = JsonUtils.validLongIsNull(object, "createTimeStamp");
                        commentBean.userAvatar = JsonUtils.validStringIsNull(object, "userAvatar");
                        commentBean.userName = JsonUtils.validStringIsNull(object, "userName");
                        commentBean.globalId = JsonUtils.validStringIsNull(object, "globalId");
                        commentBean.commentContent = JsonUtils.validStringIsNull(object, "commentContent");
                        commentBean.replyCount = JsonUtils.validIntIsNull(object, "replyCount");
                        commentBean.likeCount = JsonUtils.validIntIsNull(object, "likeCount");
                        commentBean.isLiked = JsonUtils.validBooleanIsNull(object, "isLiked");
                        commentBeanList.add(commentBean);
                        Type type1 = new TypeToken<List<ReplyBean>>() {
                        }.getType();
                        JSONArray jsonArray1 = object.optJSONArray("replyList");
                        if (jsonArray1 != null) {
                            commentBean.replyList = gson.fromJson(jsonArray1.toString(), type1);
                        }
                    }
                    if (listener != null)
                        listener.onResult(0, null, commentBeanList);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 咪乐评论详情
     *
     * @param context
     * @param commonId
     * @param listener
     */
    public void commentDetail(Context context, String commonId, final OnHttpRequestListener<CommentBean> listener) {
        // Fetches one comment by id, including the canDelete and canReport flags that the list
        // parses do not read.
        String commentDetail = Urls.COMMENT_DETAIL;
        commentDetail += "?commentId=" + commonId;
        ApiRequest.getInstace().getCall(context, commentDetail, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optJSONObject returns null when "data" is absent; the later
                    // object.optJSONArray call then throws, and the catch turns that into a -1
                    // result.
                    JSONObject object = jsonObject.optJSONObject("data");
                    CommentBean commentBean = new CommentBean();
                    commentBean.id = JsonUtils.validStringIsNull(object, "id");
                    commentBean.uid = JsonUtils.validStringIsNull(object, "uid");
                    commentBean.createTime = JsonUtils.validStringIsNull(object, "createTime");
                    commentBean.userAvatar = JsonUtils.validStringIsNull(object, "userAvatar");
                    commentBean.userName = JsonUtils.validStringIsNull(object, "userName");
                    commentBean.globalId = JsonUtils.validStringIsNull(object, "globalId");
                    commentBean.commentContent = JsonUtils.validStringIsNull(object, "commentContent");
                    commentBean.replyCount = JsonUtils.validIntIsNull(object, "replyCount");
                    commentBean.likeCount = JsonUtils.validIntIsNull(object, "likeCount");
                    commentBean.isLiked = JsonUtils.validBooleanIsNull(object, "isLiked");
                    // canDelete and canReport are read as booleans with the same helper used for
                    // isLiked.
                    commentBean.canDelete = JsonUtils.validBooleanIsNull(object, "canDelete");
                    commentBean.canReport = JsonUtils.validBooleanIsNull(object, "canReport");
                    Type type1 = new TypeToken<List<ReplyBean>>() {
                    }.getType();
                    JSONArray jsonArray1 = object.optJSONArray("replyList");
                    if (jsonArray1 != null) {
                        commentBean.replyList = gson.fromJson(jsonArray1.toString(), type1);
                    }
                    if (listener != null)
                        listener.onResult(0, null, commentBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 删除评论
     *
     * @param context
     * @param commentId
     * @param listener
     */
    public void deleteComment(Context context, String commentId, final OnHttpRequestListener<BaseBean> listener) {
        // Sends {"commentId": ...} as a JSON body; a JSONException while building it is only
        // logged and the post still goes out.
        JSONObject object = new JSONObject();
        try {
            object.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.DELETE_COMMENT, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The server's own code and message go straight to the listener, which has to
                    // judge success from them; no bean is returned.
                    int resultCode = JsonUtils.validIntIsNull(obj, "code");
                    String msg = JsonUtils.validStringIsNull(obj, "message");
                    if (listener != null)
                        listener.onResult(resultCode, msg, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 获取导航
     */
    public void obtainNavs(Context context, final OnNavsListener<ChannelItem> listener) {
        // Looks up the global id of the "home" tab in the loaded module config and loads that
        // node's channels through the two-argument obtainNavs.
        String id = "";
        if (ModuleConfig.moduleBean != null && ModuleConfig.moduleBean.tabs != null && ModuleConfig.moduleBean.tabs.size() > 0)
            for (int i = 0; i < ModuleConfig.moduleBean.tabs.size(); i++) {
                ModuleBean bean = ModuleConfig.moduleBean.tabs.get(i);
                // Only the first tab whose moduleName is "home" counts; later tabs with the same
                // name are ignored.
                if (("home").equals(bean.moduleName)) {
                    if (bean.extend != null && !TextUtils.isEmpty(bean.extend.globalId))
                        id = bean.extend.globalId;
                    // The loop stops at the first home tab even when it has no globalId, in which
                    // case id stays the empty string.
                    break;
                }
            }
        // With no module config, no tabs or no usable id, the request goes out with an empty
        // parentId.
        obtainNavs(context, id, listener);
    }

    public static final String LOCAL_NAVS_FILE = "navs";

    /**
     * 获取导航
     *
     * @param context
     * @param listener
     */
    public void obtainNavs(Context context, String nodeId, final OnNavsListener<ChannelItem> listener) {
        // Loads the child channels of nodeId and returns them as ChannelItem objects together with
        // a matching list of description strings.
        String allChannelUrl = Urls.ALL_CHANNEL;
        allChannelUrl = allChannelUrl + "?parentId=" + nodeId;
        ApiRequest.getInstace().getCall(context, allChannelUrl, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONArray nodeJA = resultJson.optJSONArray("data");
                    // optJSONArray returns null when "data" is absent; calling length() on it then
                    // throws, and the catch reports failure with both lists null.
                    int index = nodeJA.length();
                    ArrayList<ChannelItem> channelItemList = new ArrayList<ChannelItem>();
                    List<String> titles = new ArrayList<String>();
                    for (int i = 0; i < index; i++) {
                        JSONObject node = nodeJA.getJSONObject(i);
                        String name = JsonUtils.validStringIsNull(node, "nodeName");
                        ChannelItem channelItem = new ChannelItem();
                        // The item is added to the list first and filled afterwards; the list
                        // holds the same reference, so the order has no effect on the result.
                        channelItemList.add(channelItem);
                        // Every "=" is removed from the node name, e.g. "Top=News" becomes
                        // "TopNews".
                        channelItem.name = name.replaceAll("=", "");
                        channelItem.NodeType = JsonUtils.validIntIsNull(node, "nodeType");
                        channelItem.NodePic = JsonUtils.validStringIsNull(node, "nodePic");
                        channelItem.bannerStyle = JsonUtils.validIntIsNull(node, "bannerStyle");
                        TextUtils.isEmpty(channelItem.NodePic);
                        channelItem.id = JsonUtils.validIntIsNull(node, "id");
                        channelItem.orderNumber = JsonUtils.validStringIsNull(node, "orderNumber");
                        channelItem.articleId = JsonUtils.validIntIsNull(node, "articleId");
                        channelItem.articleType = JsonUtils.validIntIsNull(node, "articleType");
                        channelItem.Url = JsonUtils.validStringIsNullNoDecode(node, "Url");
                        channelItem.ratio = JsonUtils.validDoubleIsNull(node, "ratio");
                        channelItem.extraId = JsonUtils.validStringIsNull(node, "extraId");
                        channelItem.buttonRowCount = JsonUtils.validIntIsNull(node, "buttonRowCount");
                        channelItem.buttonColumnCount = JsonUtils.validIntIsNull(node, "buttonColumnCount");
                        // One text per channel in list order, e.g. id 12, name "News", type 1
                        // gives "ID:12NodeName:NewsNodeType:1".
                        titles.add("ID:" + channelItem.id + "NodeName:" + channelItem.name + "NodeType:" + channelItem.NodeType);
                    }
                    // Success always reports 0; the two lists have the same length and order.
                    if (listener != null)
                        listener.onResult(0, null, channelItemList, titles);

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null, null);
            }
        });
    }

    /**
     * 获取导航
     *
     * @param context
     * @param listener
     */
    public void obtainTabs(Context context, final OnHttpRequestListener<BaseBean> listener) {
        // Loads the top-level nodes (parentId=0) as bottom tabs and, on success, replaces
        // ModuleConfig.moduleBean.tabs and saves them to storage; nothing comes back in the
        // listener's result.
        String allChannelUrl = Urls.ALL_CHANNEL;
        allChannelUrl = allChannelUrl + "?parentId=0";
        ApiRequest.getInstace().getCall(context, allChannelUrl, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<ModuleBean> list = new ArrayList<ModuleBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        ModuleBean bean = new ModuleBean();
                        // The node id becomes the tab's extend.globalId, the value the
                        // one-argument obtainNavs later reads from the "home" tab.
                        ExtendBean eb = new ExtendBean().setGlobalId(JsonUtils.validStringIsNull(
                                jsonObject2, "id"));
                        bean.extend = eb;
                        int defaultSelect = JsonUtils.validIntIsNull(jsonObject2, "defaultSelect");
                        bean.defaultSelect = defaultSelect;
                        String nodeName = JsonUtils.validStringIsNull(jsonObject2, "nodeName");
                        bean.title = nodeName;
                        bean.nodeType = JsonUtils.validIntIsNull(jsonObject2, "nodeType");
                        String module = JsonUtils.validStringIsNull(jsonObject2, "moduleName");
                        // moduleName is split at its first underscore into name and style, e.g.
                        // "home_logocenter" gives moduleName "home" and style "logocenter";
                        // without an underscore the style comes from the separate "style" field.
                        int index = module.indexOf("_");
                        if (index != -1) {
                            bean.moduleName = module.substring(0, index);
                            bean.style = module.substring(index + 1);
                        } else {
                            bean.moduleName = module;
                            bean.style = JsonUtils.validStringIsNull(jsonObject2, "style");
                        }
                        // Requires a "home" entry in ModuleConfig.modulesMap; if there is none,
                        // the call throws, the catch reports -1 and no tabs are replaced.
                        String homeStyle = ModuleConfig.modulesMap.get("home").getStyle();
                        // A tab is dropped only when the home style is exactly "logocenter" and
                        // the tab's moduleName is exactly "user"; every other combination is kept.
                        if (TextUtils.isEmpty(homeStyle) || !homeStyle.equals("logocenter") || TextUtils.isEmpty(bean.moduleName) || !bean.moduleName.equals("user"))
                            list.add(bean);
                    }
                    // The stored tabs change only when at least one tab survived and a module
                    // config exists; the list is written to the "index_tabs" file along with the
                    // navUpdateTimestamp that appServion last set.
                    if (list != null && !list.isEmpty() && ModuleConfig.moduleBean != null) {
                        ModuleConfig.moduleBean.tabs = list;
                        Utils.writeObjectToFile(context, "index_tabs", list);
                        Utils.saveLongData(context, "navUpdateTimestamp", AppSettingConfig.navUpdateTimestamp);

                    }
                    // The listener gets code 0 and a null result; callers read the new tabs from
                    // ModuleConfig.moduleBean.tabs.
                    if (listener != null)
                        listener.onResult(0, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 获取电视直播播放地址
     *
     * @param context
     * @param listener
     */
    public void getChannelPlay(Context context, String channelId, int liveType, final OnHttpRequestListener<ChannelPlayBean> listener) {
        // Requests the play addresses of one TV channel for the given liveType.
        String url = Urls.LIVEINFO + "?channelId=" + channelId + "&liveType=" + liveType;
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int rescode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    ChannelPlayBean bean = new ChannelPlayBean();
                    // The addresses sit two levels deep, at data.data; an absent outer "data"
                    // object makes this call throw and the listener gets -1.
                    JSONArray jsonArray = dataObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() != 0) {
                        List<PlayInfosBean> playInfosBeen = new ArrayList<PlayInfosBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jsonArray1 = jsonArray.optJSONObject(i).optJSONArray("playInfos");
                            PlayInfosBean infosBean1 = new PlayInfosBean();
                            // Each element's "playInfos" array becomes one PlayInfosBean holding
                            // that element's address list.
                            infosBean1.playInfos = getPlayChannel(jsonArray1);
                            playInfosBeen.add(infosBean1);
                        }
                        bean.data = playInfosBeen;
                    }
                    // The server's code and message are passed through, and the bean comes back
                    // even when its address list is empty.
                    if (listener != null)
                        listener.onResult(rescode, msg, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * Converts a "playInfos" array into ChannelUrlBean objects. A null array throws
     * NullPointerException into the caller's catch, while an entry that throws JSONException is
     * skipped and the others are kept.
     */
    private List<ChannelUrlBean> getPlayChannel(JSONArray jsonArray1) {
        List<ChannelUrlBean> urlBeans = new ArrayList<ChannelUrlBean>();
        for (int j = 0; j < jsonArray1.length(); j++) {
            ChannelUrlBean urlBean = new ChannelUrlBean();
            JSONObject jsonObject1 = jsonArray1.optJSONObject(j);
            try {
                urlBean.id = JsonUtils.validStringIsNull(jsonObject1, "id");
                urlBean.cdnId = JsonUtils.validStringIsNull(jsonObject1, "cdnId");
                urlBean.type = JsonUtils.validStringIsNull(jsonObject1, "type");
                urlBean.url = JsonUtils.validStringIsNull(jsonObject1, "url");
                urlBean.replayUrl = JsonUtils.validStringIsNull(jsonObject1, "replayUrl");
                urlBean.description = JsonUtils.validStringIsNull(jsonObject1, "description");
                urlBean.defaultLine = JsonUtils.validBooleanIsNull(jsonObject1, "defaultLine");
                urlBeans.add(urlBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urlBeans;
    }

    /**
     * 电视直播详情
     *
     * @param context
     * @param listener
     */
    public void getChannelDetail(Context context, String channelId, String globalId, int days, final OnHttpRequestListener<ChannelDetailBean> listener) {
        // TV variant: builds the detail URL from channelId, days and globalId and parses the
        // response with the video layout of liveInfo.
        String url = Urls.CHANNEL_DETAIL + "?channelId=" + channelId + "&days=" + days + "&globalId=" + globalId;
        getChannelDetail(context, url, false, listener);
    }

    /**
     * 广播直播详情
     *
     * @param context
     * @param listener
     */
    public void getAudioLiveDetail(Context context, String channelId, String globalId, String orderNo, final OnHttpRequestListener<ChannelDetailBean> listener) {
        // Radio variant: Urls.AUDIO_INFO is filled in the order channelId, orderNo, globalId and
        // parsed with the audio layout of liveInfo.
        String url = String.format(Urls.AUDIO_INFO, channelId, orderNo, globalId);
        getChannelDetail(context, url, true, listener);
    }

    /**
     * Parses a channel detail with its live addresses and a per-day programme guide into
     * ChannelDetailBean; isAudio selects the liveInfo layout and whether the audio URLs are copied
     * into each programme.
     */
    public void getChannelDetail(Context context, String url, final boolean isAudio, final OnHttpRequestListener<ChannelDetailBean> listener) {
        // Stored before the request so the callback and getEpgDetail compare each day against the
        // date on which the request began.
        nowDate = Utils.getNowDate("yyyy-MM-dd");
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // rescode is read but not used; a parsed response is always reported with code
                    // 200 and the server message.
                    int rescode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // optJSONObject calls on a null "data" throw here, which the catch reports as
                    // -1.
                    JSONObject epgObject = dataObject.optJSONObject("epg");
                    ChannelDetailBean bean = new ChannelDetailBean();
                    bean.channelName = JsonUtils.validStringIsNull(dataObject, "channelName");
                    bean.channelImg = JsonUtils.validStringIsNull(dataObject, "channelImg");
                    bean.liveImgHref = JsonUtils.validStringIsNull(dataObject, "liveImgHref");
                    bean.shareImg = JsonUtils.validStringIsNull(dataObject, "shareImg");
                    bean.introduction = JsonUtils.validStringIsNull(dataObject, "introduction");
                    bean.shareUrl = JsonUtils.validStringIsNull(dataObject, "shareUrl");
                    bean.isAllowComment = JsonUtils.validIntIsNull(dataObject, "isAllowComment");
                    bean.commentCount = JsonUtils.validIntIsNull(dataObject, "commentCount");
                    EPGInfoBean epgInfoBean = new EPGInfoBean();
                    ArrayList<EPGBean> epgBeans = new ArrayList<EPGBean>();
                    // An empty data object leaves bean.epg and bean.liveInfo unset, but the basic
                    // channel fields above are still returned.
                    if (dataObject == null || dataObject.length() == 0) {
                    } else {
                        epgInfoBean.channelId = JsonUtils.validStringIsNull(epgObject, "channelId");
                        epgInfoBean.channelName = JsonUtils.validStringIsNull(epgObject, "channelName");
                        JSONArray jsonArrayPlay;
                        // Audio responses carry liveInfo as a flat array of address objects; video
                        // responses wrap it as liveInfo.data, each element holding its own
                        // playInfos array.
                        if (isAudio)
                            jsonArrayPlay = dataObject.optJSONArray("liveInfo");
                        else
                            jsonArrayPlay = dataObject.optJSONObject("liveInfo").optJSONArray("data");
                        // For audio, these end up holding the live and replay URLs of the last
                        // liveInfo entry, and that pair is handed to every programme in the guide.
                        String audioLiveUrl = null, audioReplayUrl = null;
                        if (jsonArrayPlay == null || jsonArrayPlay.length() == 0) {
                            //空节目单
                        } else {
                            List<PlayInfosBean> playInfosBeen = new ArrayList<PlayInfosBean>();
                            for (int i = 0; i < jsonArrayPlay.length(); i++) {
                                PlayInfosBean infosBean1 = new PlayInfosBean();
                                if (isAudio) {
                                    String liveInfo = jsonArrayPlay.getString(i);
                                    // Each audio entry is mapped directly by Gson onto
                                    // ChannelUrlBean and becomes the single address of its
                                    // PlayInfosBean.
                                    ChannelUrlBean channelUrlBean = gson.fromJson(liveInfo, ChannelUrlBean.class);
                                    audioLiveUrl = channelUrlBean.url;
                                    audioReplayUrl = channelUrlBean.replayUrl;
                                    infosBean1.addPlayInfos(channelUrlBean);
                                } else {
                                    JSONArray jsonArray1 = jsonArrayPlay.optJSONObject(i).optJSONArray("playInfos");
                                    infosBean1.playInfos = getPlayChannel(jsonArray1);
                                }
                                playInfosBeen.add(infosBean1);
                            }
                            // liveInfo is created only when at least one address group was parsed;
                            // otherwise it keeps its default value.
                            bean.liveInfo = new ChannelPlayBean();
                            bean.liveInfo.data = playInfosBeen;
                        }
                        // getJSONArray requires an "epg" array inside the epg object; without it
                        // the whole detail fails through onFailure, even if the addresses parsed.
                        JSONArray epgJSONArray = epgObject.getJSONArray("epg");
                        epgJSONArray.toString();
                        if (epgJSONArray == null || TextUtils.isEmpty(epgJSONArray.toString()) || "[]".equals(epgJSONArray.toString()) || epgJSONArray.length() == 0) {
                        } else {
                            for (int i = 0; i < epgJSONArray.length(); i++) {
                                JSONObject jsonObject1 = epgJSONArray.getJSONObject(i);
                                EPGBean epgBean = new EPGBean();
                                String todayDate;
                                // Today's date is recomputed for each day from the current clock,
                                // while nowDate was fixed at request time; a request sent at
                                // 23:59:59 and answered after midnight makes the two differ.
                                todayDate = Utils.changeTimestamp2Date(System.currentTimeMillis() + "", "yyyy-MM-dd");

                                epgBean.Date = JsonUtils.validStringIsNull(jsonObject1, "date");
                                epgBean.DateStamp = Utils.changeDate2Stamp(epgBean.Date, "yyyy-MM-dd");
                                // The day equal to today is marked selected and its index stored
                                // as today_index; if no day matches, today_index keeps its default
                                // value.
                                if (!TextUtils.isEmpty(todayDate))
                                    if (!TextUtils.isEmpty(epgBean.Date) && todayDate.equals(epgBean.Date)) {
                                        epgBean.isSelected = true;
                                        bean.today_index = i;
                                    }
                                // nowPlayDateIndex uses the request-time date, so it and
                                // today_index can point at different days across midnight.
                                if (JsonUtils.checkStringIsNull(nowDate))
                                    if (nowDate.equals(epgBean.Date)) epgInfoBean.nowPlayDateIndex = i;

                                // Date labels come from splitting "yyyy-MM-dd"; a date without at
                                // least three parts leaves month and day unset.
                                String[] dateWF = epgBean.Date.split("-");
                                if (dateWF != null && dateWF.length > 2) {
                                    // A leading zero is dropped from the month, e.g. "05" becomes
                                    // "5月", while "10" starts with "1" and stays "10月"; the day
                                    // keeps its zero, e.g. "05日".
                                    if (dateWF[1].startsWith("0"))
                                        epgBean.month = dateWF[1].replace("0", "") + "月";
                                    else epgBean.month = dateWF[1] + "月";
                                    epgBean.day = dateWF[2] + "日";
                                }
                                // getJSONArray makes "data" required for every day; one day
                                // without it aborts the whole guide through the catch.
                                JSONArray dataArray = jsonObject1.getJSONArray("data");
                                // blockTime is optional; when present, its start and end strings
                                // are copied as they are into BlockTimeBean objects.
                                JSONArray blockTimeArray = jsonObject1.optJSONArray("blockTime");
                                if (blockTimeArray != null && blockTimeArray.length() > 0) {
                                    ArrayList<BlockTimeBean> blockTimeBeen = new ArrayList<BlockTimeBean>();
                                    for (int b1 = 0; b1 < blockTimeArray.length(); b1++) {
                                        JSONObject blockObject = blockTimeArray.optJSONObject(b1);
                                        BlockTimeBean blockTimeBean = new BlockTimeBean();
                                        blockTimeBean.startTime = JsonUtils.validStringIsNull(blockObject, "startTime");
                                        blockTimeBean.endTime = JsonUtils.validStringIsNull(blockObject, "endTime");
                                        blockTimeBeen.add(blockTimeBean);
                                    }
                                    epgBean.blockTime = blockTimeBeen;
                                }
                                if (dataArray == null || dataArray.length() == 0) {
                                } else {
                                    // Video guides pass null for both URLs, so only audio
                                    // programmes carry live and replay addresses.
                                    epgBean.Data = getEpgDetail(dataArray, epgBean, isAudio ? audioLiveUrl : null, isAudio ? audioReplayUrl : null);
                                }
                                epgBeans.add(epgBean);
                            }
                            epgInfoBean.EPG = epgBeans;
                        }
                        bean.epg = epgInfoBean;
                    }
                    if (listener != null)
                        listener.onResult(200, msg, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });

    }


    /**
     * Turns one day's programme array into EPGDetailBean objects with display times, offsets from
     * the day's start and the index of the programme airing now. An entry that throws
     * JSONException is skipped and the rest are kept.
     */
    private List<EPGDetailBean> getEpgDetail(JSONArray jsonArray, EPGBean epgBean, String audioLiveUrl, String audioReplayUrl) {
        List<EPGDetailBean> epgDetails = new ArrayList<EPGDetailBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = null;
            try {
                jsonObject1 = jsonArray.getJSONObject(i);
                EPGDetailBean epgDetail = new EPGDetailBean();
                String ID = JsonUtils.validStringIsNull(jsonObject1, "id");
                epgDetail.ID = ID;
                String ProgramName = JsonUtils.validStringIsNull(jsonObject1, "programName");
                epgDetail.ProgramName = ProgramName;
                String StartTime = JsonUtils.validStringIsNull(jsonObject1, "startTime");
                epgDetail.StartTime = StartTime;
                String endTime = JsonUtils.validStringIsNull(jsonObject1, "endTime");
                epgDetail.endTime = endTime;
                epgDetail.audioLiveUrl = audioLiveUrl;
                epgDetail.audioReplayUrl = audioReplayUrl;
                // Timing fields are filled only when startTime is non-empty; otherwise the entry
                // keeps its name and raw end time only.
                if (!TextUtils.isEmpty(StartTime)) {
                    epgDetail.timeStamp = Utils.changeDate2Stamp(StartTime, "yyyy-MM-dd HH:mm:ss");
                    long StartTimeStamp = Utils.changeDate2Stamp(StartTime, "yyyy-MM-dd HH:mm:ss");
                    String startTime = Utils.changeTimestamp2Date(StartTimeStamp + "", "HH:mm");
                    epgDetail.StartTimeHour = startTime;
                    // Offset from the start of the programme's day, in the unit changeDate2Stamp
                    // returns; a programme starting at 08:30:00 on that day gives 8.5 hours' worth
                    // of that unit.
                    epgDetail.startHourTimeStamp = StartTimeStamp - epgBean.DateStamp;

                    // Every programme except the last takes its end from its own endTime, e.g.
                    // 08:30:00 to 09:15:00 gives TimePeriod "08:30 - 09:15".
                    if (i != jsonArray.length() - 1) {
                        long endStamp = Utils.changeDate2Stamp(endTime, "yyyy-MM-dd HH:mm:ss");
                        String endTime1 = Utils.changeTimestamp2Date(endStamp + "", "HH:mm");
                        epgDetail.endHourTimeStamp = endStamp - epgBean.DateStamp;
                        epgDetail.TimePeriod = startTime + " - " + endTime1;
                        epgDetail.endTimeHour = endTime1;

                    } else {
                        // 最后一个节目默认播到当天结束
                        epgDetail.endHourTimeStamp = Utils.changeDate2Stamp(epgBean.Date + " 23:59:59", "yyyy-MM-dd HH:mm:ss") - epgBean.DateStamp;
                        epgDetail.TimePeriod = startTime + " - 23:59";
                        epgDetail.endTimeHour = "23:59";
                    }
                }
                // endTimeStamp comes from the raw endTime whenever it is non-empty, including for
                // the last programme, whose displayed end was forced to 23:59.
                if (JsonUtils.checkStringIsNull(endTime))
                    epgDetail.endTimeStamp = Utils.changeDate2Stamp(endTime, "yyyy-MM-dd HH:mm:ss");
                // The airing programme is sought only on the day equal to the request date; when
                // several overlap the current moment, the highest index wins.
                if (JsonUtils.checkStringIsNull(nowDate))
                    if (nowDate.equals(epgBean.Date)) {
                        long longTime = System.currentTimeMillis();
                        // Both bounds are strict, so a programme whose start or end equals the
                        // current millisecond does not count as airing.
                        if (epgDetail.timeStamp < longTime && epgDetail.endTimeStamp > longTime)
                            epgBean.nowPlayEpgIndex = i;
                    }
                epgDetails.add(epgDetail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return epgDetails;
    }

    /**
     * http请求静态h5
     *
     * @param context
     * @param id
     * @param listener
     */
    public void obtainLink(Context context, String id, final OnHttpRequestListener<WebBean> listener) {
        // The id is appended directly to LINK_DETAIL, so that URL has to end where an id can
        // follow.
        String type1detail = Urls.LINK_DETAIL + id;
        ApiRequest.getInstace().getCall(context, type1detail, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" is read as text and mapped onto WebBean by Gson; a failure reports
                    // -1.
                    WebBean bean = (WebBean) gson.fromJson(JsonUtils.validStringIsNull(jsonObject, "data"), WebBean.class);
                    if (listener != null)
                        listener.onResult(0, null, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 点赞
     *
     * @param context
     * @param commentId
     * @param listener
     */
    public void prise(Context context, String commentId, String id, int type, final OnHttpRequestListener<BaseBean> listener) {
        // The commentId argument is sent as "globalId" and the id argument as "commentId", the
        // latter only when non-empty; fromListVideo carries the type argument.
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", commentId);
            if (!TextUtils.isEmpty(id))
                object.put("commentId", id);
            object.put("fromListVideo", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.PRISE, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    // The server's code and message go to the listener unchanged, with no result
                    // object.
                    if (listener != null) listener.onResult(resultCode, msg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 举报
     *
     * @param context
     * @param id
     * @param listener
     */
    public void report(Context context, String globalId, String id, String mark, final OnHttpRequestListener<BaseBean> listener) {
        // The globalId argument is sent as "commentId" and the id argument as "globalId", with
        // mark as "reportReason".
        JSONObject object = new JSONObject();
        try {
            object.put("commentId", globalId);
            object.put("globalId", id);
            object.put("reportReason", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a parsed response reaches the listener; the onFailure below does nothing.
        ApiRequest.getInstace().postJsonCall(context, Urls.REPORT, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) listener.onResult(resultCode, msg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 评论
     *
     * @param context
     * @param id
     * @param content
     * @param listener
     */
    public void comment(Context context, String id, String content, String commonId, final OnHttpRequestListener<BaseBean> listener) {
        // Posts a comment on globalId, or a reply when commonId is non-empty, adding the user's
        // display name and avatar from stored data.
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", id);
            object.put("commentContent", content);
            if (!TextUtils.isEmpty(commonId))
                object.put("commentId", commonId);
            // The display name comes from the stored "username" first; only when that is empty
            // does a masked phone number from the logged-in user stand in, and failing both no
            // userName is sent.
            String username = Utils.obtainData(context, "username", "");
            if (!TextUtils.isEmpty(username)) {
                object.put("userName", username);
            } else if (MyApplication.userInfoBean != null
                    && !TextUtils.isEmpty(MyApplication.userInfoBean.phone)
                    && Utils.isMobile(MyApplication.userInfoBean.phone)
                    ) {
                // Keeps the first three and the last characters from index 7 on, e.g.
                // "12345678901" becomes "123****8901"; Utils.isMobile is checked first.
                object.put("userName", MyApplication.userInfoBean.phone
                        .substring(0,
                                3)
                        + "****"
                        + MyApplication.userInfoBean.phone
                        .substring(
                                7,
                                MyApplication.userInfoBean.phone
                                        .length()));
            }
            // The avatar is always sent, as an empty string when no "user_photo" was stored.
            object.put("userAvatar", Utils.obtainData(context, "user_photo", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.COMMENT, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) listener.onResult(resultCode, msg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 收藏
     *
     * @param context
     * @param id
     * @param listener
     */
    public void collection(Context context, String id, int isSubscribe, final OnHttpRequestListener<BaseBean> listener) {
        // The same globalId and isSubscribe values go both in the JSON body and in the query
        // string of the URL below.
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", id);
            object.put("isSubscribe", isSubscribe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Urls.COLLECTION + "?globalId=" + id + "&isSubscribe=" + isSubscribe;
        ApiRequest.getInstace().postJsonCall(context, url, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) listener.onResult(resultCode, msg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * 取消咪乐收藏
     */
    public void cancalCollection(Context context, String globalId, final OnHttpRequestListener<BaseBean> listener) {
        // Removes a collection by posting only {"globalId": ...}; the server's code and message
        // come back unchanged.
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", globalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.CANCALCOLLECTION, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) listener.onResult(resultCode, msg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 获取导航新闻
     */
    public void obtainNavNews(Context context, int nodeType, String id, long orderIndex, final OnHttpRequestListener<NavChildBean> listener) {
        // Nodes of type 3 get pages of 20 items, all others pages of 10.
        int pageSize = nodeType == 3 ? 20 : 10;
        // The URL joins NAV_NEWS, "/", the node id, the PAGE_1 fragment, the orderIndex cursor and
        // pageSize, so PAGE_1 has to end where the cursor value follows.
        String getNewUrl = Urls.NAV_NEWS + "/" + id + Urls.PAGE_1 + orderIndex + "&pageSize=" + pageSize;
        ApiRequest.getInstace().getCall(context, getNewUrl, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject resultJSO = new JSONObject(result);
                    // getJSONObject makes "data" required; without it the listener gets -1.
                    JSONObject dataJSO = resultJSO.getJSONObject("data");
                    String str = "";
                    str = JsonUtils.validStringIsNull(resultJSO, "message");
                    int status = JsonUtils.validIntIsNull(resultJSO, "code");
                    NavChildBean bean = new NavChildBean();
                    // menuList, square lines, top banners and articles are each parsed by getNews
                    // with no cap, so any of them can be null when its text is empty.
                    ArrayList<NewsListBean> popBannerBeans = getNews(JsonUtils.validStringIsNull(dataJSO, "menuList"), false);
                    bean.menuList = popBannerBeans;
                    SquareBean squareBean = new SquareBean();
                    JSONObject squareJSO = dataJSO.optJSONObject("square");
                    // optJSONObject yields null when "square" is absent, and the next call on it
                    // throws, so a response without "square" reaches the listener as -1.
                    JSONObject squareStyleJSO = squareJSO.optJSONObject("squareStyle");
                    SquareStyleBean squareStyleBean = new SquareStyleBean();
                    squareStyleBean.nodePic = JsonUtils.validStringIsNull(squareStyleJSO, "nodePic");
                    squareBean.squareStyle = squareStyleBean;
                    ArrayList<NewsListBean> squareLines = getNews(JsonUtils.validStringIsNull(squareJSO, "squareLines"), false);
                    squareBean.squareLines = squareLines;
                    bean.square = squareBean;
                    JSONObject topBannerJso = dataJSO.optJSONObject("topBanner");
                    // Banner-wide settings are read once and copied onto every banner item below,
                    // so each item carries its own ratio, style and autoplay flag.
                    double bannerRatio = JsonUtils.validDoubleIsNull(topBannerJso, "bannerRatio");
                    int bannerStyle = JsonUtils.validIntIsNull(topBannerJso, "bannerStyle");
                    int bannerAutoPlay = JsonUtils.validIntIsNull(topBannerJso, "bannerAutoPlay");

                    ArrayList<NewsListBean> bannerBeans = getNews(JsonUtils.validStringIsNull(topBannerJso, "topBanners"), false);
                    bean.topBanners = bannerBeans;
                    if (bannerBeans != null && bannerBeans.size() != 0)
                        for (NewsListBean newsListBean : bannerBeans) {
                            newsListBean.bannerRatio = bannerRatio;
                            newsListBean.bannerStyle = bannerStyle;
                            newsListBean.bannerAutoPlay = bannerAutoPlay;
                        }
                    ArrayList<NewsListBean> newsBeans = getNews(JsonUtils.validStringIsNull(dataJSO, "articles"), false);
                    bean.articles = newsBeans;
                    if (listener != null) {
                        // Here the server's code and message are passed through, unlike several
                        // list methods that report a fixed 0.
                        listener.onResult(status, str, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 获取政务三级详情
     *
     * @param context
     * @param parentId
     * @param listener
     */
    public void obtainPublicServiceNews(Context context, String parentId, final OnHttpRequestListener<NavChildBean> listener) {
        // parentId is appended directly to PUBLIC_SERVICE; the response has menu and banner blocks
        // like obtainNavNews but, instead of square and articles, a "childrenNav" group list.
        String url = Urls.PUBLIC_SERVICE + parentId;
        ApiRequest.getInstace().getCall(context, url, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject resultJSO = new JSONObject(result);
                    JSONObject dataJSO = resultJSO.getJSONObject("data");
                    String str = "";
                    str = JsonUtils.validStringIsNull(resultJSO, "message");
                    int status = JsonUtils.validIntIsNull(resultJSO, "code");
                    NavChildBean bean = new NavChildBean();
                    ArrayList<NewsListBean> popBannerBeans = getNews(JsonUtils.validStringIsNull(dataJSO, "menuList"), false);
                    bean.menuList = popBannerBeans;

                    JSONObject topBannerJso = dataJSO.optJSONObject("topBanner");
                    double bannerRatio = JsonUtils.validDoubleIsNull(topBannerJso, "bannerRatio");
                    int bannerStyle = JsonUtils.validIntIsNull(topBannerJso, "bannerStyle");
                    int bannerAutoPlay = JsonUtils.validIntIsNull(topBannerJso, "bannerAutoPlay");

                    ArrayList<NewsListBean> bannerBeans = getNews(JsonUtils.validStringIsNull(topBannerJso, "topBanners"), false);
                    bean.topBanners = bannerBeans;
                    if (bannerBeans != null && bannerBeans.size() != 0)
                        for (NewsListBean newsListBean : bannerBeans) {
                            newsListBean.bannerRatio = bannerRatio;
                            newsListBean.bannerStyle = bannerStyle;
                            newsListBean.bannerAutoPlay = bannerAutoPlay;
                        }
                    // Each child navigation entry becomes one NewsListBean group that holds its
                    // own article list.
                    ArrayList<NewsListBean> newsBeans = getPublicServiceData(JsonUtils.validStringIsNull(dataJSO, "childrenNav"));
                    bean.childrenNav = newsBeans;
                    if (listener != null) {
                        listener.onResult(status, str, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Builds one group per non-empty array element: the name comes from the nested "navInfo", the
     * articles from "navArticles.articles". Returns null when the input text fails
     * checkStringIsNull.
     */
    private ArrayList<NewsListBean> getPublicServiceData(String json) throws Exception {
        if (JsonUtils.checkStringIsNull(json)) {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            ArrayList<NewsListBean> newsListBeans = new ArrayList<NewsListBean>();
            for (int i = 0; i < length; i++) {
                // Elements that fail checkStringIsNull are skipped, so the result can be shorter
                // than the array.
                String s = jsonArray.getString(i);
                if (JsonUtils.checkStringIsNull(s)) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // navArticles and navInfo are read as strings and parsed again as objects; an
                    // empty or non-object value throws and fails the whole call.
                    JSONObject object1 = new JSONObject(JsonUtils.validStringIsNull(object, "navArticles"));
                    JSONObject object2 = new JSONObject(JsonUtils.validStringIsNull(object, "navInfo"));
                    NewsListBean bean = new NewsListBean();
                    ArrayList<NewsListBean> newsBeans = getNews(JsonUtils.validStringIsNull(object1, "articles"), false);
                    bean.childList = newsBeans;
                    bean.nodeName = JsonUtils.validStringIsNull(object2, "nodeName");
                    // Every group gets serviceType 91, a fixed value set for all groups built
                    // here.
                    bean.serviceType = 91;
                    newsListBeans.add(bean);
                }
            }
            return newsListBeans;
        }
        return null;
    }

    /**
     * Maps a JSON array of menu nodes onto MenuModel objects, skipping elements that fail
     * checkStringIsNull; ids, articleId and orderNumber are read as longs and ratio as a double.
     * Returns null for input that fails the check.
     */
    private ArrayList<MenuModel> getMenu(String json) throws JSONException {
        if (JsonUtils.checkStringIsNull(json)) {
            JSONArray checkModelsArray = new JSONArray(json);
            int length = checkModelsArray.length();
            ArrayList<MenuModel> menuModels = new ArrayList<MenuModel>();
            for (int i = 0; i < length; i++) {
                String s = checkModelsArray.getString(i);
                if (JsonUtils.checkStringIsNull(s)) {
                    JSONObject jsonObject = checkModelsArray.getJSONObject(i);
                    MenuModel menuModel = new MenuModel();
                    menuModel.articleId = JsonUtils.validLongIsNull(jsonObject, "articleId");
                    menuModel.articleType = JsonUtils.validIntIsNull(jsonObject, "articleType");
                    menuModel.describe = JsonUtils.validStringIsNull(jsonObject, "describe");
                    menuModel.id = JsonUtils.validLongIsNull(jsonObject, "id");
                    menuModel.nodeName = JsonUtils.validStringIsNull(jsonObject, "nodeName");
                    menuModel.nodePic = JsonUtils.validStringIsNull(jsonObject, "nodePic");
                    menuModel.nodeType = JsonUtils.validIntIsNull(jsonObject, "nodeType");
                    menuModel.orderNumber = JsonUtils.validLongIsNull(jsonObject, "orderNumber");
                    menuModel.ratio = JsonUtils.validDoubleIsNull(jsonObject, "ratio");
                    menuModels.add(menuModel);
                }
            }
            return menuModels;
        }
        return null;
    }

    /**
     * Central article parser: each non-empty element becomes the NewsListBean subclass that
     * TypeUtils chooses for its articleType, with extraJson parsed and a default showType derived.
     * Returns null when the input fails checkStringIsNull. With isLimit, at most five items are
     * kept and a marker item is appended.
     */
    public ArrayList<NewsListBean> getNews(String json, boolean isLimit) throws Exception {
        if (JsonUtils.checkStringIsNull(json)) {
            JSONArray newsListsArray = new JSONArray(json);
            int oldlength = newsListsArray.length();
            boolean hasMore = false;

            int length = oldlength;
            // Example: 8 items with isLimit true gives hasMore, 5 parsed items and the marker, 6
            // in all; 5 items or isLimit false keep everything and add no marker.
            if (isLimit && length > 5) {
                hasMore = true;
            }

            if (hasMore) {
                length = 5;
            }

            ArrayList<NewsListBean> newsList2s = new ArrayList<NewsListBean>();
            for (int i = 0; i < length; i++) {
                // Elements that fail checkStringIsNull are skipped, so the list can be shorter
                // than the array.
                String s = newsListsArray.getString(i);
                if (JsonUtils.checkStringIsNull(s)) {
                    JSONObject jsonObject = newsListsArray.getJSONObject(i);
                    int articletype = JsonUtils.validIntIsNull(jsonObject, "articleType");
                    // The Gson adapter for the chosen class parses the element's full JSON, and
                    // the result is cast to NewsListBean, so TypeUtils.getBean has to return
                    // NewsListBean or a subclass of it.
                    Class bean = TypeUtils.getBean(articletype);
                    NewsListBean newsListBean = (NewsListBean) gson.getAdapter(bean).fromJson(jsonObject.toString());
                    // extraJson arrives as a string field and is parsed separately into
                    // ExtraJsonBean.
                    String extraJson = JsonUtils.validStringIsNull(jsonObject, "extraJson");
                    if (JsonUtils.checkStringIsNull(extraJson))
                        newsListBean.extraJsonBean = gson.fromJson(extraJson, ExtraJsonBean.class);
                    // 未指定展示样式时按缩略图数量决定
                    if (newsListBean != null && newsListBean.showType == -1) {
                        // showType -1 means unset. No thumbnail list or an empty one gives 0,
                        // exactly one thumbnail gives 11 or 12 depending on
                        // AppSettingConfig.imagePos, and more than one gives 80.
                        if (newsListBean.thumbnailsJson != null) {
                            if (newsListBean.thumbnailsJson.size() == 0)
                                newsListBean.showType = 0;
                            else if (newsListBean.thumbnailsJson.size() == 1) {
                                if (AppSettingConfig.imagePos == 1)
                                    newsListBean.showType = 11;
                                else
                                    newsListBean.showType = 12;
                            } else if (newsListBean.thumbnailsJson.size() > 1)
                                newsListBean.showType = 80;
                        } else
                            newsListBean.showType = 0;
                    }
                    newsList2s.add(newsListBean);
                }
            }
            // The marker is a NewsListBean built with the value 90001 and marks that items beyond
            // the first five were dropped.
            if (isLimit && hasMore) {
                newsList2s.add(new NewsListBean(90001));
            }
            return newsList2s;
        }
        return null;
    }

    /**
     * 搜索
     *
     * @param context
     * @param q
     * @param orderIndex
     */
    public void search(Context context, String q, long orderIndex, final OnHttpRequestListListener<NewsListBean> listener) {
        // Urls.SEARCH is filled with the query and the orderIndex cursor, in that order; q is
        // inserted as given.
        String url = String.format(Urls.SEARCH, q, String.valueOf(orderIndex));
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String str = "";
                    str = JsonUtils.validStringIsNull(obj, "message");
                    int status = JsonUtils.validIntIsNull(obj, "code");
                    // The list comes straight from "data" with no cap, alongside the server's code
                    // and message.
                    ArrayList<NewsListBean> newsBeans = getNews(JsonUtils.validStringIsNull(obj, "data"), false);
                    if (listener != null) listener.onResult(status, str, newsBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 专题列表
     *
     * @param context
     * @param id
     * @param listener
     */
    public void obtainTopicMoreNews(Context context, String id, String orderNumber, String orderType, final OnHttpRequestListListener<NewsListBean> listener) {
        // TOPIC_DETAIL_MORE is filled in the order id, orderNumber, orderType, and the listener
        // gets code 0 with the article list.
        String url = String.format(Urls.TOPIC_DETAIL_MORE, id, orderNumber, orderType);
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    ArrayList<NewsListBean> newsBeans = getNews(JsonUtils.validStringIsNull(obj, "data"), false);
                    if (listener != null) listener.onResult(0, null, newsBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //问政

    public void allPoliticsQuestion(Context context, final int type, long orderIndex, int pagesize, final OnHttpRequestListener<List<NewsListBean>> listener) {
        // type 1 lists all questions and any other value lists the user's own; an orderIndex of 0
        // leaves out the cursor parameter and asks for the first page.
        String url;
        if (type == 1) {
            if (orderIndex == 0)
                url = Urls.POLITICS_ALL + "?pageSize=" + pagesize;
            else
                url = Urls.POLITICS_ALL + "?orderIndex=" + orderIndex + "&pageSize=" + pagesize;
        } else {
            if (orderIndex == 0)
                url = Urls.POLITICS_MY + "?pageSize=" + pagesize;
            else
                url = Urls.POLITICS_MY + "?orderIndex=" + orderIndex + "&pageSize=" + pagesize;
        }

        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                // Failures carry the localized "no_net" string as their message.
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String message = JsonUtils.validStringIsNull(object, "message");
                    int status = JsonUtils.validIntIsNull(object, "code");
                    List<NewsListBean> beans = new ArrayList<NewsListBean>();
                    // The empty list built first is replaced by getNews, so beans can be null when
                    // "data" is empty.
                    beans = getNews(JsonUtils.validStringIsNull(object, "data"), false);
                    // Reports 0 on success rather than the server code read above.
                    listener.onResult(0, message, beans);

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });


    }


    public void getDepartmentDetail(Context context, String id, long orderindex, int pageSize, final OnHttpRequestListener<DepartmentDetailBean> listener) {
        String url;
        // Always sends id, orderIndex and pageSize, including orderIndex 0.
        url = Urls.POLITICS_DEPARTMENT_DETAIL + "?id=" + id + "&orderIndex=" + orderindex + "&pageSize=" + pageSize;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject objectData = object.optJSONObject("data");
                    String message = JsonUtils.validStringIsNull(object, "message");
                    int status = JsonUtils.validIntIsNull(object, "code");
                    DepartmentDetailBean bean = new DepartmentDetailBean();
                    // Four counters and the question list are read from "data"; questionList can
                    // be null when empty.
                    bean.score = JsonUtils.validIntIsNull(objectData, "score");
                    bean.received = JsonUtils.validIntIsNull(objectData, "received");
                    bean.handling = JsonUtils.validIntIsNull(objectData, "handling");
                    bean.handled = JsonUtils.validIntIsNull(objectData, "handled");
                    bean.questionList = getNews(JsonUtils.validStringIsNull(objectData, "questionList"), false);
                    if (listener != null)
                        listener.onResult(status, message, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Filters all questions by category and state: the type argument is sent as "category" and the
     * status argument as "type", and the orderIndex cursor is left out when it is 0.
     */
    public void QuestionDetailType(Context context, long orderIndex, int pageSize, int type, int status, final OnHttpRequestListener<List<NewsListBean>> listener) {
        String url;

        if (orderIndex == 0)
            url = Urls.POLITICS_ALL + "?pageSize=" + pageSize + "&category=" + type + "&type=" + status;
        else
            url = Urls.POLITICS_ALL + "?orderIndex=" + orderIndex + "&pageSize=" + pageSize + "&category=" + type + "&type=" + status;


        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")),
                            null);
            }

            @Override
            public void onSuccess(int code, String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String message = JsonUtils.validStringIsNull(object, "message");
                    // This status is a new local holding the server code; it hides the method's
                    // status argument inside the callback.
                    int status = JsonUtils.validIntIsNull(object, "code");
                    List<NewsListBean> beans = new ArrayList<NewsListBean>();
                    beans = getNews(JsonUtils.validStringIsNull(object, "data"), false);
                    listener.onResult(status, message, beans);

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });

    }


    public void upLoadImage(final Context context, File file, final OnHttpRequestListener<String> listener) {
        // Uploads the file as-is to UPlOAD_IMAGE; the result is the response's "data" text,
        // together with the server code and message.
        ApiRequest.getInstace().upload(Urls.UPlOAD_IMAGE, file, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")),
                            null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = JsonUtils.validStringIsNull(object, "data");
                    int status = JsonUtils.validIntIsNull(object, "code");
                    String message = JsonUtils.validStringIsNull(object, "message");
                    if (listener != null) listener.onResult(status, message, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Posts a question with title, content, photo list, contact details and the isShow flag taken
     * from showVis.
     */
    public void submitQuestion(Context context, String name, String detail, ArrayList<String> photo, String userName, String phone, int showVis, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", name);
            object.put("content", detail);
            JSONArray jsonArray = new JSONArray();
            // A null or empty photo list still sends "photos" as an empty array.
            if (photo != null && !photo.isEmpty())
                for (String s : photo) {
                    jsonArray.put(s);
                }
            object.put("photos", jsonArray);
            object.put("nickName", userName);
            object.put("phone", phone);
            object.put("isShow", showVis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POLITICS_ASK, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int resultCode = JsonUtils.validIntIsNull(obj, "code");
                    String msg = JsonUtils.validStringIsNull(obj, "message");
                    if (listener != null) listener.onResult(resultCode, msg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    public void ratingScore(Context context, String id, int ratingScore,
                            final OnHttpRequestListener<String> listener) {
        // Sends the question id and its score; on success the listener gets the server code and
        // message with an empty string as result.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("score", ratingScore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POLITICS_SCORE, object, true,
                new ApiRequest.OnResponeListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int resultCode = JsonUtils.validIntIsNull(obj, "code");
                            String msg = JsonUtils.validStringIsNull(obj, "message");
                            if (listener != null) listener.onResult(resultCode, msg, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(-1, null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (listener != null)
                            listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                    }
                });
    }


    public void getStatusChange(Context context,
                                final OnHttpRequestListener<Integer> listener) {
        // Reads one integer from "data" and reports it with code 200 whenever the body parses,
        // whatever the server code says.
        String url = Urls.POLITICS_STATUS;

        ApiRequest.getInstace().getCall(context, url,
                new ApiRequest.OnResponeListener() {

                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int resultCode = JsonUtils.validIntIsNull(object,
                                    "code");
                            String resultString = JsonUtils.validStringIsNull(
                                    object, "message");
                            int status = JsonUtils.validIntIsNull(object,
                                    "data");

                            if (listener != null)
                                listener.onResult(200, resultString, status);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(-1, null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure uses Res.getString("no_net") directly instead of a Context
                        // lookup.
                        if (listener != null)
                            listener.onResult(-1, Res.getString("no_net"),
                                    null);
                    }
                });
    }


    /**
     * 广播使用行为收集
     *
     * @param context
     * @param globalId      文章ID
     * @param articleType   文章类型
     * @param readDuration  播放时长
     * @param liveRoomId    广播直播ID
     * @param userBehavior  用户行为
     * @param articleLength 文章长度
     * @param readLength    当前播放时长
     * @param videoDuration 视频长度
     * @param listener
     */
    public void collectUserBehaviour(Context context, String globalId, int articleType, long readDuration, String liveRoomId, int userBehavior, int articleLength, int readLength, int videoDuration, final OnHttpRequestListener<String> listener) {
        // Posts one usage record; the fields carry the meanings in the Javadoc above, and the
        // listener gets the server code and message with an empty string as result.
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", globalId);
            object.put("articleType", articleType);
            object.put("readDuration", readDuration);
            object.put("liveRoomId", liveRoomId);
            object.put("userBehavior", userBehavior);
            object.put("articleLength", articleLength);
            object.put("readLength", readLength);
            object.put("videoDuration", videoDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.USER_BEHAVIOUR, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, Res.getString("no_net"),
                            null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int resultCode = JsonUtils.validIntIsNull(obj, "code");
                    String msg = JsonUtils.validStringIsNull(obj, "message");
                    if (listener != null)
                        listener.onResult(resultCode, msg, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /* 获取推荐列表 */
    public void obtainPublishList(Context context, final OnHttpRequestListListener<PubLishBean> listener) {
        // Lists recommended publishers; a response without a "data" array gives an empty list with
        // code 0.
        String url = Urls.RECOMMENDPUBLISHERLIST;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    ArrayList<PubLishBean> pubLishBeans = new ArrayList<PubLishBean>();
                    // Every field of each PubLishBean is copied one by one, with isSubscribe read
                    // as an int.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PubLishBean bean = new PubLishBean();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            bean.publisherId = JsonUtils.validStringIsNull(jsonObject1, "publisherId");
                            bean.title = JsonUtils.validStringIsNull(jsonObject1, "title");
                            bean.photo = JsonUtils.validStringIsNull(jsonObject1, "photo");
                            bean.categoryId = JsonUtils.validStringIsNull(jsonObject1, "categoryId");
                            bean.summary = JsonUtils.validStringIsNull(jsonObject1, "summary");
                            bean.isSubscribe = JsonUtils.validIntIsNull(jsonObject1, "isSubscribe");
                            pubLishBeans.add(bean);
                        }
                    }
                    if (listener != null)
                        listener.onResult(0, null, pubLishBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /* 获取关注列表 */
    public void obtainAttention(Context context, final OnHttpRequestListListener<PubLishBean> listener) {
        // Same parsing as obtainPublishList, applied to the user's followed publishers from
        // MYPUBLISHERLIST.
        String url = Urls.MYPUBLISHERLIST;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    ArrayList<PubLishBean> pubLishBeans = new ArrayList<PubLishBean>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            PubLishBean bean = new PubLishBean();
                            bean.publisherId = JsonUtils.validStringIsNull(jsonObject1, "publisherId");
                            bean.title = JsonUtils.validStringIsNull(jsonObject1, "title");
                            bean.photo = JsonUtils.validStringIsNull(jsonObject1, "photo");
                            bean.categoryId = JsonUtils.validStringIsNull(jsonObject1, "categoryId");
                            bean.summary = JsonUtils.validStringIsNull(jsonObject1, "summary");
                            bean.isSubscribe = JsonUtils.validIntIsNull(jsonObject1, "isSubscribe");
                            pubLishBeans.add(bean);
                        }
                    }
                    if (listener != null)
                        listener.onResult(0, null, pubLishBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /* 获取本地矩阵 */
    public void obtainLocalMatrixNews(Context context, String publisherId, long orderIndex, final OnHttpRequestListListener<NewsListBean> listener) {
        // Pages one publisher's articles, 20 at a time, from the orderIndex cursor; publisherId is
        // appended directly to PUBLISHNAVNEWS.
        String getNewUrl = Urls.PUBLISHNAVNEWS + publisherId + "?pageSize=20&orderIndex=" + orderIndex;
        ApiRequest.getInstace().getCall(context, getNewUrl, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject resultJSO = new JSONObject(result);
                    JSONObject dataJSO = resultJSO.getJSONObject("data");
                    String str = "";
                    str = JsonUtils.validStringIsNull(resultJSO, "message");
                    int status = JsonUtils.validIntIsNull(resultJSO, "code");
                    ArrayList<NewsListBean> newsBeans = getNews(JsonUtils.validStringIsNull(dataJSO,
                            "articles"), false);
                    // Reports 0 and no message even though the server code and message were read.
                    if (listener != null) listener.onResult(0, null, newsBeans);
                } catch (Exception e) {
                    onFailure(0, null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holder class whose static field is created when the class is first initialized; the JVM runs
     * that initialization once, so getInstance returns the same object every time.
     */
    public static final class HomBizIntence {
        public static final HomBiz homBiz = new HomBiz();
    }


    /**
     * Returns the shared instance; since nowDate is an instance field, every caller of this
     * instance uses the same date value.
     */
    public static HomBiz getInstance() {
        return HomBizIntence.homBiz;
    }
}
