/*
 * Wraps a single shared IjkMediaPlayer that plays one video URL at a time onto a TextureView
 * surface, and tracks which list item is playing through a static index. playVideo pauses the
 * radio service, releases the previous player, builds a new one with initPlayer, binds the surface
 * and prepares asynchronously; playback starts from the prepared callback. The player's size
 * callback stores the video dimensions and aspect values, which setVideoLayout and changeVideoSize
 * turn into TextureView layout params. pausePlay, startPlay and stopPlay act only for the Context
 * that last called playVideo, and release tears down the player, its Surface and the attached
 * FullVideoView.
 */
package com.android.jsbcmasterapp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.view.FullVideoView;

import tv.danmaku.ijk.media.exo.demo.widget.ScreenResolution;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerUtils {
    /**
     * Set by playVideo and cleared by stopPlay; initPlayer and setVideoLayout read it, so
     * playVideo must run before either of them.
     */
    private Context context;
    /**
     * Holder class: the JVM creates the instance the first time getInstance touches this class,
     * and class initialisation makes that creation happen only once.
     */
    private static final class PlayerUtilsInstance {

        private static final PlayerUtils instance = new PlayerUtils();

    }

    public static PlayerUtils getInstance() {
        return PlayerUtilsInstance.instance;
    }


    private int mVideoWidth;
    private int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Stored by setVideoLayout and passed back to it on each size change; the sizing code itself
     * does not branch on it.
     */
    private int mVideoLayout = 0;

    /**
     * Sample aspect ratio parts; they only scale the ratio when both are positive, so 0/0 from the
     * player leaves the plain width/height ratio.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;

    TextureView textureView;
    FullVideoView fullVideoView;
    Surface surface;
    /**
     * Static, so every caller shares it; -1 means no item is playing and is restored on completion
     * and in release.
     */
    public static int currentPlayIndex=-1;
    public String url;
    /**
     * Set true in onPrepared and false on completion; pausePlay and startPlay only act while it is
     * true.
     */
    public boolean isPlaying;
    public boolean isPause;

    private IjkMediaPlayer ijkMediaPlayer;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private OnPlayStatusListener onPlayStatusListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public interface OnPlayStatusListener {
        void onPlayStatus(int status);
    }

    /**
     * Sizes the TextureView to a fixed height of width*470/840 and a width scaled by the display
     * aspect ratio, but only once both video dimensions are known. For a 1080 screen width and a
     * 1280x720 video, the height is about 604 and the width about 604*1.778 = 1073.
     */
    @TargetApi(5)
    public void setVideoLayout(int layout) {
        android.view.ViewGroup.LayoutParams lp = textureView.getLayoutParams();
        Pair<Integer, Integer> res = ScreenResolution.getResolution(context);
        int windowWidth = res.first, windowHeight = res.second;
        int sarNum = mVideoSarNum;

        int sarDen = mVideoSarDen;
        if (mVideoHeight > 0 && mVideoWidth > 0) {

            float videoRatio = mVideoWidth / (float) mVideoHeight;

            if (sarNum > 0 && sarDen > 0)
                videoRatio = videoRatio * sarNum / sarDen;
            float pAr = videoRatio;


            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            lp.height = (int) (MyApplication.width*470/840);
            lp.width = (int) (MyApplication.width*470/840 * pAr);
            textureView.setLayoutParams(lp);
        }
        mVideoLayout = layout;
    }


    public void initPlayer() {
        if (ijkMediaPlayer == null) {
            // Needs context to be set already, which playVideo does before calling this.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 15 * 1024 * 1024);//缓存大小
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);//是否使用 OpenSL ES
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);//视频帧绘制
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);//跳帧开关
            // Auto-start is off, so the prepared callback below starts playback itself after
            // updating the flags.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);//缓冲完成时是否自动播放
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);//跳过环路滤波
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ijkMediaPlayer.setScreenOnWhilePlaying(true);

            ijkMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            // Flags are updated before the outer listener runs, so that listener already sees
            // isPlaying true.
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    isPause = false;
                    isPlaying = true;
                    mp.start();

                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                }
            });
            ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    isPlaying = false;
                    isPause = false;
                    // Completion clears the shared index so list views stop showing this item as
                    // playing.
                    currentPlayIndex = -1;
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {

                    if (onErrorListener != null) {
                        onErrorListener.onError(mp, what, extra);
                    }


                    // Returning true marks the error as handled; the outer listener is told but
                    // cannot change the return value.
                    return true;
                }
            });
        }
    }

    public IjkMediaPlayer getPlayer() {
        return ijkMediaPlayer;
    }

    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Reads the sizes from the player rather than from the callback arguments, and lays
            // out only when both are non-zero, which keeps setVideoLayout from dividing by a zero
            // height.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = mp.getVideoSarNum();
            mVideoSarDen = mp.getVideoSarDen();
            if (mVideoWidth != 0 && mVideoHeight != 0) {


                setVideoLayout(mVideoLayout);
            }
        }
    };

    public void setFullVideoView(FullVideoView fullVideoView, TextureView textureView) {
        this.textureView = textureView;
        // Tells the previously attached view to finish before the new one replaces it.
        if (this.fullVideoView != null) {
            this.fullVideoView.playFinish();
        }
        this.fullVideoView = fullVideoView;
    }

    public void playVideo(Context context, SurfaceTexture surfaceTexture, String url, int index) {
        this.context = context;
        // Pauses radio playback so the two players do not sound at once.
        RadioPlayService playService = ((MyApplication) context.getApplicationContext()).playService;
        if (playService != null) {
            playService.pausePlay();
        }
        this.url = url;
        // release resets currentPlayIndex to -1, so the new index must be stored after it; it also
        // nulls the player, which makes initPlayer build a fresh one.
        release();
        currentPlayIndex = index;
        initPlayer();
        try {
            ijkMediaPlayer.setDataSource(url);
            resetSurface(surfaceTexture);
            ijkMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (onErrorListener != null) {
                onErrorListener.onError(ijkMediaPlayer, 0, 0);
            }
        }
    }

    public void resetSurface(SurfaceTexture surfaceTexture) {
        System.out.println("onSurfaceTexture_resetSurface:" + surfaceTexture);
        if (ijkMediaPlayer != null && surfaceTexture != null) {
            // Detaches and frees the old Surface before wrapping the new texture; a null texture
            // leaves the current binding unchanged.
            releaseSurface();
            surface = new Surface(surfaceTexture);
            ijkMediaPlayer.setSurface(surface);
        }
    }

    public void changeSmallScreen(Activity activity) {
        if (fullVideoView != null) {
            fullVideoView.changeScreen(false);
        }
    }

    /**
     * Refits the TextureView for full or small screen using the same aspect ratio as
     * setVideoLayout. Small screen uses height = width*0.56, so a 1080 width gives 604 and a 16:9
     * video gets width 1073; full screen fills the parent height and sets width to screen width
     * times the ratio.
     */
    public void changeVideoSize(boolean isFullscreen) {
        if (textureView != null && mVideoHeight > 0) {
            android.view.ViewGroup.LayoutParams lp = textureView.getLayoutParams();

            float videoRatio = mVideoWidth / (float) mVideoHeight;

            if (mVideoSarNum > 0 && mVideoSarDen > 0)
                videoRatio = videoRatio * mVideoSarNum / mVideoSarDen;

            if (isFullscreen) {

                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = (int) (MyApplication.width * videoRatio);
            } else {

                lp.height = (int) (MyApplication.width * 0.56);
                lp.width = (int) (lp.height * videoRatio);
            }

            textureView.setLayoutParams(lp);
        }
    }


    /**
     * 暂停播放
     */
    public void pausePlay(Context context) {
        // Only the Context that started playback may pause it; status 0 is still reported even
        // when nothing was playing.
        if(this.context==context){
            if (isPlaying&&ijkMediaPlayer!=null&&ijkMediaPlayer.isPlaying()) {
                isPause = true;
                ijkMediaPlayer.pause();
            }
            if (onPlayStatusListener != null) {
                onPlayStatusListener.onPlayStatus(0);
            }
        }

    }

    public void resumePlay(Context context) {

    }

    /**
     * 开始播放
     */
    public void startPlay(Context context) {
        if(this.context==context){
            if (isPlaying&&ijkMediaPlayer!=null&&!ijkMediaPlayer.isPlaying()) {
                isPause = false;
                ijkMediaPlayer.start();
            }

            if (onPlayStatusListener != null) {
                // Status 1 is reported whenever the context matches, whether or not start was
                // actually called.
                onPlayStatusListener.onPlayStatus(1);
            }
        }

    }

    /**
     * 停止播放
     */
    public void stopPlay(Context context) {
        if(this.context==context){
            // Clearing the context first means later pause or start calls from the same caller no
            // longer match.
            this.context=null;
            release();
        }

    }

    /**
     * Order: the attached view is released, the index cleared, then the player stopped, reset,
     * released, unbound from its Surface and dropped. Exceptions are caught and only printed, so a
     * failure partway leaves the later steps undone.
     */
    public void release() {
        try {
            if (fullVideoView != null) {
                fullVideoView.playerRelease();
            }
            currentPlayIndex = -1;

            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.stop();

                ijkMediaPlayer.reset();
                ijkMediaPlayer.release();
                releaseSurface();

                ijkMediaPlayer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: both the unbinding and the Surface release skip when already null.
     */
    public void releaseSurface() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

    }

    /**
     * Setters return this so calls can be chained on getInstance(); each replaces any earlier
     * listener.
     */
    public PlayerUtils setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;

        return this;
    }

    public PlayerUtils setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    public PlayerUtils setOnPlayStatusListener(OnPlayStatusListener onPlayStatusListener) {
        this.onPlayStatusListener = onPlayStatusListener;
        return this;
    }

    public PlayerUtils setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    public int getCurrentPlayIndex() {
        return currentPlayIndex;
    }

    /**
     * Writes the static field, so the change is visible to every caller.
     */
    public void setCurrentPlayIndex(int currentPlayIndex) {
        PlayerUtils.currentPlayIndex = currentPlayIndex;
    }


}
