/*
 * Fetches and parses article data. obtainNewsDetail requests one article by numeric id, maps the
 * top-level code and message and the data object into a NewsDetailBean, and reports it to the
 * listener. getNews turns a JSON array string into NewsListBean objects: it picks each item's
 * class from its articleType, attaches its extraJson and chooses a showType when none was given. A
 * detail's recommendations and ads both go through getNews, and one shared instance comes from a
 * holder class.
 */
package com.android.jsbcmasterapp.newsdetail;

import android.content.Context;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ExtraJsonBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.newsdetail.model.NewsDetailBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsBiz {
    /**
     * One Gson instance is shared by all parsing here.
     */
    public static Gson gson = new Gson();
    public static final String LOCAL_NAVS_FILE = "navs";

    /**
     * The holder class is only initialized on the first call, which creates the single instance
     * lazily.
     */
    public static NewsBiz getInstance() {
        return HomBizIntence.homBiz;
    }

    public void obtainNewsDetail(Context context, String id, final OnHttpRequestListener<NewsDetailBean> listener) {
        // Long.parseLong throws NumberFormatException on a null or non-numeric id before any
        // request is made, and that exception is not caught here.
        ApiRequest.getInstace().getCall(context, Urls.NEWS_DETAIL+Long.parseLong(id),new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int statusCode, String body) {
                try {
                    JSONObject jsonArray = new JSONObject(body);
                    // A missing or non-object data field throws and lands in the catch below.
                    JSONObject jsonResult = jsonArray.getJSONObject("data");
                    // Code and message come from the top level, beside data, not from inside it.
                    int code = JsonUtils.validIntIsNull(jsonArray,"code");
                    String message = JsonUtils.validStringIsNull(jsonArray,"message");
                    NewsDetailBean bean = new NewsDetailBean();
                    bean.htmlContent = JsonUtils.validStringIsNullNoDecode(jsonResult,"htmlContent");
                    bean.globalId = JsonUtils.validLongIsNull(jsonResult,"globalId");
                    bean.title = JsonUtils.validStringIsNullNoDecode(jsonResult,"title");
                    bean.articleFrom = JsonUtils.validStringIsNullNoDecode(jsonResult,"articleFrom");
                    bean.summary = JsonUtils.validStringIsNullNoDecode(jsonResult,"summary");
                    bean.href = JsonUtils.validStringIsNullNoDecode(jsonResult,"href");
                    bean.shareThumbnail = JsonUtils.validStringIsNullNoDecode(jsonResult,"shareThumbnail");
                    bean.publishTime = JsonUtils.validLongIsNull(jsonResult,"publishTime");
                    bean.articleType = JsonUtils.validIntIsNull(jsonResult,"articleType");
                    bean.allowLike = JsonUtils.validIntIsNull(jsonResult,"allowLike");
                    bean.allowComment = JsonUtils.validIntIsNull(jsonResult,"allowComment");
                    bean.viewCount = JsonUtils.validIntIsNull(jsonResult,"viewCount");
                    bean.commentCount = JsonUtils.validIntIsNull(jsonResult,"commentCount");
                    bean.isLiked = JsonUtils.validIntIsNull(jsonResult,"isLiked");
                    bean.isFavourite = JsonUtils.validIntIsNull(jsonResult,"isFavourite");
                    bean.likeCount = JsonUtils.validIntIsNull(jsonResult,"likeCount");
                    bean.articleCover = JsonUtils.validStringIsNull(jsonResult,"articleCover");
                    JSONArray recommendArticles = null;
                    JSONObject publisher = null;
                    JSONArray ads = null;

                    new TypeToken<List<NewsListBean>>() {
                    }.getType();
                    recommendArticles = jsonResult.optJSONArray("recommendArticles");
                    publisher = jsonResult.optJSONObject("publisher");
                    if(publisher != null){
                        bean.publisher = gson.fromJson(publisher.toString(),PubLishBean.class);
                    }
                    if (recommendArticles != null) {
                        // The array is read again as a string and passed with mIsList false, so
                        // every recommendation is kept and no marker is added.
                        bean.recommendArticles = getNews(JsonUtils.validStringIsNull(jsonResult,"recommendArticles"),false);
                    }
                    ads = jsonResult.optJSONArray("ads");
                    if(ads != null){
                        bean.ads = getNews(JsonUtils.validStringIsNull(jsonResult,"ads"),false);
                    }
                    if (listener != null) {
                        listener.onResult(code, message, bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any parsing error is reported like a network failure: the listener gets code
                    // -1 with a null message and bean, and the server's code is lost.
                    onFailure(0,null);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }
        });
    }

    /**
     * Returns null, not an empty list, when JsonUtils.checkStringIsNull rejects the string. With
     * mIsList true it keeps at most five items.
     */
    public ArrayList<NewsListBean> getNews(String jsonStr,boolean mIsList) throws Exception {
        if(!JsonUtils.checkStringIsNull(jsonStr)){
            return null;
        }
        JSONArray jsonArray = new JSONArray(jsonStr);
        // Example: with mIsList true and 8 entries, isLoadmore is true, 5 items are parsed and a
        // marker is appended, giving 6. With 5 or fewer entries, or with mIsList false, all
        // entries are parsed and no marker is added.
        boolean isLoadmore = mIsList && jsonArray.length() > 5;
        int articleSize = isLoadmore ? 5 : jsonArray.length();

        Class bean = null;
        ArrayList<NewsListBean> mNewsList = new ArrayList<>();
        for (int i = 0; i < articleSize; i++) {
            String itemStr = jsonArray.getString(i);
            // Entries rejected by the string check are skipped, so the result can be shorter than
            // articleSize.
            if(!JsonUtils.checkStringIsNull(itemStr)) continue;
            JSONObject itemJson = jsonArray.getJSONObject(i);
            int articleType = JsonUtils.validIntIsNull(itemJson, "articleType");
            // Each entry becomes an instance of whatever class TypeUtils.getBean returns for its
            // articleType. The cast below requires that class to extend NewsListBean.
            bean = TypeUtils.getBean(articleType);
            TypeAdapter<?> typeAdapter = gson.getAdapter(bean);
            NewsListBean newsListBean = (NewsListBean) typeAdapter.fromJson(itemJson.toString());
            // extraJson arrives as a nested string and is parsed separately. When it is absent,
            // extraJsonBean is left as Gson set it.
            String extraJsonStr = JsonUtils.validStringIsNull(itemJson, "extraJson");
            if (JsonUtils.checkStringIsNull(extraJsonStr)) {
                ExtraJsonBean extraJsonBean = gson.fromJson(extraJsonStr, ExtraJsonBean.class);
                newsListBean.extraJsonBean = extraJsonBean;
            }
            // pick a layout from the thumbnail count when none was given
            if(newsListBean != null && newsListBean.showType == -1){
                if(newsListBean.thumbnailsJson != null){
                    if(newsListBean.thumbnailsJson.size() == 0){
                        newsListBean.showType = 0;
                    }else if(newsListBean.thumbnailsJson.size() == 1){
                        if(AppSettingConfig.imagePos == 1){
                            newsListBean.showType = 11;
                        }else{
                            newsListBean.showType = 12;
                        }
                    }else if(newsListBean.thumbnailsJson.size() > 1){
                        newsListBean.showType = 80;
                    }
                }else {
                    newsListBean.showType = 0;
                }
            }
            mNewsList.add(newsListBean);
        }
        if(mIsList && isLoadmore){
            // Appended as the last entry only when the list was cut to five.
            mNewsList.add(new NewsListBean(90001));
        }

        return mNewsList;
    }


    public interface OnNavsListener<T> {
        /**
         * Callback for navigation lists that carries the items and their channel ids along with
         * the result code and message.
         */
        void onResult(int code, String msg, ArrayList<T> data, List<String> channelIds);
    }

    public static final class HomBizIntence {
        public static final NewsBiz homBiz = new NewsBiz();
    }
}
