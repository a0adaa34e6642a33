package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.Surface;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.view.FullLiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 列表内直播播放（FullLiveVideoView）共用的播放器，同一时间只播放一路，用法同 PlayerUtils
 */
public class PlayerLiveUtils {
    private Context context;

    private static final class PlayerLiveUtilsInstance {
        private static final PlayerLiveUtils instance = new PlayerLiveUtils();
    }

    public static PlayerLiveUtils getInstance() {
        return PlayerLiveUtilsInstance.instance;
    }

    private FullLiveVideoView fullVideoView;
    private Surface surface;
    public String url;
    public boolean isPlaying;
    public boolean isPause;

    private IjkMediaPlayer ijkMediaPlayer;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private OnPlayStatusListener onPlayStatusListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public interface OnPlayStatusListener {
        /**
         * @param status 0 暂停，1 播放
         */
        void onPlayStatus(int status);
    }

    private void initPlayer() {
        if (ijkMediaPlayer == null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 15 * 1024 * 1024);//缓存大小
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);//是否使用 OpenSL ES
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);//视频帧绘制
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);//跳帧开关
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);//缓冲完成时是否自动播放
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);//跳过环路滤波
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ijkMediaPlayer.setScreenOnWhilePlaying(true);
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
                    return true;
                }
            });
        }
    }

    public IMediaPlayer getPlayer() {
        return ijkMediaPlayer;
    }

    /**
     * 切换到新的播放控件，原控件结束播放
     */
    public void setFullVideoView(FullLiveVideoView fullVideoView) {
        if (this.fullVideoView != null && this.fullVideoView != fullVideoView) {
            this.fullVideoView.playFinish();
        }
        this.fullVideoView = fullVideoView;
    }

    public void playVideo(Context context, SurfaceTexture surfaceTexture, String url) {
        this.context = context;
        RadioPlayService playService = ((MyApplication) context.getApplicationContext()).playService;
        if (playService != null) {
            playService.pausePlay();
        }
        this.url = url;
        releasePlayer();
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
        if (ijkMediaPlayer != null && surfaceTexture != null) {
            releaseSurface();
            surface = new Surface(surfaceTexture);
            ijkMediaPlayer.setSurface(surface);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay(Context context) {
        if (this.context == context) {
            if (isPlaying && ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
                isPause = true;
                ijkMediaPlayer.pause();
            }
            if (onPlayStatusListener != null) {
                onPlayStatusListener.onPlayStatus(0);
            }
        }
    }

    /**
     * 继续播放
     */
    public void startPlay(Context context) {
        if (this.context == context) {
            if (isPlaying && ijkMediaPlayer != null && !ijkMediaPlayer.isPlaying()) {
                isPause = false;
                ijkMediaPlayer.start();
            }
            if (onPlayStatusListener != null) {
                onPlayStatusListener.onPlayStatus(1);
            }
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void stopPlay(Context context) {
        if (this.context == context) {
            this.context = null;
            if (fullVideoView != null) {
                fullVideoView.playerRelease();
            }
            releasePlayer();
        }
    }

    private void releasePlayer() {
        try {
            isPlaying = false;
            isPause = false;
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

    private void releaseSurface() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public PlayerLiveUtils setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
        return this;
    }

    public PlayerLiveUtils setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    public PlayerLiveUtils setOnPlayStatusListener(OnPlayStatusListener onPlayStatusListener) {
        this.onPlayStatusListener = onPlayStatusListener;
        return this;
    }

    public PlayerLiveUtils setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }
}
