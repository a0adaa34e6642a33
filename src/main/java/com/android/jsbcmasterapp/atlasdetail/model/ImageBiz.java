/*
 * Fetches one image set by id over HTTP and turns the JSON reply into an ImageSetBean for the
 * caller's listener. obtainImages formats the id into the request URL. The success callback reads
 * the top-level code and message, copies the fields of the "data" object, and, when present,
 * parses "imageList" into ImageSetContentBean entries. Any exception while parsing is routed to
 * the failure path, so a non-null listener gets either (code, message, bean) or (-1, null, null).
 * One shared instance is reached through getInstance.
 */
package com.android.jsbcmasterapp.atlasdetail.model;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageBiz {
	public static final String LOCAL_NAVS_FILE = "navs";
	public static Gson gson = new Gson();

	public interface OnNavsListener<T> {
		public void onResult(int code, String msg, ArrayList<T> list, List<String> nameList);
	}

	/**
	 * Returns the instance held by the nested holder class. The JVM creates it the first time the
	 * holder is touched, so no locking is needed.
	 */
	public static ImageBiz getInstance() {
		return HomBizIntence.homBiz;
	}

	public void obtainImages(Context context,String id,final OnHttpRequestListener<ImageSetBean> listener) {
		String url = String.format(Urls.IMAGES,id);
		ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				// The whole parse is wrapped so that a malformed body or array entry ends in
				// onFailure instead of an exception escaping the callback.
				try {
					JSONObject obj = new JSONObject(arg1);
					int code = JsonUtils.validIntIsNull(obj, "code");
					String msg = JsonUtils.validStringIsNull(obj, "message");

					JSONObject jsonNew = obj.optJSONObject("data");
					ImageSetBean bean =new ImageSetBean();
					bean.globalId=JsonUtils.validLongIsNull(jsonNew,"globalId");
					bean.title=JsonUtils.validStringIsNull(jsonNew,"title");
					bean.articleFrom=JsonUtils.validStringIsNull(jsonNew,"articleFrom");
					bean.summary=JsonUtils.validStringIsNull(jsonNew,"summary");
					bean.href=JsonUtils.validStringIsNull(jsonNew,"href");
					bean.shareThumbnail=JsonUtils.validStringIsNull(jsonNew,"shareThumbnail");
					bean.viewCount=JsonUtils.validIntIsNull(jsonNew,"viewCount");
					bean.commentCount=JsonUtils.validIntIsNull(jsonNew,"commentCount");
					bean.href=JsonUtils.validStringIsNull(jsonNew,"href");
					bean.isFavourite=JsonUtils.validIntIsNull(jsonNew,"isFavourite");
					bean.likeCount=JsonUtils.validIntIsNull(jsonNew,"likeCount");
					bean.isLiked=JsonUtils.validIntIsNull(jsonNew,"isLiked");
					bean.allowLike=JsonUtils.validIntIsNull(jsonNew,"allowLike");
					bean.allowComment=JsonUtils.validIntIsNull(jsonNew,"allowComment");

					// imageList arrives as a string that holds a JSON array, not as a nested
					// array. It is parsed only when checkStringIsNull accepts it; otherwise
					// bean.imageList stays null.
					String imageList=JsonUtils.validStringIsNull(jsonNew,"imageList");
					if (JsonUtils.checkStringIsNull(imageList)){
						JSONArray array = new JSONArray(imageList);
						int len = array.length();
						List<ImageSetContentBean> list = new ArrayList<>();
						// Entries keep the order the server sent. orderIndex is copied but nothing
						// here sorts by it.
						for (int i=0; i<len;i++) {
							JSONObject obj2 = array.getJSONObject(i);
							ImageSetContentBean bean2 = new ImageSetContentBean();
							bean2.title=JsonUtils.validStringIsNull(obj2,"title");
							bean2.summary=JsonUtils.validStringIsNull(obj2,"summary");
							bean2.imageUrl=JsonUtils.validStringIsNull(obj2,"imageUrl");
							bean2.orderIndex=JsonUtils.validIntIsNull(obj2,"orderIndex");
							list.add(bean2);
						}
						bean.imageList=list;
					}
					if (listener != null) {
						listener.onResult(code, msg, bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Reuses the failure branch, so a parse error reaches the listener as code -1
					// with a null message and a null bean.
					onFailure(0, null);
				}
			}

			@Override
			public void onFailure(int arg0, String arg1) {
				if (listener != null) {
					listener.onResult(-1, null, null);
				}
			}
		});
	}

	/**
	 * Holder whose static field is initialised on first access, which gives getInstance lazy,
	 * thread-safe creation.
	 */
	public static final class HomBizIntence {
		public static final ImageBiz homBiz = new ImageBiz();
	}


}
