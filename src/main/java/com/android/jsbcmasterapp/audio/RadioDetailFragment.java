/*
 * Radio detail page. It has a header (blurred background, cover, title, description), a share
 * button, and one child fragment, live or on-demand according to the "type" argument.
 * onViewCreated reads the arguments, registers a local receiver for play progress, adds the
 * matching child and requests details. The response fills the header and share fields and pushes
 * data into the child. Each broadcast refreshes the floating play view and the child's rows.
 * onDestroy removes that view, unregisters the receiver and records a behaviour event.
 */
package com.android.jsbcmasterapp.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.radio.model.RadioViewUtils;
import com.android.jsbcmasterapp.audio.model.RadioBiz;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.type.AudioAlbumBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.BlurUtils;

public class RadioDetailFragment extends BaseFragment {


	public static final String RADIO_TYPE = "radio_type";
	private ShareDialog shareDialog;
	public ImageView back_btn;
	private ImageView bg_img;
	private ImageView radio_img;
	private TextView radio_title;
	private TextView radio_desc;
	private String id;
	public String extraId;
	private RadioLiveDetailFragment liveDetailFragment;
	private RadioDemandDetailFragment demandDetailFragment;
	private String shareTile;
	private String shareContent;
	private String shareImg;
	/**
	 * Read from the arguments (0 when absent) and handed to the live child.
	 */
	public int articletype;
	/**
	 * 0：直播 1：点播
	 */
	private int type;
	private String shareUrl;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(Res.getLayoutID("radio_detail_layout"), container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();

		// getArguments must be non-null here. articletype is not put into the bundle by
		// RadioDetailActivity, so it reads as 0 from that path.
		type = bundle.getInt("type");
		id = bundle.getString("id");
		extraId = bundle.getString("extraId");
		articletype = bundle.getInt("articletype");

		bg_img = (ImageView) getView(view, Res.getWidgetID("bg_img"));
		radio_img = (ImageView) getView(view, Res.getWidgetID("radio_img"));
		radio_title = (TextView) getView(view, Res.getWidgetID("radio_title"));
		radio_desc = (TextView) getView(view, Res.getWidgetID("radio_desc"));

		back_btn = (ImageView) getView(view, Res.getWidgetID("back_btn"));
		// The back button is hidden when this page is hosted by the main activity.
		if (InstanceOfUtils.isInstanceOfMain(getActivity())) {
			back_btn.setVisibility(View.GONE);
		}
		getView(view, Res.getWidgetID("share_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShare(v);
			}
		});

		// Paired with the unregister call in closeFragment, which onDestroy runs.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.android.jsbcmasterapp.myplay"));
		// If audio is already playing, the floating play view is shown at once rather than after
		// the first broadcast.
		if (playService != null && playService.isPlaying) {
			RadioViewUtils.getInstance().addPlayView(getActivity());
		}
		// Only the child for this type is created, and its field is the only one that is non-null.
		// Each refreshDetail branch writes only to that child.
		if (type == 0) {
			liveDetailFragment = new RadioLiveDetailFragment();
			liveDetailFragment.articletype = articletype;
			getChildFragmentManager().beginTransaction().add(Res.getWidgetID("content"), liveDetailFragment).commit();
		} else {
			demandDetailFragment = new RadioDemandDetailFragment();
			demandDetailFragment.id = id;
			getChildFragmentManager().beginTransaction().add(Res.getWidgetID("content"), demandDetailFragment).commit();

		}
		refreshDetail(type);
	}

	private void refreshDetail(int type) {
		if (type == 0) {
			RadioBiz.getInstance().obtainAudioInfo(getActivity(), extraId, id, "7", new OnHttpRequestListener<ChannelDetailBean>() {
				@Override
				public void onResult(int code, String msg, ChannelDetailBean bean) {
					// A null bean is ignored. The share fields then stay null and onShare does
					// nothing.
					if (bean != null) {
						bean.extraId = extraId;
						shareTile = bean.channelName;
						shareContent = bean.introduction;
						shareImg = bean.channelImg;
						shareUrl = bean.shareUrl;
						setUiData(bean.channelImg, bean.channelName, bean.introduction);
						liveDetailFragment.setData(bean);
					}
				}
			});
		} else {
			// On-demand path: loads album detail, then hands the child bean.channelId as its id
			// instead of this page's id.
			RadioBiz.getInstance().obtainAduoCategoryDetail(getActivity(), id, new OnHttpRequestListener<AudioAlbumBean>() {
				@Override
				public void onResult(int code, String msg, AudioAlbumBean bean) {
					if (bean != null) {
						shareTile = bean.title;
						shareContent = bean.summary;
						shareImg = bean.imageUrl;
						shareUrl = bean.href;

						setUiData(bean.imageUrl, bean.title, bean.summary);
						demandDetailFragment.refreshData(bean.channelId, bean);
					}
				}
			});
		}
	}

	private void setUiData(String imageUrl, String title, String introduction) {
		ImageLoader.getInstance().displayImage(imageUrl, radio_img, new ImageLoadingListenerAdapter() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The background is a blurred copy of the loaded cover (radius 64), set only when
				// the bitmap actually loaded.
				if (loadedImage != null) {
					//模糊处理背景
					Bitmap bitmap = BlurUtils.fastblur(getActivity(), loadedImage, 64);
					bg_img.setImageBitmap(bitmap);
				}
			}
		});
		radio_desc.setText(introduction);
		radio_title.setText(title);
	}

	/**
	 * 广播接收者：接收播放进度
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			RadioViewUtils.getInstance().refreshData(getActivity(), playService);

			if (liveDetailFragment != null) {
				liveDetailFragment.refreshPlayProgress();
			}
			if (demandDetailFragment != null) {
				demandDetailFragment.refreshPlayProgress();
			}
		}
	};

	@Override
	public void onShare(View v) {
		// Sharing works only after a detail response has set shareTile. The excluded platform list
		// differs between live and on-demand.
		if (shareTile != null) {
			shareDialog = new ShareDialog(getActivity(), false, shareTile, shareContent, shareImg, shareUrl);
			if (type == 0) {
				shareDialog.filterPlatform = new int[]{5, 6, 7};
			} else {
				shareDialog.filterPlatform = new int[]{6, 7};
			}
			shareDialog.globalId = id;
			shareDialog.show();
		}
	}

	public void closeFragment() {
		RadioViewUtils.getInstance().removePlayView(getActivity());
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks the play service to report progress again when the page returns.
		if (playService != null) {
			playService.refreshProgress(1);
		}
	}

	@Override
	public void onBackPress() {
		// If the guide overlay was showing and got hidden, stop here.
		if (RadioViewUtils.getInstance().hideGuide(getActivity())) {
			return;
		}

	}

	@Override
	public void onDestroy() {
		// Removes the play view and unregisters the receiver before recording the event.
		closeFragment();
		//采集mobile_type 直播值 81
		//点播值 51
		if (type == 0) {
			BehaviourUtil.collectBehaviour(getActivity(), id, 81, 0L, "", 6, 0, 0, 0);
		} else {
			BehaviourUtil.collectBehaviour(getActivity(), id, 51, 0L, "", 4, 0, 0, 0);
		}
		super.onDestroy();
	}

}
