/*
 * Turns an inflated control layout into the controller for an IjkVideoView and its parent
 * container, both handed in through setSurface_view, which must run before any play, pause or
 * resize call. Play, seek, lock and full-screen buttons act on the player directly, while a
 * one-second handler runnable moves player position into the seekbar and time labels. For live
 * streams the seekbar counts seconds of the day (0 to 86400), and a seek becomes a "date HH:MM:00"
 * string passed to a listener instead of a player seek. Touches on the video go through a
 * GestureDetector: a horizontal drag seeks, and a vertical drag on the left half sets brightness
 * while one on the right half sets volume. Going full screen requests landscape orientation and
 * resizes the parent and the video surface, and going back reverses this; the flags isLive,
 * isLock, isCompletion and isFullScreen are shared by all these paths.
 */
package com.android.jsbcmasterapp.view;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.IntDef;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Locale;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 自定义媒体控制器
 * [视频播放控制控件]
 */
@SuppressLint({"NewApi", "DefaultLocale"})
public class VideoViewController extends LinearLayout {
    // Seconds in a day, the same span as the live seekbar's max; getPlay clamps live seeks to
    // MAX_DURATION - 1 so the hour it formats stays below 24.
    public static final int MAX_DURATION = 86400;
    // Last URL given to play or startPlay; after completion the play button loads it again from
    // the start.
    private String playUrl;
    // Container around the video, set by setSurface_view; changeSize resizes it and the reset
    // methods hide it.
    private View parentView;
    private ImageView play_btn;
    public RelativeLayout tv_discores, view_instructions;
    private View fullscreen_tv;
    private IjkVideoView surface_view;


    private View progress_layout, progressbar, progressview, loading;
    private SeekBar mediacontroller_seekbar;
    private TextView nowtime_tv, totaltime_tv;
    private ImageView image_lock;


    // Only read in onScroll, where it decides together with isLive whether the seek overlay is
    // shown.
    public boolean isLiveVideo = false;//默认不是直播视频 true为直播流视频
    // Gesture positions in milliseconds: onDown snapshots the current position into oldProgress,
    // onScroll derives newProgress from the drag, and getPlay applies newProgress; both are reset
    // to 0 when playback completes.
    public int oldProgress = 0;//默认为0
    public int newProgress = 0;//默认为0

    private View currentItem;
    // Duration in milliseconds; setProgress refreshes it every tick and the seekbar release and
    // completion paths format it.
    public long mDuration;
    public OnPlayListener playListener;
    public OnPlayOpenListener onPlayListener;
    public OnDanmuOpenListener onDanmuOpenListener;
    public OnScreenChangeListener screenChangeListener;
    public OnLockClickListener onLockClickListener;
    public OnVideoClickListener onVideoClickListener;
    public OnRePlayListener rePlayListener;
    public OnSeekChangeListener onSeekChangeListener;
    public OnDragScreenChangeProgressListener dragScreenChangeProgressListener;

    private ImageButton danmu_btn;
    private boolean openDanmu = true;
    // Target state computed by changeScreen, read by tap handling (lock icon only shows in full
    // screen) and by onScroll to pick the screen dimension that scales a drag.
    public boolean isFullScreen;//是否全屏
    // Filled only by getScreenSize; changeSize and changeVideoSize base the portrait box on
    // phonewidth, so getScreenSize has to run before a portrait resize.
    public int phoneheight;
    public int phonewidth;

    public interface OnPlayListener {
        void onPlay(View currentItem, int position, String title, boolean watch_tv);
    }

    public interface OnPlayOpenListener {
        void play(boolean isOpen);
    }

    public interface OnDanmuOpenListener {
        void onDanmuOpen(boolean isOpen);
    }

    public interface OnPlayProgressListener {
        void onPlayProgress(long progress);
    }

    public interface OnRePlayListener {
        void rePlay();
    }

    public interface OnVideoClickListener {
        void onVideClick(boolean isShowVideo, boolean isTouch);

    }

    public interface OnSeekChangeListener {
        void onSeekChange(int newProgress);
    }

    public interface OnDragScreenChangeProgressListener {
        void onDragScreenChangeProgress(String value);
    }

    public interface OnCompleteListener {
        void onCompletion();
    }

    public interface OnScreenChangeListener {
        void onScreenChange(boolean isFullScreen);
    }

    public OnPlayProgressListener progressListener;
    public OnCompleteListener completeListener;
    // Static, so it is shared by every instance; init resets it to false and the landscape and
    // portrait switches set it.
    public static boolean fullScreen;
    private AppCompatActivity context;

    // Scroll modes for one touch gesture; the @IntDef only serves lint checks at build time.
    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;
    @IntDef({NONE, VOLUME, BRIGHTNESS, FF_REW})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ScrollMode{
	};
	private int currentLight;
	private VideoGestureListener mVideoGestureListener;
	private final String TAG = "gesturetestm";
	private VideoPlayerOnGestureListener mOnGestureListener;
	private GestureDetector mGestureDetector;
	// Picked on the first onScroll after onDown and then kept for the rest of that gesture.
	private int mScrollMode = NONE;
	// A horizontal scroll step has to exceed the vertical one by more than this many pixels to
	// pick FF_REW.
	private int offsetX = 1;
	// Set while a horizontal seek drag has run; cleared on onDown and after the end callback on
	// ACTION_UP.
	private boolean hasFF_REW = false;

	// False from onDown until ACTION_UP; getPlay only reports a live seek once it is true, so a
	// seek fires on release and not mid-drag.
	public boolean is_down_end = false;
	// While the thumb is held, setProgress returns at once so ticks do not pull the thumb away
	// from the user.
	private boolean mDragging; // seekbar是否拖拽中
	// Duration taken from the player in onPrepared; dragChangeProgress uses it as the upper clamp
	// and skips all work while it is 0.
	private long mDuation;
	// -1 means no baseline has been captured for the current gesture; endGesture resets both so
	// the next gesture reads fresh volume and brightness.
	private int mVolume = -1; // 音量
	private float mBrightness = -1; // 亮度
	private AudioManager mAudioManager; // 音量控制
	private int mMaxVolume; // 音量最大值
	private ShowChangeLayout show_change_layout;
	// Message code whose delayed delivery hides the control bar.
	private static final int HIDE_PROGRESS = 1;
    // When true, taps on the parent view leave the control bar as it is.
    public boolean for_screen = false;

    public VideoViewController(Context context) {
        super(context);
        init(context);
    }

    public VideoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Built during construction, so it runs on that thread's looper; HIDE_PROGRESS hides the bar
    // and also hides the lock icon unless the controls are locked.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (0 == mDuration) {
                        mDuration = surface_view.getDuration();
                    }
                    break;
                case HIDE_PROGRESS:
                    if (null != progress_layout) {
                        progress_layout.setVisibility(View.GONE);
                        if (!isLock) {
                            image_lock.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public String currentDate;

    // The context is cast to AppCompatActivity, so the view throws ClassCastException under any
    // other context; the activity's window and orientation are used later for brightness and full
    // screen.
    public void init(Context context) {
        this.context = (AppCompatActivity) context;
        mAudioManager= (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting as completed makes the first play-button press take the full play(playUrl) path
        // instead of resuming a player that never loaded.
        isCompletion = true;
        fullScreen = false;

        // Inflated without a parent and then added with MATCH_PARENT so the controls fill this
        // layout.
        View view = LayoutInflater.from(context).inflate(
                Res.getLayoutID("mycontraller_layout"), null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));


        tv_discores = (RelativeLayout) view.findViewById(Res.getWidgetID("tv_discores"));
        image_lock = (ImageView) view.findViewById(Res.getWidgetID("image_lock"));
        show_change_layout = (ShowChangeLayout) view.findViewById(Res.getWidgetID("show_change_layout"));
        view_instructions = (RelativeLayout) view.findViewById(Res.getWidgetID("view_instructions"));
        progress_layout = view.findViewById(Res.getWidgetID("progress_layout"));

        progressbar = view.findViewById(Res.getWidgetID("progressbar"));
        progressview = view.findViewById(Res.getWidgetID("progressview"));
        mediacontroller_seekbar = (SeekBar) view.findViewById(Res
                .getWidgetID("mediacontroller_seekbar"));
        nowtime_tv = (TextView) view.findViewById(Res.getWidgetID("nowtime_tv"));
        totaltime_tv = (TextView) view
                .findViewById(Res.getWidgetID("totaltime_tv"));
        danmu_btn = (ImageButton) view.findViewById(Res.getWidgetID("danmubtn"));
        loading = (View) view.findViewById(Res.getWidgetID("loading"));
        // Captured once here; every live seek string is built on this date.
        currentDate = getCurrentDate();
        mediacontroller_seekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Last values from onProgressChanged, kept because onStopTrackingTouch has no
                    // progress argument.
                    int progress;
                    boolean fromUser;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Stored before the fromUser check; setProgress holds the labels until
                        // playback position reaches this value, and play(String) clears it.
                        seekScrollerTime = progress;
                        mDragging = false;
                        if (!fromUser) {
                            // We're not interested in programmatically generated changes to
                            // the progress bar's position.
                            return;
                        }
                        // In live mode the progress is seconds of the day. With the clock at 15:00
                        // (54000) on currentDate, a drag to 37800 reports "<currentDate>
                        // 10:30:00", but a drag to 60000 reports null because that time has not
                        // come yet.
                        if (isLive) {
							int now_secend = getLiveCurrentTime();
                            String month_day = getCurrentDate();
                            String dragScreenChangeProgress = null;
                            if (!month_day.equals(currentDate) || progress < now_secend)
                            {
                                // 未超过当前时间时才生成跳转时间
                                String time = generateHourMinute(progress);
                                dragScreenChangeProgress = currentDate + " " + time + ":00";
                            }

                            if (dragScreenChangeProgressListener != null) {
                                dragScreenChangeProgressListener.onDragScreenChangeProgress(dragScreenChangeProgress);
                            }


                        } else {
                            // 视频跳转
                            generateTime(mDuration * progress / 1000);
                            // 直接刷新
                            if (mInstantSeeking){
                                surface_view.seekTo(progress);
                            }
                            if (onSeekChangeListener != null){
                                onSeekChangeListener.onSeekChange(progress);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        mDragging = true;
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress,
                                                  boolean fromUser) {
                        this.progress = progress;
                        this.fromUser = fromUser;
                    }
                });
        view_instructions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view_instructions.setVisibility(GONE);
				Utils.saveIntData(context,"watch_tv_instructions",1);
            }
        });
        play_btn = (ImageView) view.findViewById(Res.getWidgetID("play_btn"));
        play_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: playing means pause; completed means reload the whole URL;
                // otherwise resume the paused player.
                if (surface_view.isPlaying()) {
                    surface_view.pause();
                    changePlayImage(true);
                } else if (isCompletion) {
                    if (rePlayListener != null) {
                        rePlayListener.rePlay();
                    }
                    play(playUrl);
                    // A local broadcast is sent on both start paths; its receivers are registered
                    // elsewhere.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.radiomyplay"));
                } else {
                    surface_view.start();
                    changePlayImage(false);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.radiomyplay"));
                }
            }
        });

        fullscreen_tv = view.findViewById(Res.getWidgetID("fullscreen_tv"));
        fullscreen_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeScreen();
            }
        });
        // Locking hides the control bar and, through toMiss, the lock icon itself after five
        // seconds; unlocking shows the bar again.
        image_lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isLock = !isLock;
                image_lock.setImageResource(isLock ? Res.getMipMapID("icon_lock") : Res.getMipMapID("icon_unlock"));
                progress_layout.setVisibility(isLock ? GONE : VISIBLE);
                if (onLockClickListener != null) {
                    onLockClickListener.onLockClick(isLock);
                }
                if (isLock) {
                    toMiss(image_lock);
                }
            }
        });
    }

    public interface OnLockClickListener {
        void onLockClick(boolean isLock);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private String getCurrentTimeValue() {
        // Wall-clock time as HH:mm:ss, for example 9:05:03 becomes "09:05:03".
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);//24小时制中的时间
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        String hour_value = changeTime(hour);
        String minute_value = changeTime(minute);
        String second_value = changeTime(second);
        return hour_value + ":" + minute_value + ":" + second_value;
    }

    // Pads values below 10 with a leading zero, e.g. 7 gives "07" and 12 stays "12"; callers pass
    // only non-negative calendar fields.
    private String changeTime(int time) {
        String temp = null;
        if (time < 10) {
            temp = "0" + time;
        } else {
            temp = String.valueOf(time);
        }
        return temp;
    }

    // When non-null, setProgress appends ":00", passes it through the Utils time helpers, adds
    // 1000, formats the result back and stores it, so the live thumb and clock follow this string
    // instead of the wall clock.
    public String delay;

    // Cached duration, overwritten on each getMaxTime call.
    public int max = 0;
    /**
     * get currect date like this: 2016-07-14
     */
    private String getCurrentDate() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        return year + "-" + changeTime(month) + "-" + changeTime(day);
    }

    // Returns an end-of-day string: the given date, else currentDate, else today's date, each
    // followed by 23:59:59, chosen by JsonUtils.checkStringIsNull.
    public String getDayEndtime(String date) {
        String endTime = null;
        if (JsonUtils.checkStringIsNull(date)) {//如果输入了某一天的dateString形如2016-07-14 就返回当天的23:59:59
            endTime = date + " 23:59:59";
        } else {
            if (JsonUtils.checkStringIsNull(currentDate)) {
                endTime = currentDate + " 23:59:59";
            } else {
                //今天时间 要对当前时间取整
                int thisYear = 0;
                int thisMonth = 0;
                int thisDay = 0;
                Calendar mCalendar = Calendar.getInstance();    //得到日历
                thisYear = mCalendar.get(Calendar.YEAR);  //获取年
                thisMonth = mCalendar.get(Calendar.MONTH) + 1;   //获取月份
                thisDay = mCalendar.get(Calendar.DAY_OF_MONTH);//获取日
                endTime = thisYear + "-" + changeTime(thisMonth) + "-" + changeTime(thisDay) + "  " + "23:59:59";
            }
        }
        return endTime;
    }

    public void setblockTime(boolean show) {
        if (show) {
            tv_discores.setVisibility(VISIBLE);
        } else {
            tv_discores.setVisibility(GONE);
        }
    }

    // Never reassigned in this class, so releasing the seekbar always seeks at once in on-demand
    // mode.
    private boolean mInstantSeeking = true;

    // Takes milliseconds and shows hours only when there are any.
    private static String generateTime(long position) {
        return generateTime(position, false);
    }

    /**
     * 将当天秒数转换为时:分
     */
    private static String generateHourMinute(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, (seconds / 60) % 60);
    }

    private static String generateTime(long position, boolean inSeconds) {
        return generateTime(position, inSeconds, false);
    }

    /**
     * @param inSeconds position以秒为单位，有小时时只显示时:分
     * @param forceHour 始终显示时:分:秒
     */
    private static String generateTime(long position, boolean inSeconds, boolean forceHour) {
        int totalSeconds = (int) (position / (inSeconds ? 1 : 1000));

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            if (inSeconds && !forceHour) {
                return String.format(Locale.US, "%02d:%02d", hours,
                        minutes).toString();
            }
            return String.format(Locale.US, "%02d:%02d:%02d", hours,
                    minutes, seconds).toString();
        } else {
            if (forceHour) {
                return String.format(Locale.US, "%02d:%02d:%02d",
                        hours, minutes, seconds)
                        .toString();
            } else {
                return String.format(Locale.US, "%02d:%02d",
                        minutes, seconds).toString();
            }
        }
    }

    /**
     * 5秒后把该布局隐藏掉
     */
    private void hideProgress() {
        if (handler != null) {
            handler.removeMessages(HIDE_PROGRESS);
            handler.sendEmptyMessageDelayed(HIDE_PROGRESS, 5000);
        }
    }

    // Only a horizontal gesture commits anything on release; volume and brightness were applied
    // during the scroll.
    private void endGesture() {
        if (mScrollMode == FF_REW){
            getPlay();
        }
        mVolume = -1;
        mBrightness = -1f;
    }

    // Live: newProgress holds milliseconds of the day, e.g. 37800000 becomes 37800 s, "10:30",
    // then "<currentDate> 10:30:00", reported only after release. On demand: seeks only to
    // positions in [0, duration).
    private void getPlay() {// 滑动代表跳

        if (mScrollMode == NONE)
            return;

        if (isLive) {
            int time = getLiveCurrentTime();
            String value = generateHourMinute(Math.min(newProgress / 1000, MAX_DURATION - 1));
            String dragScreenChangeProgress = currentDate + " " + value + ":00";
            if (dragScreenChangeProgressListener != null && is_down_end) {
                dragScreenChangeProgressListener.onDragScreenChangeProgress(dragScreenChangeProgress);
            }

        } else if (newProgress < getMaxTime() && newProgress >= 0) {
            surface_view.seekTo(newProgress);
        }
    }

    // percent is the vertical drag as a fraction of screen height, positive upward, added to the
    // volume captured at gesture start. With max 15 and start 7, a 20% upward drag gives 3 + 7 =
    // 10, clamped to [0, max].
    private void onVolumeSlide(float percent) {
        isChangeVoice = true;
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
        }

        // 变更声音
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        // A toast is shown for every scroll event while the volume changes.
        ToastUtils.showToast(context, "音量大小：" + index);

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    // A negative window brightness means the window has no override, so a baseline of 0.5 is used;
    // e.g. 0.5 plus a 30% upward drag gives 0.8, clamped to [0.01, 1.0]. Only this window's
    // brightness changes.
    private void onBrightnessSlide(float percent) {
        isChangeVoice = true;
        if (mBrightness < 0) {
            mBrightness = context.getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;
        }
        WindowManager.LayoutParams lpa = context.getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        context.getWindow().setAttributes(lpa);
    }

    // Same delayed hide as hideProgress but without the handler null check.
    private void showHideProgressInfo() {
        // 延时隐藏进度条信息等控件
        handler.removeMessages(HIDE_PROGRESS);
        handler.sendEmptyMessageDelayed(HIDE_PROGRESS, 5000);
    }

    // Stops the tick chain and playback, hides the container and forgets the list item; from
    // landscape it also returns to portrait.
    public void resetPlayer() {
        handler.removeCallbacks(runnable);
        position = -1;
        surface_view.stopPlayback();
        changePlayImage(true);
        currentItem = null;
        parentView.setVisibility(View.GONE);

        int delay = context.
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        if (delay != 0) {
            changeScreenToPortrait();
        }
    }

    // Same teardown as resetPlayer but leaves the orientation as it is.
    public void resetLivePlayer() {
        handler.removeCallbacks(runnable);
        position = -1;
        surface_view.stopPlayback();
        changePlayImage(true);
        currentItem = null;
        parentView.setVisibility(View.GONE);
        int orientation = context.getResources().getConfiguration().orientation;
    }

    // True at init and after completion; the play button then reloads the URL instead of resuming.
    private boolean isCompletion;

    // Asks the player each time, in milliseconds; onScroll calls it on every horizontal scroll
    // event.
    public int getMaxTime() {
        this.max = surface_view.getDuration();
        return surface_view.getDuration();
    }

    public int getCurrentTime() {
        return surface_view.getCurrentPosition();
    }

    // Reposts itself every second; callers remove pending callbacks before posting so only one
    // chain runs at a time.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
            handler.postDelayed(runnable, 1000);
        }
    };
    // Last position read by setProgress; setSeekTo jumps the player back to it.
    long seek_position = 0;

    public void setSeekTo() {
        surface_view.seekTo((int) seek_position);
    }

    // Returns 0 while the thumb is dragged, and returns seekScrollerTime without touching the UI
    // while playback is behind the last released seekbar value.
    private long setProgress() {
        if (surface_view == null || mDragging)
            return 0;
        // 记录当前播放位置，供setSeekTo使用
        long position = surface_view.getCurrentPosition();
        seek_position = position;
        if (position < seekScrollerTime) {
            return seekScrollerTime;
        }
        int duration = surface_view.getDuration();
        String s = null;
        if (delay != null) {
            long time = Utils.calcTimeDiff(delay + ":00", "yyyy-MM-dd HH:mm:ss");

            s = Utils.changeTimestamp2Date(String.valueOf(time + 1000),
                    "yyyy-MM-dd HH:mm:ss");
            delay = s;
        }

        //将控件属性设置为跟视频时长属性一致
        if (mediacontroller_seekbar != null) {
            if (isLive) {
                // Live: the bar spans a day in seconds, so 14:05:30 becomes 14*3600 + 5*60 + 30 =
                // 50730.
                mediacontroller_seekbar.setMax(24 * 60 * 60);

                if (s != null)
                {

                    // s has the form "yyyy-MM-dd HH:mm:ss", so the part after the space split on
                    // ":" gives hour, minute and second.
                    String[] parts = s.split(" ")[1].split(":");
                    int hour = Integer.parseInt(parts[0]);
                    int mins = Integer.parseInt(parts[1]);
                    int seconds = Integer.parseInt(parts[2]);

                    mediacontroller_seekbar.setProgress(hour * 60 * 60 + mins * 60 + seconds);


                }
                else if(isLive)
                {
                    mediacontroller_seekbar.setProgress(getLiveCurrentTime());
                }

            }
            else {
                // On demand the bar is in milliseconds, so the position maps onto it directly.
                mediacontroller_seekbar.setMax(duration);
                mediacontroller_seekbar.setProgress((int) position);
                int percent = surface_view.getBufferPercentage();
                mediacontroller_seekbar.setSecondaryProgress(percent * 10);

            }
        }
        // Refreshed every tick, so later readers see the latest player duration.
        mDuration = duration;

        if (null != totaltime_tv) {
            if (isLive) {
                totaltime_tv.setText("23:59:59");
            } else {
                totaltime_tv.setText(generateTime(mDuration));
            }
        }
        if (null != nowtime_tv) {
            // Keeps the current-time label from showing more than the total.
            if (position > mDuration) {
                position = mDuration;
            }
            // Label priority: the advanced delay string, then the live wall clock, then the
            // on-demand position.
            if (!TextUtils.isEmpty(s)) {
                nowtime_tv.setText(s.split(" ")[1]);
            } else if(isLive) {
                nowtime_tv.setText(getCurrentTimeValue());
            } else
            {
                nowtime_tv.setText(generateTime(position));
            }
        }
        if (progressListener != null) {
            progressListener.onPlayProgress(position);
        }
        return position;
    }

    /**
     * 获取直播页当前时刻秒数
     *
     * @return
     */
    private int getLiveCurrentTime() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY) * 3600;//24小时制中的时间
        int minute = now.get(Calendar.MINUTE) * 60;
        int second = now.get(Calendar.SECOND);
        return hour + minute + second;
    }

    // List index given to play(View, ...); -1 after a reset means no item is bound.
    int position = -1;

    // Ticks are stopped first and only restarted when resuming a non-live stream.
    public void pauseOrStart() {
        handler.removeCallbacks(runnable);
        if (surface_view.isPlaying()) {
            surface_view.pause();
            changePlayImage(true);
            return;
        }
        changePlayImage(false);
        surface_view.start();
        isCompletion = false;
        if (!isLive) {
            handler.post(runnable);
        }
    }

    // Records the list item and its index, then delegates to play(String).
    public void play(View currenItem, final int position, final String url,
                     final boolean isLiveStreamVideo) {
        this.currentItem = currenItem;
        this.position = position;
        play(url);
    }

    // Clears seekScrollerTime so a previous drag cannot hold the labels, sizes the container from
    // the current orientation and starts loading; ticks begin in onPrepared.
    public void play(String url) {

        seekScrollerTime = 0;
        playUrl = url;

        setVisibility(View.VISIBLE);
        boolean isFullScreen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        fullscreen_tv
                .setBackgroundResource(Res
                        .getMipMapID(isFullScreen ? "zoomout" : "zoomin"));

        changeSize(parentView, isFullScreen);
        changePlayImage(false);
        parentView.setVisibility(View.VISIBLE);

        progressbar.setVisibility(View.VISIBLE);
        loading.setVisibility(VISIBLE);
        // A fresh TableLayout is handed to the player as its HUD view on each load.
        TableLayout hudView = new TableLayout(context);
        surface_view.setHudView(hudView);
        surface_view.setVideoPath(playUrl);
        surface_view.requestFocus();
        surface_view.start();

        isCompletion = false;
    }


    public boolean watch_tv_flag = false;
    // Live mode stops the tick chain and hides the progress view unless watch_tv_flag keeps it.
    public void isLivePlay(boolean isLive) {
        this.isLive = isLive;
        if (isLive) {
            handler.removeCallbacks(runnable);
        }
        if (isLive && !watch_tv_flag) {//直播流播放界面隐藏掉进度条
            progressview.setVisibility(INVISIBLE);
        } else {
            progressview.setVisibility(VISIBLE);
        }
    }

    /**
     * 启动直播流
     *
     * @param url
     */
    public void startPlay(String url) {
        playUrl = url;
        setVisibility(View.VISIBLE);
        boolean isFullScreen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        fullscreen_tv.setBackgroundResource(Res.getMipMapID(isFullScreen ? "zoomout" : "zoomin"));
        changeSize(parentView, isFullScreen);
        changeVideoSize(surface_view, isFullScreen);
        changePlayImage(false);
        parentView.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        loading.setVisibility(VISIBLE);
        TableLayout hudView = new TableLayout(context);
        surface_view.setHudView(hudView);
        surface_view.setVideoPath(playUrl);
        surface_view.requestFocus();
        surface_view.start();
        isCompletion = false;
    }

    // The tick chain is restarted only for non-live playback, after removing any pending tick.
    public void start() {
        changePlayImage(false);
        surface_view.start();
        isCompletion = false;
        if (!isLive) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    public void pause() {
        surface_view.pause();
        handler.removeCallbacks(runnable);
    }

    public void pauseAndChangePlayImage() {
        changePlayImage(true);
        pause();
    }

    // Does nothing when already playing; otherwise seeks to position in milliseconds and resumes.
    public void restart(int position) {
        if (!surface_view.isPlaying()) {
            changePlayImage(false);
            surface_view.seekTo(position);
            surface_view.start();
            isCompletion = false;
            if (!isLive) {
                handler.removeCallbacks(runnable);
                handler.post(runnable);
            }
        }
    }

    // Returns false instead of throwing when no surface has been attached yet.
    public boolean isPlaying() {
        return surface_view != null && surface_view.isPlaying();
    }

    // Stops the player and ticks and shows the play icon; a later start needs a new play or
    // startPlay.
    public void stop() {
        changePlayImage(true);
        handler.removeCallbacks(runnable);
        surface_view.stopPlayback();
    }

    public boolean isLock = false;
    private long seekScrollerTime = 0;

    // Set on the parent view in setSurface_view, so taps outside the video surface go to click().
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            click();
        }
    };
    // Changed only through isLivePlay; it decides between the seconds-of-day and millisecond
    // paths.
    private boolean isLive;

    // Hides the bar at once when turned on; turning it off does not show the bar again.
    public void setProgressHide(boolean for_screen) {
        this.for_screen = for_screen;
        if (for_screen) {
            progress_layout.setVisibility(GONE);
        }

    }

    // When locked, only the lock icon appears briefly; otherwise a tap toggles the control bar,
    // showing the lock icon only in full screen and scheduling auto-hide, and the listener gets
    // isTouch false.
    private void click() {
        if (isLock) {
            image_lock.setVisibility(View.VISIBLE);
            toMiss(image_lock);
            return;
        }
        if (for_screen) {
            return;
        }
        boolean isShowVideo = false;
        if (progress_layout.isShown()) {
            handler.removeMessages(HIDE_PROGRESS);
            progress_layout.setVisibility(View.GONE);
            image_lock.setVisibility(View.GONE);

        }
        else {
            progress_layout.setVisibility(View.VISIBLE);
            isShowVideo = true;

            if (isFullScreen) {
                image_lock.setVisibility(View.VISIBLE);
            }
            showHideProgressInfo();
        }
        if (null != onVideoClickListener) {
            onVideoClickListener.onVideClick(isShowVideo, false);
        }
    }

    // Each call posts on a new Handler and checks isLock when it fires, so unlocking within five
    // seconds keeps the icon visible.
    private void toMiss(final View view) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isLock) {
                    view.setVisibility(GONE);
                }
            }
        }, 5000);
    }

    public void showDanmuBtn(boolean show) {
        danmu_btn.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 根据触摸位置判断操作类型，左半屏返回0，右半屏返回1
     */
    private int changeType(float x) {
        if (isProtrait()) {
            if (x < MyApplication.width / 2) {
                return 0;
            }
            return 1;
        }
        if (x < MyApplication.height / 2) {
            return 0;
        }
        return 1;
    }

    // Moves the volume one step and asks the system to show its volume UI.
    private void resetVoice(boolean isVolumeDown) {//音量
        isChangeVoice = true;
        int streamVolumeStart = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, isVolumeDown ? (streamVolumeStart - 1) : (streamVolumeStart + 1),
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 设置亮度
     *
     * @param light 亮度变化值
     */
    private void setBrightness(int light) {
        isChangeVoice = true;
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        int value = currentLight + light;
        if (value < 0) {
            value = 0;
        } else if (value > 255) {
            value = 255;

        }
        float f = value / (float) 255;
        if (f > 1.0f)
            f = 1.0f;
        if (f < 0.0f)
            f = 0.0f;

        params.screenBrightness = f;
        context.getWindow().setAttributes(params);
        saveBrightness(value);
        System.out.println("light:" + currentLight + " " + light + " " + f + " getScreenBrightness:" + getScreenBrightness());
    }

    // notifyChange tells observers of the brightness setting that it changed.
    public void saveBrightness(int brightness) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);

        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        // 亮度修改之后通知
        resolver.notifyChange(uri, null);
    }


    /**
     * 是否竖屏
     *
     * @return
     */
    public boolean isProtrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean isChangeProgress;

    // Set by the volume and brightness paths; while true, getScrollProgress does not start a drag
    // seek.
    private boolean isChangeVoice;

    /**
     * 进度控制
     */
    private void getScrollProgress(MotionEvent e, float lastMotionX, float lastMotionY, boolean end) {
        int distanceDiff = (int) (e.getX() - lastMotionX);
        if (Math.abs(distanceDiff) > 50 && !isChangeVoice) {
            isChangeProgress = true;
            dragChangeProgress(distanceDiff, end);
        }
    }

    // Each pixel moves 100 ms, e.g. +80 px gives +8000 ms, clamped to [0, mDuation]; the seek
    // happens only when end is true.
    private void dragChangeProgress(int distanceDiff, boolean end) {

        if (!isLive) {
            int progress = mediacontroller_seekbar.getProgress();
            long pos = getCurrentTime();

            if (0 != mDuation) {
                pos = surface_view.getCurrentPosition() + distanceDiff * 100;

                if (pos < 0) {
                    pos = 0;
                }
                if (pos > mDuation) {
                    pos = mDuation;
                }
                if (end) {
                    surface_view.seekTo((int) pos);
                }
            }
        }
    }

    /**
     * get Screen light
     */
    public int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    // Does nothing while locked. Being in portrait now means the target is full screen; the
    // instructions overlay shows until dismissed once, which stores 1 under
    // "watch_tv_instructions".
    public void changeScreen() {
        if (isLock) {
            return;
        }
        isFullScreen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isFullScreen) {
            int watch_tv_instructions = Utils.obtainIntData(context, "watch_tv_instructions", 0);
            if (watch_tv_instructions == 0) {
                view_instructions.setVisibility(VISIBLE);
            } else {
                view_instructions.setVisibility(GONE);
            }

            image_lock.setVisibility(VISIBLE);
            changeScreenToLandscape();
            fullscreen_tv.setBackgroundResource(Res
                    .getMipMapID("zoomout"));
        } else {
            view_instructions.setVisibility(GONE);
            image_lock.setVisibility(GONE);
            changeScreenToPortrait();
            fullscreen_tv.setBackgroundResource(Res
                    .getMipMapID("zoomin"));
        }
        if (screenChangeListener != null) {
            screenChangeListener.onScreenChange(isFullScreen);
        }
    }

    // Returns to portrait without changing isFullScreen or calling the screen-change listener.
    public void resetScreen() {
        changeScreenToPortrait();
        fullscreen_tv.setBackgroundResource(Res
                .getMipMapID("zoomin"));
    }

    // FLAG_FULLSCREEN hides the status bar before landscape is requested, and the container and
    // surface are then resized to fill the screen.
    private void changeScreenToLandscape() {//切换为横屏全屏
        fullScreen = true;
        context.getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        changeSize(parentView, true);
        changeVideoSize(surface_view, true);

    }

    /**
     * 动态地根据VideoView视频尺寸设置播放视屏缩放大小
     *
     * @param isFullScreen
     */
    private void changeVideoSize(IjkVideoView surface_view, boolean isFullScreen) {

        ViewGroup.LayoutParams vlp = surface_view.getLayoutParams();
        if (surface_view.mSurfaceHeight > 0) {
            float vw = surface_view.mVideoWidth;
            float vh = surface_view.mVideoHeight;
            float videoRatio = vw / vh; //视频播放文件的宽高比例
            if (surface_view.mVideoSarNum > 0 && surface_view.mVideoSarDen > 0) {//按像素宽高比修正
                videoRatio = videoRatio * surface_view.mVideoSarNum / surface_view.mVideoSarDen;
            }
            if (isFullScreen) {//全屏状态
                vlp.height = LayoutParams.MATCH_PARENT;
                // Full screen keeps the parent's height and scales MyApplication.width by the
                // ratio.
                vlp.width = (int) (MyApplication.width * videoRatio);//默认宽
            } else {
                vlp.height = phonewidth * 470 / 840;
                vlp.width = (int) (phonewidth * 470 / 840 * videoRatio);
            }
        }
        surface_view.setLayoutParams(vlp);
    }

    // Resizes before requesting portrait, so the portrait box is already set when the rotation
    // arrives.
    public void changeScreenToPortrait() {
        fullScreen = false;
        context.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        changeSize(parentView, false);
        changeVideoSize(surface_view, false);
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // true shows the play icon, meaning playback is stopped; the listener receives the same flag.
    public void changePlayImage(boolean isPlay) {
        play_btn.setBackgroundResource(Res.getMipMapID(isPlay ? "btn_play"
                : "btn_pause"));
        if (onPlayListener != null) {
            onPlayListener.play(isPlay);
        }
    }

    // Full screen fills the parent; portrait uses phone width and an 840:470 height, e.g. 1080
    // wide gives 1080x604.
    private void changeSize(View view, boolean isFullScreen) {
        ViewGroup.LayoutParams lParams = view.getLayoutParams();
        if (isFullScreen) {
            lParams.height = LayoutParams.MATCH_PARENT;
            lParams.width = LayoutParams.MATCH_PARENT;
        } else {
            lParams.height = phonewidth * 470 / 840;
            lParams.width = phonewidth;
        }
        view.setLayoutParams(lParams);
    }

    // Reads display size in the current orientation, so swapped values follow a call made in
    // landscape.
    public void getScreenSize() {
        WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        phoneheight = display.getHeight();
        phonewidth = display.getWidth();
    }

    // Attaches the player and wires completion, info, prepared and touch handling; it has to run
    // before any method that uses the surface or parent view.
    public void setSurface_view(View parentView, IjkVideoView surface_view) {
        this.parentView = parentView;
        this.surface_view = surface_view;
        surface_view.setRender(2);
        parentView.setOnClickListener(clickListener);
        // Resets gesture state and ticks, shows the final time, rewinds and stops the player, and
        // returns a landscape view to portrait, telling the listener full screen is now off.
        surface_view.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                isCompletion = true;
                oldProgress = 0;//某段直播结束后，将之前记录的OldProgress 记录清零 default = 0
                newProgress = 0;//某段直播结束后，将之前记录的NewProgress 记录清零 default = 0
                handler.removeCallbacks(runnable);
                if (nowtime_tv != null && mDuration > 0) {
                    nowtime_tv.setText(generateTime(mDuration));
                }
                progressbar.setVisibility(View.GONE);
                loading.setVisibility(GONE);
                changePlayImage(true);
                surface_view.seekTo(0);
                surface_view.stopPlayback();
                if (completeListener != null) {
                    completeListener.onCompletion();
                }
                /**
                 * 当视频播放完成后，全屏状态切换到半屏状态
                 **/
                boolean isFullScreen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isFullScreen) {
                    // isFullScreen is true here, so the field becomes false.
                    VideoViewController.this.isFullScreen = !isFullScreen;
                    changeScreenToPortrait();
                    if (screenChangeListener != null) {
                        screenChangeListener.onScreenChange(!isFullScreen);
                    }
                }
            }
        });
        surface_view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }
        });

        // Shows the buffering spinner from buffering start to buffering end; returning false
        // leaves the event to other handlers.
        surface_view.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                switch (i) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        progressbar.setVisibility(View.VISIBLE);

                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        progressbar.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        // The detector needs this controller's state, so it is created here with the surface; long
        // press is turned off so a held finger keeps producing scrolls.
        mOnGestureListener = new VideoPlayerOnGestureListener(this);
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
        // Once loaded: hide spinners, store the duration for drag clamping, start the bar's
        // auto-hide, and start the tick chain, which also runs for live streams.
        surface_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mediaplayer) {
                progressbar.setVisibility(View.GONE);
                loading.setVisibility(GONE);
                mDuation = mediaplayer.getDuration();
                showHideProgressInfo();
                if (showHideListnener != null) {
                    showHideListnener.showhide();
                }
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                if (null != playListener) {
                    playListener.onPlay(null, 0, null, false);
                }
            }
        });


        // ACTION_UP first marks the gesture as ended and reports the end of a horizontal drag,
        // whether or not the detector then takes the event.
        surface_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    is_down_end = true;

                    if (hasFF_REW) {
                        if (mVideoGestureListener != null)
                            mVideoGestureListener.onEndFF_REW(event);
                        hasFF_REW = false;
                    }
                }
                if (mGestureDetector.onTouchEvent(event))
                    return true;

                // 处理手势结束
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        is_down_end = true;
                        endGesture();
                        if (isLock) {
                            image_lock.setVisibility(View.VISIBLE);
                            toMiss(image_lock);
                            return true;
                        }

                        if (progress_layout != null) {
                            if (progress_layout.isShown()) {
                                progress_layout.setVisibility(View.GONE);
                                image_lock.setVisibility(View.GONE);
                            } else {
                                progress_layout.setVisibility(View.VISIBLE);

                                if (isFullScreen) {
                                    image_lock.setVisibility(View.VISIBLE);
                                }
                                hideProgress();
                            }
                        }
                        if (null != onVideoClickListener) {
                            onVideoClickListener.onVideClick(false, true);
                        }

                        break;
                }
                // Taking every touch keeps the parent's click listener from firing for touches on
                // the surface.
                return true;
            }
        });
    }

    // Holds the controller's gesture state machine: onDown resets it and onScroll picks and
    // applies a mode.
    public class VideoPlayerOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private VideoViewController videoGestureRelativeLayout;

        public VideoPlayerOnGestureListener(VideoViewController context) {
            this.videoGestureRelativeLayout = context;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown: ");
            oldProgress = getCurrentTime();
            hasFF_REW = false;
            is_down_end = false;
            mScrollMode = NONE;


            if (mVideoGestureListener != null)
                mVideoGestureListener.onDown(e);

            return true;
        }

        /**
         * 上下滑动，改变音量和亮度
         * 左右滑动，改变进度
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d(TAG, "onScroll: e1:" + e1.getX() + "," + e1.getY());
            Log.d(TAG, "onScroll: e2:" + e2.getX() + "," + e2.getY());
            Log.d(TAG, "onScroll: X:" + distanceX + "  Y:" + distanceY);

            float oldX = e1.getX();
            float oldY = e1.getY();

            int newY = (int) e2.getY();

            WindowManager windowManager = context.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int mScreenWidth = display.getWidth();
            int mScreenHeight = display.getHeight();
            switch (mScrollMode) {
                case NONE:
                    Log.d(TAG, "NONE: ");
                    if ((Math.abs(distanceX) - Math.abs(distanceY)) > offsetX) {
                        mScrollMode = FF_REW;
                    } else {
                        if (e1.getX() < VideoViewController.this.getWidth() / 2) {
                            mScrollMode = BRIGHTNESS;
                        } else {
                            mScrollMode = VOLUME;
                        }
                    }
                    break;
                case VOLUME:
                    if (mVideoGestureListener != null)
                        mVideoGestureListener.onVolumeGesture(e1, e2, distanceX, distanceY);
                    // oldY is a float, so the fraction is fractional and measured from the gesture
                    // start, e.g. 300 px up on a 1920 px screen gives about 0.156 over the start
                    // baseline.
                    onVolumeSlide((oldY - newY) / mScreenHeight);
                    Log.d(TAG, "VOLUME: ");
                    break;
                case BRIGHTNESS:
                    if (mVideoGestureListener != null)
                        mVideoGestureListener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                    onBrightnessSlide((oldY - newY) / mScreenHeight);
                    Log.d(TAG, "BRIGHTNESS: ");
                    break;
                case FF_REW:
                    if (mVideoGestureListener != null)
                        mVideoGestureListener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                    // Offset is measured from where the finger went down, so the seek target is
                    // absolute for the gesture and not an accumulation of steps.
                    float offset = e2.getX() - e1.getX();

                    if (offset > 0) {
                        show_change_layout.setImageResource(Res.getMipMapID("fast_forward"));
                        newProgress = (int) (oldProgress + offset / getWidth() * getMaxTime());
                    } else {
                        show_change_layout.setImageResource(Res.getMipMapID("fast_back"));
                        newProgress = (int) (oldProgress + offset / getWidth() * getMaxTime());
                        if (newProgress < 0) {
                            newProgress = 0;
                        }
                    }
                    if (!isLiveVideo || !isLive) {
                        show_change_layout.show();
                    }
                    int duration;
                    // Live: the span is one day in milliseconds and the origin is re-based on the
                    // wall clock at each event. E.g. now 50730 s, +100 px over 1080 gives 8000000
                    // ms, so 58730000, which getPlay turns into "16:18".
                    if (isLive) {
                        duration = 24 * 60 * 60 * 1000;
                        oldProgress = getLiveCurrentTime() * 1000;
                    } else {
                        duration = getMaxTime();
                    }
                    if (isLive) {
                        if (VideoViewController.this.isFullScreen) {
                            newProgress = (int) (oldProgress + (offset / MyApplication.height * duration));
                        } else {
                            newProgress = (int) (oldProgress + (offset / MyApplication.width * duration));
                        }
                        if (newProgress < 0) {
                            newProgress = 0;
                        }
                        show_change_layout.setProgress(newProgress);
                    } else {
                        if (VideoViewController.this.isFullScreen) {
                            newProgress = (int) (oldProgress + (offset / MyApplication.height * duration));
                        } else {
                            newProgress = (int) (oldProgress + (offset / MyApplication.width * duration));
                        }
                        // On demand, newProgress is not clamped above; the overlay updates only
                        // below the duration and getPlay ignores values outside the range.
                        if (newProgress < duration) {
                            show_change_layout.setProgress(newProgress);
                        }
                    }
                    show_change_layout.setDuration(duration);
                    hasFF_REW = true;
                    Log.d(TAG, "FF_REW: ");
                    break;
                default:
                    break;
            }

            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            Log.d(TAG, "onContextClick: ");
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(TAG, "onDoubleTap: ");
            if (mVideoGestureListener != null)
                mVideoGestureListener.onDoubleTapGesture(e);
            // Forwarded to the optional gesture listener, then handled by the default behaviour.
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d(TAG, "onLongPress: ");
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.d(TAG, "onDoubleTapEvent: ");
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d(TAG, "onSingleTapUp: ");
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d(TAG, "onFling: ");
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d(TAG, "onShowPress: ");

            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d(TAG, "onSingleTapConfirmed: ");
            // A confirmed single tap is reported to the optional gesture listener; the control bar
            // itself is toggled by the ACTION_UP path.
            if (mVideoGestureListener != null)
                mVideoGestureListener.onSingleTapGesture(e);
            return super.onSingleTapConfirmed(e);
        }
    }

    // Called from onPrepared each time a stream finishes loading.
    public ShowHideListnener showHideListnener;

    public interface ShowHideListnener {
        void showhide();
    }


}
