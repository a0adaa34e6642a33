/*
 * Fetches radio and audio data over HTTP. Each public method builds a URL from a Urls constant
 * plus the caller's arguments and issues a GET through the shared ApiRequest. The response's
 * "data" member is then parsed with HomBiz.gson into beans. Results reach the caller's listener as
 * status 0 with the parsed value, or as -1 with null, because every catch block routes into the
 * same onFailure used for transport errors. obtainAudioInfo sends its request through HomBiz
 * instead. The class holds no state, so one lazily created instance serves all callers.
 */
package com.android.jsbcmasterapp.audio.model;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ChannelInfoBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.type.AudioAlbumBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioBiz {
	
	
	/**
	 * Returns the single shared instance; the holder class is loaded only on the first call, so
	 * creation is lazy and thread-safe through class initialization.
	 */
	public static RadioBiz getInstance() {
		return RadioBizInstance.instance;
	}
	
	private static final class RadioBizInstance {
		private static final RadioBiz instance = new RadioBiz();
	}
	
	/**
	 * 获取电台直播信息
	 * @param con
	 * @param channelId
	 * @param date
	 * @param listener
	 */
	public void obtainChannelInfo(Context con,String channelId,
			int date,final OnHttpRequestListener<ChannelInfoBean> listener) {
		
		
		// Placeholders are filled in order, channel id first and then the int date, so the
		// arguments must match the order in Urls.CHANNELINFO.
		String url = String.format(Urls.CHANNELINFO, channelId,date);
		
		ApiRequest.getInstace().getCall(con, url, new ApiRequest.OnResponeListener() {
			
			@Override
			public void onSuccess(int code, String data) {
				try {
					
					JSONObject json = new JSONObject(data);
					
					// Only the "data" member is mapped to the bean; a result of 0 means parsing
					// did not throw, not that any server-side status was examined.
					ChannelInfoBean bean = HomBiz.gson.fromJson(JsonUtils.validStringIsNull(json, "data"), 
							ChannelInfoBean.class);
					if (listener != null) {
						listener.onResult(0, null, bean);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors take the same path as network failures, so callers see -1 for
					// both and cannot tell them apart.
					onFailure(-1, null);
				}
			}
			
			@Override
			public void onFailure(int code, String errMsg) {
				if(listener != null) {
					// A null listener is allowed; the request still runs and its result is
					// dropped.
					listener.onResult(-1, null, null);
				}
			}
		});
		
	}
	
	
	/**
	 * 根据专辑id获取专辑
	 * @param con
	 * @param categoryId
	 * @param listener
	 */
	public void obtainAduoCategoryDetail(Context con,String categoryId,
			final OnHttpRequestListener<AudioAlbumBean> listener) {
		
		String url = String.format(Urls.AUDIO_CATEGORY_DETAIL, categoryId);
		
		ApiRequest.getInstace().getCall(con, url, new ApiRequest.OnResponeListener() {
			
			@Override
			public void onSuccess(int code, String data) {
				try {
					
					JSONObject json = new JSONObject(data);
					String js = JsonUtils.validStringIsNull(json, "data");
					// If "data" holds no album object, the bean handed to the listener may be null
					// even though the status is 0.
					AudioAlbumBean bean = HomBiz.gson.fromJson(js, AudioAlbumBean.class);
					
					if(listener != null) {
						listener.onResult(0, null, bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(-1, null);
				}
			}
			
			@Override
			public void onFailure(int code, String errMsg) {
				if(listener != null) {
					listener.onResult(-1, null, null);
				}
			}
		});
		
	}
	
	/**
	 * 获取音频分类信息
	 * @param con
	 * @param title
	 * @param categoryId
	 * @param imgUrl
	 * @param shareUrl
	 * @param page
	 * @param listener
	 */
	public void obtainAudioCategory(Context con,final String title,String categoryId,
					final String imgUrl,final String shareUrl,String page,
					final OnHttpRequestListListener<AudioBean> listener) {
		// Category id and page, both strings, fill the two placeholders in that order, e.g. "12"
		// and "2".
		String url = String.format(Urls.AUDIO_CATEGORY, categoryId,page);
		ApiRequest.getInstace().getCall(con, url, new ApiRequest.OnResponeListener() {
			
			@Override
			public void onSuccess(int code, String data) {
				try {
					
					JSONObject json = new JSONObject(data);
					
					JsonUtils.validStringIsNull(json, "data");
					// getJSONArray throws when "data" is missing or is not an array, and the catch
					// turns that into a -1 result rather than an empty list.
					JSONArray ay = json.getJSONArray("data");
					ArrayList<AudioBean> list = new ArrayList<AudioBean>();
					for(int index = 0 ; index< ay.length() ; index++){
						AudioBean bean = HomBiz.gson.fromJson(ay.getString(index), AudioBean.class);
						// Every item is stamped with the caller-supplied title, replacing any
						// channel name in the item JSON.
						bean.channelName = title;
						// When JsonUtils.checkStringIsNull returns false for the item's image URL,
						// the album-level imgUrl passed in is used instead; href falls back to
						// shareUrl the same way.
						if(!JsonUtils.checkStringIsNull(bean.imageUrl)){
							bean.imageUrl = imgUrl;
						}
						if(!JsonUtils.checkStringIsNull(bean.href)){
							bean.href = shareUrl;
						}
						list.add(bean);
					}
					
					if(listener != null) {
						// An empty "data" array still produces status 0 with an empty list.
						listener.onResult(0, null, list);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(-1, null);
				}
			}
			
			@Override
			public void onFailure(int code, String errMsg) {
				if(listener != null) {
					listener.onResult(-1, null, null);
				}
			}
		});
		
	}
	
	
	
	
	/**
	 * 获取电台直播列表
	 * @param con
	 * @param channelId
	 * @param date
	 * @param extraId
	 * @param listener
	 */
	public void obtainAudioInfo(Context con,String channelId,
			String date,String extraId,
			final OnHttpRequestListener<ChannelDetailBean> listener) {
		// The listener receives whatever status and bean HomBiz's live-detail request produces.
		HomBiz.getInstance().getAudioLiveDetail(con, channelId, date, extraId, listener);
		
	}
	
	/**
	 * 点播音頻詳情
	 * @param con
	 * @param audioId
	 * @param listener
	 */
	public void obtainAudioDetail(Context con,String audioId,
			final OnHttpRequestListener<AudioBean> listener) {
		// The id is appended to AUDIO_DETAIL by concatenation rather than format substitution.
		String url = Urls.AUDIO_DETAIL + audioId;
		ApiRequest.getInstace().getCall(con,url,new ApiRequest.OnResponeListener() {
			
			@Override
			public void onSuccess(int code,String data) {
				try{
					JSONObject json = new JSONObject(data);
					
					String js = JsonUtils.validStringIsNull(json, "data");
					
					AudioBean bean = HomBiz.gson.fromJson(js, AudioBean.class);
					
					if(listener != null){
						listener.onResult(0, null, bean);
					}
					
				}catch(Exception e){
					e.printStackTrace();
					this.onFailure(-1, null);
				}
			}
			
			@Override
			public void onFailure(int code,String errMsg) {
				if(listener != null){
					listener.onResult(-1, null, null);
				}
			}
		});
			
			
	}

}
