/*
 * Hosts a TextureView player with a play button, seek bar and time labels, and drives playback
 * through PlayerLiveUtils.getInstance(), which supplies the player. play() hands the TextureView's
 * surface and the URL to that instance, keeps its player and installs listeners that update the
 * controls and pass prepared, completion and error events on to the caller's listeners. A Handler
 * runs a once-per-second progress loop (message 0), hides the control bar after 5 seconds (message
 * 1) and pauses after a full-screen switch (message 109). changeScreen moves this view between the
 * parent given to setParentViewGroup and the activity's content view, so that parent must be set
 * before any switch. Vertical swipes near the right or left edge change music volume or window
 * brightness.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.PlayerLiveUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FullLiveVideoView extends LinearLayout {
	private AudioManager mAudioManager;
	private GestureDetector mGestureDetector;
	private Context mContext;
	/** 最大声音 */
	private int mMaxVolume;
	/** 当前声音 */
	private int mVolume = -1;
	/** 当前亮度 */
	private float mBrightness = -1f;

	/**
	 * Shown only in full screen; tapping it leaves full screen.
	 */
	public ImageView image_back;

	private TextureView videoview;
	private ImageView play_btn, fullscreen_btn;
	private SeekBar seekbar;
	private TextView nowtime_tv, totaltime_tv;
	/**
	 * progress_layout is the control bar that taps toggle and the 5-second timer hides;
	 * progressbar is hidden as soon as play() runs.
	 */
	private View progress_layout, progressbar;

	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	/**
	 * Taken from PlayerLiveUtils in play(); null before that, so every use checks for null or is
	 * wrapped in a try.
	 */
	private IMediaPlayer player;

	private LinearLayout progressview;
	/**
	 * Where the view goes back to when leaving full screen; changeScreen dereferences it without a
	 * null check.
	 */
	private ViewGroup parentViewGroup;
	/**
	 * Read when the surface is destroyed so that moving the view into or out of full screen does
	 * not end playback.
	 */
	private boolean isFullScreen;
	/**
	 * The activity's android.R.id.content container, which holds the view while it is full screen.
	 */
	private ViewGroup content;

	public OnChangeSmallScreenListener smallScreenListener;

	public FullLiveVideoView(Context context) {
		super(context);
		init(context);
	}

	public FullLiveVideoView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FullLiveVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setParentViewGroup(ViewGroup parentViewGroup) {
		this.parentViewGroup = parentViewGroup;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// The progress loop reschedules itself only while the player is playing, so a
				// pause ends it until refreshProgress(true) starts it again.
				case 0:
					if (player != null && player.isPlaying()) {
						long now = player.getCurrentPosition();
						long total = player.getDuration();
						if (seekbar != null && total > 0) {
							// The seek bar runs from 0 to 1000: now 30000 ms of total 120000 ms
							// gives 1000*30000/120000 = 250. The sum is done in long so it cannot
							// overflow int.
							seekbar.setProgress((int) (1000 * now / total));
						}
						if (nowtime_tv != null) {
							// A position past the duration shows the duration, so the label never
							// reads beyond the total.
							if (now > total) {
								nowtime_tv.setText(
										Utils.generateTime(total));
							} else {
								nowtime_tv
										.setText(Utils.generateTime(now));
							}
						}
						sendEmptyMessageDelayed(0, 1000);
					}
					break;

				case 1:
					if (progress_layout != null)
						progress_layout.setVisibility(View.GONE);
					break;
				// Sent 100 ms after entering full screen with a paused player; it pauses again and
				// resets the button and bar timer.
				case 109:
					pausePlay();
					changePlayBtn(false);
					hideProgress();
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The context must be an Activity; the casts here and in the gesture and brightness code throw
	 * otherwise.
	 */
	private void init(Context context) {

		mContext = context;

		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);

		// Inflated with no root and then added with MATCH_PARENT, so the layout fills this view.
		View view = inflate(context, Res.getLayoutID("full_video_layout"), null);
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		image_back = (ImageView) view.findViewById(Res.getWidgetID("image_back"));
		progressview = (LinearLayout) view.findViewById(Res.getWidgetID("progressview"));

		videoview = (TextureView) view.findViewById(Res.getWidgetID("full_videoview"));
		progress_layout = view.findViewById(Res.getWidgetID("progress_layout"));
		play_btn = (ImageView) view.findViewById(Res.getWidgetID("play_btn"));
		fullscreen_btn = (ImageView) view.findViewById(Res.getWidgetID("fullscreen_btn"));
		seekbar = (SeekBar) view.findViewById(Res.getWidgetID("seekbar"));
		nowtime_tv = (TextView) view.findViewById(Res.getWidgetID("nowtime_tv"));
		totaltime_tv = (TextView) view.findViewById(Res.getWidgetID("totaltime_tv"));
		progressbar = view.findViewById(Res.getWidgetID("progressbar"));
		initListener();
	}

	/**
	 * The flag is inverted: true makes progressview invisible (its space is kept), false shows it.
	 */
	public void setIsShow(boolean is) {
		if (is) {
			progressview.setVisibility(View.INVISIBLE);
		} else {
			progressview.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {

		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changeScreen(false);
			}
		});
		play_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no player yet the button falls back to the play icon.
				boolean flag = false;
				if (player != null) {
					if (!player.isPlaying()) {
						flag = true;
						resumePlay();
					} else {
						pausePlay();
						flag = false;
					}
				}
				changePlayBtn(flag);
				hideProgress();
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// The last progress and whether the user made it are cached, so a seek happens only
			// when the user lets go, not on every step of the drag.
			int progress;
			boolean fromUser;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				this.progress = progress;
				this.fromUser = fromUser;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					if (fromUser) {
						// Progress 250 of a 120000 ms video seeks to 250*120000/1000 = 30000 ms.
						// If the player is null the exception is dropped and nothing is seeked.
						long now = progress * player.getDuration() / 1000;
						String timeStr = Utils.generateTime(now);
						player.seekTo((int) now);
						if (nowtime_tv != null) {
							nowtime_tv
									.setText(timeStr);
						}
					}
				} catch (Exception e) {
				}
			}
		});

		fullscreen_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeScreen();
			}
		});

		mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
				// The change is measured from the gesture's first point, not from the last event,
				// so it acts as a total against the baseline saved at the start of the gesture.
				float mOldX = e1.getRawX(), mOldY = e1.getRawY();
				int y2 = (int) e2.getRawY();
				Display disp = ((Activity) mContext).getWindowManager().getDefaultDisplay();
				int windowWidth = disp.getWidth();
				int windowHeight = disp.getHeight();

				// On a 1080-pixel-wide screen, x above 810 changes volume, x below 270 changes
				// brightness, and the middle half does neither. An upward swipe gives a positive
				// fraction of the screen height.
				if (mOldX > windowWidth * 3.0 / 4)// 右边滑动
					onVolumeSlide((mOldY - y2) / windowHeight);
				else if (mOldX < windowWidth / 4.0)// 左边滑动
					onBrightnessSlide((mOldY - y2) / windowHeight);
				return super.onScroll(e1, e2, x, y);
			}
		});

		videoview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent t) {
				// Events the detector does not consume reach the switch; on ACTION_UP the
				// baselines are reset and the control bar is toggled.
				if (mGestureDetector.onTouchEvent(t))
					return true;
				// 处理手势结束
				switch (t.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						endGesture();
						if (progress_layout != null) {
							if (progress_layout.isShown()) {
								progress_layout.setVisibility(View.GONE);
							} else {
								progress_layout.setVisibility(View.VISIBLE);
								// Showing the bar starts the 5-second timer that hides it again.
								hideProgress();
							}
						}
						break;
				}
				return true;
			}
		});
		videoview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				System.out.println("******onSurfaceTextureAvailable");
				// Each new surface, including the one made after the view moves parent, is passed
				// to PlayerLiveUtils so that rendering moves to it.
				PlayerLiveUtils.getInstance().resetSurface(surface);
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				System.out.println("******onSurfaceTextureDestroyed");
				// Losing the surface outside full screen ends playback and hides the view; in full
				// screen the surface is being replaced, not abandoned.
				if (!isFullScreen)
					playFinish();
				// Returning false tells the TextureView not to release the SurfaceTexture itself.
				return false;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		});
	}

	public void playFinish() {
		stop();
		// The caller's completion listener gets called here even when the video did not reach its
		// end.
		playerRelease();
	}

	public void playerRelease() {
		setVisibility(View.GONE);
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion(player);
		}
	}

	private void changePlayBtn(boolean isPlaying) {
		play_btn.setBackgroundResource(Res.getMipMapID(isPlaying ? "btn_pause" : "btn_play"));
	}

	public void play(String url, int startAt) {
		PlayerLiveUtils.getInstance().setFullVideoView(this);
		// getSurfaceTexture is null until the TextureView is available; in that case the surface
		// arrives later through onSurfaceTextureAvailable.
		PlayerLiveUtils.getInstance().playVideo(mContext, videoview
				.getSurfaceTexture(), url);
		setVisibility(View.VISIBLE);
		videoview.setVisibility(View.VISIBLE);
		// Read after playVideo so the reference matches the player that call set up.
		player = PlayerLiveUtils.getInstance().getPlayer();
		progressbar.setVisibility(View.GONE);
		setPlayerListener();
		refreshProgress(true);
	}

	private void setPlayerListener() {
		PlayerLiveUtils.getInstance().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				progressbar.setVisibility(View.GONE);
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
				changePlayBtn(true);
				progress_layout.setVisibility(View.VISIBLE);
				if (totaltime_tv != null) {
					totaltime_tv.setText(Utils.generateTime(mp.getDuration()));
				}
				// Restarts the progress loop, which only keeps running once the player reports it
				// is playing.
				refreshProgress(true);
				hideProgress();
			}
		}).setCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer completedPlayer) {
				progress_layout.setVisibility(View.GONE);
				refreshProgress(false);
				// Completion in full screen first puts the view back in its parent.
				if (isFullScreen) {
					changeScreen(false);
				}
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(completedPlayer);
				}
			}
		}).setOnPlayStatusListener(new PlayerLiveUtils.OnPlayStatusListener() {
			@Override
			public void onPlayStatus(int status) {
				// Status 0 means paused and 1 means resumed; other values are ignored.
				switch (status) {
					// paused
					case 0:
						changePlayBtn(false);
						refreshProgress(false);
						break;

					// resumed
					case 1:
						changePlayBtn(true);
						refreshProgress(true);
						break;
				}
			}
		}).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				if (onErrorListener != null) {
					onErrorListener.onError(mp, what, extra);
				}
				// Returning true marks the error as handled by this view.
				return true;
			}
		});
	}

	private void refreshProgress(boolean isRefresh) {
		if (handler != null) {
			// Pending progress messages are removed first so that only one loop runs at a time.
			handler.removeMessages(0);
			if (isRefresh) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	private void hideProgress() {
		if (handler != null) {
			handler.removeMessages(1);
			// Each call restarts the 5-second hide timer.
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	public void pausePlay() {
		PlayerLiveUtils.getInstance().pausePlay(mContext);
	}

	public void resumePlay() {
		MyApplication myApp = (MyApplication) mContext.getApplicationContext();
		if (myApp.playService != null) {
			// The application's play service is paused first, so it and this video do not play at
			// the same time.
			myApp.playService.pausePlay();
		}
		PlayerLiveUtils.getInstance().startPlay(mContext);
	}

	public void stop() {
		PlayerLiveUtils.getInstance().stopPlay(mContext);
	}

	public void changeScreen() {
		// Portrait goes to full screen; any other orientation leaves it.
		if (ViewTool.isPortraitScreen(mContext)) {
			changeScreen(true);
		} else {
			changeScreen(false);
		}
	}

	public void changeScreen(boolean isFullScreen) {
		if (isFullScreen) {
			// The flag is set before the view is removed, so the surface destroyed by the move
			// does not end playback.
			this.isFullScreen = isFullScreen;
			fullscreen_btn.setBackgroundResource(Res.getMipMapID("zoomout"));
			ViewTool.changeScreen(((Activity) mContext), true);
			parentViewGroup.removeView(this);
			content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			image_back.setVisibility(View.VISIBLE);
			// A paused player is started and then paused again by message 109 after 100 ms, so it
			// ends up paused.
			if (player != null && !player.isPlaying()) {
				resumePlay();
				handler.sendEmptyMessageDelayed(109, 100);
			}
		} else {
			fullscreen_btn.setBackgroundResource(Res.getMipMapID("zoomin"));
			ViewTool.changeScreen(((Activity) mContext), false);
			content.removeView(this);
			parentViewGroup.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Cleared only after the view is back in its parent, for the same reason as on entry.
			this.isFullScreen = isFullScreen;
			image_back.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 手势结束
	 */
	private void endGesture() {
		// -1 makes the next swipe read a fresh volume and brightness baseline.
		mVolume = -1;
		mBrightness = -1f;
	}

	/**
	 * 滑动改变声音大小
	 */
	private void onVolumeSlide(float percent) {
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;
		}
		// With a maximum of 15, a baseline of 5 and a swipe of 0.2 of the height: (int)(0.2*15)+5
		// = 8, then kept within 0 to the maximum.
		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;
		// 变更声音
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	/**
	 * 滑动改变亮度
	 */
	private void onBrightnessSlide(float percent) {
		if (mBrightness < 0) {
			// A value of zero or below (a negative one means the window uses the system default)
			// is treated as 0.5, so a swipe of 0.3 from there gives 0.8.
			mBrightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
		}
		WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
		lpa.screenBrightness = mBrightness + percent;
		// Brightness is kept between 0.01 and 1.0, so a swipe can never turn the screen fully
		// dark.
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		((Activity) mContext).getWindow().setAttributes(lpa);
	}

	public TextureView getVideoview() {
		return videoview;
	}

	/**
	 * Each setter returns this so calls can be chained; the stored listeners get events forwarded
	 * from the player listeners set in play().
	 */
	public FullLiveVideoView setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
		return this;
	}

	public FullLiveVideoView setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
		return this;
	}

	public FullLiveVideoView setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
		return this;
	}

	public interface OnChangeSmallScreenListener {
		public void onChangeSmallScreen();
	}
}
