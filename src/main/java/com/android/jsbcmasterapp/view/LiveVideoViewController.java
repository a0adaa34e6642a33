/*
 * Inflates a playback control overlay (seek bar, time labels, play, fullscreen and lock buttons)
 * and drives an IjkVideoView through it, in two modes: on-demand video with millisecond positions,
 * and live streams where the seek bar spans the seconds of one day. init builds the overlay, but
 * setSurface_view must run before any playback call because it stores the parent and video views
 * and attaches the completion, prepared and touch listeners. A Handler loop (runnable) calls
 * setProgress once a second to refresh the bar and labels, and a delayed HIDE_PROGRESS message
 * hides the controls after 5 seconds. Touches on the video pass through a GestureDetector whose
 * onScroll picks volume, brightness or seek mode; on ACTION_UP, endGesture applies a pending seek.
 * Live drags are not seeked here; they are reported as date-time strings to
 * dragScreenChangeProgressListener.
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
import android.view.Window;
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

@SuppressLint({"NewApi", "DefaultLocale"})
public class LiveVideoViewController extends LinearLayout {
    // Seconds in one day (86,400). It is the live seek bar's maximum, and multiplied by 1000 it is
    // the millisecond span a live horizontal drag is scaled against.
    public static final int MAX_DURATION = 24 * 60 * 60;
    // Scroll modes held in mScrollMode; NONE lasts until the first onScroll of a touch picks one
    // of the other three.
    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;
    // Handler message code that hides the controls; it differs from the 0 code the same handler
    // uses to fill mDuration.
    private static final int HIDE_PROGRESS = 1;
    private AudioManager mAudioManager;
    private ImageButton danmu_btn;
    private ImageView play_btn;
    private ImageView image_lock;

    private boolean openDanmu = true;
    // Screen size in pixels, filled only by getScreenSize; changeSize uses phonewidth for the
    // portrait size, so it is 0 until getScreenSize has run.
    public int phoneheight;
    public int phonewidth;
    private View progress_layout;
    private View fullscreen_tv;
    private AppCompatActivity context;
    private View parentView;
    private View currentItem;
    private View progressbar;
    private View loading;
    private View progressview;
    private IjkVideoView surface_view;
    private SeekBar mediacontroller_seekbar;

    private TextView nowtime_tv;
    private TextView totaltime_tv;
    // Static, so shared by every instance; set by changeScreenToLandscape and
    // changeScreenToPortrait, and reset to false by each init.
    public static boolean fullScreen;
    public RelativeLayout tv_discores;
    // When true, isLivePlay keeps progressview visible even for live playback.
    public boolean watch_tv_flag = false;
    public RelativeLayout view_instructions;
    // Lets a released seek-bar drag seek at once in non-live mode.
    private boolean mInstantSeeking = true;
    private ShowChangeLayout show_change_layout;

    public boolean isLock = false;
    private GestureDetector mGestureDetector;
    private VideoPlayerOnGestureListener mOnGestureListener;
    private VideoGestureListener mVideoGestureListener;

    private int currentLight;//当前屏幕的亮度
    // While true, click() returns without touching the controls; set through setProgressHide.
    public boolean for_screen = false;
    // -1 means "not captured yet": the first volume or brightness slide of a gesture reads the
    // current value, and endGesture puts the -1 back.
    private int mVolume = -1;
    private float mBrightness = -1f;
    private int mMaxVolume;
    private int mScrollMode = NONE;//当前推动模式：NONE,为没有推动，VOLUME为调节声音，BRIGHTNESS为调节亮度，FF_REW为调节快进进退
    // Pixels by which |distanceX| must exceed |distanceY| on the first scroll of a touch for it to
    // become a seek (FF_REW) gesture.
    private int offsetX = 1;
    // True after ACTION_UP and false from onDown; getPlay only reports a live drag once the finger
    // is up.
    public boolean is_down_end = false;
    public OnDragScreenChangeProgressListener dragScreenChangeProgressListener;
    public OnSeekChangeListener onSeekChangeListener;
    public OnDanmuOpenListener onDanmuOpenListener;
    public long mDuration;
    // When non-null, setProgress passes it with ":00" appended through Utils, adds 1000 to the
    // result, formats that as yyyy-MM-dd HH:mm:ss, stores it back here and shows its time part.
    public String delay;
    // Date as yyyy-MM-dd taken once in init; every live time string sent to
    // dragScreenChangeProgressListener starts with it.
    public String currentDate;
    public boolean isFullScreen;
    // oldProgress is the position at touch-down, newProgress the target built during a seek
    // gesture (both ms); max is refreshed by each getMaxTime call.
    public int oldProgress, newProgress, max;
    public OnLockClickListener onLockClickListener;
    private boolean isLive;
    // Duration in ms recorded in onPrepared; dragChangeProgress returns when it is 0 and clamps
    // its target to it.
    private long mDuation;
    public OnVideoClickListener onVideoClickListener;
    public OnCompleteListener completeListener;
    // Last URL passed to play or startPlay; the play button reuses it to replay after completion.
    private String playUrl;
    private boolean isChangeProgress;
    // Set by volume and brightness changes; while true, getScrollProgress does not turn movement
    // into a progress change.
    private boolean isChangeVoice;
    private final String TAG = "gesturetestm";
    // 正在拖动
    private boolean mDragging;


    // Source-only annotation listing the allowed scroll-mode values.
    @IntDef({VOLUME, NONE, BRIGHTNESS, FF_REW})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ScrollMode {
    }

    // Constructors call init, which casts the context to AppCompatActivity, so a view built with
    // any other context fails with ClassCastException.
    public LiveVideoViewController(Context context) {
        super(context);
        init(context);
    }

    // True once a touch has scrolled in FF_REW mode; the ACTION_UP handler forwards onEndFF_REW
    // once and clears it.
    private boolean hasFF_REW = false;

    public LiveVideoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Tap handler for the parent view. When locked it only shows the lock icon and lets toMiss
    // hide it 5 s later; with for_screen set it does nothing. Otherwise it toggles
    // progress_layout: hiding cancels the pending auto-hide and hides the lock icon, showing
    // restarts the 5 s auto-hide and shows the lock icon only in full screen. The listener gets
    // true when the controls were just shown.
    private void click() {
        if (isLock) {
            image_lock.setVisibility(View.VISIBLE);
            toMiss(image_lock);
            return;
        }
        if (for_screen) {
            return;
        }
        boolean isShow = true;
        if (progress_layout.isShown()) {
            handler.removeMessages(HIDE_PROGRESS);
            progress_layout.setVisibility(View.GONE);
            image_lock.setVisibility(View.GONE);
            isShow = false;
        } else {
            progress_layout.setVisibility(View.VISIBLE);
            if (isFullScreen) {
                image_lock.setVisibility(View.VISIBLE);
            }
            showHideProgressInfo();
        }
        if (onVideoClickListener != null)
            onVideoClickListener.onVideClick(isShow, false);
    }

    // Milliseconds to a clock string, hours only when non-zero: 3,725,000 ms -> 3725 s ->
    // "01:02:05"; 65,000 ms -> "01:05".
    private static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @SuppressLint({"InlinedApi", "StringFormatInvalid"})
    public void init(Context context) {
        this.context = (AppCompatActivity) context;

        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Cached once; onVolumeSlide scales its percentage by this and clamps to it.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting as "completed" makes the first play-button press go through play(playUrl)
        // instead of resuming.
        isCompletion = true;
        fullScreen = false;

        // Inflated with no parent, then added filling this layout; all widget lookups below search
        // only this inflated tree.
        View view = LayoutInflater.from(context).inflate(Res.getLayoutID("mycontraller_layout"), null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tv_discores = view.findViewById(Res.getWidgetID("tv_discores"));
        image_lock = view.findViewById(Res.getWidgetID("image_lock"));
        show_change_layout = view.findViewById(Res.getWidgetID("show_change_layout"));
        view_instructions = view.findViewById(Res.getWidgetID("view_instructions"));
        progress_layout = view.findViewById(Res.getWidgetID("progress_layout"));
        progressbar = view.findViewById(Res.getWidgetID("progressbar"));
        progressview = view.findViewById(Res.getWidgetID("progressview"));
        mediacontroller_seekbar = view.findViewById(Res.getWidgetID("mediacontroller_seekbar"));
        nowtime_tv = view.findViewById(Res.getWidgetID("nowtime_tv"));
        totaltime_tv = view.findViewById(Res.getWidgetID("totaltime_tv"));
        danmu_btn = view.findViewById(Res.getWidgetID("danmubtn"));
        loading = view.findViewById(Res.getWidgetID("loading"));

        currentDate = getCurrentDate();
        // onProgressChanged only caches the latest progress and whether the user caused it;
        // onStopTrackingTouch acts on those values once the thumb is released.
        mediacontroller_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;
            boolean fromUser;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clearing this lets the periodic setProgress move the bar again.
                mDragging = false;
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                String time = null;
                // Live mode: progress is seconds of the day. time stays null when the date is
                // still currentDate and the thumb is at or past the present second (the live
                // edge); otherwise it becomes e.g. 37,800 -> "10:30" -> "<currentDate> 10:30:00".
                if (isLive) {
                    int currentTime = getLiveCurrentTime();
                    if (!getCurrentDate().equals(currentDate) || progress < currentTime) {
                        time = generateTime(progress, true);
                        time = currentDate + " " + time + ":00";
                    }
                    // The listener gets null for a drag to the live edge and the built date-time
                    // string for an earlier point.
                    if (dragScreenChangeProgressListener != null) {
                        dragScreenChangeProgressListener.onDragScreenChangeProgress(time);
                    }
                } else {
                    // Non-live: the seek bar's max is the duration in ms (set in setProgress), so
                    // progress is a position in ms handed straight to seekTo and onSeekChange.
                    generateTime(mDuration * progress / 1000);
                    if (mInstantSeeking)
                        surface_view.seekTo(progress);
                    if (onSeekChangeListener != null)
                        onSeekChangeListener.onSeekChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
                this.fromUser = fromUser;
            }
        });
        view_instructions.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Storing 1 under "watch_tv_instructions" keeps changeScreen from showing the
                // instructions again.
                view_instructions.setVisibility(View.GONE);
                Utils.saveIntData(context, "watch_tv_instructions", 1);
            }
        });
        play_btn = view.findViewById(Res.getWidgetID("play_btn"));
        play_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playing: pause and show the play icon. Stopped after completion (or before any
                // play): rePlayListener runs first, then the stored URL is loaded again. Paused:
                // playback resumes. Both non-playing paths send the same local broadcast.
                if (surface_view.isPlaying()) {
                    surface_view.pause();
                    changePlayImage(true);
                } else {
                    if (isCompletion) {
                        if (rePlayListener != null) {
                            rePlayListener.rePlay();
                        }
                        play(playUrl);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.radiomyplay"));
                    } else {
                        surface_view.start();
                        changePlayImage(false);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.radiomyplay"));
                    }
                }
            }
        });

        fullscreen_tv = view.findViewById(Res.getWidgetID("fullscreen_tv"));
        fullscreen_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeScreen();
            }
        });
        image_lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking hides the controls and lets the lock icon itself fade after 5 s;
                // unlocking shows the controls again and leaves the icon visible.
                isLock = !isLock;
                image_lock.setImageResource(isLock ? Res.getMipMapID("icon_lock") : Res.getMipMapID("icon_unlock"));
                progress_layout.setVisibility(isLock ? View.GONE : View.VISIBLE);
                if (onLockClickListener != null) {
                    onLockClickListener.onLockClick(isLock);
                }
                if (isLock) {
                    toMiss(image_lock);
                }
            }
        });
    }

    // If JsonUtils.checkStringIsNull accepts currentTime it gets " 23:59:59" appended; otherwise
    // currentDate is tried the same way; last, today's date is built from Calendar with
    // zero-padded month and day.
    public String getDayEndtime(String currentTime) {
        if (JsonUtils.checkStringIsNull(currentTime)) {
            return currentTime + " 23:59:59";
        }
        if (JsonUtils.checkStringIsNull(currentDate)) {
            return currentDate + " 23:59:59";
        }
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH) + 1;//获取月份
        int day = ca.get(Calendar.DAY_OF_MONTH);//获取日
        currentTime = year + "-" + changeTime(month) + "-" + changeTime(day) + "  23:59:59";
        return currentTime;
    }

    // Seconds-or-milliseconds formatter without a forced hour field.
    private static String generateTime(long time, boolean isSec) {
        return generateTime(time, isSec, false);
    }

    // isSec means time is already in seconds. With hours > 0, isSec and no isNeedH gives HH:mm
    // (37,845 s -> "10:30"); other hours > 0 cases give HH:mm:ss. With zero hours, isNeedH gives
    // "00:mm:ss", otherwise mm:ss.
    private static String generateTime(long time, boolean isSec, boolean isNeedH) {
        int totalSeconds = (int) (time / (isSec ? 1 : 1000));
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? isSec && !isNeedH ? String.format(Locale.US, "%02d:%02d", hours, minutes) :
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : isNeedH ?
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // Today as yyyy-MM-dd; Calendar months start at 0, hence the +1, and changeTime pads month 3
    // to "03".
    private String getCurrentDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH) + 1;//获取月份
        int day = ca.get(Calendar.DAY_OF_MONTH);//获取日
        String currentTime = year + "-" + changeTime(month) + "-" + changeTime(day);
        return currentTime;
    }

    // Shows tv_discores when isLocked is true and hides it otherwise.
    public void setblockTime(boolean isLocked) {
        if (isLocked) {
            tv_discores.setVisibility(View.VISIBLE);
        } else {
            tv_discores.setVisibility(View.GONE);
        }
    }


    // Called from onPrepared once the stream is ready.
    public interface ShowHideListnener {
        public void showhide();
    }

    public ShowHideListnener showHideListnener;


    /**
     * 根据触碰的位置 判断修改声音或修改亮度
     */
    private int changeType(float currentY) {
        if (isProtrait()) {
            if (currentY < MyApplication.width / 2) {//左边修改屏幕亮度
                return 0;
            } else {
                return 1;
            }
        } else {
            if (currentY < MyApplication.height / 2) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * 根据上下移动改变声音
     */
    private void resetVoice(boolean isAdd) {
        // Moves STREAM_MUSIC by one step, down when isAdd is true and up when false; the flags
        // show the system volume panel.
        isChangeVoice = true;
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int currentVol = isAdd ? currentVolume - 1 : currentVolume + 1;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * 根据上下移动改变亮度
     */
    private void setBrightness(int currentLight) {
        // Adds the argument to the currentLight field, clamps the sum to 0..255 and applies
        // light/255 as the window brightness, e.g. 100 + 200 -> 300 -> 255 -> 1.0. The clamped
        // value is also written to the system brightness setting through saveBrightness.
        isChangeVoice = true;
        Window mywindow = context.getWindow();
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        int light = this.currentLight + currentLight;

        if (light < 0) {
            light = 0;
        } else if (light > 255) {
            light = 255;
        }

        float screenBrightness = light / (float) 255;
        if (screenBrightness > 1) {
            screenBrightness = 1;
        }
        if (screenBrightness < 0) {
            screenBrightness = 0;
        }

        lp.screenBrightness = screenBrightness;
        context.getWindow().setAttributes(lp);
        saveBrightness(light);
        System.out.println("light:" + this.currentLight + " " + currentLight + " " + screenBrightness + " getScreenBrightness:" + getScreenBrightness());
    }

    /**
     * 保存获取屏幕亮度
     */
    public void saveBrightness(int light) {
        // Writes the system SCREEN_BRIGHTNESS setting, which the platform only allows with
        // write-settings permission, then notifies observers of that setting's URI.
        ContentResolver cr = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, light);
        cr.notifyChange(uri, null);
    }

    /**
     * 判断是不是竖屏状态
     */
    public boolean isProtrait() {
        // Compares the current resource configuration, not the requested orientation, so it
        // reflects the orientation already applied.
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 根据左右移动改变进度
     */
    private void getScrollProgress(MotionEvent e1, float distanceX, float distanceY, boolean isUp) {
        // currentX is e1's x minus this scroll step's distance. Beyond 50 px either way, and only
        // while no volume or brightness change has happened, it becomes a progress drag.
        int currentX = (int) (e1.getX() - distanceX);
        if (Math.abs(currentX) > 50 && !isChangeVoice) {
            isChangeProgress = true;
            dragChangeProgress(currentX, isUp);
        }
    }

    // Non-live only and only after onPrepared has set mDuation. The target is the current position
    // plus 100 ms per pixel, clamped to 0..mDuation (position 10,000 ms, currentX 60 -> 16,000
    // ms), and it seeks only when isUp is true.
    private void dragChangeProgress(int currentX, boolean isUp) {
        if (!isLive) {
            int progress = mediacontroller_seekbar.getProgress();
            getCurrentTime();
            if (0 == mDuation) return;
            long target_progress = surface_view.getCurrentPosition() + currentX * 100;
            if (target_progress < 0)
                target_progress = 0;
            if (target_progress > mDuation)
                target_progress = mDuation;
            if (isUp) {
                surface_view.seekTo((int) target_progress);
            }
        }
    }

    /**
     * 获取系统屏幕亮度
     */
    public int getScreenBrightness() {
        // Reads the system brightness setting, returning 0 when it cannot be read.
        int value = 0;
        ContentResolver cr = context.getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // Hides the view 5000 ms later only if the controller is still locked then, so unlocking
    // within that time keeps it shown. The Handler uses the calling thread's looper.
    private void toMiss(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLock) {
                    view.setVisibility(View.GONE);
                }
            }
        }, 5000);
    }

    // Setting true also hides the controls at once; false only re-enables taps and leaves
    // visibility as it is.
    public void setProgressHide(boolean isHide) {
        for_screen = isHide;
        if (isHide) {
            progress_layout.setVisibility(View.GONE);
        }
    }

    public void showDanmuBtn(boolean isShow) {
        danmu_btn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // Ignored while locked. The orientation now in effect decides the direction: portrait means
    // entering full screen, where the gesture instructions show until stored as dismissed and the
    // lock icon appears; landscape means leaving it. The listener receives the new full-screen
    // state.
    public void changeScreen() {
        if (isLock) return;
        isFullScreen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isFullScreen) {
            if (Utils.obtainIntData(context, "watch_tv_instructions", 0) == 0) {
                view_instructions.setVisibility(View.VISIBLE);
            } else {
                view_instructions.setVisibility(View.GONE);
            }
            image_lock.setVisibility(View.VISIBLE);
            changeScreenToLandscape();
            fullscreen_tv.setBackgroundResource(Res.getMipMapID("zoomout"));
        } else {
            view_instructions.setVisibility(View.GONE);
            image_lock.setVisibility(View.GONE);
            changeScreenToPortrait();
            fullscreen_tv.setBackgroundResource(Res.getMipMapID("zoomin"));
        }
        if (screenChangeListener != null) {
            screenChangeListener.onScreenChange(isFullScreen);
        }
    }

    // Returns to portrait and the zoom-in icon without updating isFullScreen, the lock icon or the
    // screen-change listener.
    public void resetScreen() {
        changeScreenToPortrait();
        fullscreen_tv.setBackgroundResource(Res.getMipMapID("zoomin"));
    }

    // Live mode stops the once-a-second refresh. The progress view turns INVISIBLE (keeping its
    // space) for live playback unless watch_tv_flag is set.
    public void isLivePlay(boolean isLive) {
        this.isLive = isLive;
        if (isLive) {
            handler.removeCallbacks(runnable);
        }
        if (isLive && !watch_tv_flag) {
            progressview.setVisibility(View.INVISIBLE);
        } else {
            progressview.setVisibility(View.VISIBLE);
        }
    }

    // Sets the fullscreen window flag and requests landscape, then stretches both the parent and
    // video views to MATCH_PARENT.
    private void changeScreenToLandscape() {
        fullScreen = true;
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        changeSize(parentView, true);
        changeSize(surface_view, true);
    }

    // Resizes the views back to the portrait box before asking for portrait orientation.
    public void changeScreenToPortrait() {
        fullScreen = false;
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏
        changeSize(parentView, false);
        changeSize(surface_view, false);
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 改变播放按钮图标
     */
    public void changePlayImage(boolean isPlay) {
        // true shows the play icon (playback paused or stopped), false the pause icon;
        // onPlayListener receives the same flag.
        play_btn.setBackgroundResource(isPlay ? Res.getMipMapID("btn_play") : Res.getMipMapID("btn_pause"));

        if (onPlayListener != null) {
            onPlayListener.play(isPlay);
        }
    }

    // Landscape fills the parent; portrait uses the full screen width and an 840:470 box, e.g.
    // phonewidth 1080 -> height 1080*470/840 = 604. It needs getScreenSize to have run first, or
    // both become 0.
    private void changeSize(View view, boolean isLand) {
        ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        if (isLand) {
            layoutparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutparams.height = (phonewidth * 470) / 840;
            layoutparams.width = phonewidth;
        }
        view.setLayoutParams(layoutparams);
    }

    @SuppressWarnings("deprecation")
    public void getScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        phoneheight = display.getHeight();
        phonewidth = display.getWidth();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setSurface_view(View parentView, IjkVideoView surface_view) {
        this.parentView = parentView;
        this.surface_view = surface_view;
        surface_view.setRender(2);

        // Taps on the parent view (outside the video's own touch handling) toggle the controls
        // through click().
        parentView.setOnClickListener(clickListener);

        surface_view.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Marks playback as finished so the play button reloads playUrl, stops the refresh
                // loop and shows the full duration as the current time. It then rewinds and stops
                // the player; a finished video in landscape is brought back to portrait and
                // reported as not full screen.
                isCompletion = true;
                handler.removeCallbacks(runnable);
                if (nowtime_tv != null) {
                    if (mDuration > 0) {
                        nowtime_tv.setText(generateTime(mDuration));
                    }
                }
                progressbar.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                changePlayImage(true);
                surface_view.seekTo(0);
                surface_view.stopPlayback();

                if (completeListener != null)
                    completeListener.onCompletion();

                boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isLand) {
                    isFullScreen = !isLand;
                    changeScreenToPortrait();
                    if (screenChangeListener != null)
                        screenChangeListener.onScreenChange(!isLand);
                }
            }
        });

        surface_view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        // Long press is turned off so holding a finger still does not interrupt the
        // press-then-scroll sequence onScroll relies on.
        mOnGestureListener = new VideoPlayerOnGestureListener(this);
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);

        surface_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Hides the loading views, records the duration, starts the 5 s auto-hide and
                // restarts the refresh loop; removing callbacks first keeps one loop running
                // rather than two.
                progressbar.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                mDuation = mp.getDuration();
                showHideProgressInfo();
                if (showHideListnener != null) {
                    showHideListnener.showhide();
                }
                handler.removeCallbacks(runnable);
                handler.post(runnable);

                // playListener receives placeholder arguments here: a null view, position 0, a
                // null title and false.
                if (LiveVideoViewController.this.playListener != null)
                    LiveVideoViewController.this.playListener.onPlay(null, 0, null, false);
            }
        });

        surface_view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP is checked before the detector sees the event, so the end of a seek
                // drag is reported even when the detector consumes the up event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    is_down_end = true;
                    if (hasFF_REW) {
                        if (null != mVideoGestureListener)
                            mVideoGestureListener.onEndFF_REW(event);

                        hasFF_REW = false;
                    }
                }
                // When the detector reports the event handled, the gesture-end handling below is
                // skipped for that event.
                if (mGestureDetector.onTouchEvent(event))
                    return true;

                // 处理手势结束
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Finger lifted: endGesture applies any pending seek first. The controls
                        // are then toggled as in click(), but the listener always gets (false,
                        // true), whether they were shown or hidden.
                        is_down_end = true;
                        endGesture();
                        if (isLock) {
                            image_lock.setVisibility(View.VISIBLE);
                            toMiss(image_lock);
                        } else {
                            if (null != progress_layout) {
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

                            if (onVideoClickListener != null)
                                onVideoClickListener.onVideClick(false, true);
                        }
                        break;
                }
                return true;
            }
        });
    }

    // Wall-clock HH:mm:ss shown as the current time during live playback when no delay is set.
    private String getCurrentTimeValue() {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int minute = ca.get(Calendar.MINUTE);
        int second = ca.get(Calendar.SECOND);
        return changeTime(hour) + ":" + changeTime(minute) + ":" + changeTime(second);
    }

    /**
     * 将小于10的数字转换为01,02...格式
     */
    private String changeTime(int time) {
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    // Translates detector callbacks into scroll modes and progress targets, forwarding each event
    // to mVideoGestureListener when one is set.
    public class VideoPlayerOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private LiveVideoViewController videoGestureRelativeLayout;

        public VideoPlayerOnGestureListener(LiveVideoViewController videoGestureRelativeLayout) {
            this.videoGestureRelativeLayout = videoGestureRelativeLayout;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown: ");
            oldProgress = getCurrentTime();
            newProgress = oldProgress;
            hasFF_REW = false;
            is_down_end = false;
            mScrollMode = NONE;//stop
            if (null != mVideoGestureListener) {
                mVideoGestureListener.onDown(e);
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
            if (null != mVideoGestureListener) {
                mVideoGestureListener.onDoubleTapGesture(e);
            }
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

        /*
         * e1：第1个ACTION_DOWN MotionEvent e2：最后一个ACTION_MOVE MotionEvent velocityX：X轴上的移动速度，像素/秒
         * velocityY：Y轴上的移动速度，像素/秒
         */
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
            if (null != mVideoGestureListener) {
                mVideoGestureListener.onSingleTapGesture(e);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d(TAG, "onScroll: e1:" + e1.getX() + "," + e1.getY());
            Log.d(TAG, "onScroll: e2:" + e2.getX() + "," + e2.getY());
            Log.d(TAG, "onScroll: X:" + distanceX + "  Y:" + distanceY);

            float x = e1.getX();
            float y = e1.getY();

            int mOffsetY = (int) e2.getY();

            Display display = context.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();

            switch (this.videoGestureRelativeLayout.mScrollMode) {
                case NONE: {
                    Log.d(TAG, "NONE: ");
                    // Horizontal dominance picks seeking, e.g. distanceX -12, distanceY 3 -> 12 -
                    // 3 = 9 > 1 -> FF_REW. Otherwise a touch that began in the left half of this
                    // view adjusts brightness and one in the right half adjusts volume.
                    if ((Math.abs(distanceX) - Math.abs(distanceY)) > offsetX) {
                        this.videoGestureRelativeLayout.mScrollMode = FF_REW;
                    } else if (e1.getX() < getWidth() / 2) {
                        this.videoGestureRelativeLayout.mScrollMode = BRIGHTNESS;
                    } else {
                        this.videoGestureRelativeLayout.mScrollMode = VOLUME;
                    }
                }
                break;

                case VOLUME:
                    if (null != mVideoGestureListener) {
                        mVideoGestureListener.onVolumeGesture(e1, e2, distanceX, distanceY);
                    }

                    // Upward travel as a fraction of display height, e.g. 480 px up on a 1920 px
                    // display -> 0.25.
                    onVolumeSlide((y - mOffsetY) / height);
                    Log.d(TAG, "VOLUME: ");
                    break;

                case BRIGHTNESS:
                    if (null != mVideoGestureListener) {
                        mVideoGestureListener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                    }

                    // Same fraction as for volume; onBrightnessSlide adds it straight to the
                    // window brightness.
                    onBrightnessSlide((y - mOffsetY) / height);
                    Log.d(TAG, "BRIGHTNESS: ");
                    break;

                case FF_REW:
                    if (null != mVideoGestureListener) {
                        mVideoGestureListener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                    }
                    // Total horizontal travel since touch-down; its sign only picks the forward or
                    // back icon. The live/non-live block below recomputes newProgress, so that
                    // later value is the one kept.
                    float offsetX = e2.getX() - e1.getX(); //手指滑动距离，可能为负数
                    if (offsetX > 0) {
                        //快进
                        show_change_layout.setImageResource(Res.getMipMapID("fast_forward"));
                        //进度条移动
                        newProgress = (int) (oldProgress + ((offsetX / (float) getWidth()) * getMaxTime()));
                    } else {
                        //快退
                        show_change_layout.setImageResource(Res.getMipMapID("fast_back"));
                        //进度条移动
                        newProgress = (int) (oldProgress + ((offsetX / (float) getWidth()) * getMaxTime()));
                        if (newProgress < 0) {
                            newProgress = 0;
                        }
                    }
                    show_change_layout.show();

                    int camp;
                    // Live drags scale against a whole day in ms and restart from the current
                    // second of the day, not from the player position.
                    if (isLive) {
                        camp = MAX_DURATION * 1000;
                        oldProgress = getLiveCurrentTime() * 1000;
                    } else {
                        camp = getMaxTime();
                    }

                    // The final target is oldProgress + offsetX / extent * camp, with
                    // MyApplication.height as the horizontal extent in full screen and
                    // MyApplication.width otherwise. Example: width 1080, duration 600,000 ms,
                    // oldProgress 120,000, offsetX 270 -> 120,000 + 0.25 * 600,000 = 270,000 ms.
                    // This value is not clamped; getPlay checks the range.
                    if (isLive) {
                        if (isFullScreen) {
                            newProgress = (int) (oldProgress + ((offsetX / (float) MyApplication.height) * camp));
                        } else {
                            newProgress = (int) (oldProgress + ((offsetX / (float) MyApplication.width) * camp));
                        }
                        show_change_layout.setProgress(newProgress);
                    } else {
                        if (isFullScreen) {
                            newProgress = (int) (oldProgress + ((offsetX / (float) MyApplication.height) * camp));
                        } else {
                            newProgress = (int) (oldProgress + ((offsetX / (float) MyApplication.width) * camp));
                        }
                        show_change_layout.setProgress(newProgress);

                    }

                    // The overlay gets the same span used for scaling: a day in ms for live, the
                    // media duration otherwise.
                    show_change_layout.setDuration(camp);
                    hasFF_REW = true;
                    Log.d(TAG, "FF_REW: ");

                    break;
            }
            return true;
        }

    }

    // Runs at gesture end and acts only for FF_REW. Live: newProgress ms -> seconds -> HH:mm ->
    // "<currentDate> HH:mm:00" (37,800,000 -> "10:30:00"), reported only after the finger is up.
    // Non-live: seeks only when 0 <= newProgress < duration, so out-of-range drags are dropped.
    private void getPlay() {
        if (mScrollMode != FF_REW)
            return;
        if (isLive) {
            int currentTime = getLiveCurrentTime();
            String time = generateTime(newProgress / 1000, true);
            time = currentDate + " " + time + ":00";
            if (dragScreenChangeProgressListener != null && is_down_end) {
                dragScreenChangeProgressListener.onDragScreenChangeProgress(time);
            }

        } else {
            if (newProgress < getMaxTime() && newProgress >= 0) {
                surface_view.seekTo(newProgress);
            }
        }
    }

    /**
     * 滑动改变声音大小
     *
     */
    private void onVolumeSlide(float percent) {
        // The start volume is read once per gesture so the percentage is always relative to it:
        // start 5, max 15, percent 0.25 -> 5 + 3 = 8, clamped to 0..max. The flag 0 sets the level
        // without the system volume panel.
        isChangeVoice = true;
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
        }

        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        ToastUtils.showToast(context, "音量大小：" + index);

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    /**
     * 滑动改变亮度
     *
     */
    private void onBrightnessSlide(float percent) {
        // The start brightness is read from the window once per gesture; a non-positive value (the
        // window's "follow system" default is negative) becomes 0.5. Start 0.5 plus 0.25 -> 0.75,
        // clamped to 0.01..1.0. Only this window changes, not the system setting.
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

    /**
     * 手势结束
     */
    private void endGesture() {
        // getPlay must run before the reset, and clearing the sentinels makes the next slide
        // re-read the real volume and brightness.
        getPlay();
        mVolume = -1;
        mBrightness = -1f;
    }

    @SuppressLint("handleMessage")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_PROGRESS:
                    if (progress_layout != null) {
                        progress_layout.setVisibility(View.GONE);
                        if (!isLock) {
                            image_lock.setVisibility(View.GONE);
                        }
                    }

                    break;
                case 0:
                    if (0 == mDuration)
                        mDuration = surface_view.getDuration();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // Restarts the 5 s auto-hide countdown; removing the pending message first leaves at most one
    // queued.
    private void showHideProgressInfo() {
        handler.removeMessages(HIDE_PROGRESS);
        handler.sendEmptyMessageDelayed(HIDE_PROGRESS, 5000);
    }

    private void hideProgress() {
        if (null != handler) {
            handler.removeMessages(HIDE_PROGRESS);
            handler.sendEmptyMessageDelayed(HIDE_PROGRESS, 5000);
        }
    }

    // Shared tap listener attached to the parent view in setSurface_view.
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            click();
        }
    };

    // Refresh loop: updates the bar and labels, then re-posts itself every 1000 ms until
    // removeCallbacks. Every starter removes it first so the loop never runs twice at once.
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            setProgress();
            handler.postDelayed(runnable, 1000);
        }
    };

    // Stops playback and the refresh loop, clears the current item and index, hides the player and
    // returns a landscape screen to portrait.
    public void resetPlayer() {
        handler.removeCallbacks(runnable);
        position = -1;
        surface_view.stopPlayback();
        changePlayImage(true);
        currentItem = null;
        parentView.setVisibility(View.GONE);
        boolean isLand = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            changeScreenToPortrait();
        }
    }

    // Same teardown as resetPlayer, but the screen orientation is left as it is.
    public void resetLivePlayer() {
        handler.removeCallbacks(runnable);
        position = -1;
        surface_view.stopPlayback();
        changePlayImage(true);
        currentItem = null;
        parentView.setVisibility(View.GONE);
        boolean isLand = context.getResources()
                .getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    // Duration in ms from the player; also caches it in max.
    public int getMaxTime() {
        max = surface_view.getDuration();
        return surface_view.getDuration();
    }

    public int getCurrentTime() {
        return surface_view.getCurrentPosition();
    }

    // Position in ms recorded by each setProgress run; setSeekTo returns the player to it.
    long seek_position = 0;

    public void setSeekTo() {
        surface_view.seekTo((int) seek_position);
    }

    // Returns 0 without updating while the view is missing or the thumb is held; otherwise returns
    // the position in ms, capped at the duration. Live: the bar's max is 86,400 and its progress
    // is the delay time or the clock, e.g. 10:30:15 -> 37,815. Non-live: the bar's max and
    // progress are the duration and position in ms.
    private long setProgress() {
        if (surface_view == null || mDragging) {
            return 0;
        }

        long position = surface_view.getCurrentPosition();
        seek_position = position;
        long duration = surface_view.getDuration();
        String time = null;
        if (delay != null) {
            String day = Utils.changeTimestamp2Date(Utils.calcTimeDiff(delay + ":00", "yyyy-MM-dd HH:mm:ss") + 1000 + "",
                    "yyyy-MM-dd HH:mm:ss");
            delay = day;
            time = day;
        }
        if (mediacontroller_seekbar != null) {
            if (isLive) {
                mediacontroller_seekbar.setMax(MAX_DURATION);
                if (time != null) {
                    // Expects "date time" with the time as HH:mm:ss; any other shape fails in
                    // split or parseInt.
                    String hhmmss = time.split(" ")[1];
                    String[] times = hhmmss.split(":");
                    int hour = Integer.parseInt(times[0]);
                    int minute = Integer.parseInt(times[1]);
                    int seconds = Integer.parseInt(times[2]);
                    mediacontroller_seekbar.setProgress(hour * 3600 + minute * 60 + seconds);
                } else if (isLive) {
                    int currentTime = getLiveCurrentTime();
                    mediacontroller_seekbar.setProgress(currentTime);
                }
            } else {
                mediacontroller_seekbar.setMax((int) duration);
                mediacontroller_seekbar.setProgress((int) position);

                int percent = surface_view.getBufferPercentage();
                mediacontroller_seekbar.setSecondaryProgress((percent * 10));
            }
        }
        // Updated every tick, so the completion handler and the live drag code see the latest
        // duration.
        mDuration = duration;
        if (totaltime_tv != null) {
            if (isLive) {
                // A live day always ends at 23:59:59, so the total label is fixed.
                totaltime_tv.setText("23:59:59");
            } else {
                totaltime_tv.setText(generateTime(mDuration));
            }
        }

        if (nowtime_tv != null) {
            // Caps the position at the duration before it is shown and passed to progressListener.
            position = position > mDuration ? mDuration : position;
            if (!TextUtils.isEmpty(time)) {
                time = time.split(" ")[1];
                nowtime_tv.setText(time);
            } else if (isLive) {
                nowtime_tv.setText(getCurrentTimeValue());
            } else {
                nowtime_tv.setText(generateTime(position));
            }
        }

        if (progressListener != null) {
            progressListener.onPlayProgress(position);
        }

        return position;
    }

    // Seconds since local midnight, 0..86,399, e.g. 10:30:15 -> 37,815.
    private int getLiveCurrentTime() {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int minute = ca.get(Calendar.MINUTE);
        int second = ca.get(Calendar.SECOND);
        return hour * 3600 + minute * 60 + second;
    }


    // Index of the item now playing; -1 after a reset.
    int position = -1;

    // Records the list item and index, then passes its title argument on as the URL to
    // play(String).
    public void play(View item, int position, String title, boolean aboutVideo) {
        this.currentItem = item;
        this.position = position;
        play(title);

    }

    // Shows the loading views until onPrepared, sets the zoom icon for the current orientation and
    // starts the player with a fresh TableLayout HUD. View sizes are left as they are, and the
    // refresh loop starts from onPrepared, not here.
    public void play(String playUrl) {
        this.playUrl = playUrl;
        setVisibility(VISIBLE);
        boolean isLand = context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
        fullscreen_tv.setBackgroundResource(isLand ?
                Res.getMipMapID("zoomout") : Res.getMipMapID("zoomin"));
        changePlayImage(false);
        parentView.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        TableLayout hudView = new TableLayout(context);
        surface_view.setHudView(hudView);
        surface_view.setVideoPath(playUrl);
        surface_view.requestFocus();
        surface_view.start();
        isCompletion = false;
    }

    // Same as play(String), but first sizes the parent and video views for the current
    // orientation.
    public void startPlay(String playUrl) {
        this.playUrl = playUrl;
        setVisibility(VISIBLE);
        boolean isLand = context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
        fullscreen_tv.setBackgroundResource(isLand ?
                Res.getMipMapID("zoomout") : Res.getMipMapID("zoomin"));
        changeSize(parentView,isLand);
        changeSize(surface_view,isLand);
        changePlayImage(false);
        parentView.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        TableLayout hudView = new TableLayout(context);
        surface_view.setHudView(hudView);
        surface_view.setVideoPath(playUrl);
        surface_view.requestFocus();
        surface_view.start();
        isCompletion = false;
    }

    // Resumes playback; the refresh loop restarts only for non-live playback.
    public void start() {
        changePlayImage(false);
        surface_view.start();
        isCompletion = false;
        if (!isLive) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    // Leaves the play-button icon unchanged; pauseAndChangePlayImage also shows the play icon.
    public void pause() {
        surface_view.pause();
        handler.removeCallbacks(runnable);
    }

    public void pauseAndChangePlayImage() {
        changePlayImage(true);
        pause();
    }

    // Does nothing while already playing; otherwise seeks to currentPosition (ms) and resumes.
    public void restart(int currentPosition) {
        if (surface_view.isPlaying()) return;
        changePlayImage(false);
        surface_view.seekTo(currentPosition);
        surface_view.start();
        isCompletion = false;
        if (!isLive) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    public boolean isPlaying() {
        return surface_view != null && surface_view.isPlaying();
    }

    // Toggles playback. The loop is removed first in both branches and re-posted only when
    // resuming non-live playback.
    public void pauseOrStart() {
        handler.removeCallbacks(runnable);
        if (surface_view.isPlaying()) {
            surface_view.pause();
            changePlayImage(true);
        } else {
            changePlayImage(false);
            surface_view.start();
            isCompletion = false;
            if (!isLive) {
                handler.post(runnable);
            }
        }
    }

    // Shows the play icon, stops the refresh loop and stops the player.
    public void stop() {
        changePlayImage(true);
        handler.removeCallbacks(runnable);
        surface_view.stopPlayback();
    }

    // True before the first play and after completion; the play button then reloads playUrl
    // instead of resuming.
    private boolean isCompletion;

    public interface OnScreenChangeListener {
        void onScreenChange(boolean isFullScreen);
    }

    public interface OnCompleteListener {
        void onCompletion();
    }

    public OnScreenChangeListener screenChangeListener;

    // click() passes (isShow, false); the touch-up handler always passes (false, true).
    public interface OnVideoClickListener {
        void onVideClick(boolean isShow, boolean isDelay);
    }

    public OnPlayListener playListener;

    // Invoked from onPrepared with null, 0, null and false.
    public interface OnPlayListener {
        void onPlay(View view, int position, String title, boolean isClickSeek);
    }

    public OnRePlayListener rePlayListener;

    public interface OnRePlayListener {
        void rePlay();
    }

    // Receives the capped position in ms on every refresh tick.
    public OnPlayProgressListener progressListener;

    public interface OnPlayProgressListener {
        void onPlayProgress(long currentPosition);
    }

    // Receives the changePlayImage flag: true while the play icon is shown.
    public interface OnPlayOpenListener {
        void play(boolean isOpen);
    }

    public OnPlayOpenListener onPlayListener;

    // The argument is "<date> HH:mm:00" for a drag to an earlier point of the day, or null from
    // the seek bar when the drag reaches the live edge.
    public interface OnDragScreenChangeProgressListener {
        void onDragScreenChangeProgress(String str);
    }

    // Receives the seek-bar position in ms after a non-live drag.
    public interface OnSeekChangeListener {
        void onSeekChange(int position);
    }

    public interface OnDanmuOpenListener {
        void onDanmuOpen(boolean isOpen);
    }

    // Receives the lock state after each press of the lock icon.
    public interface OnLockClickListener {
        void onLockClick(boolean isLock);
    }
}
