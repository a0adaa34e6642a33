package com.android.jsbcmasterapp.livehddetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.jsbcmasterapp.livehddetail.fragment.GraphicFragment;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * 图文直播里的内嵌视频：播放 setUrl 的地址，点击暂停/继续，可切换全屏（横屏铺满页面），
 * 全屏状态通过 GraphicFragment.handler（what 1，obj 是否全屏）告知图文直播页
 */
public class VideoPlayView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private VideoView videoView;
    private ProgressBar loadingBar;
    private TextView tv_screen;
    private String url;
    private MediaPlayerImpl mediaPlayerListenr;
    private ViewGroup parentViewGroup;
    private ViewGroup.LayoutParams smallParams;
    private boolean isFullScreen;

    public VideoPlayView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);

        loadingBar = new ProgressBar(context);
        loadingBar.setVisibility(View.GONE);
        addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tv_screen = new TextView(context);
        tv_screen.setText("全屏");
        tv_screen.setTextColor(Color.WHITE);
        tv_screen.setTextSize(13);
        tv_screen.setBackgroundColor(0x66000000);
        int padding = Utils.dip2px(context, 6);
        tv_screen.setPadding(padding * 2, padding, padding * 2, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        params.setMargins(padding, padding, padding, padding);
        addView(tv_screen, params);
        tv_screen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreen(!isFullScreen);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 开始播放 setUrl 的地址
     */
    public void openVideo() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        if (isFullScreen) {
            changeScreen(false);
        }
        videoView.stopPlayback();
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 非全屏时视频所在的布局（退出全屏时放回这里）
     */
    public void setParentViewGroup(ViewGroup parentViewGroup) {
        this.parentViewGroup = parentViewGroup;
    }

    public void setMediaPlayerListenr(MediaPlayerImpl mediaPlayerListenr) {
        this.mediaPlayerListenr = mediaPlayerListenr;
    }

    /**
     * 切换全屏：全屏时横屏并铺满当前页面，退出时放回原布局
     */
    public void changeScreen(boolean fullScreen) {
        if (fullScreen == isFullScreen || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        if (fullScreen) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parentViewGroup == null) {
                parentViewGroup = parent;
            }
            smallParams = getLayoutParams();
            if (parent != null) {
                parent.removeView(this);
            }
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            content.removeView(this);
            if (parentViewGroup != null) {
                if (smallParams != null) {
                    parentViewGroup.addView(this, smallParams);
                } else {
                    parentViewGroup.addView(this);
                }
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        isFullScreen = fullScreen;
        tv_screen.setText(fullScreen ? "退出全屏" : "全屏");
        // 换了父布局后播放器会重建，接着原来的进度播放
        if (playing) {
            videoView.seekTo(position);
            videoView.start();
        }
        Handler handler = GraphicFragment.handler;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 1, fullScreen));
        }
        if (mediaPlayerListenr != null) {
            if (fullScreen) {
                mediaPlayerListenr.onExpend();
            } else {
                mediaPlayerListenr.onShrik();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingBar.setVisibility(View.GONE);
        if (mediaPlayerListenr != null) {
            mediaPlayerListenr.recalculate();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        loadingBar.setVisibility(View.GONE);
        if (mediaPlayerListenr != null) {
            mediaPlayerListenr.onError();
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isFullScreen) {
            changeScreen(false);
        }
    }

    public interface MediaPlayerImpl {
        void recalculate();

        void onExpend();

        void onShrik();

        void onError();
    }
}
