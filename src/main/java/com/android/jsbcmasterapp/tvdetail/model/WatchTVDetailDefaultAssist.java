/*
 * Runs a live-TV channel detail screen. On view creation it builds the player controller and two
 * adapters (a horizontal date strip and a per-day programme list), wires their callbacks, then
 * requests the channel details and fills both lists from the response. Channel play entries are
 * split into hls live entries (urlList) and the rest, whose first replayUrl becomes the base for
 * time-shift playback (playBackUrl). Tapping a programme, drag seeking, resuming and the delayed
 * post-load check all consult blockingtime() first and pause the player when the selected
 * programme overlaps a blocked interval of the loaded day. On mobile data with
 * MyApplication.automaticallPlay at 0, a traffic notice replaces the player until the user taps to
 * continue; lifecycle hooks pause, resume or stop the controller.
 */
package com.android.jsbcmasterapp.tvdetail.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.BlockTimeBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelPlayBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveContentAdapter;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveTimeAdapter;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;
import com.android.jsbcmasterapp.view.VideoViewController;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

public class WatchTVDetailDefaultAssist extends WatchTvDetailAssist {

    public boolean isVisibleToUser;
    private LinearLayout ll_no_net, no_net;

    private TextView tv_reload;

    /**
     * Per-day programme guide entries. It is filled once from the channel detail response and
     * handed to tvLiveTimeAdapter at construction, which is refreshed right after the fill. Its
     * indices line up with channelDetailData.epg.EPG because it is filled from that list.
     */
    public List<EPGBean> list = new ArrayList<>();
    private RelativeLayout top;
    /**
     * Stays null until a successful detail response arrives; share() returns early on null, while
     * addAppointment and the date-strip listener read its epg directly.
     */
    public ChannelDetailBean channelDetailData;
    private RelativeLayout livetitle_layout;
    private ListView rv_content;
    public RecyclerView rv_time;
    private TextView tv_title;
    public TextView tv_keep_play;
    public TextView livetype_tv;
    private IjkVideoView live_videoview;
    private VideoViewController controller;
    private ImageButton title_back;
    /**
     * Selects how onResume continues: false restarts at the saved position, true calls a plain
     * start; onPause also saves the position only when it is false.
     */
    private boolean isLive = true;
    /**
     * Blocked intervals of the loaded or selected day. An empty or null list makes blockingtime()
     * return false, so nothing is blocked.
     */
    private List<BlockTimeBean> blockTimeList = new ArrayList<>();// 禁播时间
    /**
     * Programmes of the day currently shown in the list; blockingtime() indexes it with the
     * content adapter's currentPlayIndex.
     */
    private List<EPGDetailBean> right_list = new ArrayList<>();
    /**
     * Holds only entries whose type is "hls"; every other play entry from the response goes to
     * urlBackList.
     */
    private List<ChannelUrlBean> urlList = new ArrayList<>();
    private List<ChannelUrlBean> urlBackList = new ArrayList<>();
    private int currentPos = 0;
    /**
     * Base URL for dragPlay time-shift requests, first taken from the first non-hls entry's
     * replayUrl and overwritten by getUrl when it picks a stream.
     */
    public String playBackUrl = ""; // 直播回看链接
    /**
     * Player position captured in onPause when not live and passed to controller.restart in
     * onResume.
     */
    private int currentPlayDuation;// 当前暂停播放的时间
    public int nowPlayDateIndex;// 当前正在播放日期的下标
    public String currentDate;// 当前日期
    /**
     * Set by playUrl; onResume resumes the controller only after at least one URL has been played.
     */
    private boolean isViewPrepared;  // 是否已经执行播放ijkplayer的方法
    private TvLiveContentAdapter tvLiveContentAdapter;
    public TvLiveTimeAdapter tvLiveTimeAdapter;
    private ImageView image_back;
    public ImageView iamge_share;
    public ShareDialog shareDialog;
    public boolean isFullscreen;
    public RelativeLayout rl_traffic_tips;
    private AppointmentDBDao appointmentDBDao;
    /**
     * Lets setUserVisibleHint start playback just once, the first time the page becomes visible
     * inside the main screen.
     */
    public boolean isFirstPlay = true;
    /**
     * Static and replaced by update() on every onViewCreated, so whatever posts message 0 reaches
     * the handler of the latest instance.
     */
    public static Handler mhandle;
    public String globalId;
    public String channelId;

    /**
     * Only stores the identifiers; views and the controller exist only after onViewCreated.
     * channelId and globalId go to the detail request, and globalId also goes to the share dialog.
     */
    public WatchTVDetailDefaultAssist(AppCompatActivity activity, String channelId, String globalId) {
        super(activity);
        this.channelId = channelId;
        this.globalId = globalId;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onViewCreated(View view) {
        // Registered here and unregistered in onDestroy; localReceiver pauses playback when the
        // broadcast carries the matching action extra.
        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        // initViews must run first because initListener attaches to the controller and adapters it
        // creates, and initData can start playback, which needs those listeners in place.
        initViews(view);
        initListener();
        initData();
        update();
    }

    /**
     * Creates the handler that reacts to message 0 by switching the controller to its paused icon
     * and pausing; other codes are ignored.
     */
    private void update() {
        //ijk内核锁屏后，锁屏开关处理
        mhandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (controller != null) {
                        controller.changePlayImage(true);
                        controller.pause();
                    }
                }
            }
        };
    }

    @Override
    public int getContentView() {
        return Res.getLayoutID("watch_tv_detail_activity");
    }

    /**
     * Finds the widgets, overlays a VideoViewController on the top container bound to the
     * IjkVideoView, and creates the date and programme adapters with their callbacks.
     */
    private void initViews(View view) {
        appointmentDBDao=new AppointmentDBDao();
        livetype_tv = (TextView) view.findViewById(Res.getWidgetID("livetype_tv"));
        no_net = (LinearLayout) view.findViewById(Res.getWidgetID("no_net"));
        image_back = (ImageView) view.findViewById(Res.getWidgetID("image_back"));
        tv_keep_play = (TextView) view.findViewById(Res.getWidgetID("tv_keep_play"));
        rl_traffic_tips = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_traffic_tips"));
        iamge_share = (ImageView) view.findViewById(Res.getWidgetID("iamge_share"));
        tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
        live_videoview = (IjkVideoView) view.findViewById(Res.getWidgetID("live_videoview"));
        title_back = (ImageButton) view.findViewById(Res.getWidgetID("title_back"));
        // Inside the main screen the back button starts hidden; the screen-change and tap
        // listeners later show it in full screen.
        title_back.setVisibility(InstanceOfUtils.isInstanceOfMain(context) ? View.GONE : View.VISIBLE);
        top = (RelativeLayout) view.findViewById(Res.getWidgetID("top"));
        rv_time = (RecyclerView) view.findViewById(Res.getWidgetID("rv_time"));
        rv_content = (ListView) view.findViewById(Res.getWidgetID("rv_content"));
        livetitle_layout = (RelativeLayout) view.findViewById(Res.getWidgetID("livetitle_layout"));

        // The controller fills the top container and drives live_videoview; it is marked as live
        // playback until a programme tap or getUrl changes that.
        controller = new VideoViewController(context);
        top.addView(controller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setSurface_view(top, live_videoview);
        controller.watch_tv_flag = true;
        controller.isLivePlay(true);
        //设置RecycleView 水平排列
        ViewTool.setListviewStyleHorizontal(context, rv_time);
        // list is still empty here; the date strip gets its days when the detail response arrives.
        tvLiveTimeAdapter = new TvLiveTimeAdapter(context, list);
        rv_time.setAdapter(tvLiveTimeAdapter);

        tvLiveContentAdapter = new TvLiveContentAdapter(context, right_list, new TvLiveContentAdapter.OnPlayListener() {

            // Called when a programme row is tapped. It labels the mode, marks the selected day as
            // the playing day, then plays the programme URL unless the mobile-data notice or a
            // blocked interval stops it.
            @Override
            public void onPlay(int position, EPGDetailBean epgDetailBean, boolean isLive) {
                //判断是否往期
                if (isLive) {
                    livetype_tv.setText("直播");
                } else {
                    livetype_tv.setText("回看");
                }
                // Chained assignment: the day being viewed becomes the playing day both here and
                // in the adapter, so changeEpg later scrolls to the playing item when this day is
                // picked again.
                nowPlayDateIndex =
                        tvLiveContentAdapter.currentDateIndex =
                                tvLiveContentAdapter.selectDateIndex;
                tvLiveContentAdapter.notifyDataSetChanged();
                // 判断是否为移动网络
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE) {
                    if (MyApplication.automaticallPlay == 0) {
                        rl_traffic_tips.setVisibility(View.VISIBLE);
                        controller.setVisibility(View.INVISIBLE);
                    } else {
                        // 判断是否禁用播放时间
                        if (blockingtime() && controller != null) {
                            controller.pause();
                            controller.setblockTime(true);
                        } else {
                            // 判断播放地址是否为空的
                            if (!TextUtils.isEmpty(epgDetailBean.url)) {
                                if (controller != null) {
                                    controller.setblockTime(false);
                                }
                                // Resetting the player and clearing delay and both progress values
                                // keeps a previous drag offset from carrying into the new stream.
                                controller.resetPlayer();
                                controller.isLivePlay(isLive);
                                controller.delay = null;
                                controller.newProgress = 0;
                                controller.oldProgress = 0;
                                playUrl(epgDetailBean.url);
                                rl_traffic_tips.setVisibility(View.GONE);
                                // Once set to 1, later mobile-data taps skip the notice until
                                // something sets the static flag back to 0.
                                MyApplication.automaticallPlay = 1;
                                controller.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // 判断是否禁用播放时间
                    if (blockingtime() && controller != null) {
                        controller.pause();
                        controller.setblockTime(true);
                    } else {
                        // 判断播放地址是否为空的
                        if (!TextUtils.isEmpty(epgDetailBean.url)) {
                            if (controller != null) {
                                controller.setblockTime(false);
                            }
                            controller.resetPlayer();
                            controller.isLivePlay(isLive);
                            controller.delay = null;
                            controller.newProgress = 0;
                            controller.oldProgress = 0;
                            playUrl(epgDetailBean.url);
                            rl_traffic_tips.setVisibility(View.GONE);
                            MyApplication.automaticallPlay = 1;
                            controller.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new TvLiveContentAdapter.AppointMentListener() {
            @Override
            public void appointment(EPGDetailBean epgDetailBean, int currentPos, int isSubscribe) {//0预约
                    // An isSubscribe of 0 adds a reservation; any other value cancels one.
                    if(isSubscribe==0){//添加节目预约
                        addAppointment(epgDetailBean,currentPos);
                    }else{//取消节目预约
                        cancalAppointment(epgDetailBean,currentPos);
                    }
            }
        });
        // 稿件类型
        tvLiveContentAdapter.articletype = articletype;
        rv_content.setAdapter(tvLiveContentAdapter);
    }

    /**
     * 取消预约
     * @param epgDetailBean
     * @param position
     */
    private void cancalAppointment(EPGDetailBean epgDetailBean,int position) {
        // The row is refreshed unconditionally after the cancel call, so its reservation state is
        // redrawn either way.
        AppointmentUtils.getInstance().cancalAppointment(context,epgDetailBean,position);
        tvLiveContentAdapter.notifyDataSetChanged();
    }

    /**添加预约相关
     * @param epgDetailBean
     *  @param position
     */
    private void addAppointment(EPGDetailBean epgDetailBean,int position) {
            // Needs channelDetailData to be loaded and currentDate set; the list is refreshed only
            // when addAppointment reports success.
            boolean flag=AppointmentUtils.getInstance().addAppointment(context,currentDate, epgDetailBean,
                    channelDetailData.epg);
            if(flag){
                tvLiveContentAdapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (blockingtime() && controller != null) {
            controller.setblockTime(true);
            is_play=false;
            controller.pause();
            return;
        }
        if (live_videoview != null && isViewPrepared) {
            if (!isLive) {
                controller.restart(currentPlayDuation);
            } else {
                controller.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (live_videoview != null) {
            if (!isLive) {
                currentPlayDuation = live_videoview.getCurrentPosition();
            }
            is_play=false;
            controller.changePlayImage(true);
            controller.pause();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
        if (controller != null) {
            controller.stop();
        }
        super.onDestroy();
    }

    // 返回
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (controller != null && controller.isFullScreen) {
            controller.changeScreen();
        } else {
            quit();
        }
    }

    /**
     * Stops the IjkVideoView before finishing the activity so the stream does not keep playing
     * during teardown.
     */
    public void quit() {
        if (live_videoview != null) {
            live_videoview.stopPlayback();
        }
        context.finish();
        super.onBackPressed();
    }

    /**
     * 接收停止播放的本地广播
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("action", 0) == 117) {
                if (controller != null) {
                    controller.changePlayImage(true);
                    controller.pause();
                }
            }
        }
    };


    /**
     * Attaches the controller callbacks, the back and share clicks, the date-strip selection and
     * the continue-playing button; all of them need initViews to have run.
     */
    private void initListener() {

            //单击屏幕显示控制器
            controller.onVideoClickListener = new VideoViewController.OnVideoClickListener() {
                @Override
                public void onVideClick(boolean isDrag, boolean lock) {
                    // A tap toggles the title bar. When showing it, the back button follows the
                    // same rule as initViews plus full screen, and hideProgress schedules an
                    // automatic hide after 5000 ms.
                    if (livetitle_layout != null) {
                        if (livetitle_layout.isShown()) {
                            livetitle_layout.setVisibility(View.GONE);
                            title_back.setVisibility(View.GONE);
                        } else {
                            livetitle_layout.setVisibility(View.VISIBLE);
                            if (InstanceOfUtils.isInstanceOfMain(context)) {
                                if (isFullscreen) {
                                    title_back.setVisibility(View.VISIBLE);
                                } else {
                                    title_back.setVisibility(View.GONE);
                                }
                            } else {
                                title_back.setVisibility(View.VISIBLE);
                            }
                            hideProgress();
                        }
                    }
                }
            };

            //拖拽屏幕改变进度监听
            controller.dragScreenChangeProgressListener = new VideoViewController.OnDragScreenChangeProgressListener() {
                @Override
                public void onDragScreenChangeProgress(String delay) {
                    if (blockingtime() && controller != null) {
                        controller.pause();
                        controller.setblockTime(true);
                    } else {
                        dragPlay(delay);
                    }
                }
            };

            //屏幕状态切换监听
            controller.screenChangeListener = new VideoViewController.OnScreenChangeListener() {

                @Override
                public void onScreenChange(boolean isFullScreen) {
                    WatchTVDetailDefaultAssist.this.isFullscreen = isFullScreen;
                    if (InstanceOfUtils.isInstanceOfMain(context)) {
                        if (isFullScreen) {
                            title_back.setVisibility(View.VISIBLE);
                        } else {
                            title_back.setVisibility(View.GONE);
                        }
                    }
                    if (isFullScreen) {
                        iamge_share.setVisibility(View.GONE);
                    } else {
                        iamge_share.setVisibility(View.VISIBLE);
                    }
                    //发送广播，通知全屏状态变化
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 1003).putExtra("isFullScreen", isFullScreen));
                }
            };

            // 锁屏监听
            controller.onLockClickListener = new VideoViewController.OnLockClickListener() {
                @Override
                public void onLockClick(boolean isLock) {
                    livetitle_layout.setVisibility(isLock ? View.GONE : View.VISIBLE);
                    title_back.setVisibility(isLock ? View.GONE : View.VISIBLE);
                }
            };

            //全屏顶部标题栏是隐藏
            controller.showHideListnener = new VideoViewController.ShowHideListnener() {
                @Override
                public void showhide() {
                    hideProgress();
                }
            };

            //全屏返回监听事件
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            //直播时间选择器点击事件
            tvLiveTimeAdapter.setOnUpdateRightItemListener(new TvLiveTimeAdapter.UpdateRightItemListener() {
                @Override
                public void UpdateRightItem(int selectDateIndex) {
                    right_list.clear();
                    right_list.addAll(list.get(selectDateIndex).Data);
                    if(channelDetailData.epg.EPG != null && channelDetailData.epg.EPG.size() >0 && channelDetailData.epg.EPG.get(selectDateIndex).blockTime !=null) {
                        blockTimeList = channelDetailData.epg.EPG
                                .get(selectDateIndex).blockTime;
                    }
                    // changeEpg then updates the adapter indices and scroll position for the new
                    // day.
                    changeEpg(selectDateIndex);
                }
            });

            // 分享
            iamge_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });

            // 继续播放
            tv_keep_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.automaticallPlay = 1;
                    if(urlList != null && urlList.size() > 0){
                        playUrl(urlList.get(0).url);
                    }
                    controller.setVisibility(View.VISIBLE);
                    rl_traffic_tips.setVisibility(View.GONE);
                }
            });
        }

    /**
     * 拖拽屏幕快进,或者快退
     */
    private void dragPlay(String delay) {
        // Only runs when JsonUtils.checkStringIsNull(delay) returns true; otherwise the drag has
        // no effect.
        if (JsonUtils.checkStringIsNull(delay)) {
            String playUrl = playBackUrl
                    + (playBackUrl.contains("?") ? "&" : "?")
                    + "starttime=" + Utils.calcTimeDiff(delay) / 1000 + "&endtime="
                    + Utils.calcTimeDiff(controller.getDayEndtime(null)) / 1000
                    + "&find=2";
            // The live player is reset before the new delay is stored and the shifted URL played,
            // so the controller starts from the drag offset.
            controller.resetLivePlayer();
            controller.delay = delay;
            controller.play(playUrl);
        }
    }

    /**
     * Removes any pending hide and reposts it, so each call pushes the title-bar hide 5000 ms past
     * the latest call.
     */
    private void hideProgress() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Message 1 hides the title bar and back button; hideProgress is the only sender shown here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (livetitle_layout != null) {
                        livetitle_layout.setVisibility(View.GONE);
                        title_back.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 分享
     */
    public void share() {
        if (channelDetailData == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context, false, channelDetailData.channelName,
                    channelDetailData.channelName, channelDetailData.shareImg,
                    channelDetailData.shareUrl);
        }
        shareDialog.filterPlatform = new int[]{5, 6, 7};
        shareDialog.globalId=globalId;//添加globalId
        shareDialog.show();
    }

    /**
     * Points the programme adapter at the chosen day and scrolls: the playing day scrolls to its
     * nowPlayEpgIndex after the list lays out (hence post), other days scroll to the top. It
     * returns 0 on every path, and an empty list leaves everything unchanged.
     */
    private int changeEpg(int selectDateIndex) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        final EPGBean epgBean = list.get(selectDateIndex);
        List<EPGDetailBean> data = epgBean.Data;

        tvLiveContentAdapter.selectDateIndex = selectDateIndex;
        tvLiveContentAdapter.currentDateIndex = nowPlayDateIndex;
        tvLiveContentAdapter.right_list = data;
        tvLiveContentAdapter.notifyDataSetChanged();
        if (tvLiveContentAdapter.selectDateIndex == tvLiveContentAdapter.currentDateIndex) {
            //将要跳转到的节目条目显示在指定位置
            rv_content.post(new Runnable() {
                @Override
                public void run() {
                    rv_content.setSelection(epgBean.nowPlayEpgIndex);
                }
            });
        } else {
            rv_content.smoothScrollToPosition(0);
        }
        return 0;
    }

    /**
     * Without any network it shows a back button and an inflated no-network view whose reload
     * button re-checks the network before requesting data; with a network it requests at once.
     */
    private void initData() {
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
            image_back.setVisibility(View.VISIBLE);
            image_back.setImageResource(Res.getMipMapID("back"));
            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            View view = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"), null);
            ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
            tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
            no_net.addView(view);
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reload keeps the error view and only toasts while the network is still
                    // absent.
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                        ToastUtils.showToast(context, "无网络");
                        return;
                    }
                    image_back.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.GONE);
                    no_net.setVisibility(View.GONE);
                    getChannelPlay();
                }
            });
            ll_no_net.setVisibility(View.VISIBLE);
            no_net.setVisibility(View.VISIBLE);
        } else {
            getChannelPlay();
        }
    }

    private void getChannelPlay() {
            getChannelDetail();
    }

    /**
     * Requests channel details and, on a non-empty guide, fills the URL lists, date strip,
     * programme list, block list and indices, then may start playback. Any other result just hides
     * the share button.
     */
    private void getChannelDetail() {
        HomBiz.getInstance().getChannelDetail(context, channelId,globalId,7,
                new OnHttpRequestListener<ChannelDetailBean>() {
                    @Override
                    public void onResult(int requestId, String reason, ChannelDetailBean result) {
                        // result.epg is read without a null check here, so a non-null result is
                        // expected to carry an epg object.
                        if (result != null && result.epg.EPG.size() != 0) {
                            // 今日所在的位置
                            nowPlayDateIndex = result.epg.nowPlayDateIndex;
                            channelDetailData = result;
                            tv_title.setText(result.channelName);
                            if (result.liveInfo != null
                                    && result.liveInfo.data != null
                                    && result.liveInfo.data.size() > 0) {
                                ChannelPlayBean channelPlaybean = result.liveInfo;
                                // Only the first liveInfo data entry is used; its hls entries
                                // become live URLs and the rest are kept for their replay URLs.
                                for (int i = 0; i < channelPlaybean.data
                                        .get(0).playInfos.size(); i++) {
                                    ChannelUrlBean uBean = channelPlaybean.data.get(0).playInfos.get(i);
                                    if ("hls".equals(uBean.type)) {
                                        urlList.add(uBean);
                                    } else {
                                        urlBackList.add(uBean);
                                    }
                                }
                                // The adapter receives every play entry, not only the hls ones.
                                tvLiveContentAdapter.urlList = channelPlaybean.data.get(0).playInfos;
                                if (urlBackList.size() > 0) {// 时移用的回看地址，流量提示下点“继续播放”后也要有
                                    playBackUrl = urlBackList.get(0).replayUrl;
                                }
                                // 判断是否有直播地址
                                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE) {
                                    if (MyApplication.automaticallPlay == 0) {
                                        rl_traffic_tips.setVisibility(View.VISIBLE);
                                        controller.setVisibility(View.INVISIBLE);
                                    } else {
                                        if (urlList != null && urlList.size() > 0) {
                                            if (urlBackList.size() > 0) {
                                                playBackUrl = urlBackList.get(0).replayUrl;
                                            }
                                            if (!InstanceOfUtils.isInstanceOfMain(context)) {
                                                playUrl(urlList.get(0).url);
                                            }
                                        }
                                        rl_traffic_tips.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (urlList != null && urlList.size() > 0) {
                                        if (urlBackList.size() > 0) {
                                            playBackUrl = urlBackList.get(0).replayUrl;
                                        }
                                        if (!InstanceOfUtils.isInstanceOfMain(context)) {
                                            playUrl(urlList.get(0).url);
                                        }
                                    }
                                    rl_traffic_tips.setVisibility(View.GONE);
                                }
                            }
// 当前时间
                            long currentTimeMillis = System.currentTimeMillis();
                            Utils.changeTimestamp2Date(String.valueOf(currentTimeMillis),
                                    "yyyy-MM-dd");
// 节目单
                            list.addAll(result.epg.EPG);
                            tvLiveTimeAdapter.notifyDataSetChanged();

// 在location的前两个位置后面显示
                            if (result.today_index != -1
                                    && result.today_index - 2 < list.size()
                                    && result.today_index - 2 >= 0) {
                                rv_time.scrollToPosition(result.today_index - 2);
                            } else if (result.today_index != -1
                                    && result.today_index - 1 < list.size()
                                    && result.today_index - 1 >= 0) {
                                rv_time.scrollToPosition(result.today_index - 1);
                            } else if (result.today_index != -1
                                    && result.today_index < list.size()) {
                                rv_time.scrollToPosition(result.today_index);
                            }
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            // 默认显示当天
                            if (result.today_index == -1) {
                                right_list.addAll(list.get(list.size() - 1).Data);
                                tvLiveContentAdapter.livePlayingIndex = tvLiveContentAdapter.currentPlayIndex = list
                                        .get(list.size() - 1).nowPlayEpgIndex;
                            } else {
                                right_list
                                        .addAll(list.get(result.today_index).Data);
                                // 默认显示当前播放的直播节目
                                tvLiveContentAdapter.livePlayingIndex = tvLiveContentAdapter.currentPlayIndex = list
                                        .get(result.today_index).nowPlayEpgIndex;

                            }
                            // currentDate is the last day's Date, not necessarily today_index's
                            // day; addAppointment passes it along.
                            currentDate = list.get(list.size() - 1).Date;
// 初始化下标值
                            int position = list.size() - 1;
                            currentPos = position;
                            tvLiveContentAdapter.epgLength = tvLiveContentAdapter.selectDateIndex = tvLiveContentAdapter.currentDateIndex = position;

                            // 判断是否为空
                            if (result.epg.EPG != null && result.epg.EPG.size() > 0 && result.epg.EPG.get(result.epg.EPG.size() - 1).blockTime
                                    != null) {
                                blockTimeList = result.epg.EPG.get(result.epg.EPG.size() - 1).blockTime;
                            }
                            // 判断是否有禁用播放时间
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (blockingtime() && controller != null) {
                                        controller.setblockTime(true);
                                        is_play=false;
                                        controller.pause();
                                    } else {
                                        if (controller != null) {
                                            controller.setblockTime(false);
                                        }
                                    }
                                }
                            }, 1000);

                            // 非首页时定位并播放当前节目
                            if (!InstanceOfUtils.isInstanceOfMain(context)) {
                                setFirstUrl();
                            }

                            if (list != null && list.size() > 0) {
// 当前时间晚于最后一天时，定位到正在直播的节目
                                if (currentTimeMillis > list.get(list.size() - 1).DateStamp) {
                                    nowPlayDateIndex = list.size() - 1;
                                    rv_content.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (tvLiveContentAdapter.livePlayingIndex > 2) {
                                                rv_content.setSelection(tvLiveContentAdapter.livePlayingIndex - 2);
                                            } else {
                                                rv_content.setSelection(tvLiveContentAdapter.livePlayingIndex);
                                            }
                                        }
                                    });
                                }
                            }
                            tvLiveContentAdapter.notifyDataSetChanged();
                        } else {
                            iamge_share.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 判断是否有禁止播放的时间段
     *
     * @return
     */
    public boolean blockingtime() {
        if (blockTimeList == null || blockTimeList.size() == 0) {
            return false;
        }
        for (int i = 0; i < blockTimeList.size(); i++) {
            if (tvLiveContentAdapter != null && tvLiveContentAdapter.currentPlayIndex != right_list.size() - 1
                    && tvLiveContentAdapter.currentPlayIndex != -1) {
                BlockTimeBean blockTime = blockTimeList.get(i);
                // Guards the index; since currentPlayIndex is not the last index here,
                // currentPlayIndex + 1 is also within right_list.
                if (right_list.size() > tvLiveContentAdapter.currentPlayIndex) {
                    EPGDetailBean bean = right_list.get(tvLiveContentAdapter.currentPlayIndex);
                    long startTimeDate = Utils.changeDate2Stamp(blockTime.startTime, "yyyy-MM-dd HH:mm:ss");
                    long endTimeDate = Utils.changeDate2Stamp(blockTime.endTime, "yyyy-MM-dd HH:mm:ss");
                    long dateStemp = bean.timeStamp;
//              当前节目或下一个节目的开始时间落在禁用时间段内时 return true
                    if (dateStemp >= startTimeDate && dateStemp < endTimeDate) {
                        return true;
                    } else if (right_list.get(tvLiveContentAdapter.currentPlayIndex + 1).timeStamp > startTimeDate
                            && right_list.get(tvLiveContentAdapter.currentPlayIndex + 1).timeStamp < endTimeDate) {
                        return true;
                    }
                }
            } else {
                BlockTimeBean blockTime = blockTimeList.get(i);
                // With currentPlayIndex at -1 this guard fails, so nothing counts as blocked for
                // that interval.
                if (right_list.size() > tvLiveContentAdapter.currentPlayIndex
                        && tvLiveContentAdapter.currentPlayIndex != -1) {
                    EPGDetailBean bean = right_list.get(tvLiveContentAdapter.currentPlayIndex);
                    long startTimeDate = Utils.changeDate2Stamp(blockTime.startTime, "yyyy-MM-dd HH:mm:ss");
                    long endTimeDate = Utils.changeDate2Stamp(blockTime.endTime, "yyyy-MM-dd HH:mm:ss");
                    long dateStemp = bean.timeStamp;
                    String data = Utils.changeTimestamp2Date(String.valueOf(dateStemp), "yyyy-MM-dd");
                    // The end of the programme's calendar day stands in for the next start when
                    // there is no next programme.
                    long endtime = Utils.changeDate2Stamp(data + " " + "23:59:59", "yyyy-MM-dd HH:mm:ss");
//              当前播放节目时间大于等于该禁用时间段时间说明中间有某一时间reutrn true
                    if (dateStemp >= startTimeDate && dateStemp < endTimeDate) {
                        return true;
                    } else if (endtime > startTimeDate && endtime < endTimeDate) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Marks that a URL has been played so onResume will resume, and refreshes the controller's
     * screen size before starting the stream.
     */
    private void playUrl(String playUrl) {
        isViewPrepared = true;
        controller.getScreenSize();
        controller.play(playUrl);
    }

    /**
     * 判断当前时间是否大于某个节目开始和结束时间
     */
    private void setFirstUrl() {
        if (right_list == null || right_list.size() == 0) {
            return;
        }
        for (int i = 0; i < right_list.size(); i++) {
            EPGDetailBean epgDetailBean = right_list.get(i);
            long currentDate = System.currentTimeMillis();
            long dateStemp = epgDetailBean.timeStamp;
            String data = Utils.changeTimestamp2Date(String.valueOf(dateStemp), "yyyy-MM-dd");
            long endtime = Utils.changeDate2Stamp(data + " " + "23:59:59", "yyyy-MM-dd HH:mm:ss");
            // 列表中的最后一条单独处理
            if (i == right_list.size() - 1) {
                // 是否播放直播.
                if (currentDate >= dateStemp && currentDate < endtime) {
                    rv_content.setSelectionFromTop(i+1, Utils.getSize(rv_content, 1));
                    // 滚动到真确位置
                    getUrl(epgDetailBean, true, dateStemp, endtime);
                }
            } else {
                if (currentDate >= dateStemp && currentDate < right_list.get(i + 1).timeStamp) {
                    // The scroll is posted so it runs after the list lays out, and it targets the
                    // adapter's currentPlayIndex, two rows up when that index is above 2.
                    rv_content.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tvLiveContentAdapter.currentPlayIndex > 2) {
                                rv_content.setSelection(tvLiveContentAdapter.currentPlayIndex - 2);
                            } else {
                                rv_content.setSelection(tvLiveContentAdapter.currentPlayIndex);
                            }
                        }
                    });
                    // 是否播放直播
                    getUrl(epgDetailBean, true, dateStemp, right_list.get(i + 1).timeStamp);
                }

            }
        }
    }

    /**
     * 判断ListView是否到底,
     *
     * @param listView
     * @return
     */
    protected boolean isLastItemVisible(ListView listView) {
        final Adapter adapter = listView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // Clamping to getChildCount() - 1 keeps the child lookup within the attached rows.
            final int childIndex = Math.min(lastVisiblePosition - listView.getFirstVisiblePosition(),
                    listView.getChildCount() - 1);
            final View lastVisibleChild = listView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                if (lastVisibleChild.getBottom() <= listView.getBottom()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Live mode plays every hls entry whose description matches the network: one description
     * literal on Wi-Fi, the other elsewhere, and elsewhere only when not on mobile data or when
     * automaticallPlay is non-zero. Review mode builds a windowed URL from date and endtime, each
     * divided by 1000, with "?" or "&" chosen as in dragPlay.
     */
    private void getUrl(EPGDetailBean epgDetailBean, boolean isLivePlay,
                        long date, long endtime) {
        String playurl;
        // 判断是否为直播
        if (isLivePlay) {
            controller.isLivePlay(true);
            for (int i = 0; i < urlList.size(); i++) {
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_WIFI) {
                    if (urlList.get(i).type.equals("hls") && urlList.get(i).description.equals("高清")) {
                        // Each chosen entry also replaces playBackUrl, so later drag seeks use
                        // this stream's replay URL.
                        playBackUrl = urlList.get(i).replayUrl;
                        playUrl(urlList.get(i).url);
                        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE) {
                            int automaticallPlay = MyApplication.automaticallPlay;
                        }
                    }
                } else {
                    if (urlList.get(i).type.equals("hls") && urlList.get(i).description.equals("标清")) {
                        if (NetTools.getInstance().getNetworkState(context) != NetTools.NET_MOBILE || MyApplication.automaticallPlay != 0) {
                            playBackUrl = urlList.get(i).replayUrl;
                            playUrl(urlList.get(i).url);
                        }
                    }
                }
            }
        } else {
            controller.isLivePlay(false);
            for (int i = 0; i < urlList.size(); i++) {
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_WIFI) {
                    if (urlList.get(i).type.equals("hlsreview") && urlList.get(i).description.equals("高清")) {

                        playBackUrl = urlList.get(i).replayUrl;
                        playurl = urlList.get(i).url
                                + (urlList.get(i).url.contains("?") ? "&" : "?")
                                + "starttime=" + date / 1000 + "&endtime="
                                + endtime / 1000 + "&find=2";
                        playUrl(playurl);
                    }
                } else {
                    if (urlList.get(i).type.equals("hlsreview") && urlList.get(i).description.equals("标清")) {

                        playBackUrl = urlList.get(i).replayUrl;
                        playurl = urlList.get(i).url
                                + (urlList.get(i).url.contains("?") ? "&" : "?")
                                + "starttime=" + date / 1000 + "&endtime="
                                + endtime / 1000 + "&find=2";
                        playUrl(playurl);
                    }
                }
            }
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (InstanceOfUtils.isInstanceOfMain(context) && isVisibleToUser&&controller!=null &&!controller.isPlaying()) {
            if (urlList != null && urlList.size() > 0) {
                if(isFirstPlay){
                    controller.resetPlayer();
                    playUrl(urlList.get(0).url);
                    isFirstPlay=false;
                }
            }
        }else if(InstanceOfUtils.isInstanceOfMain(context)&&controller!=null && controller.isPlaying()){
            controller.changePlayImage(true);
            controller.pause();
        }
        // The base class is told about the new visibility after playback has been adjusted.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
