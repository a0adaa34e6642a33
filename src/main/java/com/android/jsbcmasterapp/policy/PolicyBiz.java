/*
 * Wraps the 问政 network calls. Each public method sends a GET through the shared ApiRequest
 * singleton, parses the JSON body on success and hands one result to the caller's listener. The
 * detail call fills a PoliticsDetailBean field by field from the "data" object. The two list calls
 * let the shared Gson turn the "data" array into beans. Every transport failure reaches the
 * listener as code -1, the localized "no_net" string and a null payload, and every callback checks
 * the listener for null before using it.
 */
package com.android.jsbcmasterapp.policy;

import android.content.Context;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.policy.bean.DepartmentBean;
import com.android.jsbcmasterapp.policy.bean.PhotoBean;
import com.android.jsbcmasterapp.policy.bean.PoliticsDetailBean;
import com.android.jsbcmasterapp.policy.bean.ProgressBean;
import com.android.jsbcmasterapp.policy.bean.RankingBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问政模块相关的接口类
 */
public class PolicyBiz {
    /**
     * Shared by both list parsers, so each response does not build its own Gson.
     */
    public static Gson gson = new Gson();

    /**
     * Holder for the singleton: the JVM initializes this nested class, and so builds the
     * PolicyBiz, only when getInstance first reads it.
     */
    public static final class PolicyBizInstance {
        public static final PolicyBiz policyBiz = new PolicyBiz();
    }

    public static PolicyBiz getInstance() {
        return PolicyBizInstance.policyBiz;
    }

    /**
     * 问政详情内容接口
     */
    public void politicsDetail(Context context, final String id, final OnHttpRequestListener<PoliticsDetailBean> listener) {
        // The id is appended unencoded as a path segment, e.g. id "42" requests POLITICS_DETAIL +
        // "/42".
        ApiRequest.getInstace().getCall(context, Urls.POLITICS_DETAIL + '/'+id, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String response) {
                try {
                    // A body that is not a JSON object throws here and lands in the catch, which
                    // reports the same -1/no_net result as a transport failure.
                    JSONObject object = new JSONObject(response);
                    // optJSONObject yields null when "data" is missing or is not an object, and
                    // that null is what the field reads below receive.
                    JSONObject data = object.optJSONObject("data");
                    String message = JsonUtils.validStringIsNull(object, "message");
                    JsonUtils.validIntIsNull(object, "code");
                    // Fields are copied key by key from "data"; a new server field needs its own
                    // line here because the detail is not mapped by reflection.
                    PoliticsDetailBean politicsDetailBean = new PoliticsDetailBean();
                    politicsDetailBean.title = JsonUtils.validStringIsNull(data,"title");
                    politicsDetailBean.content = JsonUtils.validStringIsNull(data,"content"); //内容
                    politicsDetailBean.nickName = JsonUtils.validStringIsNull(data,"nickName");//用户名
                    politicsDetailBean.createTime = JsonUtils.validStringIsNull(data,"createTime");//发帖时间
                    politicsDetailBean.status = JsonUtils.validIntIsNull(data,"status");//状态
                    politicsDetailBean.score = JsonUtils.validIntIsNull(data,"score");//评分
                    politicsDetailBean.isShow = JsonUtils.validIntIsNull(data,"isShow");
                    politicsDetailBean.isOwn = JsonUtils.validIntIsNull(data,"isOwn");
                    politicsDetailBean.categoryName = JsonUtils.validStringIsNull(data,"categoryName");
                    politicsDetailBean.category = JsonUtils.validIntIsNull(data,"category");
                    politicsDetailBean.typeName = JsonUtils.validStringIsNull(data,"typeName");//类型名称
                    politicsDetailBean.type = JsonUtils.validIntIsNull(data,"type");//类型id
                    politicsDetailBean.allowLike = JsonUtils.validIntIsNull(data,"allowLike");//是否允许点赞
                    politicsDetailBean.allowComment = JsonUtils.validIntIsNull(data,"allowComment");//是否允许评论
                    politicsDetailBean.isLiked = JsonUtils.validIntIsNull(data,"isLiked");//是否已点赞
                    politicsDetailBean.likeCount = JsonUtils.validIntIsNull(data,"likeCount");//点赞数
                    politicsDetailBean.commentCount = JsonUtils.validIntIsNull(data,"commentCount");//评论数
                    politicsDetailBean.globalId = JsonUtils.validStringIsNull(data,"globalId");//问政id

                    //图片
                    String photos = JsonUtils.validStringIsNull(data,"photos");
                    // Parsing happens only when JsonUtils.checkStringIsNull accepts the text;
                    // otherwise photos stays unassigned.
                    if (JsonUtils.checkStringIsNull(photos)){
                        ArrayList<PhotoBean> photoBeans = null;
                        JSONArray jsonArray = new JSONArray(photos);
                        // An empty array also leaves photos unassigned, so consumers see the same
                        // value for no photos as for a missing key.
                        if (jsonArray != null && jsonArray.length() > 0){
                            photoBeans = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws if an element is not an object, which
                                // aborts the whole detail parse into the catch rather than
                                // skipping that photo.
                                JSONObject json = jsonArray.getJSONObject(i);
                                PhotoBean photoBean = new PhotoBean();
                                photoBean.height = JsonUtils.validIntIsNull(json, "height");
                                photoBean.width = JsonUtils.validIntIsNull(json, "width");
                                photoBean.url = JsonUtils.validStringIsNull(json, "url");
                                photoBeans.add(photoBean);
                            }
                            politicsDetailBean.photos = photoBeans;
                        }
                    }

                    //进度列表
                    String progressList = JsonUtils.validStringIsNull(data,"progressList");
                    ArrayList<ProgressBean> progressBeans = null;
                    // Same approach as photos, written as a conditional; an element that is not an
                    // object again fails the whole response.
                    JSONArray jsonArray = JsonUtils.checkStringIsNull(progressList) ? new JSONArray(progressList) : null;
                    if (jsonArray != null && jsonArray.length() > 0){
                        progressBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ProgressBean progressBean = new ProgressBean();
                            progressBean.content = JsonUtils.validStringIsNull(json, "content");
                            progressBean.createTime = JsonUtils.validStringIsNull(json, "createTime");
                            progressBeans.add(progressBean);
                        }
                        politicsDetailBean.progressList = progressBeans;
                    }
                    if(listener != null) {
                        // Success always reports 200 with the server's message, whatever the
                        // server's own code field holds.
                        listener.onResult(200, message, politicsDetailBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null) {
                        // Any parse error is reported exactly like a network failure, with code
                        // -1, no_net and a null bean.
                        listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                    }
                }
            }

            @Override
            public void onFailure(int flag, String msg) {
                if(listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }
        });
    }

    /**
     * 获取相关部门列表接口
     */
    public void getDepartmentList(Context context, final OnHttpRequestListListener<DepartmentBean> listener) {
        ApiRequest.getInstace().getCall(context, Urls.POLITICS_DEPARTMENT_LIST, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optJSONArray returns null when "data" is absent or is not an array, so such
                    // a body yields a null list rather than an exception.
                    JSONArray array = object.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(object, "message");
                    // Unlike the detail call, the list calls pass the server's own code to the
                    // listener.
                    int responseCode = JsonUtils.validIntIsNull(object, "code");
                    // The TypeToken keeps List<DepartmentBean> at runtime, because generic
                    // arguments are erased and Gson needs the element type to build DepartmentBean
                    // objects instead of maps.
                    Type type = new TypeToken<List<DepartmentBean>>(){}.getType();
                    ArrayList<DepartmentBean> departList = null;
                    // Empty or missing arrays skip Gson and deliver null, so callers get null both
                    // for no data and for a failed request.
                    if(array != null && array.length() != 0) {
                        departList = gson.fromJson(array.toString(), type);
                    }
                    if(listener != null) {
                        listener.onResult(responseCode, message, departList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int flag, String msg) {
                if(listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }
        });
    }

    /**
     * 获取问政投诉榜列表接口
     */
    public void getRankingList(Context context, final OnHttpRequestListListener<RankingBean> listener) {
        // Same flow as getDepartmentList, with RankingBean as the element type and the ranking
        // URL.
        ApiRequest.getInstace().getCall(context, Urls.POLITICS_RANKING_LIST, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(object, "message");
                    int responseCode = JsonUtils.validIntIsNull(object, "code");
                    Type type = new TypeToken<List<RankingBean>>(){}.getType();
                    ArrayList<RankingBean> list = null;
                    if(array != null && array.length() != 0) {
                        list = gson.fromJson(array.toString(), type);
                    }
                    if(listener != null) {
                        listener.onResult(responseCode, message, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int flag, String msg) {
                if(listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }
        });
    }


}
