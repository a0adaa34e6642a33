/*
 * Shows a live TV channel card: a 16:9-ish cover image, the current and next programme, an
 * optional channel icon and name, and an inline video player. refreshUi resets and fills the
 * texts, then wires three click targets: the play icon, the traffic-warning "keep playing" button
 * and the whole card. Tapping play either starts inline playback through play or, on a mobile
 * network with automaticallPlay equal to 0, first shows the traffic tips. play installs prepared,
 * completion and error listeners that swap the play icon, progress view and video view back and
 * forth.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.jsbcmasterapp.view.FullVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TVLiveHolder extends BaseViewHolder {
  private View bg_view;
  private ItemColorFilterImageView iv_image;
  private CheckBox cb_select;
  private TextView tv_live_content;
  private TextView tv_next_content;
  private LinearLayout ll_channel;
  private ImageView iv_channel;
  private TextView tv_channel;
  private RelativeLayout rl_traffic_tips;
  private ViewGroup video_layout;
  private TextView tv_keep_play;
  private View progress_view;
  private ImageView iv_play;
  private FullVideoView videoview;

  /**
   * Tells the video view which ViewGroup holds it, and sizes the image, video container and
   * background to the same box so the video covers the cover image exactly.
   */
  public TVLiveHolder(Context context, View itemView) {
    super(context, itemView);
    rl_traffic_tips = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_traffic_tips"));
    video_layout = (ViewGroup) itemView.findViewById(Res.getWidgetID("video_layout"));
    tv_keep_play = (TextView) itemView.findViewById(Res.getWidgetID("tv_keep_play"));
    cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
    iv_image = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
    tv_live_content = (TextView) itemView.findViewById(Res.getWidgetID("tv_live_content"));
    tv_next_content = (TextView) itemView.findViewById(Res.getWidgetID("tv_next_content"));
    ll_channel = (LinearLayout) itemView.findViewById(Res.getWidgetID("ll_channel"));
    iv_channel = (ImageView) itemView.findViewById(Res.getWidgetID("iv_channel"));
    tv_channel = (TextView) itemView.findViewById(Res.getWidgetID("tv_channel"));
    iv_play = (ImageView) itemView.findViewById(Res.getWidgetID("iv_play"));
    progress_view = itemView.findViewById(Res.getWidgetID("progress_view"));
    videoview = (FullVideoView) itemView.findViewById(Res.getWidgetID("videoview"));
    bg_view = itemView.findViewById(Res.getWidgetID("bg_view"));
    videoview.setIsShow(true);
    videoview.setParentViewGroup(video_layout);
    setViewSize(iv_image);
    setViewSize(video_layout);
    setViewSize(bg_view);
  }

  /**
   * Width is the full screen width and height is 0.56 of it, truncated. For example, a width of
   * 1080 gives a height of 604.
   */
  private void setViewSize(View iv_image) {
    ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
    layoutParams.width = MyApplication.width;
    layoutParams.height = (int) (MyApplication.width * 0.56);
    iv_image.setLayoutParams(layoutParams);
  }

  @Override
  public void refreshUi(final int position, final BaseBean baseBeans) {
    final NewsListBean bean = (NewsListBean) baseBeans;
    NewsHolderUtil.showImage(context, iv_image, bean, false, true);
    NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
    // Cleared first because the holder is recycled; without this, a bean lacking playing or
    // nextPlay would keep the previous bean's text.
    tv_live_content.setText("");
    tv_next_content.setText("");
    if (bean.extraJsonBean != null) {
      if (JsonUtils.checkStringIsNull(bean.extraJsonBean.playing)) {
        // The label prefix is concatenated with the programme name. The shown branches treat a
        // true result from checkStringIsNull as a value present to show.
        tv_live_content.setText("\u6b63\u5728\u64ad\u51fa:" + bean.extraJsonBean.playing);
      }
      if (JsonUtils.checkStringIsNull(bean.extraJsonBean.nextPlay)) {
        tv_next_content.setText("\u5373\u5c06\u64ad\u51fa:" + bean.extraJsonBean.nextPlay);
      }
      if (JsonUtils.checkStringIsNull(bean.extraJsonBean.icon)) {
        ImageLoader.getInstance().displayImage(bean.extraJsonBean.icon, iv_channel, MyApplication.initDisplayImageOptions(context));
        iv_channel.setVisibility(View.VISIBLE);
      } else {
        iv_channel.setVisibility(View.GONE);
      }
      if (JsonUtils.checkStringIsNull(bean.extraJsonBean.name)) {
        tv_channel.setText(bean.extraJsonBean.name);
        tv_channel.setVisibility(View.VISIBLE);
      } else {
        tv_channel.setVisibility(View.GONE);
      }
      // The channel row stays visible if either the icon or the name is present, and is hidden
      // only when both are absent.
      if (JsonUtils.checkStringIsNull(bean.extraJsonBean.icon) || JsonUtils.checkStringIsNull(bean.extraJsonBean.name)) {
        ll_channel.setVisibility(View.VISIBLE);
      } else {
        ll_channel.setVisibility(View.GONE);
      }
    } else {
      ll_channel.setVisibility(View.GONE);
    }
    tv_keep_play.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setVisibility(View.GONE);
        progress_view.setVisibility(View.VISIBLE);
        // Reads extraJsonBean.url without a check. This button is made visible only by the iv_play
        // branch, which has already confirmed the url is present.
        play(bean.extraJsonBean.url, position);
        rl_traffic_tips.setVisibility(View.GONE);
      }
    });
    iv_play.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (bean.extraJsonBean != null && JsonUtils.checkStringIsNull(bean.extraJsonBean.url)) {
          // On a mobile network, with automaticallPlay equal to 0, playback waits for the user to
          // confirm through tv_keep_play instead of starting immediately.
          if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE && MyApplication.automaticallPlay == 0) {
            iv_play.setVisibility(View.GONE);
            tv_keep_play.setVisibility(View.VISIBLE);
            rl_traffic_tips.setVisibility(View.VISIBLE);
          } else {
            v.setVisibility(View.GONE);
            progress_view.setVisibility(View.VISIBLE);
            play(bean.extraJsonBean.url, position);
            rl_traffic_tips.setVisibility(View.GONE);
          }
        } else {
          // Without a playable url, the play icon behaves like a tap on the card and routes to the
          // bean's own page.
          bean.Route(context, bean);
        }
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
   * The setters are chained, so each returns the video view. Listeners are set before play so the
   * first prepared, completion or error event is caught.
   */
  private void play(String url, int position) {
    videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(IMediaPlayer iMediaPlayer) {
        iv_play.setVisibility(View.GONE);
        progress_view.setVisibility(View.GONE);
      }
    }).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(IMediaPlayer iMediaPlayer) {
        videoview.setVisibility(View.GONE);
        iv_play.setVisibility(View.VISIBLE);
      }
    }).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // On error, the view is restored to the same state as after completion: video hidden and
        // play icon shown again. The result is false.
        videoview.setVisibility(View.GONE);
        iv_play.setVisibility(View.VISIBLE);
        return false;
      }
    }).play(url, position);
  }
}
