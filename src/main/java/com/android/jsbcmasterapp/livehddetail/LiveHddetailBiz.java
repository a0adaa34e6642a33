/*
 * Fetches room information for a live video and hands it back as a VideoLiveBean through
 * OnHttpRequestListener, reporting state 0 with the bean or state -1 with nulls.
 */
package com.android.jsbcmasterapp.livehddetail;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.model.VideoLiveBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveHddetailBiz {
    public static final String LOCAL_NAVS_FILE ="navs";
    public static  Gson gson = new Gson();

    /**
     * Holder class: the JVM initializes it on the first getInstance call, so the single instance
     * is created lazily and only once.
     */
    public static final class HomBizIntence{
        public static final LiveHddetailBiz homBiz = new LiveHddetailBiz();
    }
    public static LiveHddetailBiz getInstance(){
        return HomBizIntence.homBiz;
    }
    /**
     * Builds the query by appending id and globalId as given, with no encoding; a null listener is
     * allowed and simply gets no callback.
     */
    public void getRoomInfo(final Context context, final String id,String globalId, final OnHttpRequestListener<VideoLiveBean> listener){
        ApiRequest.getInstace().getCall(context,Urls.ROOM_INFO + "?id="+ id + "&globalId=" + globalId, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int succsss, String json) {
                if (listener!=null){
                    listener.onResult(-1,null,null);
                }
            }

            @Override
            public void onSuccess(int succsss, String json) {
                try {
                    // Reads the data field from the response object and lets Gson map it; any
                    // exception here, from bad JSON or from mapping, is routed to onFailure so the
                    // caller sees -1.
                    String data = JsonUtils.validStringIsNull(new JSONObject(json),"data");
                    VideoLiveBean bean = new Gson().fromJson(data,VideoLiveBean.class);
                    if (listener!=null){
                        listener.onResult(0,null,bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    public interface OnNavsListener<T> {
        void onResult(int currentState, String error_msg, ArrayList<T> mlist,List<String> navs);
    }
}
