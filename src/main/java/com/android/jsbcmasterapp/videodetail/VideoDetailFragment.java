/*
 * Fragment for a video detail screen. Once its view exists it binds the widgets and wires the
 * VideoViewController callbacks and click handlers, then getData loads the detail for globalId.
 * The result fills in the title, summary, like and comment counts and recommendations, and either
 * starts playback or, on a mobile network, shows a traffic prompt first. Every action handler
 * reads newsDetailBean, which stays null until a detail response arrives, so each handler checks
 * for it first. Tapping a recommended item replaces globalId and reloads the same fragment. The
 * lifecycle methods save and restore the play position, pause playback and report watch time
 * through statistical.
 */
package com.android.jsbcmasterapp.videodetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseLiveFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.videodetail.adapter.VideoRecommentAdapter;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.VideoViewController;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.bumptech.glide.Glide;

import demo.android.com.devlib.NoScrollListView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

public class VideoDetailFragment extends BaseLiveFragment {
    /**
     * Set to true only by playUrl and never reset here. onResume checks it so a resume only
     * restarts the player after a play call has happened, and not while the traffic prompt is
     * still waiting for the user.
     */
    private boolean isViewPrepared;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The layout is found by name through Res rather than by a generated id. The view is
        // inflated with attachToRoot false because the fragment machinery adds it to the container
        // itself.
        return inflater.inflate(Res.getLayoutID("video_detail_activity"), container, false);
    }

    public static final String TAG = "videodetail";
    
    /**
     * Holds the last URL given to playUrl(). The centre play button reuses it to replay after
     * completion, with no need to read newsDetailBean again.
     */
    public String playUrl;

    private KeyboardWatcher keyboardWatcher;

    private LinearLayout ll_no_net;

    public RelativeLayout rl_summary;
    private TextView tv_summary;
    private TextView reply_edittext;
    private ImageView arrow_down;
    private ImageView prisedbtn, icon_share, image_share, iamge_share;
    private TextView prisednum_tv, replynum_tv, morereply_tv;
    private ImageView allreply_btn;
    private ImageView video_play_btn;
    /**
     * Copy of the current summary. The arrow toggle uses it to set the text again after changing
     * the line limit.
     */
    private String str;
    public RelativeLayout rl_traffic_tips;
    public TextView tv_title;
    private TextView tv_keep_play;


    public ImageView image_bg;

    private LinearLayout no_net;
    private ImageView image_back;
    private TextView tv_reload;


    private RelativeLayout top;

    private RelativeLayout livetitle_layout;
    private ImageButton title_back;

    private LinearLayout ll_recomment_title, ll_comment_title;

    private View comment_topline, view_video_recomment;

    private MyGridView gridview;

    private IjkVideoView videoview;
    private VideoViewController controller;

    private NoScrollListView list_comment;

    public RelativeLayout bottom;

    /**
     * start_time is reset by every onPlay callback, and end_time is stamped in statistical. Their
     * difference, in seconds, is the reported watch time.
     */
    public long start_time, end_time;
    public ShareDialog shareDialog;

    /**
     * Taken from the MyApplication instance in onViewCreated. initListener pauses it, so no other
     * playback runs alongside this video.
     */
    RadioPlayService playService;

    public boolean is_play = true;
    private String globalId;
    private boolean isLive = true;
    private VideoRecommentAdapter videoRecommentAdapter;
    /**
     * Play position read from the video view in onPause. onResume hands it to controller.restart
     * so playback resumes where it stopped.
     */
    private int currentPlayDuation;
    public View view_bg;
    private ReplyDialog replyDialog;
    private CommentAdpater commentAdpater;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before initListener, which calls playService.pausePlay(). The cast assumes
        // the host application is MyApplication.
        playService = ((MyApplication) getActivity().getApplication()).playService;
        registerNetChangeReceiver();
        // The fragment must be created with arguments holding an "id" string. That value is the
        // first globalId used by getData, comments, likes and sharing.
        globalId = getArguments().getString("id");
        view_bg = view.findViewById(Res.getWidgetID("view_bg"));
        no_net = (LinearLayout) view.findViewById(Res.getWidgetID("no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
        image_back = (ImageView) view.findViewById(Res.getWidgetID("image_back"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        video_play_btn = (ImageView) view.findViewById(Res.getWidgetID("video_play_btn"));
        rl_traffic_tips = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_traffic_tips"));
        tv_keep_play = (TextView) view.findViewById(Res.getWidgetID("tv_keep_play"));
        image_bg = (ImageView) view.findViewById(Res.getWidgetID("image_bg"));
        icon_share = (ImageView) view.findViewById(Res.getWidgetID("icon_share"));
        image_share = (ImageView) view.findViewById(Res.getWidgetID("image_share"));
        prisedbtn = (ImageView) view.findViewById(Res.getWidgetID("prisedbtn"));
        prisednum_tv = (TextView) view.findViewById(Res.getWidgetID("prisednum_tv"));
        replynum_tv = (TextView) view.findViewById(Res.getWidgetID("replynum_tv"));
        allreply_btn = (ImageView) view.findViewById(Res.getWidgetID("allreply_btn"));
        reply_edittext = (TextView) view.findViewById(Res.getWidgetID("reply_edittext"));
        morereply_tv = (TextView) view.findViewById(Res.getWidgetID("morereply_tv"));
        list_comment = (NoScrollListView) view.findViewById(Res.getWidgetID("list_comment"));
        ll_comment_title = (LinearLayout) view.findViewById(Res.getWidgetID("ll_comment_title"));
        comment_topline = view.findViewById(Res.getWidgetID("comment_topline"));
        view_video_recomment = view.findViewById(Res.getWidgetID("view_video_recomment"));
        ll_recomment_title = (LinearLayout) view.findViewById(Res.getWidgetID("ll_recomment_title"));
        gridview = (MyGridView) view.findViewById(Res.getWidgetID("gridview"));
        tv_summary = (TextView) view.findViewById(Res.getWidgetID("tv_summary"));
        rl_summary = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_summary"));
        arrow_down = (ImageView) view.findViewById(Res.getWidgetID("arrow_down"));
        tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
        bottom = (RelativeLayout) view.findViewById(Res.getWidgetID("bottom"));
        top = (RelativeLayout) view.findViewById(Res.getWidgetID("top"));
        iamge_share = (ImageView) view.findViewById(Res.getWidgetID("iamge_share"));
        livetitle_layout = (RelativeLayout) view.findViewById(Res.getWidgetID("livetitle_layout"));
        videoview = (IjkVideoView) view.findViewById(Res.getWidgetID("videoview"));
        controller = (VideoViewController) view.findViewById(Res.getWidgetID("controller"));
        title_back = (ImageButton) view.findViewById(Res.getWidgetID("title_back"));
        // The controller gets the top container and the video view before any listener is attached
        // or playback starts. initListener and getData then run in that order, so every callback
        // exists before the first play call.
        controller.setSurface_view(top, videoview);
        initListener();
        getData();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    

    protected void initListener() {
        playService.pausePlay();

        // Registered here and unregistered in onDestroy. The two calls must stay paired or the
        // receiver would outlive the fragment.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(radioReceiver, new IntentFilter("com.android.jsbcmasterapp.myplay"));

        controller.onVideoClickListener = new VideoViewController.OnVideoClickListener() {
            @Override
            public void onVideClick(boolean flag, boolean isplaying) {
                // Each tap on the video toggles the title bar and back button. Showing them also
                // starts the delayed auto-hide through hideProgress. Hiding them needs no timer.
                if (livetitle_layout != null) {
                    if (livetitle_layout.isShown()) {
                        livetitle_layout.setVisibility(View.GONE);
                        title_back.setVisibility(View.GONE);
                    } else {
                        livetitle_layout.setVisibility(View.VISIBLE);
                        title_back.setVisibility(View.VISIBLE);
                        hideProgress();
                    }
                }
            }
        };

        controller.showHideListnener = new VideoViewController.ShowHideListnener() {
            @Override
            public void showhide() {
                hideProgress();
            }
        };

        controller.onLockClickListener = new VideoViewController.OnLockClickListener() {
            @Override
            public void onLockClick(boolean flag) {
                // While the screen is locked, the title bar and back button stay hidden. Unlocking
                // shows them again.
                livetitle_layout.setVisibility(flag ? View.GONE : View.VISIBLE);
                title_back.setVisibility(flag ? View.GONE : View.VISIBLE);
            }
        };

        controller.screenChangeListener = new VideoViewController.OnScreenChangeListener() {
            @Override
            public void onScreenChange(boolean isFull) {
                // Full screen hides the bottom bar with the comment and like actions. Leaving full
                // screen shows it again.
                bottom.setVisibility(isFull ? View.GONE : View.VISIBLE);
            }
        };

        controller.completeListener = new VideoViewController.OnCompleteListener() {
            @Override
            public void onCompletion() {
                // On completion the cover image, play button and dim overlay come back. These are
                // the same three views the play button hides before it replays.
                image_bg.setVisibility(View.VISIBLE);
                video_play_btn.setVisibility(View.VISIBLE);
                view_bg.setVisibility(View.VISIBLE);
            }
        };

        controller.playListener = new VideoViewController.OnPlayListener() {
            @Override
            public void onPlay(View v, int index, String currenturl, boolean is_auto) {
                // Marks when this play began, for statistical. A second play or a recommended item
                // starts the count again from this point.
                start_time = System.currentTimeMillis();
            }
        };
        
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        video_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_play_btn.setVisibility(View.GONE);
                image_bg.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
                // Replays the last loaded URL rather than newsDetailBean.url. After a
                // recommendation is tapped, playUrl is updated by the next playUrl() call.
                playUrl(playUrl);
            }
        });
        arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dwonFlag starts true, meaning collapsed. A tap while collapsed rotates the arrow
                // up and lifts the line limit. A tap while expanded rotates it down and limits the
                // summary to 2 lines. The text is set again after each change so it lays out with
                // the new limit.
                if (dwonFlag) {
                    Animation rotateAnimation = AnimationUtils
                            .loadAnimation(getActivity(), Res.getAnimID("video_rotate_up"));
                    rotateAnimation.setFillAfter(true);
                    arrow_down.setAnimation(rotateAnimation);
                    arrow_down.startAnimation(rotateAnimation);
                    dwonFlag = false;
                    tv_summary.setMaxLines(Integer.MAX_VALUE);
                    tv_summary.setText(str);
                } else {
                    Animation rotateAnimation = AnimationUtils
                            .loadAnimation(getActivity(), Res.getAnimID("video_rotate_down"));
                    rotateAnimation.setFillAfter(true);
                    arrow_down.setAnimation(rotateAnimation);
                    arrow_down.startAnimation(rotateAnimation);
                    dwonFlag = true;
                    tv_summary.setMaxLines(2);
                    tv_summary.setText(str);
                }
            }
        });

        reply_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying needs a loaded detail and allowComment other than 0. Either check
                // failing shows a toast and opens no dialog.
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                if (newsDetailBean.allowComment == 0) {
                    ToastUtils.showToast(getActivity(), "当前内容不支持评论");
                    return;
                }
                showReplyDialog();

            }
        });

        // When the soft keyboard closes, both the reply dialog and any dialog the comment adapter
        // opened are dismissed, so no input dialog stays up without a keyboard.
        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean flag, int height) {
                if (!flag) {
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                    }
                    if (commentAdpater != null) {
                        commentAdpater.disMissDialog();
                    }
                }
            }
        });
        allreply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                if (newsDetailBean.allowComment == 0) {
                    ToastUtils.showToast(getActivity(), "当前内容不支持评论");
                    return;
                }
                // Opens the full comment list for the current globalId, after the same two checks
                // as the reply box. morereply_tv below opens the same screen without these checks.
                startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId", globalId));
            }
        });
        prisedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: detail loaded, likes allowed (allowLike not 0), not
                // liked already (isLiked not 1). Only when all three pass does prise() send the
                // request.
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                if (newsDetailBean.allowLike == 0) {
                    ToastUtils.showToast(getActivity(), Res.getString("notopen1"));
                    return;
                }
                if (newsDetailBean.isLiked == 1) {
                    ToastUtils.showToast(getActivity(), Res.getString("hase_prised"));
                    return;
                }
                prise();
            }
        });

        morereply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId", globalId));
            }

        });

        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        tv_keep_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set to 1 before the null check, so it stays set even if the detail
                // is missing. Later getData calls then see automaticallPlay as non-zero and play
                // straight away without the traffic prompt.
                MyApplication.automaticallPlay = 1;
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                playUrl(newsDetailBean.url);
                rl_traffic_tips.setVisibility(View.GONE);
            }
        });
    }

    // hides the title bar after the delayed message arrives
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only what == 1 is handled. It hides the title bar and back button after a delay
            // started by hideProgress.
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
     * Removing any pending message 1 before posting a new one restarts the 5-second countdown
     * instead of queueing several hides. For example, calls at t=0 s and t=3 s hide the bar once,
     * at t=8 s.
     */
    private void hideProgress() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    public void share() {
        if (newsDetailBean == null) {
            ToastUtils.showToast(getActivity(), "获取数据为空");
            return;
        }
        // The share image is shareThumbnail when JsonUtils.checkStringIsNull returns true for it,
        // otherwise articleCover. The dialog's item clicks go to onItemClickListener below.
        shareDialog = new ShareDialog(getActivity(), false,
                newsDetailBean.title, newsDetailBean.summary,
                JsonUtils.checkStringIsNull(newsDetailBean.shareThumbnail) ? newsDetailBean.shareThumbnail : newsDetailBean.articleCover,
                newsDetailBean.href);
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.docFrom = newsDetailBean.articleFrom;
        shareDialog.globalId = newsDetailBean.getGlobalId();
        shareDialog.filterPlatform = new int[]{7};
        shareDialog.IsFavourited = newsDetailBean.isFavourite;
        shareDialog.show();
    }

    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {
        @Override
        public void onItemSelect(int index) {
            // Every item needs a logged-in user. Without login the login activity is opened by
            // class name and the method returns, leaving the share dialog open.
            if (!Configs.isLogin(getActivity())) {
                startActivity(new Intent().setClassName(getContext(), "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                Utils.redirectTransition(getActivity());
                return;
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            // Index 5 toggles the favourite state based on isFavourite: 0 calls collect, anything
            // else calls cancalCollect. Other indexes only dismiss the dialog here.
            if (index == 5) {
                if (newsDetailBean.isFavourite == 0) {
                    collect();
                } else {
                    cancalCollect();
                }
            }
        }
    };

    private void collect() {
        // The server message is toasted whatever the result. Only code 200 sets isFavourite to 1,
        // which sends the next index-5 tap to cancalCollect.
        HomBiz.getInstance().collection(getActivity(), globalId, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int error, String msg, BaseBean obj) {
                ToastUtils.toast(getActivity(), msg);
                if (error == 200) {
                    newsDetailBean.isFavourite = 1;
                }
            }
        });
    }

    /**
     * Reused list that is cleared on each call, so deleteRecord only ever gets the current
     * globalId.
     */
    ArrayList<String> globalIds = new ArrayList<>();

    //取消收藏
    private void cancalCollect() {
        globalIds.clear();
        globalIds.add(globalId);
        // On code 200, isFavourite goes back to 0, so the next index-5 tap collects again. Any
        // other code only shows the message.
        MeBiz.getInstance().deleteRecord(getActivity(), 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int error, String msg, BaseBean obj) {
                ToastUtils.toast(getActivity(), msg);
                if (error == 200) {
                    newsDetailBean.isFavourite = 0;
                }
            }
        });
    }

    private void prise() {
        // On code 200 the like count shown is worked out from the loaded likeCount plus one. For
        // example, likeCount 4 shows "5". The icon switches to the liked image when the bean still
        // has isLiked 0.
        HomBiz.getInstance().prise(getActivity(), globalId, "", 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int error, String msg, BaseBean obj) {
                ToastUtils.showToast(getActivity(), msg);
                if (error == 200) {
                    prisednum_tv.setText("" + (newsDetailBean.likeCount + 1));
                    if (newsDetailBean != null && newsDetailBean.isLiked == 0) {
                        prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                    }
                }
            }
        });
    }

    private void showReplyDialog() {
        // Finishing the reply dialog reloads the comment list so the new reply shows. The dialog
        // is kept in replyDialog so the keyboard watcher can dismiss it.
        replyDialog = new ReplyDialog(getActivity(), new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                getComment();
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.show();
    }
    
    @Override
    public void onBackPress() {
        // In full screen, back first returns the player to normal size. Only a back press outside
        // full screen quits.
        if(controller != null && controller.isFullScreen) {
            controller.changeScreen();
        } else {
            quit();
        }
    }
    
    public void quit() {
        if(videoview != null) {
            // Playback is stopped unless playService exists and reports both isPlaying and isPause
            // as true.
            if(playService == null || !playService.isPlaying || !playService.isPause)
            videoview.stopPlayback();
        }
        // This finishes the whole host activity, not just the fragment.
        getActivity().finish();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resumes from the position saved in onPause, but only once playUrl has run at least once.
        if (videoview != null && isViewPrepared) {
            controller.restart(currentPlayDuation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoview != null) {
            // The position is read before the controller pauses. Watch time is then reported
            // through statistical. netChangeResult also calls this method when the device moves
            // onto a mobile network.
            currentPlayDuation = videoview.getCurrentPosition();

            is_play = false;
            controller.changePlayImage(true);
            statistical();
            controller.pause();
        }
    }

    /**
     * Null until the first detail response with a non-null body. Each reload, such as after
     * tapping a recommendation, replaces it.
     */
    public VideoDetailBean newsDetailBean;

    private void getData() {
        // With no network the offline views are shown and nothing is requested. Reload checks
        // again, hides the offline views and calls getData again. While still offline it only
        // toasts.
        if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) {
            image_back.setVisibility(View.VISIBLE);
            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPress();
                }
            });
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) {
                        ToastUtils.showToast(getActivity(), "无网络");
                        return;
                    }
                    image_back.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.GONE);
                    no_net.setVisibility(View.GONE);
                    getData();
                }
            });
            ll_no_net.setVisibility(View.VISIBLE);
            no_net.setVisibility(View.VISIBLE);
            return;
        }

        VideoDeailBiz.getInstance().obtainVideoDetail(getActivity(), globalId, new OnHttpRequestListener<VideoDetailBean>() {
            @Override
            public void onResult(int error, String msg, VideoDetailBean obj) {
                // A null body does nothing, whatever the error code, so the page keeps its
                // previous state.
                if (obj != null) {
                    // The comment request starts before newsDetailBean is assigned. It only uses
                    // globalId, so its callback does not depend on this order.
                    getComment();
                    newsDetailBean = obj;
                    if (!TextUtils.isEmpty(obj.imageUrl)) {
                        Glide.with(getActivity())
                                .load(obj.imageUrl)
                                .error(Res.getMipMapID("img_default"))
                                .placeholder(Res.getMipMapID("img_default"))
                                .into(image_bg);
                    }

                    // On a mobile network with automaticallPlay still 0, the traffic prompt is
                    // shown and nothing plays until tv_keep_play is tapped. On any other network
                    // state, or after the prompt was accepted, the video plays at once.
                    if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_MOBILE &&
                            MyApplication.automaticallPlay == 0) {
                        rl_traffic_tips.setVisibility(View.VISIBLE);
                    } else {
                        playUrl(obj.url);
                        rl_traffic_tips.setVisibility(View.GONE);
                    }

                    if(obj.isLiked == 1) {
                        prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                    } else {
                        prisedbtn.setImageResource(Res.getMipMapID("icon_praise"));
                    }
                    str = obj.summary;
                    tv_title.setText(obj.title);
                    tv_summary.setText(obj.summary);
                    // Counts are written and shown only when non-zero. A zero count leaves the
                    // view as the layout or an earlier load left it.
                    if (obj.commentCount != 0) {
                        replynum_tv.setText("" + obj.commentCount);
                        replynum_tv.setVisibility(View.VISIBLE);
                    }

                    if (obj.likeCount != 0) {
                        prisednum_tv.setVisibility(View.VISIBLE);
                        prisednum_tv.setText("" + obj.likeCount);
                    }

                    // An empty summary hides the whole summary block. Otherwise the arrow is shown
                    // only when the text read back from tv_summary equals str.
                    if (!TextUtils.isEmpty(obj.summary)) {
                        if (str.equals(tv_summary.getText().toString())) {
                            arrow_down.setVisibility(View.VISIBLE);
                        } else {
                            arrow_down.setVisibility(View.GONE);
                        }
                    } else {
                        rl_summary.setVisibility(View.GONE);
                    }

                    // A new adapter is built on each load that has recommendations. Its taps go to
                    // cLickListener, which reloads this fragment with the tapped item.
                    if (obj.recommendArticles != null && obj.recommendArticles.size() > 0) {
                        view_video_recomment.setVisibility(View.VISIBLE);
                        ll_recomment_title.setVisibility(View.VISIBLE);
                        gridview.setVisibility(View.VISIBLE);
                        videoRecommentAdapter = new VideoRecommentAdapter(getActivity());
                        videoRecommentAdapter.list = obj.recommendArticles;
                        videoRecommentAdapter.onCLickListener = cLickListener;
                        gridview.setAdapter(videoRecommentAdapter);
                    }
                }
            }
        });
    }

    private void getComment() {
        HomBiz.getInstance().commentList(getActivity(), globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int error, String msg, ArrayList<CommentBean> obj) {

                // A null or empty result leaves the comment section as it was. Otherwise a fresh
                // adapter takes the list.
                if (obj != null && obj.size() > 0) {
                    list_comment.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                    comment_topline.setVisibility(View.VISIBLE);
                    commentAdpater = new CommentAdpater(getActivity());
                    commentAdpater.globalId = globalId;
                    commentAdpater.list = obj;
                    list_comment.setAdapter(commentAdpater);
                    // The more-replies link appears only above 3 comments. For example, 5 comments
                    // show it and 3 hide it.
                    if (obj.size() > 3) {
                        morereply_tv.setVisibility(View.VISIBLE);
                    } else {
                        morereply_tv.setVisibility(View.GONE);
                    }
                    comment_topline.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Watch time is reported before controller.stop(), so getMaxTime is read while the player
        // still exists. Unregistering matches the registration in initListener.
        statistical();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(radioReceiver);
        if (controller != null)
            controller.stop();
        super.onDestroy();
    }


    /**
     * Starts true, meaning the summary is collapsed to 2 lines. The arrow handler flips it.
     */
    private boolean dwonFlag = true;

    VideoRecommentAdapter.onCLickListener cLickListener = new VideoRecommentAdapter.onCLickListener() {
        @Override
        public void click(NewsListBean obj) {
            // The cover, recommendations and comment views are hidden before the new globalId is
            // set. getData then shows them again when the new detail and comments arrive.
            view_bg.setVisibility(View.GONE);
            video_play_btn.setVisibility(View.GONE);
            ll_recomment_title.setVisibility(View.GONE);
            view_video_recomment.setVisibility(View.GONE);
            list_comment.setVisibility(View.GONE);
            comment_topline.setVisibility(View.GONE);
            morereply_tv.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            globalId = "" + obj.globalId;
            image_bg.setVisibility(View.GONE);
            getData();
        }
    };


    private void statistical() {
        if (controller != null) {
            end_time = System.currentTimeMillis();
            // Integer division truncates to whole seconds. For example, start 10000 ms and end
            // 75500 ms give 65.
            long duation = (end_time - start_time) / 1000;
            BehaviourUtil.collectBehaviour(getActivity(), globalId, 40, duation, "", 3, 0, 0, controller.getMaxTime());
        }
    }

    BroadcastReceiver radioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast whose "action" extra is "start" pauses the video and switches the play
            // icon. Any exception thrown by the controller here is caught and ignored, so a late
            // broadcast cannot crash the fragment.
            String music = intent.getStringExtra("action");
            try {
                if ("start".equals(music)) {
                    controller.pauseAndChangePlayImage();
                }
            } catch (Exception e) {

            }
        }
    };


    private void playUrl(String url) {
        // Stores the URL for the replay button, resets the player and reads the screen size before
        // playing. It then marks the view prepared so onResume may restart it.
        playUrl = url;
        controller.resetPlayer();
        controller.getScreenSize();
        controller.play(playUrl);
        isViewPrepared = true;
    }

    @Override
    public void netChangeResult() {
        // Moving onto a mobile network pauses playback through onPause, which also saves the
        // position and reports watch time, before the base class handles the change.
        if (NetTools.NET_MOBILE == NetTools.getInstance().getNetworkState(getActivity())) {
            onPause();
        }
        super.netChangeResult();
    }
}
