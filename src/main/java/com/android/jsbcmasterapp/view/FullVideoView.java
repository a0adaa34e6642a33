/*
 * A video player view that inflates a layout holding a texture surface and a control bar, and
 * drives the shared player kept by PlayerUtils. It can move itself between an embedded parent and
 * the activity's content root for full screen. play() hands over the surface, registers player
 * callbacks and starts a Handler loop: message 0 refreshes progress once a second, message 1 hides
 * the controls after five seconds, and message 109 re-pauses shortly after a full-screen resume.
 * Vertical drags on the right or left quarter of the screen change music volume or window
 * brightness from a baseline taken once per gesture. The context must be an Activity, and the
 * parent group must be set before switching screen modes.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import tv.danmaku.ijk.media.exo.demo.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FullVideoView extends LinearLayout
{
	/**
	 * Cached from PlayerUtils in play(); it stays null until then, so the play button and the
	 * progress loop check it first.
	 */
	private IMediaPlayer player;
	private Context mContext;
	/**
	 * The activity's android.R.id.content root; in full screen this view is re-parented here so it
	 * covers the whole window.
	 */
	private ViewGroup content;
	private TextureRenderView videoview;
	public RelativeLayout rl_video;
	/**
	 * The container the view is returned to when leaving full screen; changeScreen uses it without
	 * a null check.
	 */
	private ViewGroup parentViewGroup;
	public ImageView image_back;
	private LinearLayout progressview;
	public View progress_layout;
	private ImageView play_btn;
	private SeekBar seekbar;
	private TextView nowtime_tv;
	private TextView totaltime_tv;
	private ImageView fullscreen_btn;
	private View progressbar;
	
	/**
	 * When false, a tap on the video and the prepared callback no longer bring up the control bar.
	 */
	public void setShowProgeess(boolean isShow){
		isShowProgress=isShow;
	}
	public void setParentViewGroup(ViewGroup parentViewGroup)
	{
		this.parentViewGroup = parentViewGroup;
	}
	
	public FullVideoView(Context context)
	{
		super(context);
		init(context);
	}
	
	public FullVideoView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public FullVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}
	private AudioManager mAudioManager;
	/**
	 * 最大声音
	 */
	private int mMaxVolume;
	/**
	 * 当前声音
	 */
	private int mVolume = -1;
	/**
	 * 当前亮度
	 */
	private float mBrightness = -1f;
	/**
	 * The last seekbar position the user released, on the 0-1000 scale the loop writes; the loop
	 * never draws the bar below it, so the bar does not jump back while the player catches up.
	 * Only play() resets it to 0.
	 */
	private long seekScrollerTime=0l;//seekbar需要滚动到的时间
	public  boolean isShowProgress = true;
	
	/**
	 * The cast to Activity throws ClassCastException for any other context; every widget is looked
	 * up by name through Res.
	 */
	private void init(Context context)
	{
		//获取系统声音
		mContext = context;
		mAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		View view = View.inflate(context, Res.getLayoutID("full_video_layout"), null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(view, lp);
		rl_video = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_video"));
		image_back = (ImageView) view.findViewById(Res.getWidgetID("image_back"));
		progressview = (LinearLayout) view.findViewById(Res.getWidgetID("progressview"));
		videoview = (TextureRenderView) view.findViewById(Res.getWidgetID("full_videoview"));
		progress_layout = (View) view.findViewById(Res.getWidgetID("progress_layout"));
		play_btn = (ImageView) view.findViewById(Res.getWidgetID("play_btn"));
		fullscreen_btn = (ImageView) view.findViewById(Res.getWidgetID("fullscreen_btn"));
		seekbar = (SeekBar) view.findViewById(Res.getWidgetID("seekbar"));
		nowtime_tv = (TextView) view.findViewById(Res.getWidgetID("nowtime_tv"));
		totaltime_tv = (TextView) view.findViewById(Res.getWidgetID("totaltime_tv"));
		progressbar=view.findViewById(Res.getWidgetID("progressbar"));
		initListener();
	}
	
	/**
	 * Passing true makes progressview invisible, and passing false makes it visible.
	 */
	public void setIsShow(boolean isShow)
	{
		if (isShow)
		{
			progressview.setVisibility(View.INVISIBLE);
		}
		else
		{
			progressview.setVisibility(View.VISIBLE);
		}
	}
	
	private void initListener()
	{
		rl_video.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showOrHidePro();
			}
		});
		image_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeScreen(false);
			}
		});
		play_btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// True means playback was just resumed, which changePlayBtn shows as the pause
				// icon; with no player the play icon is shown. hideProgress then restarts the
				// five-second hide timer.
				boolean playStatus =false;
				if (player != null)
				{
					if (!player.isPlaying())
					{

						playStatus =true;
						resumePlay();
					}
					else
					{
						playStatus =false;
						pausePlay();
					}
				}
				changePlayBtn(playStatus);
				hideProgress();
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			// onStopTrackingTouch gets neither the value nor the source, so the last ones seen in
			// onProgressChanged are cached here.
			int progress =0;
			boolean fromUser;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				this.progress=progress;
				this.fromUser=fromUser;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				seekScrollerTime=progress;
				try
				{
					if (fromUser)
					{
						// Maps the 0-1000 position to milliseconds, e.g. 250 on a 120000 ms video
						// gives 30000 ms.
						long time = (progress * player.getDuration()) / 1000;
						String s = Utils.generateTime(time);
						player.seekTo((int) time);
						if (nowtime_tv != null)
						{
							nowtime_tv.setText(s);
						}
					}
				}catch (Exception e){}

			}
		});
		fullscreen_btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeScreen();
			}
		});
		// onScroll measures from the gesture's start point e1, so (startY - currentY) / height is
		// positive for an upward drag: 480 px up on a 1920 px display gives +0.25. Drags that
		// start in the middle half of the width change nothing.
		mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				float mOldX = e1.getRawX(), mOldY = e1.getRawY();
				int y = (int) e2.getRawY();
				Display disp = ((Activity) mContext).getWindowManager().getDefaultDisplay();
				int windowWidth = disp.getWidth();
				int windowHeight = disp.getHeight();
				if (mOldX > windowWidth * 3.0 / 4.0)
				{
					onVolumeSlide((mOldY - y) / windowHeight);
				}
				else if (mOldX < windowWidth / 4.0)
					onBrightnessSlide((mOldY - y) / windowHeight);
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		});
		// Always returns true so the whole touch sequence keeps arriving. On finger up the gesture
		// baselines are cleared, and the controls are toggled if allowed.
		videoview.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (mGestureDetector.onTouchEvent(event))
					return true;
				// 处理手势结束
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_UP:
						endGesture();
						if (isShowProgress)
						{
							showOrHidePro();
						}
						break;
				}
				return true;
			}
		});
		videoview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
		{
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
			{
				System.out.println("******onSurfaceTextureAvailable");
				// Runs each time the texture is created again, so the shared player renders onto
				// the new surface.
				PlayerUtils.getInstance().resetSurface(surface);
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
			{

			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
			{
				System.out.println("******onSurfaceTextureDestroyed");
				// Re-parenting detaches the view and destroys its surface. isFullScreen is kept
				// true through both moves, so only a teardown outside full screen ends playback.
				if (!isFullScreen) {
					playFinish();
				}
				return false;
			}
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface)
			{
				
			}
		});
	}
	
	
	/**
	 * Hides a visible control bar; when showing it, the auto-hide timer is restarted.
	 */
	private void showOrHidePro()
	{
		if (progress_layout != null)
		{
			if (progress_layout.isShown())
			{
				progress_layout.setVisibility(View.GONE);
			}
			else
			{
				progress_layout.setVisibility(View.VISIBLE);
				hideProgress();
			}
		}
	}
	/**
	 * Stops first, which notifies stopListener and the shared player, then hides this view and
	 * fires the completion callback.
	 */
	public void playFinish()
	{
		stop();
		playerRelease();
	}
	public void playerRelease()
	{
		setVisibility(GONE);
		if (onCompletionListener!=null)
		{
			onCompletionListener.onCompletion(player);
		}
	}
	/**
	 * True means the video is playing, so the pause icon is shown.
	 */
	private void changePlayBtn(boolean isPause)
	{		
		play_btn.setBackgroundResource(Res.getMipMapID(
							isPause ?"btn_pause" : "btn_play"));
	}
	
	/**
	 * Order matters: the view and texture are registered with PlayerUtils before playVideo, and
	 * player is read only afterwards so it is the instance just started. A surface that is not yet
	 * available is handed over later by onSurfaceTextureAvailable.
	 */
	public void play(String videopath,int lastPosition)
	{
		seekScrollerTime=0;
		PlayerUtils.getInstance().setFullVideoView(this, videoview);
		PlayerUtils.getInstance().playVideo(mContext, videoview.getSurfaceTexture(), videopath,lastPosition);
		setVisibility(View.VISIBLE);
		videoview.setVisibility(View.VISIBLE);
		player = PlayerUtils.getInstance().getPlayer();
		progressbar.setVisibility(View.GONE);
		setPlayerListener();
		refreshProgress(true);
	}
	
	public void setVolume(float order, float left) {
		if (PlayerUtils.getInstance().getPlayer()!=null)
		{
			PlayerUtils.getInstance().getPlayer().setVolume(order, left);
		}
	}

	private void setPlayerListener()
	{
		PlayerUtils.getInstance()
				.setOnPreparedListener(new IMediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(IMediaPlayer iMediaPlayer)
					{
						progressbar.setVisibility(GONE);
						if (onPreparedListener != null)
						{
							onPreparedListener.onPrepared(iMediaPlayer);
						}
						// On prepare: pause icon, optional control bar, total time label, then the
						// progress loop and the five-second hide timer are started.
						changePlayBtn(true);
						if (isShowProgress)
						{
							progress_layout.setVisibility(View.VISIBLE);
						}
						if (totaltime_tv != null)
						{
							totaltime_tv.setText(Utils
									.generateTime(iMediaPlayer.getDuration()));
						}
						refreshProgress(true);
						hideProgress();
					}
				}).setCompletionListener(new IMediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer)
			{
				// On completion the bar is hidden and the loop stopped, and full screen is left so
				// the view is back in its parent before the caller is told.
				progress_layout.setVisibility(View.GONE);
				refreshProgress(false);
				if (isFullScreen)
				{
					changeScreen(false);
				}
				if (onCompletionListener != null)
				{
					onCompletionListener.onCompletion(iMediaPlayer);
				}
			}
		}).setOnPlayStatusListener(new PlayerUtils.OnPlayStatusListener()
		{
			@Override
			public void onPlayStatus(int status)
			{
				// Status 1 means playing and 0 means paused; any other value is ignored.
				switch (status)
				{
					case 1://播放中
						changePlayBtn(true);
						refreshProgress(true);
						break;
					case 0://暂停
						changePlayBtn(false);
						refreshProgress(false);
						break;
				}
			}
		}).setOnErrorListener(new  IMediaPlayer.OnErrorListener(){
			@Override
			public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1)
			{
				if (onErrorListener!=null)
				{
					onErrorListener.onError(iMediaPlayer,i,i1);
				}
				// Returning true marks the error as handled, whether or not a caller listener is
				// set.
				return true;
			}
		});
	}
	
	
	/**
	 * Removing pending 0 messages first keeps a single tick chain alive, so repeated starts do not
	 * speed up the refresh.
	 */
	private void refreshProgress(boolean isStartRefresh)
	{
		if (handler != null)
		{
			handler.removeMessages(0);
			if (isStartRefresh)
			{
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	
	/**
	 * Each call moves the hide to five seconds from now.
	 */
	private void hideProgress()
	{
		if (handler != null)
		{
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}
	
	/**
	 * Uses the looper of the thread that builds the view, so all of these messages run on that
	 * thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1://隐藏控制栏
					if (progress_layout != null)
						progress_layout.setVisibility(GONE);
					break;
				// Sent 100 ms after full screen resumed a paused video; it pauses again, so the
				// video is still paused once the switch is done.
				case 109:
					pausePlay();
					changePlayBtn(false);
					hideProgress();
					break;
				// Reschedules only while playing, so a pause ends the chain until
				// refreshProgress(true) is called. Example: 45000 ms of 180000 ms gives position
				// 250, raised to seekScrollerTime if that is higher. The time label is capped at
				// the duration.
				case 0:
					if (player != null && player.isPlaying())
					{
						long time = player.getCurrentPosition();
						long totalTime = player.getDuration();
						if (seekbar != null && totalTime > 0)
						{
							long pos = 1000L * time / totalTime;
							if (pos<seekScrollerTime){
								pos=seekScrollerTime;
							}
							seekbar.setProgress((int) pos);
							seekbar.setSecondaryProgress((int) (pos));
						}
						if (nowtime_tv != null)
						{
							if (time>totalTime){
								time=totalTime;
							}
							nowtime_tv.setText(Utils.generateTime(time));
						}
						sendEmptyMessageDelayed(0, 1000);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	public void pausePlay()
	{
		PlayerUtils.getInstance().pausePlay(mContext);
	}

	/**
	 * Any playback in the application's playService is paused before this player starts.
	 */
	public void resumePlay()
	{
		MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
		if (myApplication.playService!=null)
		{
			myApplication.playService.pausePlay();
		}
		PlayerUtils.getInstance().startPlay(mContext);
	}
	
	/**
	 * The stop listener is told before the shared player is stopped.
	 */
	public void stop()
	{
		if (stopListener!=null)
		{
			stopListener.stop();
		}
		PlayerUtils.getInstance().stopPlay(mContext);
	}
	private boolean isFullScreen;
	
	/**
	 * Chooses by the current orientation: portrait enters full screen, and any other orientation
	 * leaves it.
	 */
	public void changeScreen()
	{
		if (ViewTool.isPortraitScreen(mContext))
		{
			changeScreen(true);
		}
		else
		{
			changeScreen(false);
		}
	}
	
	public void changeScreen(boolean isFullScreen)
	{
		if (isFullScreen)
		{
			// Set before removeView so the surface-destroyed callback sees full screen and does
			// not finish playback.
			this.isFullScreen = isFullScreen;
			fullscreen_btn.setBackgroundResource(
					Res.getMipMapID("zoomout"));
			changeScreen((Activity)mContext, true);
			parentViewGroup.removeView(FullVideoView.this);
			content.addView(FullVideoView.this,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			image_back.setVisibility(View.VISIBLE);
			if (player != null)
			{
				// A paused video is resumed here and paused again by message 109 after 100 ms.
				if (!player.isPlaying())
				{
					resumePlay();
					handler.sendEmptyMessageDelayed(109,100);
				}
			}
		}
		else
		{
			fullscreen_btn.setBackgroundResource(
					Res.getMipMapID("zoomin"));
			changeScreen((Activity)mContext, false);
			content.removeView(FullVideoView.this);
			parentViewGroup.addView(FullVideoView.this,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Cleared only after the view is back in its parent, for the same surface-destroyed
			// reason as on entry.
			this.isFullScreen = isFullScreen;
			image_back.setVisibility(View.INVISIBLE);
		}
		// Lets PlayerUtils resize the video for the new mode.
		PlayerUtils.getInstance().changeVideoSize(isFullScreen);
	}
	/**
	 * Full screen sets the window's fullscreen flag and forces landscape; leaving it clears the
	 * flag and forces portrait.
	 */
	public static void changeScreen(Activity context, boolean isFullScreen)
	{
		if (isFullScreen)
		{
			context.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			context.getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	public static boolean isPortraitScreen(Context mContext)
	{
		return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	/**
	 * 滑动改变声音大小
	 */
	private void onVolumeSlide(float percent)
	{
		// The baseline is read only on the first move of a gesture and then reused. Example: max
		// 15, baseline 5, percent 0.25 gives (int) 3.75 + 5 = 8, clamped to 0..max. Flag 0 changes
		// the volume without showing system UI.
		if (mVolume == -1)
		{
			mVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;
		}
		int index = (int)(percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}
	
	/**
	 * 滑动改变亮度
	 */
	private void onBrightnessSlide(float percent)
	{
		// A screenBrightness of zero or below, such as the system-default value, is replaced by
		// 0.5 as the baseline.
		if (mBrightness < 0)
		{
			mBrightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
			
		}
		WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
		// Adds the drag fraction to the baseline and clamps the result to 0.01..1. Example: 0.5 +
		// 0.25 gives 0.75.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		((Activity) mContext).getWindow().setAttributes(lpa);
	}
	private GestureDetector mGestureDetector;
	
	/**
	 * 手势结束
	 */
	private void endGesture()
	{
		// Clearing both baselines makes the next drag read the current volume and brightness
		// again.
		mVolume = -1;
		mBrightness = -1f;
	}
	
	public TextureView getVideoview()
	{
		return videoview;
	}
	/**
	 * Caller callbacks; the player callbacks set in setPlayerListener forward to them when they
	 * are non-null.
	 */
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	public OnChangeSmallScreenListener smallScreenListener;
	public OnStopListener stopListener;

	/**
	 * Each setter returns this so the calls can be chained.
	 */
	public FullVideoView setOnPreparedListener(
			IMediaPlayer.OnPreparedListener onPreparedListener)
	{
		this.onPreparedListener = onPreparedListener;
		return this;
	}

	public FullVideoView setOnErrorListener(
			IMediaPlayer.OnErrorListener onErrorListener)
	{
		this.onErrorListener = onErrorListener;
		return this;
	}
	public FullVideoView setOnCompletionListener(
			IMediaPlayer.OnCompletionListener onCompletionListener)
	{
		this.onCompletionListener = onCompletionListener;
		return this;
	}
	public FullVideoView setStopListener(
			OnStopListener stopListener)
	{
		this.stopListener = stopListener;
		return this;
	}

	
	public interface OnStopListener
	{
		void stop();
	}
	public interface OnChangeSmallScreenListener
	{
		void onChangeSmallScreen();
	}
}
