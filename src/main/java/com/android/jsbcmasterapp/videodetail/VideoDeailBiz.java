/*
 * Fetches one video article by id and maps the "data" object of the JSON response onto a
 * VideoDetailBean. Scalar fields are read one by one through JsonUtils, and the
 * recommended-article list is converted with a shared Gson. The caller's listener gets status 0
 * with the bean, or -1 with null on any network or parse failure.
 */
package com.android.jsbcmasterapp.videodetail;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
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

public class VideoDeailBiz {

    public static final String LOCAL_NAVS_FILE = "navs";
    /**
     * A single Gson instance shared by every call, used only to convert the recommendArticles
     * array.
     */
    public static Gson gson = new Gson();

    public static final class HomBizIntence{
        public static final VideoDeailBiz homBiz = new VideoDeailBiz();
    }

    /**
     * The holder class is initialised by the JVM on first access, so the instance is created once,
     * on first use, without explicit locking.
     */
    public static VideoDeailBiz getInstance(){
        return HomBizIntence.homBiz;
    }

    public interface OnNavsListener<T>{
        void onResult(int status, String msg, ArrayList<T> list, List<String> nameList);
    }

    /**
     * The id is appended directly to Urls.VIDEO_DETAIL to form the request path. The listener may
     * be null, in which case the result is dropped.
     */
    public void obtainVideoDetail(Context context, String id, final OnHttpRequestListener<VideoDetailBean> listener){
        ApiRequest.getInstace().getCall(context, Urls.VIDEO_DETAIL+id, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int error, String msg) {
                if(null != listener){
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int status, String content) {
                try {
                    // getJSONObject throws when "data" is missing or not an object; the catch
                    // below turns that into a -1 result.
                    JSONObject jsonObject = new JSONObject(content).getJSONObject("data");
                    VideoDetailBean bean = new VideoDetailBean();
                    bean.url = JsonUtils.validStringIsNullNoDecode(jsonObject, "url");
                    bean.imageUrl = JsonUtils.validStringIsNull(jsonObject, "imageUrl");
                    bean.articleCover = JsonUtils.validStringIsNullNoDecode(jsonObject, "articleCover");
                    bean.globalId = JsonUtils.validLongIsNull(jsonObject, "globalId");
                    bean.title = JsonUtils.validStringIsNullNoDecode(jsonObject, "title");
                    bean.articleFrom = JsonUtils.validStringIsNullNoDecode(jsonObject, "articleFrom");
                    bean.summary = JsonUtils.validStringIsNullNoDecode(jsonObject, "summary");
                    bean.href = JsonUtils.validStringIsNullNoDecode(jsonObject, "href");
                    bean.shareThumbnail = JsonUtils.validStringIsNullNoDecode(jsonObject, "shareThumbnail");

                    bean.publishTime = JsonUtils.validLongIsNull(jsonObject, "publishTime");
                    bean.articleType = JsonUtils.validIntIsNull(jsonObject, "articleType");
                    bean.allowLike = JsonUtils.validIntIsNull(jsonObject, "allowLike");
                    bean.allowComment = JsonUtils.validIntIsNull(jsonObject, "allowComment");
                    bean.viewCount = JsonUtils.validIntIsNull(jsonObject, "viewCount");

                    bean.likeCount = JsonUtils.validIntIsNull(jsonObject, "likeCount");
                    bean.commentCount = JsonUtils.validIntIsNull(jsonObject, "commentCount");
                    bean.isLiked = JsonUtils.validIntIsNull(jsonObject, "isLiked");
                    bean.isFavourite = JsonUtils.validIntIsNull(jsonObject, "isFavourite");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds NewsListBean objects rather than generic maps.
                    Type type_articles = new TypeToken<List<NewsListBean>>() {}.getType();
                    JSONArray articles = jsonObject.optJSONArray("recommendArticles");
                    // When the array is absent, recommendArticles stays null, so consumers must
                    // check for null, not just for an empty list.
                    if(null != articles){
                        bean.recommendArticles = gson.fromJson(articles.toString(), type_articles);
                    }
                    if(null != listener){
                        listener.onResult(0, null, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // onFailure ignores its arguments, so the listener still receives -1 here.
                    onFailure(0,null);
                }
            }
        });
    }
}
