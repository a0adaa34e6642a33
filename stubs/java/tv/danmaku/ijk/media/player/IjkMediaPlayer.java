/*
 * 替身: ijkplayer 的 tv.danmaku.ijk.media.player.IjkMediaPlayer。没有原生库，不解码任何东西：
 * 只维护播放状态和一个按 SystemClock.uptimeMillis 走的播放进度时钟，回调都在主线程（主 Looper 的 Handler）上发出。
 *
 * 规则（由数据源地址推出，不联网）：
 *  - 空地址，或既无 scheme（http/https/rtmp/rtsp/file/content/android.resource）又不是绝对路径 → prepareAsync 后回调 onError；
 *  - 直播（rtmp:// 、rtsp:// 、含 ".m3u8" 或 "live"）→ 时长 0，时钟一直走、不会结束、不能 seek；
 *  - 其他地址：时长取查询参数 duration（秒），没有该参数则为 0（按直播处理）；时长 > 0 时时钟走到时长即回调 onCompletion；
 *  - 视频尺寸：音频文件后缀（mp3/aac/m4a/wav/ogg/flac/amr）报 0x0，其余报标称 1280x720、像素比 1:1。
 */
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652; // "RV32"

    private static final int NOMINAL_WIDTH = 1280;
    private static final int NOMINAL_HEIGHT = 720;
    private static final String[] AUDIO_SUFFIXES = {".mp3", ".aac", ".m4a", ".wav", ".ogg", ".flac", ".amr"};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();

    private String dataSource;
    private long duration;
    private int videoWidth, videoHeight, sarNum, sarDen;
    private boolean preparing, prepared, playing, startRequested, renderingStarted;
    private long basePosition;   // 暂停/seek 时的位置（毫秒）
    private long startedAt;      // 本段播放开始时的 uptimeMillis

    private Surface surface;
    private float leftVolume = 1f, rightVolume = 1f;
    private int audioStreamType;
    private boolean screenOnWhilePlaying;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            OnCompletionListener l;
            synchronized (IjkMediaPlayer.this) {
                if (!playing) return;
                basePosition = duration;
                playing = false;
                l = onCompletionListener;
            }
            if (l != null) l.onCompletion(IjkMediaPlayer.this);
        }
    };

    public IjkMediaPlayer() {
    }

    public synchronized void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public synchronized void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        dataSource = path;
        duration = 0;
        videoWidth = videoHeight = sarNum = sarDen = 0;
        if (!isValidPath(path)) return;
        String lower = path.toLowerCase();
        boolean live = lower.startsWith("rtmp://") || lower.startsWith("rtsp://") || lower.contains(".m3u8") || lower.contains("live");
        if (!live) {
            String d = null;
            try {
                d = Uri.parse(path).getQueryParameter("duration");
            } catch (UnsupportedOperationException ignored) {
            }
            if (d != null && d.matches("\\d+(\\.\\d+)?")) duration = (long) (Double.parseDouble(d) * 1000);
        }
        String p = Uri.parse(path).getPath();
        boolean audio = false;
        for (String s : AUDIO_SUFFIXES) {
            if (p != null && p.toLowerCase().endsWith(s)) audio = true;
        }
        if (!audio) {
            videoWidth = NOMINAL_WIDTH;
            videoHeight = NOMINAL_HEIGHT;
            sarNum = sarDen = 1;
        }
    }

    private static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path.trim())) return false;
        if (path.startsWith("/")) return true;
        String scheme = Uri.parse(path).getScheme();
        if (scheme == null) return false;
        scheme = scheme.toLowerCase();
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("rtmp") || scheme.equals("rtsp")
                || scheme.equals("file") || scheme.equals("content") || scheme.equals("android.resource");
    }

    public void prepareAsync() throws IllegalStateException {
        synchronized (this) {
            if (!isValidPath(dataSource)) {
                postError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                return;
            }
            preparing = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean autoStart;
                OnPreparedListener pl;
                OnVideoSizeChangedListener sl;
                OnBufferingUpdateListener bl;
                synchronized (IjkMediaPlayer.this) {
                    if (!preparing) return;
                    preparing = false;
                    prepared = true;
                    Long sop = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
                    autoStart = startRequested || sop == null || sop != 0;
                    pl = onPreparedListener;
                    sl = onVideoSizeChangedListener;
                    bl = onBufferingUpdateListener;
                }
                if (pl != null) pl.onPrepared(IjkMediaPlayer.this);
                if (sl != null && videoWidth > 0 && videoHeight > 0) {
                    sl.onVideoSizeChanged(IjkMediaPlayer.this, videoWidth, videoHeight, sarNum, sarDen);
                }
                if (bl != null) bl.onBufferingUpdate(IjkMediaPlayer.this, duration > 0 ? 100 : 0);
                if (autoStart) start();
            }
        });
    }

    private void postError(final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnErrorListener el;
                OnCompletionListener cl;
                synchronized (IjkMediaPlayer.this) {
                    playing = false;
                    el = onErrorListener;
                    cl = onCompletionListener;
                }
                boolean handled = el != null && el.onError(IjkMediaPlayer.this, what, extra);
                if (!handled && cl != null) cl.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        synchronized (this) {
            if (!prepared) {
                startRequested = true;
                return;
            }
            if (playing) return;
            if (duration > 0 && basePosition >= duration) basePosition = 0;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            if (renderingStarted) return;
            renderingStarted = true;
        }
        final int what = videoWidth > 0 ? MEDIA_INFO_VIDEO_RENDERING_START : MEDIA_INFO_AUDIO_RENDERING_START;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnInfoListener il;
                synchronized (IjkMediaPlayer.this) {
                    il = prepared ? onInfoListener : null;
                }
                if (il != null) il.onInfo(IjkMediaPlayer.this, what, 0);
            }
        });
    }

    private void scheduleCompletion() {
        mainHandler.removeCallbacks(completionTask);
        if (playing && duration > 0) {
            mainHandler.postAtTime(completionTask, startedAt + (duration - basePosition));
        }
    }

    public synchronized void pause() throws IllegalStateException {
        startRequested = false;
        if (!playing) return;
        basePosition = getCurrentPosition();
        playing = false;
        mainHandler.removeCallbacks(completionTask);
    }

    public synchronized void stop() throws IllegalStateException {
        mainHandler.removeCallbacksAndMessages(null);
        preparing = prepared = playing = startRequested = renderingStarted = false;
        basePosition = 0;
    }

    public synchronized void reset() {
        stop();
        dataSource = null;
        duration = 0;
        videoWidth = videoHeight = sarNum = sarDen = 0;
    }

    public synchronized void release() {
        reset();
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public synchronized void seekTo(long msec) throws IllegalStateException {
        if (duration <= 0) return; // 直播不能 seek
        basePosition = Math.max(0, Math.min(msec, duration));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (!playing) return basePosition;
        long pos = basePosition + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override
    public synchronized long getDuration() {
        return prepared ? duration : 0;
    }

    @Override
    public synchronized int getVideoWidth() {
        return prepared ? videoWidth : 0;
    }

    @Override
    public synchronized int getVideoHeight() {
        return prepared ? videoHeight : 0;
    }

    @Override
    public synchronized int getVideoSarNum() {
        return prepared ? sarNum : 0;
    }

    @Override
    public synchronized int getVideoSarDen() {
        return prepared ? sarDen : 0;
    }

    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
    }

    public synchronized void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public synchronized void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    public synchronized void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
    }

    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public synchronized void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    public synchronized void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public synchronized void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
