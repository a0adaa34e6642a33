/*
 * 替身: ijkplayer 示例工程里的 tv.danmaku.ijk.media.exo.demo.widget.media.TextureRenderView ——
 * 视频画面用的 TextureView；知道视频尺寸后按宽高比（含像素宽高比）在给定空间内等比适配。
 */
package tv.danmaku.ijk.media.exo.demo.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureRenderView extends TextureView {
    private int mVideoWidth, mVideoHeight, mVideoSarNum, mVideoSarDen;

    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int videoWidth, int videoHeight, int sarNum, int sarDen) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int h = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || w <= 0 || h <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float ratio = mVideoWidth / (float) mVideoHeight;
        if (mVideoSarNum > 0 && mVideoSarDen > 0) ratio = ratio * mVideoSarNum / mVideoSarDen;
        if (w / (float) h > ratio) {
            w = (int) (h * ratio);
        } else {
            h = (int) (w / ratio);
        }
        setMeasuredDimension(w, h);
    }
}
