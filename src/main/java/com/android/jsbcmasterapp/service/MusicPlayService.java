/*
 * Abstract base for a foreground audio playback service built on IjkMediaPlayer. Subclasses supply
 * the title, programme text, cover image URL and notification control intent, while this class
 * drives the player, a custom RemoteViews notification and audio focus. playMusic loads a URL on a
 * worker thread; player callbacks and a main-thread Handler then report state through local
 * broadcasts on ONPLAY and ON_BUFFERING. A self-rescheduling REFRESH_PROGRESS message rebroadcasts
 * ONPLAY every refreshDelay milliseconds while playback runs. The receiver is registered in
 * onCreate only if setContext was called first, and every broadcast goes through that same context
 * field.
 */
package com.android.jsbcmasterapp.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RemoteViews;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 音乐播放服务
 */
public abstract class MusicPlayService extends Service implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {
    public static final String TAG = "MusicPlayService";
    /**
     * Local broadcast action sent on each progress refresh, on prepare with "ischange", on load
     * failure with "error" true, and on resume with FLAG_ACTION "start".
     */
    public static final String ONPLAY = "com.android.jsbcmasterapp.myplay";
    /**
     * Any local broadcast with this action makes radioReceiver pause playback.
     */
    public static final String RADIO_ONPLAY = "com.android.jsbcmasterapp.radiomyplay";
    /**
     * Carries an int BUFFERING_STATUS: BUFFERING_START or BUFFERING_END from the info listener,
     * and BUFFERING_ERROR from onError.
     */
    public static final String ON_BUFFERING = "com.android.myplay_buffering";
    /**
     * Extra key read as an int command code in onStartCommand; the resume broadcast in
     * setStartOrPausePlay puts the string "start" under the same key.
     */
    public static final String FLAG_ACTION = "action";
    // 刷新当前进度
    public static final int REFRESH_PROGRESS = 0;
    /**
     * Codes 0 to 3 are Handler message types; STOP_PLAY, NEXT_PLAY and START_OR_PAUSE_PLAY are
     * instead FLAG_ACTION values handled in onStartCommand.
     */
    public static final int PLAY_ERROR = 1;
    public static final int NOTIFY_STOP = 2;
    public static final int CHANGE_PLAY = 3;
    public static final int STOP_PLAY = 4;
    public static final int NEXT_PLAY = 6;
    public static final int START_OR_PAUSE_PLAY = 7;
    public static final String BUFFERING_STATUS = "buffering_status";
    public static final int BUFFERING_START = 0;
    public static final int BUFFERING_END = 1;
    public static final int BUFFERING_ERROR = 2;
    /**
     * 刷新时间(10s刷新)
     */
    public int refreshDelay = 10 * 1000;
    /**
     * Created once in onCreate and released and nulled in onDestroy, which is why the methods
     * check it for null before use.
     */
    private IjkMediaPlayer mIjkMediaPlayer = null;
    protected Context context;
    /**
     * Used as the id for notify and cancel and, as a string, as the notification channel id on API
     * 26 and above.
     */
    private int notificationId = 10101;
    private PendingIntent updatePendingIntent;
    private Notification updateNotification;
    private NotificationManager updateNotificationMgr;
    /**
     * Stays -1 until a caller sets it; this class only stores and returns it.
     */
    private int currenPlayIndex = -1;
    public String url;
    public boolean isPause;
    /**
     * Set true only in onPrepared; the refresh loop and setStartOrPausePlay act only while it is
     * true.
     */
    public boolean isPlaying;
    /**
     * When false, refreshProgress still reschedules ticks but sends no ONPLAY broadcast.
     */
    public boolean isBroadcast = true;
    /**
     * Grows by 1000 on each refresh tick, whatever refreshDelay is, unless a live stream plays
     * without playback.
     */
    private int playTime;
    public boolean playLiveBack;
    /**
     * Last known position in milliseconds, taken on each tick or seek; getCurrentPlayDuration
     * returns it while the player is not playing.
     */
    private int currentTime = 0;
    public boolean isLive;
    public boolean liveSeekToPlayBack;
    public boolean isPlayError;
    /**
     * Records that a pause came from focus loss, so that AUDIOFOCUS_GAIN resumes only in that
     * case.
     */
    public boolean isPauseByAudiofocusLoss;
    public AudioManager audiomanager;
    public Bitmap currentBitMap;


    public void setContext(Context context) {
        this.context = context;
    }

    public MusicPlayService() {

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and above a silent channel is created and the service goes foreground at once
        // with a bare notification under id 1, before any track is chosen. createNotification
        // later posts the full notification under notificationId.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), "MusicPlayService", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.enableLights(true);
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, String.valueOf(notificationId))
                    .setSmallIcon(Res.getDrawableID("audioplaynormal")).build());
        }

        // onDestroy unregisters under the same null check, so registration and unregistration stay
        // paired.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(radioReceiver,
                    new IntentFilter(RADIO_ONPLAY));
        }
        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mIjkMediaPlayer == null) {
            mIjkMediaPlayer = new IjkMediaPlayer();
            mIjkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mIjkMediaPlayer.setOnBufferingUpdateListener(this);
            mIjkMediaPlayer.setOnPreparedListener(this);
            mIjkMediaPlayer.setOnCompletionListener(this);
            mIjkMediaPlayer.setOnErrorListener(this);
            // The info listener turns the player's buffering start and end events into
            // ON_BUFFERING broadcasts, so the UI can show a loading state.
            mIjkMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                    switch (i) {
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent
                                    (ON_BUFFERING).putExtra(BUFFERING_STATUS, BUFFERING_START));
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent
                                    (ON_BUFFERING).putExtra(BUFFERING_STATUS, BUFFERING_END));
                            break;
                    }

                    return false;
                }
            });
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service that the system restarts receives a null intent, which is ignored here.
        if (intent != null) {
            // A missing extra yields -1 and falls to the default branch, so a plain start command
            // does nothing.
            int action = intent.getIntExtra(FLAG_ACTION, -1);
            switch (action) {
                case START_OR_PAUSE_PLAY:
                    setStartOrPausePlay();
                    break;
                case NEXT_PLAY:
                    nextMusic();
                    break;
                case STOP_PLAY:
                    exit();
                    break;
                default:
                    break;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; it then comes
        // back without a URL or playback.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs in a set order: store the URL, start the cover load, clear the error and pause flags,
     * post the notification (going foreground the first time), take audio focus, then reset and
     * load on a worker thread. isPlaying stays false until onPrepared. An exception on the worker
     * becomes a PLAY_ERROR message on the main thread, and NOTIFY_STOP switches the notification
     * button to the stop icon.
     */
    public void playMusic(String url) {
        this.url = url;
        getCurrentBitMap();
        isPlayError = false;
        isPause = false;
        createNotification();
        requestAudioFocus();
        new Thread() {
            @Override
            public void run() {
                try {
                    if (mIjkMediaPlayer != null) {
                        isPlaying = false;
                        mIjkMediaPlayer.reset();
                        mIjkMediaPlayer.setDataSource(url);
                        mIjkMediaPlayer.prepareAsync();
                        mIjkMediaPlayer.start();
                        handler.sendEmptyMessage(NOTIFY_STOP);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(PLAY_ERROR);
                }
            }
        }.start();

    }

    public int getDuration() {
        // The long duration is cast to int, and the result is 0 when there is no player.
        return mIjkMediaPlayer != null ? (int) mIjkMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPlayDuration() {
        // While paused, this returns the position cached at the last tick or seek rather than
        // asking the player.
        if (mIjkMediaPlayer != null && mIjkMediaPlayer.isPlaying()) {
            return (int) mIjkMediaPlayer.getCurrentPosition();
        }
        return currentTime;
    }

    public void setCurrenPlayIndex(int currenPlayIndex) {
        this.currenPlayIndex = currenPlayIndex;
    }

    public int getCurrenPlayIndex() {
        return this.currenPlayIndex;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isPlayLiveBack() {
        return playLiveBack;
    }

    private void refreshProgress() {
        refreshProgress(this.refreshDelay);
    }

    /**
     * Broadcasts ONPLAY at once, drops any pending tick, and schedules the next one only for a
     * positive delay, so refreshProgress(0) ends the loop. For example, with a delay of 1000,
     * ONPLAY goes out now and then every second for as long as the handler still sees playback.
     */
    public void refreshProgress(int delay) {
        if (isBroadcast) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY));
        }
        if (handler != null) {
            handler.removeMessages(REFRESH_PROGRESS);
            if (delay > 0)
                handler.sendEmptyMessageDelayed(REFRESH_PROGRESS, delay);
        }
    }

    public void setRefreshDelay(int refreshDelay) {
        // Applies the new delay at once by restarting the loop, rather than waiting for the old
        // pending tick.
        this.refreshDelay = refreshDelay;
        refreshProgress();
    }

    public void movePlay(int playTime) {
        // Seeking works for on-demand audio and for live playback; a plain live stream ignores it.
        // currentTime is updated so a paused player reports the target position.
        if (mIjkMediaPlayer != null && (!isLive || playLiveBack)) {
            mIjkMediaPlayer.seekTo(playTime);
            currentTime = playTime;
        }
    }

    /**
     * 结束播放退出服务
     */
    public void exit() {
        // Drops the notification and foreground state, stops the player, then stops the service
        // itself.
        cancelNotification();
        stopForeground(true);
        stopPlay();
        stopSelf();
    }

    public void stopPlay() {
        // Clearing url and the live flags returns the service to its idle state;
        // refreshProgress(0) then ends the tick loop.
        url = null;
        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.stop();
            isPause = true;
            isPlaying = false;
        }
        isLive = false;
        playLiveBack = false;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY));
        refreshProgress(0);
        cancelNotification();
        stopForeground(true);
    }

    /**
     * 播放结束
     */
    public void noMoreToPlay() {
        // Changes only the flags and leaves the player as it is. The scheduled tick finds
        // isPlaying false and does nothing, which ends the loop.
        isPause = true;
        isPlaying = false;
        isLive = false;
        playLiveBack = false;
        refreshProgress();
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.pause();
        }
        isPause = true;
        // The notification button shows the play icon, so a tap resumes playback through
        // START_OR_PAUSE_PLAY.
        resetNotificationImageView(Res.getDrawableID("n_play_btn"));
        refreshProgress();
    }

    /**
     * 暂停或者播放
     */
    public boolean setStartOrPausePlay() {
        // Acts only after onPrepared has set isPlaying, and chooses pause or resume from the
        // player's real state rather than from isPause. The result is isPause, so true means the
        // service is now paused.
        if (isPlaying && mIjkMediaPlayer != null) {
            if (mIjkMediaPlayer.isPlaying()) {
                mIjkMediaPlayer.pause();
                isPause = true;
                resetNotificationImageView(Res.getDrawableID("n_play_btn"));
            } else {
                // The resume path announces "start" on ONPLAY, restarts the player, takes focus
                // again and sends two app-wide local broadcasts whose action codes are 117 and
                // 116.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY)
                        .putExtra(FLAG_ACTION, "start"));
                mIjkMediaPlayer.start();
                requestAudioFocus();
                isPause = false;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                        Intent("com.android.jsbcmasterapp.localbroadcast_action")
                        .putExtra("action", 117));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                        Intent("com.android.jsbcmasterapp.localbroadcast_action")
                        .putExtra("action", 116));
                // Part of the resume path: release is called on the PlayerUtils singleton before
                // the button icon changes.
                PlayerUtils.getInstance().release();
                resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
            }
            refreshProgress();
        }

        return isPause;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Marks playback live, posts CHANGE_PLAY so listeners get ONPLAY with "ischange", and
        // starts the refresh loop.
        isPlaying = true;
        handler.sendEmptyMessage(CHANGE_PLAY);
        Message msg = new Message();
        msg.what = CHANGE_PLAY;
        refreshProgress();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Ends the tick loop, then moves to the next track only when NetTools reports a network
        // state other than 0. nextMusic is empty in this class, so advancing needs a subclass
        // override.
        refreshProgress(0);

        int state = NetTools.getInstance().getNetworkState(getApplicationContext());
        if (state != 0) {
            nextMusic();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The isPlayError latch, cleared in playMusic, limits each playMusic call to a single
        // BUFFERING_ERROR broadcast even if the player reports many errors.
        if (!isPlayError) {
            isPlayError = true;
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MusicPlayService.ON_BUFFERING).putExtra(BUFFERING_STATUS, BUFFERING_ERROR));
        }
        return true;
    }

    /**
     * 播放下一曲
     */
    public void nextMusic() {

    }

    /**
     * Created with no Looper argument during construction, so it runs on the thread that built the
     * service; each message goes through it there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_PROGRESS:
                    // A tick reschedules itself only while playback is active; after a pause or
                    // stop the loop ends until something calls refreshProgress again.
                    if (isPlaying && mIjkMediaPlayer != null && mIjkMediaPlayer.isPlaying()) {

                        currentTime = (int) mIjkMediaPlayer.getCurrentPosition();
                        // 当前播放为直播,不回放的情况下终止累加
                        if (!isLive || playLiveBack) {
                            playTime = playTime + 1000;
                        }
                        // 隔一次刷新一下
                        refreshProgress();
                    }
                    break;
                case PLAY_ERROR:
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                            new Intent(ONPLAY).putExtra("error", true));
                    break;
                case NOTIFY_STOP:
                    resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
                    break;
                case CHANGE_PLAY:
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY)
                            .putExtra("ischange", true));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Any RADIO_ONPLAY local broadcast pauses this player, whatever its extras hold.
     */
    BroadcastReceiver radioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pausePlay();
        }
    };

    /**
     * 初始化通知条
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    private void createNotification() {
        // The full notification is built, and the service made foreground with it, only when no
        // manager is held, that is on first use or after cancelNotification. Later calls only
        // refresh the button, cover and text.
        if (updateNotificationMgr == null) {
            initNotification();
            startForeground(notificationId, updateNotification);
        }
        resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
    }

    /**
     * 初始化通知条
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    private void initNotification() {
        // Cancels any stale notification, builds one that is ongoing and cannot be cleared (with a
        // channel on O and above), and opens RadioPlayerActivity by class name with CLEAR_TOP when
        // tapped. It then inflates the expanded and collapsed layouts.
        updateNotificationMgr = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        updateNotificationMgr.cancel(notificationId);
        Notification.Builder notificationBuilder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), "MusicPlayService", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.enableLights(true);
            channel.setSound(null, null);
            updateNotificationMgr.createNotificationChannel(channel);
            notificationBuilder.setChannelId(String.valueOf(notificationId));
        }
        updateNotification = notificationBuilder
                .setSmallIcon(Res.getDrawableID("audioplaynormal"))
                .setPriority(Notification.PRIORITY_MAX)
                .build();
        updateNotification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        Intent updateIntent = new Intent();
        updateIntent.setClassName(getPackageName(), "com.android.jsbcmasterapp.audio.RadioPlayerActivity");
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        updateNotification.contentIntent = updatePendingIntent;
        updateNotification.bigContentView = new RemoteViews(getPackageName(), Res.getLayoutID
                ("notification_playview"));
        updateNotification.contentView = new RemoteViews(getPackageName(), Res.getLayoutID
                ("notification_normal_playview"));
        // Buttons onClick listener;
        PendingIntent controlIntent = PendingIntent.getService(getApplicationContext(), 1,
                getPendingIntent()
                        .putExtra(FLAG_ACTION, START_OR_PAUSE_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);
        updateNotification.bigContentView.setOnClickPendingIntent(Res.getWidgetID
                ("play_button"), controlIntent);
        updateNotification.contentView.setOnClickPendingIntent(Res.getWidgetID
                ("play_button"), controlIntent);
    }

    /**
     * 更新UI像
     *
     * @param id
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void resetNotificationImageView(int id) {
        // Sets the button icon, the cover once it has loaded, and the title and programme text in
        // both layouts, then reposts. Any exception, such as updateNotification not yet being
        // built, is only printed.
        try {
            updateNotification.bigContentView.setImageViewResource(Res.getWidgetID
                    ("play_button"), id);
            updateNotification.contentView.setImageViewResource(Res.getWidgetID
                    ("play_button"), id);
            if (currentBitMap != null) {
                updateNotification.bigContentView.setImageViewBitmap(Res.getWidgetID
                        ("playimageview"), currentBitMap);
            }
            updateNotification.bigContentView.setTextViewText(Res.getWidgetID
                    ("notification_playname_textview"), getPlayName());
            updateNotification.bigContentView.setTextViewText(Res.getWidgetID
                    ("notification_channelname_textview"), getPlayEpg());
            updateNotification.contentView.setTextViewText(Res.getWidgetID
                    ("notification_playname_textview"), getPlayName());
            // Reposts only while a manager is held; after cancelNotification, changes stay in the
            // object and are not shown.
            notificationMgr();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract String getPlayName();

    public abstract String getPlayEpg();

    public abstract String getPlayImg();

    public Intent getPendingIntent() {
        return null;
    }

    public void getCurrentBitMap() {
        // Loads the subclass's cover asynchronously. A null bitmap falls back to a bundled
        // drawable, and either way the notification is redrawn with the stop icon.
        ImageLoader.getInstance().loadImage(getPlayImg(), null, MyApplication
                .initDisplayImageOptions(context), new ImageLoadingListenerAdapter
                () {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    currentBitMap = bitmap;
                } else {
                    InputStream is = getResources().openRawResource(Res.getDrawableID("newicon"));
                    currentBitMap = BitmapFactory.decodeStream(is);
                }
                resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
            }
        });
    }

    private void notificationMgr() {
        if (updateNotificationMgr != null) {
            // 发出通知
            updateNotificationMgr.notify(notificationId, updateNotification);
        }
    }

    /**
     * 取消通知
     */
    private void cancelNotification() {
        if (updateNotificationMgr != null) {
            updateNotificationMgr.cancel(notificationId);
            // Nulling the manager makes the next createNotification rebuild the notification and
            // enter the foreground again.
            updateNotificationMgr = null;
        }
    }

    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager
            .OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // GAIN resumes only if focus loss caused the pause. Permanent LOSS also abandons
            // focus, so a later GAIN needs a new requestAudioFocus from playMusic or a resume.
            // Both transient kinds, ducking included, pause in the same way.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    /** 重新获得焦点 ， 所做的动作：恢复播放*/
                    if (isPauseByAudiofocusLoss) {
                        mIjkMediaPlayer.start();
                        isPause = false;
                        resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
                        refreshProgress();
                    }
                    isPauseByAudiofocusLoss = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    /**永久丢失焦点，所做的动作：放弃焦点并暂停播放*/
                    isPauseByAudiofocusLoss = true;
                    audiomanager.abandonAudioFocus(audioFocusChangeListener);
                    pauseRadio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    isPauseByAudiofocusLoss = true;
                    pauseRadio();
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    //请求音频焦点失败
                    break;
            }
        }
    };

    /**
     * 获取焦点
     */
    private void requestAudioFocus() {
        // Requested for the music stream on each playMusic and each resume.
        audiomanager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 暂停播放
     */
    private void pauseRadio() {
        // The flag is overridden with !isPause, so a track the user had already paused is not
        // restarted on GAIN. For example, if isPause is true when a call arrives, the flag becomes
        // false and GAIN does nothing.
        isPauseByAudiofocusLoss = !isPause;
        pausePlay();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver, drops the notification, abandons focus, then releases and
        // nulls the player.
        isPlaying = false;
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(radioReceiver);
        }
        cancelNotification();
        stopForeground(true);

        if (audiomanager != null) {
            audiomanager.abandonAudioFocus(audioFocusChangeListener);
        }
        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.release();
            mIjkMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Clears isPlaying so the next tick ends the refresh loop, and drops the notification; the
        // player itself is not stopped here.
        isPlaying = false;
        cancelNotification();
        stopForeground(true);
        super.onTaskRemoved(rootIntent);
    }
}
