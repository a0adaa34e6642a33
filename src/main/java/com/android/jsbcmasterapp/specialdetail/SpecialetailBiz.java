/*
 * Fetches a topic's detail JSON through ApiRequest and builds a TopicDetailBean tree from it for
 * the detail screen. topicDetail reads the top-level fields. For each child channel it calls
 * getNews to turn that channel's article array into NewsListBean subclasses, and wraps each
 * non-empty list in a group TopicDetailBean that goes into both the root's topicList and its
 * titleList. getNews caps topic lists at five articles and appends a marker bean, and topicDetail
 * then fills that marker with the group's ids and title. Every caller shares one instance and one
 * static Gson.
 */
package com.android.jsbcmasterapp.specialdetail;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ExtraJsonBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialetailBiz {

    public static final String LOCAL_NAVS_FILE = "navs";
    public static Gson gson = new Gson();

    /**
     * Returns the single instance held by HomBizIntence; the JVM creates it only when that nested
     * class is first used, so no locking is needed here.
     */
    public static SpecialetailBiz getInstance() {
        return HomBizIntence.homBiz;
    }

    public static final class HomBizIntence {
        public static final SpecialetailBiz homBiz = new SpecialetailBiz();
    }

    public interface OnNavsListener<T> {
        void onResult(int code, String message, ArrayList<T> navsList, List<String> titleList);
    }

    /***
     * 专题详情页
     *
     * @param context
     * @param id
     * @param listener
     */
    public void topicDetail(final Context context, String id, final OnHttpRequestListener<TopicDetailBean> listener) {
        // Urls.TOPIC_DETAIL is a format string, and the topic id fills its placeholder.
        String url = String.format(Urls.TOPIC_DETAIL, id);
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String message) {
                // Network failures, and parse failures routed here by the catch below, both reach
                // the listener as code -1 with a null bean, which TopicDetailFragment treats as no
                // data.
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // getJSONObject throws if data is absent, which lands in the catch and is
                    // reported as a failure.
                    JSONObject data = object.getJSONObject("data");

                    TopicDetailBean topicDetailBean = new TopicDetailBean();
                    topicDetailBean.globalId = JsonUtils.validLongIsNull(data, "globalId");
                    topicDetailBean.title = JsonUtils.validStringIsNull(data, "title");
                    topicDetailBean.summary = JsonUtils.validStringIsNull(data, "summary");
                    topicDetailBean.shareThumbnail = JsonUtils.validStringIsNull(data, "shareThumbnail");
                    topicDetailBean.href = JsonUtils.validStringIsNull(data, "href");
                    topicDetailBean.articleFrom = JsonUtils.validStringIsNull(data, "articleFrom");
                    topicDetailBean.articleCover = JsonUtils.validStringIsNull(data, "articleCover");
                    // channelArticleData arrives as a JSON string nested in the response, so it is
                    // parsed a second time below.
                    String channelArticleData = JsonUtils.validStringIsNull(data, "channelArticleData");
                    // 解析json中的数组
                    if (JsonUtils.checkStringIsNull(channelArticleData)) {
                        JSONObject childrenChannels = new JSONObject(channelArticleData);
                        String stringChildrenChannels = JsonUtils.validStringIsNull(childrenChannels, "childrenChannels");
                        if (JsonUtils.checkStringIsNull(stringChildrenChannels)) {
                            JSONArray array = new JSONArray(stringChildrenChannels);
                            List<NewsListBean> topicArrayList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String featureChannelArticleData = JsonUtils.validStringIsNull(obj, "featureChannelArticleData");
                                // Passing true caps each channel at five articles plus a marker; a
                                // null or empty result skips the channel, so no empty groups are
                                // built.
                                List<NewsListBean> topicList = getNews(featureChannelArticleData, true);
                                if (topicList != null && !topicList.isEmpty()) {
                                    TopicDetailBean group = new TopicDetailBean();
                                    // Each group goes into both lists in the same order: topicList
                                    // feeds the adapter and titleList feeds the header's channel
                                    // names, so an index means the same channel in both.
                                    topicArrayList.add(group);
                                    topicDetailBean.addTitle(group);
                                    // _id keeps the topic id while globalId holds the channel id;
                                    // the fragment passes both when opening the full channel list.
                                    group._id = id;
                                    group.globalId = JsonUtils.validLongIsNull(obj, "channelId");
                                    group.title = JsonUtils.validStringIsNull(obj, "channelName");
                                    group.isTitle = true;
                                    group.setExpanded(true);
                                    group.topicList = topicList;
                                    // The marker appended by getNews has showType 90001. Example:
                                    // 8 articles give 5 beans plus the marker, size 6, so the
                                    // marker gets the channel's ids and title, and index 4 is
                                    // flagged hasMoreTopic.
                                    NewsListBean newsListBean = group.topicList.get(group.topicList.size() - 1);
                                    if (newsListBean.showType == 90001) {
                                        newsListBean._id = id;
                                        newsListBean.globalId = group.globalId;
                                        newsListBean.title = group.title;
                                        if (group.topicList.size() > 2) {
                                            group.topicList.get(group.topicList.size() - 2).hasMoreTopic = true;
                                        }
                                    }
                                }
                            }
                            // Set only when childrenChannels parsed; otherwise the root's
                            // topicList stays null.
                            topicDetailBean.topicList = topicArrayList;
                        }
                    }

                    if (listener != null) {
                        listener.onResult(0, null, topicDetailBean);
                    }
                } catch (Exception e) {
                    // Any JSON or cast error is reported through onFailure, so the listener still
                    // gets a result.
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }
        });
    }


    /**
     * Parses a JSON array of articles into NewsListBean subclasses, and returns null when json
     * fails checkStringIsNull. With isTopic, arrays longer than five are cut to five and a
     * NewsListBean(90001) entry is appended; otherwise every element is kept.
     */
    public ArrayList<NewsListBean> getNews(String json, boolean isTopic) throws Exception {
        if (JsonUtils.checkStringIsNull(json)) {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            boolean isHasMore = false;
            if (isTopic && length > 5) {
                isHasMore = true;
            }

            if (isHasMore) {
                length = 5;
            }
            ArrayList<NewsListBean> beans = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // Elements that fail checkStringIsNull are skipped, so the result can be shorter
                // than length.
                if (JsonUtils.checkStringIsNull(jsonArray.getString(i))) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    int articleType = JsonUtils.validIntIsNull(object, "articleType");
                    // TypeUtils maps articleType to a bean class, and Gson's adapter for that
                    // class fills the subclass's fields from the whole object.
                    Class newsClass = TypeUtils.getBean(articleType);
                    NewsListBean bean = (NewsListBean) gson.getAdapter(newsClass).fromJson(object.toString());
                    // extraJson is itself a JSON string, decoded separately into ExtraJsonBean.
                    String extraJson = JsonUtils.validStringIsNull(object, "extraJson");
                    if (JsonUtils.checkStringIsNull(extraJson)) {
                        ExtraJsonBean extraJsonBean = gson.fromJson(extraJson, ExtraJsonBean.class);
                        bean.extraJsonBean = extraJsonBean;
                    }
                    if (bean != null) {
                        // When showType is -1 it is derived from the thumbnail count: a null or
                        // empty list gives 0, one thumbnail gives 11 or 12 depending on
                        // AppSettingConfig.imagePos, and more than one gives 80.
                        if (bean.showType == -1) {
                            if (bean.thumbnailsJson != null) {
                                if (bean.thumbnailsJson.size() == 0) {
                                    bean.showType = 0;//无大图
                                } else if (bean.thumbnailsJson.size() == 1) {
                                    if (AppSettingConfig.imagePos == 1) {
                                        bean.showType = 11;
                                    } else {
                                        bean.showType = 12;
                                    }
                                } else if (bean.thumbnailsJson.size() > 1) {
                                    bean.showType = 80;
                                }
                            } else {
                                bean.showType = 0;//无大图
                            }
                        }
                    }
                    beans.add(bean);

                }
            }
            // 超过5条时追加"更多"条目
            if (isTopic && isHasMore) {
                beans.add(new NewsListBean(90001));
            }
            return beans;
        } else {
            return null;
        }
    }
}
