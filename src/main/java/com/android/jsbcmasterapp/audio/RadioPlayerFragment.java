/*
 * Renders a player screen for on-demand audio, live radio and live playback, mirroring state held
 * in the inherited playService. A Handler tick every second and a local broadcast both call
 * refreshUi, which reads the now-playing item and updates the title, cover, rotation, time labels
 * and seek bar. Seeks come from the seek bar or from horizontal swipes. On-demand audio and live
 * playback seek with movePlay in milliseconds; live radio uses liveSeekToPlayBack, with the bar
 * counting seconds of the day from 0 to 86399. initViews must run before initListener and initData
 * because both use the bound views, and onDestroy stops the tick and unregisters the receiver.
 */
package com.android.jsbcmasterapp.audio;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.audio.model.RadioBiz;
import com.android.jsbcmasterapp.audio.view.RadioDemandDialog;
import com.android.jsbcmasterapp.audio.view.RadioLiveDialog;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.ShowChangeLayout;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.BlurUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播播放fragment
 * 
 */
public class RadioPlayerFragment extends BaseFragment {
	/**
	 * Argument key; when true, initData fetches the detail named by "globalId_string" and starts
	 * playing it itself instead of mirroring the current playback.
	 */
	public static final String FROM_LIST = "from_list";
	/** 播放状态 */
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;
	private ImageButton reply_btn, pre_btn, play_btn, next_btn, list_btn;
	private View main_content, radio_img_border;
	private ProgressBar progress;
	private ShowChangeLayout showchangelayout;
	private ObjectAnimator objectAnimator;
	private ImageView radio_img, radio_player_bg;
	private TextView tv_topbar_title, radio_title_tv, reply_num_tv, nowtime_tv,
			totaltime_tv;
	private SeekBar mediacontroller_seekbar;
	private String title;
	/** 当前专辑ID */
	private String id, oldImageUrl;
	/**
	 * Last now-playing item seen by refreshData; it is compared by reference, so only a different
	 * object triggers reloading the comment info.
	 */
	private AudioBean audioBean;
	/**
	 * Comment switch read from the item detail; only the value 1 opens the comment screen and
	 * shows the count.
	 */
	private int allowComment;
	private int commentCount;
	private boolean isFromList;// 是否从列表进入
	private String maxTimeText;
	/** 分享窗口 */
	private ShareDialog shareDialog;
	/** 广播列表 */
	private RadioLiveDialog liveDialog;
	private RadioDemandDialog demandDialog;

	/**
	 * Message 0 refreshes the screen and reposts itself after 1000 ms, so one send keeps a
	 * once-a-second loop running until removeMessages(0) is called.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				refreshUi();
				handler.sendEmptyMessageDelayed(0, 1000);
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * On each local "myplay" broadcast, starts or resumes the cover rotation while playing, pauses
	 * it otherwise, then refreshes the screen.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (playService != null && !playService.isPause) {
					startAnim();
				} else if (objectAnimator != null) {
					objectAnimator.pause();
				}
				refreshUi();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(
				Res.getLayoutID("radio_player_layout"),
				container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are bound first because the listener setup and initData both dereference them.
		initViews(view);
		initListener();
		initData();
	}

	private void initViews(View view) {
		main_content = (View) getView(view, Res.getWidgetID("main_content"));
		radio_img_border = (View)getView(view,
				Res.getWidgetID("radio_img_border"));
		radio_player_bg = (ImageView) getView(view,
				Res.getWidgetID("radio_player_bg"));
		radio_img = (ImageView) getView(view, Res.getWidgetID("radio_img"));
		tv_topbar_title = (TextView) getView(view,
				Res.getWidgetID("tv_topbar_title"));
		radio_title_tv = (TextView) getView(view,
				Res.getWidgetID("radio_title_tv"));
		nowtime_tv = (TextView) getView(view, Res.getWidgetID("nowtime_tv"));
		totaltime_tv = (TextView) getView(view, Res.getWidgetID("totaltime_tv"));
		mediacontroller_seekbar = (SeekBar) getView(view,
				Res.getWidgetID("mediacontroller_seekbar"));
		reply_btn = (ImageButton) getView(view, Res.getWidgetID("reply_btn"));
		pre_btn = (ImageButton) getView(view, Res.getWidgetID("pre_btn"));
		play_btn = (ImageButton) getView(view, Res.getWidgetID("play_btn"));
		next_btn = (ImageButton) getView(view, Res.getWidgetID("next_btn"));
		list_btn = (ImageButton) getView(view, Res.getWidgetID("list_btn"));
		reply_num_tv = (TextView) getView(view, Res.getWidgetID("reply_num_tv"));
		showchangelayout = (ShowChangeLayout) getView(view,
				Res.getWidgetID("showchangelayout"));
		progress = (ProgressBar) getView(view, Res.getWidgetID("progress"));
	}

	private void initListener() {
		// Asks the service for a 1000 ms refresh delay while this screen is open; onBackPress sets
		// it back to 10000.
		if (playService != null)
			playService.setRefreshDelay(1000);
		// Registered here and unregistered in onDestroy, so each created view pairs with one
		// removal.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiver, new IntentFilter("com.android.jsbcmasterapp.myplay"));
		// Keeps the latest progress and its fromUser flag so onStopTrackingTouch can seek to where
		// the finger stopped.
		mediacontroller_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					boolean	fromUser;
					int startProgress, progress;

					@Override
					public void onProgressChanged(
							SeekBar seekBar, int progress, boolean fromUser) {
						this.fromUser = fromUser;
						this.progress = progress;
						if (fromUser) {
							// On-demand audio and live playback measure progress in milliseconds,
							// and direction is judged against the current play position.
							if (!playService.isLive
									|| playService.isPlayLiveBack()) {
								if (progress > playService
										.getCurrentPlayDuration()) {
									showchangelayout
											.setImageResource(Res
													.getMipMapID("fast_forward"));
								} else {
									showchangelayout
											.setImageResource(Res
													.getMipMapID("fast_back"));
								}
								showchangelayout.show();
								showchangelayout.setDuration(playService
										.getDuration());
								showchangelayout.setProgress(progress);
							} else {
								// Live radio measures progress in seconds of the day, and
								// direction is judged against where the drag began; the overlay
								// gets milliseconds, so 3600 becomes 3,600,000 of 86,399,000.
								if (progress > startProgress) {
									showchangelayout
											.setImageResource(Res
													.getMipMapID("fast_forward"));
								} else {
									showchangelayout
											.setImageResource(Res
													.getMipMapID("fast_back"));
								}
								showchangelayout.show();
								showchangelayout.setDuration(86399 * 1000);
								showchangelayout.setProgress(progress * 1000);
							}
						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Starting point for the live direction check above.
						startProgress = seekBar.getProgress();
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// fromUser holds the flag from the latest change, so if a programmatic
						// setProgress from the tick came last, no seek is issued.
						if (fromUser) {
							if (!playService.isLive
									|| playService.isPlayLiveBack()) {
								playService.movePlay(progress);
							} else {
								// Bar seconds are converted to milliseconds for the live seek.
								playService
										.liveSeekToPlayBack(seekBar.getProgress() * 1000);
							}
							showchangelayout.delayHide();
						}
					}
				});
		reply_btn.setOnClickListener(this);
		pre_btn.setOnClickListener(this);
		play_btn.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		list_btn.setOnClickListener(this);
		// Swipe-to-seek across the main area; the offset is measured from the down position and
		// applied only on release.
		main_content.setOnTouchListener(new View.OnTouchListener() {
			int nowTime;
			float startX, offset;
			boolean isShow;
			public int newProgress;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (playService.isLive) {
						// nowTime is seconds into the day. The starttime query value minus that
						// day's midnight gives seconds since midnight, and the played seconds are
						// added: a start at 08:00 with 90,000 ms played gives 28800 + 90 = 28890.
						if (playService.liveSeekToPlayBack) {
							int currentPlayDuration = playService
									.getCurrentPlayDuration();
							String starttime = Uri.parse(playService.url)
									.getQueryParameter("starttime");
							long beforeDayTimeStamp = Utils
									.changeDate2Stamp(
											Utils.changeTimestamp2Date(
													starttime, "yyyy-MM-dd"),
											"yyyy-MM-dd") / 1000;
							nowTime = (int) (Integer.parseInt(starttime)
									- beforeDayTimeStamp)
									+ (currentPlayDuration / 1000);
						} else if (!playService.isPlayLiveBack()) {
							// For plain live radio, the gesture starts from the current time of
							// day.
							nowTime = Utils.nowTimeToInt();
						}
					}
					isShow = false;
					newProgress = 0;
					// Resets the gesture so an earlier swipe cannot leak into this one.
					startX = event.getX();
					offset = 0.0f;
					break;
				case MotionEvent.ACTION_MOVE:
					offset = event.getX() - startX;
					// Movements of 30 px or less count as a tap and never seek.
					if (Math.abs(offset) > 30) {
						isShow = true;
						if (offset > 0) {
							showchangelayout.setImageResource(Res
									.getMipMapID("fast_forward"));
						} else {
							showchangelayout.setImageResource(Res
									.getMipMapID("fast_back"));
						}
						showchangelayout.show();
						if (!playService.isLive
								|| playService.isPlayLiveBack()) {
							// The fraction of screen width swiped scales the whole duration: width
							// 1080, offset 270 and duration 600,000 ms add 150,000 ms to the
							// current position.
							newProgress = (int) (playService
									.getCurrentPlayDuration() + offset
									/ MyApplication.width
									* playService.getDuration());
							showchangelayout.setDuration(playService
									.getDuration());
							showchangelayout.setProgress(newProgress);
						} else {
							// The full screen width spans a whole day of 86399 s: width 1080,
							// offset 540 and nowTime 36000 give 36000 + 43199 = 79199, capped at
							// 86399.
							newProgress = (int) (nowTime + offset
									/ MyApplication.width * 86399.0f);
							if (newProgress >= 86399)
								newProgress = 86399;
							showchangelayout.setDuration(86399 * 1000);
							showchangelayout.setProgress(newProgress * 1000);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Seeks only when the threshold was crossed during this gesture.
					if (isShow) {
						if (!playService.isLive
								|| playService.isPlayLiveBack()) {
							playService.movePlay(newProgress);
						} else {
							playService.liveSeekToPlayBack(newProgress * 1000);
						}
						showchangelayout.delayHide();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					if (isShow) {
						showchangelayout.delayHide();
					}
					break;
				}
				// Consumes every event so this listener keeps receiving MOVE and UP for the
				// gesture.
				return true;
			}
		});
	}

	private void initData() {
		Bundle arguments = getArguments();
		// Requires the fragment to have arguments; a missing bundle throws here.
		isFromList = arguments.getBoolean(FROM_LIST, false);
		ViewGroup.LayoutParams lp = radio_img_border.getLayoutParams();
		// Sizes the cover border as a square 476/750 of the screen width, so 1080 px gives 685 px.
		lp.width = lp.height = MyApplication.width * 476 / 750;
		radio_img_border.setLayoutParams(lp);
		// From a list, shows the spinner and plays the fetched item; otherwise shows what the
		// service is already playing.
		if (isFromList) {
			progress.setVisibility(View.VISIBLE);
			String globalId = arguments.getString("globalId_string");
			refreshDetail(globalId, true);
		} else {
			changePlayBtn(playService.isPause);
			refreshUi();
			refreshData();
		}
		// Starts the one-second refresh loop.
		handler.sendEmptyMessage(0);
	}
	/**
	 * @param isNeedPlay 是否需要播放
	 */
	private void refreshDetail(final String globalId,
			final boolean isNeedPlay) {
		// The callback hides the spinner for every result; a null bean leaves playback and comment
		// state unchanged.
		RadioBiz.getInstance().obtainAudioDetail(getActivity(),
				globalId, new OnHttpRequestListener<AudioBean>() {
					@Override
					public void onResult(int resultCode, String resultMsg,
							AudioBean bean) {
						progress.setVisibility(View.GONE);
						if (bean != null) {
							if (isNeedPlay) {
								List<AudioBean> beans = new ArrayList<>();
								beans.add(bean);
								// Replaces the service playlist with this single item and plays
								// index 0.
								playService.playMusic(beans, 0);
							}
							refreshUi();
							allowComment = bean.allowComment;
							commentCount = bean.commentCount;
							setCommentNum();
						}
					}
				});
	}

	private void refreshData() {
		try {
			// Returns quietly before views or the service exist, or when nothing is playing.
			if (reply_num_tv == null || playService == null)
				return;
			if (playService.getNowPlay() == null) {
				return;
			}
			AudioBean nowPlay = playService.getNowPlay();
			// Because the tick calls this every second, detail is fetched only when the
			// now-playing object changes.
			if (audioBean == null || audioBean != nowPlay) {
				audioBean = nowPlay;
				id = nowPlay.getGlobalId();
				// Live items carry comment info in their channel detail; other items fetch it by
				// the service id without restarting playback.
				if (playService.isLive) {
					allowComment = nowPlay.channelDetailBean.isAllowComment;
					commentCount = nowPlay.channelDetailBean.commentCount;
					setCommentNum();
				} else {
					refreshDetail(playService.getId(), false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCommentNum() {
		// The filled icon needs comments allowed and a positive count; when comments are closed
		// the count text is left as it was.
		if (1 == allowComment && commentCount > 0) {
			reply_btn.setImageResource(Res
					.getDrawableID("icon_radio_reply"));
			reply_num_tv.setText(String.valueOf(commentCount));
		} else {
			reply_btn.setImageResource(Res
					.getDrawableID("icon_radio_reply_empty"));
			if (1 == allowComment && commentCount == 0) {
				reply_num_tv.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// isBroadcast is raised for the whole click and lowered at the end.
		playService.isBroadcast = true;
		if (v == reply_btn) {// 评论
			if (allowComment == 1) {
				startActivity(new Intent(getActivity(),
						CommentListActivity.class).putExtra("globalId", id));
			} else {
				ToastUtils.showToast(getActivity().getApplicationContext(),
						"当前内容不支持评论");
			}
		} else if (v == pre_btn) {// 前一首
			if (playService != null) {
				playService.frontMusic();
			}
		} else if (v == next_btn) {// 后一首
			if (playService != null) {
				// Next is ignored on the last item: index 4 in a list of 5 gives 5, which is not
				// below 5.
				int currenPlayIndex = playService.getCurrenPlayIndex() + 1;
				if (currenPlayIndex < playService.getPlayListSize()) {
					playService.nextMusic();
				}
			}
		} else if (v == play_btn) {// 播放,暂停
			if (playService != null) {
				// A true result means now paused: the tick stays stopped and the play icon is
				// shown; false restarts the tick.
				boolean setStartOrPausePlay = playService
						.setStartOrPausePlay();
				handler.removeMessages(0);
				if (!setStartOrPausePlay) {
					handler.sendEmptyMessage(0);
				}
				changePlayBtn(setStartOrPausePlay);
			}
		} else if (v == list_btn) {// 选单
			// On-demand audio gets the playlist dialog and live audio gets the channel dialog; any
			// open instance is closed before a new one replaces it.
			if (!playService.isLive && !playService.isPlayLiveBack()) {
				closeDialog(demandDialog);
				demandDialog = new RadioDemandDialog(getActivity(),
						playService.getPlayList());
				demandDialog.show();
			} else {
				closeDialog(liveDialog);
				liveDialog = new RadioLiveDialog(getActivity());
				liveDialog.show();
			}
		}
		playService.isBroadcast = false;
	}

	/**
	 * 改变播放按钮状态
	 */
	private void changePlayBtn(boolean setStartOrPausePlay) {
		// True means paused, so the play icon offers resuming.
		String icon = setStartOrPausePlay ? "icon_radio_play"
				: "icon_radio_pause";
		play_btn.setImageResource(Res.getDrawableID(icon));
	}

	@Override
	public void onShare(View view) {
		if (playService != null) {
			// The EPG text serves as both share title and content, and the link is the now-playing
			// item's href.
			shareDialog = new ShareDialog(getActivity(), false,
					playService.getPlayEpg(), playService.getPlayEpg(),
					playService.getPlayImg(), playService.getNowPlay().href);
			shareDialog.filterPlatform = new int[] { 5, 6, 7 };
			shareDialog.globalId = id;
			shareDialog.show();
		}
	}
	// 刷新专辑信息
	private void refreshUi() {
		if (playService == null) {
			return;
		}
		// Each refresh lowers isBroadcast before reading the service.
		playService.isBroadcast = false;
		changePlayBtn(playService.isPause);
		AudioBean nowPlay = playService.getNowPlay();
		if (nowPlay == null) {
			return;
		}
		refreshData();
		setMaxTime();
		String newTitle;
		// Live items with an EPG entry show the programme name; others show the item title.
		if (playService.isLive && nowPlay.epg != null) {
			newTitle = nowPlay.epg.ProgramName;
		} else {
			newTitle = nowPlay.title;
		}
		if (!JsonUtils.checkStringIsNull(title) || !title.equals(newTitle)) {
			title = newTitle;
			tv_topbar_title.setText(nowPlay.channelName);
			radio_title_tv.setText(title);
		}
		// Reloads the cover only when the guard against the cached URL passes, then records the
		// new URL.
		if (!JsonUtils.checkStringIsNull(oldImageUrl)
				|| !oldImageUrl.equals(nowPlay.imageUrl)) {
			oldImageUrl = nowPlay.imageUrl;
			ImageLoader.getInstance().displayImage(nowPlay.imageUrl,
					radio_img, new ImageLoadingListenerAdapter() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Loading completion starts or resumes the rotation regardless of play
							// state.
							startAnim();
							// Skips the blur when the activity is gone or finishing, or the bitmap
							// failed to load; the blurred copy with radius 32 becomes the
							// background.
							if (getActivity() != null
									&& !getActivity().isFinishing()
									&& radio_player_bg != null
									&& loadedImage != null) {
								Bitmap blurBitmap = BlurUtils.fastblur(
										getActivity(), loadedImage, 32);
								radio_player_bg.setImageBitmap(blurBitmap);
							}
						}
					});
		}
		setNowTime();
	}

	/**
	 * 添加动画
	 *
	 */
	private void startAnim() {
		// Created once as one linear turn every 10 s repeating forever; later calls resume it
		// after a pause.
		if(objectAnimator == null){
			objectAnimator = ObjectAnimator.ofFloat(radio_img, "rotation",
					0f, 360f);
			objectAnimator.setDuration(10000);
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
			objectAnimator.start();
		}else{
			objectAnimator.resume();
		}
	}

	private void setMaxTime() {
		if(!totaltime_tv.getText().toString().equals(maxTimeText)){
			int duration = playService.getDuration();
			// Chooses the bar unit per mode: live seek-to-playback uses 86399 day seconds with the
			// end label from the endtime parameter, live playback uses duration in ms, plain live
			// radio uses a fixed 23:59:59 day, and on-demand audio uses duration in ms.
			if (playService.isLive) {
				if (playService.liveSeekToPlayBack) {
					String endTime = Uri.parse(playService.url)
							.getQueryParameter("endtime");
					totaltime_tv.setText(Utils.changeTimestamp2Date(
							endTime, "HH:mm:ss"));
					mediacontroller_seekbar.setMax(86399);
				} else if (playService.isPlayLiveBack()&& !TextUtils.isEmpty(playService.url)) {
					String endTime = Uri.parse(playService.url)
							.getQueryParameter("endtime");
					totaltime_tv.setText(Utils.changeTimestamp2Date(
							endTime, "HH:mm:ss"));
					mediacontroller_seekbar.setMax(duration);
				} else {
					totaltime_tv.setText("23:59:59");
					mediacontroller_seekbar.setMax(86399);
				}
			} else {
				totaltime_tv.setText(Utils.getTime(duration / 1000));
				mediacontroller_seekbar.setMax(duration);
			}
		}
	}

	private void setNowTime() {
		// Writes progress in the same unit that setMaxTime chose for the current mode.
		if (playService.isLive) {
			if (playService.liveSeekToPlayBack) {
				// Same seconds-into-day calculation as the touch handler: starttime minus its
				// midnight, plus played seconds.
				int currentPlayDuration = playService.getCurrentPlayDuration();
				String starttime = Uri.parse(playService.url)
						.getQueryParameter("starttime");
				long beforeDayTimeStamp = Utils.changeDate2Stamp(
						Utils.changeTimestamp2Date(starttime, "yyyy-MM-dd"),
						"yyyy-MM-dd") / 1000;
				int formatTime = (int) (Integer.parseInt(starttime)
						- beforeDayTimeStamp) + (currentPlayDuration / 1000);
				nowtime_tv.setText(Utils.getTime(formatTime, true));
				mediacontroller_seekbar.setProgress(formatTime);
			} else if (playService.isPlayLiveBack()) {
				// Progress stays in milliseconds, while the label adds the played seconds to the
				// EPG slot start converted from ms to seconds.
				int currentPlayDuration = playService.getCurrentPlayDuration();
				mediacontroller_seekbar.setProgress(currentPlayDuration);
				currentPlayDuration = currentPlayDuration / 1000;
				int timeStamp = (int) playService.getNowPlay().epg.startHourTimeStamp / 1000
						+ currentPlayDuration;
				nowtime_tv.setText(Utils.getTime(timeStamp, true));
			} else {
				// Plain live radio tracks the wall clock, so the bar follows the time of day and
				// the label shows it as HH:mm:ss.
				int time = Utils.getCurrentTime(String.valueOf(System
						.currentTimeMillis()));
				mediacontroller_seekbar.setProgress(time);
				String timeStamp = String.valueOf(System.currentTimeMillis());
				String changeTimestamp2Date = Utils.changeTimestamp2Date(
						timeStamp, "HH:mm:ss");
				nowtime_tv.setText(changeTimestamp2Date);
			}
		} else {
			// On-demand progress is in ms, and the label is converted to whole seconds.
			int currentPlayDuration = playService.getCurrentPlayDuration();
			mediacontroller_seekbar.setProgress(currentPlayDuration);
			currentPlayDuration = currentPlayDuration / 1000;
			nowtime_tv.setText(Utils.getTime(currentPlayDuration));
		}
	}

	@Override
	public void onBackPress() {
		super.onBackPress();
		// Restores the 10000 ms refresh delay, then closes the activity with the exit animation.
		if (playService != null)
			playService.setRefreshDelay(10000);
		getActivity().finish();
		getActivity().overridePendingTransition(0,
				Res.getAnimID("activity_translate_out"));
	}

	@Override
	public void onDestroy() {
		try {
			// Teardown sits inside a try with an empty catch, so any failure, such as a null
			// service, is swallowed and super.onDestroy still runs.
			handler.removeMessages(0);
			playService.isBroadcast = true;
			LocalBroadcastManager.getInstance(getActivity())
					.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
