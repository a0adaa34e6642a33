/*
 * Binds a video news card: title, thumbnail, source, publish time, read count, footer, divider and
 * selection checkbox, plus an inline player in video_layout that iv_play starts. refreshUi fills
 * the views through NewsHolderUtil and attaches click handlers that capture the current bean and
 * position. The play handler asks for confirmation on mobile data when automatic play is off. play
 * wires player callbacks that take and release the screen wake lock kept in mWakeLock. Unlike
 * VideoHolder, it has no like, comment or share controls, and a tap on the row only routes to the
 * item.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.FullVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoImageHolder extends BaseViewHolder {
    private CheckBox cb_select;
    private ItemColorFilterImageView iv_image;
    private ImageView iv_play;
    private TextView tv_title;
    private TextView tv_source;
    private TextView tv_time;
    private TextView tv_readNum;
    private TextView tv_footer;
    private RelativeLayout rl_traffic_tips;
    private TextView tv_keep_play;
    private View list_divider;

    private ViewGroup video_layout;

    private View progress_view;
    private FullVideoView videoview;

    /**
     * Non-null only between a prepared callback and the next completion, stop or error; both
     * wake-lock methods use null to mean no lock is held.
     */
    public PowerManager.WakeLock mWakeLock;

    public VideoImageHolder(Context context, View convertView) {
        super(context, convertView);

        rl_traffic_tips = convertView.findViewById(Res.getWidgetID("rl_traffic_tips"));
        tv_keep_play = convertView.findViewById(Res.getWidgetID("tv_keep_play"));
        iv_image = convertView.findViewById(Res.getWidgetID("iv_image"));
        iv_play = convertView.findViewById(Res.getWidgetID("iv_play"));
        tv_title = convertView.findViewById(Res.getWidgetID("tv_title"));
        tv_source = convertView.findViewById(Res.getWidgetID("tv_source"));
        tv_time = convertView.findViewById(Res.getWidgetID("tv_time"));
        tv_readNum = convertView.findViewById(Res.getWidgetID("tv_readNum"));
        tv_footer = convertView.findViewById(Res.getWidgetID("tv_footer"));

        video_layout = (ViewGroup) getView(convertView, Res.getWidgetID("video_layout"));
        progress_view = getView(convertView, Res.getWidgetID("progress_view"));
        videoview = (FullVideoView) getView(convertView, Res.getWidgetID("videoview"));

        cb_select = convertView.findViewById(Res.getWidgetID("cb_select"));
        list_divider = convertView.findViewById(Res.getWidgetID("list_divider"));

        // The player's parent container and the thumbnail get the same size below, so both occupy
        // the same box.
        videoview.setParentViewGroup(video_layout);
        setViewSize(iv_image);
        setViewSize(video_layout);
    }

    /**
     * Width is the screen width less 30dp and height is 0.56 of that, truncated to int. If
     * MyApplication.width is 1080 and dip2px(context, 30) gives 90, the width is 990 and the
     * height is (int) 554.4 = 554.
     */
    private void setViewSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = MyApplication.width - Utils.dip2px(context, 30);
        layoutParams.height = (int) ((MyApplication.width - Utils.dip2px(context, 30)) * 0.56);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void refreshUi(final int position, BaseBean bean1) {
        final NewsListBean bean = (NewsListBean) bean1;
        tv_title.setText(bean.title);
        NewsHolderUtil.showImage(context, iv_image, bean, false);
        NewsHolderUtil.showSource(tv_source, bean);
        NewsHolderUtil.showPublishTime(tv_time, bean);
        NewsHolderUtil.showReadCount(tv_readNum, bean);
        NewsHolderUtil.setFooterCommon(bean.footer, tv_footer);
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        NewsHolderUtil.setDividerHeight(context, list_divider);

        // Shown only by the mobile-data branch of the iv_play handler, so a tap here starts
        // playback without checking the network again.
        tv_keep_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                progress_view.setVisibility(View.VISIBLE);
                play(bean.extraJsonBean.url, position);
                rl_traffic_tips.setVisibility(View.GONE);
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item whose extraJsonBean is null or whose url fails the check is not played
                // inline; it opens through bean.Route, as a row tap does.
                if (bean.extraJsonBean != null && JsonUtils.checkStringIsNull(bean.extraJsonBean.url)) {
                    // on mobile data without auto play, ask before playing
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE && MyApplication.automaticallPlay == 0) {
                        iv_play.setVisibility(View.GONE);
                        tv_keep_play.setVisibility(View.VISIBLE);
                        rl_traffic_tips.setVisibility(View.VISIBLE);
                    } else {
                        // Here v is iv_play; the spinner stays until the onPrepared callback in
                        // play hides it.
                        v.setVisibility(View.GONE);
                        progress_view.setVisibility(View.VISIBLE);
                        play(bean.extraJsonBean.url, position);
                        rl_traffic_tips.setVisibility(View.GONE);
                    }
                } else
                    bean.Route(context, bean);
            }
        });

        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(context, bean);
            }
        });
    }

    /**
     * Callbacks are set before FullVideoView.play starts, so the first event already finds them.
     * Completion and error release the lock, hide the player and show iv_play again, while a stop
     * only releases the lock.
     */
    private void play(String url, final int position) {
        videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                //触发屏幕常亮，保持亮屏
                initWakeLock();
                iv_play.setVisibility(View.GONE);
                progress_view.setVisibility(View.GONE);
            }
        }).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                //停止屏幕常亮，可关屏
                releaseWakeLock();
                videoview.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
            }
        }).setStopListener(new FullVideoView.OnStopListener() {
            @Override
            public void stop() {
                //停止屏幕常亮，可关屏
                releaseWakeLock();
            }
        }).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                //停止屏幕常亮，可关屏
                releaseWakeLock();
                videoview.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                return false;
            }
        }).play(url, position);
    }

    @SuppressLint("InvalidWakeLockTag")
    public void initWakeLock() {
        // The null test prevents a second acquire while a lock is held; acquire() has no timeout,
        // so the lock lasts until releaseWakeLock.
        if (mWakeLock == null) {
            //创建保持唤醒状态的唤醒锁
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
            //获得唤醒锁
            mWakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        // Does nothing when no lock is held; clearing the field lets the next prepared event
        // acquire a new lock.
        if (mWakeLock != null) {
            //释放唤醒锁
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
