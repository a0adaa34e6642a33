/*
 * Runs a live-room screen. Once the view is inflated it puts a video controller over an
 * IjkVideoView and requests room info from LiveHddetailBiz. That response decides which tabs
 * appear (graphic live, chat room, intro), whether commenting is allowed and which stream URL
 * plays. Tab switches swap fragments through the inherited liveVideoDetailFragment, and incoming
 * chat, graphic and viewer-count messages go to the matching fragment or label. A static Handler
 * and a local broadcast receiver let other code pause the player or hide the title bar, and the
 * receiver registered in onViewCreated is unregistered in onDestroy.
 */
package com.android.jsbcmasterapp.livehddetail.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.LiveHddetailBiz;
import com.android.jsbcmasterapp.livehddetail.adapter.PerspectiveAdapter;
import com.android.jsbcmasterapp.livehddetail.fragment.GraphicFragment;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveChatFragment;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveDescFragment;
import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.VideoViewController;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

/**
 * Fills in the LiveVideoAssist callbacks for the default live layout. It keeps the hosting
 * Activity plus per-screen state (selected line, room status, comment permission) that the tab,
 * playback and network methods all read.
 */
public class LiveVideoDefaultAssit extends LiveVideoAssist{
    public AppCompatActivity context;

    private LiveChatFragment liveChatFragment;
    private GraphicFragment textLiveFragment;
    private LiveDescFragment liveDescFragment;

    /**
     * Playback position saved by onPause when not live, then handed to controller.restart in
     * onResume to continue from the same point.
     */
    private int currentPlayDuation;
    private boolean isViewPrepared = true;//标识fragment视图已经初始化完毕
    private TextView tv_textpic_live,tv_live_intro,tv_chat_room,livetype_tv,livepeople_tv,tv_send;
    private View view_textpic_live,view_live_intro,view_chat_room;
    private LinearLayout ll_live_intro,ll_chat_room,ll_textpic_live;
    private RelativeLayout top;
    private ImageButton title_back;
    private RelativeLayout livetitle_layout;
    public IjkVideoView live_videoview;
    public VideoViewController controller;
    public String globalId;
    public String roomId;
    /**
     * Selects between resuming at a saved position and a plain start in onResume and onPause, and
     * is passed to enterChatRoom when the room is joined.
     */
    private boolean isLive = true;
    private EditText reply_edittext;//输入框
    private LinearLayout bottom_layout;//输入框布局
    private KeyboardWatcher keyboardWatcher;//键盘的高度变化监听
    /**
     * Commentable is copied from the room info's isComment; tv_send only sends when it equals 1,
     * while the chat tab and input box are shown for any nonzero value.
     */
    public int roomStatus,Commentable;//直播状态,0=回看 1=预告 2=直播

    private ImageView image_back,image_bg;
    private LinearLayout no_net,ll_no_net,ll_empty1,ll_empty2;
    private TextView tv_reload,tv_keep_play;
    private RelativeLayout rl_traffic_tips;
    private ImageView iamge_share,iv_arrow,iv_share;

    private LinearLayout ll_more_perspective;//更多视角布局
    private RecyclerView rv_perspective;

    public VideoLiveBean videoLiveBean;
    public ShareDialog shareDialog;

    /**
     * First entry of the room's lineInfos, kept so the traffic-tip "keep playing" button can start
     * it after the user agrees.
     */
    FlowInfoBean flowInfoBean;
    /**
     * Backing list handed to perspectiveAdapter; it is refilled in place with clear and addAll so
     * the adapter keeps the same list reference.
     */
    private ArrayList<FlowInfoBean> listEye = new ArrayList<>();
    private ArrayList<BaseFragment> list = new ArrayList<>();
    private MyFragmentAdapter adapter;

    private PerspectiveAdapter perspectiveAdapter;
    /**
     * Static so other classes can post to it without a reference to this object; each call to
     * updata replaces whatever instance was there before.
     */
    public static Handler handler;

    public LiveVideoDefaultAssit(AppCompatActivity context){
        super(context);
        this.context = context;
    }

    /**
     * The two ids are reused for the room-info request, entering the chat room, the tab fragments
     * and the share dialog.
     */
    public LiveVideoDefaultAssit(AppCompatActivity context, String globalId, String roomId){
        super(context);
        this.context = context;
        this.globalId = globalId;
        this.roomId = roomId;
    }

    @Override
    public void onCreate() {}

    @Override
    public void onViewCreated(View inflate) {
        // Listens for the app's local broadcast so another screen can pause this player; the
        // matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver,
                new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        // Order matters: initView creates the controller that initListener attaches to, and
        // initData may start the network request whose callback touches those views and the
        // perspective adapter.
        initView(inflate);
        initListener();
        initData();
        updata();
    }

    /**
     * Builds the shared handler: message 0 shows the play icon and pauses the controller, message
     * 1 hides the title bar, and each view is null-checked before use.
     */
    private void updata() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg)  {
                switch (msg.what) {
                    case 0://关闭图文直播视频
                        if (controller!=null) {
                            controller.changePlayImage(true);
                            controller.pause();
                        }
                        break;
                    case 1:
                        if (livetitle_layout != null) {
                            livetitle_layout.setVisibility(View.GONE);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public int getContentView() {
        // The layout is looked up by name through Res rather than through a generated R constant.
        return Res.getLayoutID("activity_live_video");
    }

    /**
     * Binds every widget by name through Res.getWidgetID. It then builds a VideoViewController in
     * code, stretched to fill the top container and tied to the video view, so its listeners can
     * be set in initListener.
     */
    private void initView(View inflate){
        ll_empty1 = (LinearLayout) inflate.findViewById(Res.getWidgetID("ll_empty1"));
        ll_empty2 = (LinearLayout) inflate.findViewById(Res.getWidgetID("ll_empty2"));
        image_bg  = (ImageView) inflate.findViewById(Res.getWidgetID("image_bg"));
        no_net = (LinearLayout) inflate.findViewById(Res.getWidgetID("no_net"));
        image_back = (ImageView) inflate.findViewById(Res.getWidgetID("image_back"));
        tv_keep_play = (TextView) inflate.findViewById(Res.getWidgetID("tv_keep_play"));
//        情况提示面板
        rl_traffic_tips= (RelativeLayout) inflate.findViewById(Res.getWidgetID("rl_traffic_tips"));
        iamge_share = (ImageView) inflate.findViewById(Res.getWidgetID("iamge_share"));
        livepeople_tv = (TextView) inflate.findViewById(Res.getWidgetID("livepeople_tv"));
        livetype_tv = (TextView) inflate.findViewById(Res.getWidgetID("livetype_tv"));
        iv_share = inflate.findViewById(Res.getWidgetID("iv_share"));
        tv_send = inflate.findViewById(Res.getWidgetID("tv_send"));
        tv_live_intro = inflate.findViewById(Res.getWidgetID("tv_live_intro"));
        tv_textpic_live = inflate.findViewById(Res.getWidgetID("tv_textpic_live"));
        tv_chat_room = inflate.findViewById(Res.getWidgetID("tv_chat_room"));
        reply_edittext = inflate.findViewById(Res.getWidgetID("reply_edittext"));
        bottom_layout = inflate.findViewById(Res.getWidgetID("bottom_layout"));
        ll_live_intro = (LinearLayout) inflate.findViewById(Res.getWidgetID("ll_live_intro"));
        ll_chat_room = (LinearLayout) inflate.findViewById(Res.getWidgetID("ll_chat_room"));
        ll_textpic_live = (LinearLayout) inflate.findViewById(Res.getWidgetID("ll_textpic_live"));
        view_live_intro = inflate.findViewById(Res.getWidgetID("view_live_intro"));
        view_chat_room = inflate.findViewById(Res.getWidgetID("view_chat_room"));
        view_textpic_live = inflate.findViewById(Res.getWidgetID("view_textpic_live"));
        iv_arrow = (ImageView) inflate.findViewById(Res.getWidgetID("iv_arrow"));

        ll_more_perspective = (LinearLayout) inflate.findViewById(Res.getWidgetID("ll_more_perspective"));
        rv_perspective = (RecyclerView) inflate.findViewById(Res.getWidgetID("rv_perspective"));

        live_videoview = (IjkVideoView) inflate.findViewById(Res.getWidgetID("live_videoview"));
        top = (RelativeLayout) inflate.findViewById(Res.getWidgetID("top"));
        title_back = (ImageButton) inflate.findViewById(Res.getWidgetID("title_back"));
        livetitle_layout = (RelativeLayout) inflate.findViewById(Res.getWidgetID("livetitle_layout"));

        controller = new VideoViewController(context);
        controller.isLiveVideo = true;
        top.addView(controller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setSurface_view(top,live_videoview);
        controller.getScreenSize();

        // The perspective list scrolls horizontally, one item per stream line.
        ViewTool.setListviewStyleHorizontal(context, rv_perspective);
    }

    /**
     * Debounces the title-bar auto-hide: it removes any pending message 1 and posts a fresh one
     * 5000 ms out. For example, calls at 0 s and 3 s hide the bar at 8 s, not 5 s.
     */
    private void hideProgress(){
        if(handler!=null){
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }
    /**
     * Connects controller callbacks, the tab rows, keyboard state, sending, sharing and the
     * traffic prompt; it must run after initView because every field it uses is bound there.
     */
    private void initListener() {
//        主界面点击事件
        controller.onVideoClickListener = new VideoViewController.OnVideoClickListener() {
            @Override
            public void onVideClick(boolean isFullscreen, boolean isLock) {
//                是否为空
                if (livetitle_layout!=null) {
                    // Tapping the video toggles the title bar; hiding happens at once, while
                    // showing it also starts the 5-second auto-hide.
                    if (livetitle_layout.isShown()) {
                        livetitle_layout.setVisibility(View.GONE);
                    }else {
                        livetitle_layout.setVisibility(View.VISIBLE);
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
            public void onLockClick(boolean isLock) {
                // A locked player hides both the title bar and the back button so only the lock
                // control stays usable.
                livetitle_layout.setVisibility(isLock? View.GONE:View.VISIBLE);
                title_back.setVisibility(isLock? View.GONE:View.VISIBLE);
            }
        };
        controller.screenChangeListener = new VideoViewController.OnScreenChangeListener() {
            @Override
            public void onScreenChange(boolean isFullScreen) {
                // In full screen the comment input bar is hidden and it comes back when leaving
                // full screen.
                if (isFullScreen) {
                    bottom_layout.setVisibility(View.GONE);
                }else {
                    bottom_layout.setVisibility(View.VISIBLE);
                }
            }
        };
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //更多视角是否显示
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow rotates by 180 degrees on every tap, so its direction flips together
                // with the perspective panel.
                iv_arrow.animate().rotationBy(180);
                if (ll_more_perspective.getVisibility() == View.VISIBLE) {
                    ll_more_perspective.setVisibility(View.GONE);
                }else {
                    ll_more_perspective.setVisibility(View.VISIBLE);
                }
            }
        });

//        直播介绍
        ll_live_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intro tab first closes any graphic-live video, then swaps the fragment in.
                liveIntro();

            }
        });
//        聊天室
        ll_chat_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatRoom();
            }
        });
//        图文直播
        ll_textpic_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The graphic fragment is created once and reused; the ids are reassigned on each
                // tap, and the input bar is hidden because this tab has no comment box.
                if (textLiveFragment ==null) {
                    textLiveFragment = new GraphicFragment();
                }
                textLiveFragment.roomId = roomId;
                textLiveFragment.globalId =globalId;
                bottom_layout.setVisibility(View.GONE);
                changeTitle(Res.getWidgetID("tv_textpic_live"));
                if (liveVideoDetailFragment != null && liveVideoDetailFragment.fragment != null) {
                    liveVideoDetailFragment.switchContent(liveVideoDetailFragment.fragment, textLiveFragment);
                }
            }
        });

        // While the soft keyboard is open the share icon is replaced by the send button, and
        // closing it swaps them back.
        keyboardWatcher = KeyboardWatcher.get().init(context, context.getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    tv_send.setVisibility(View.VISIBLE);
                    iv_share.setVisibility(View.GONE);
                } else {
                    tv_send.setVisibility(View.GONE);
                    iv_share.setVisibility(View.VISIBLE);
                }
            }
        });

        reply_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME Done action sends, with the current time in milliseconds as a
                // string as the second argument; returning true consumes it, and other actions
                // fall through to default handling.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    sendMsg(reply_edittext, System.currentTimeMillis() + "");
                    return true;
                }
                return false;
            }
        });

        iamge_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest is sent to the login screen and the method returns before hiding the
                // keyboard; a logged-in user may send only when Commentable is exactly 1,
                // otherwise a toast is shown.
                if (!Configs.isLogin(context)) {
                    context.startActivity(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                    Utils.redirectTransition(context);
                    return;
                } else {
                    if (Commentable==1) {//允许评论
                        sendMsg(reply_edittext, System.currentTimeMillis() + "");
                    }else {
                        Toast.makeText(context,"禁止评论",Toast.LENGTH_SHORT).show();
                    }
                }
                Utils.hideSoftKeyboard(context);
            }
        });
        tv_keep_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the application-wide flag to 1 stops later mobile-data checks in getData
                // and changePerspective from showing the traffic prompt again.
                MyApplication.automaticallPlay = 1;
                if (flowInfoBean != null) {
                    playUrl(getPlayUrl(flowInfoBean));
                }
                controller.setVisibility(View.VISIBLE);
                rl_traffic_tips.setVisibility(View.GONE);
            }
        });
    }

    //聊天室
    private void chatRoom() {
        // Stops any graphic-live video before showing chat, and the chat fragment gets its ids
        // only when first created.
        closeGraphicVideo();
        if (liveChatFragment ==null) {
            liveChatFragment = new LiveChatFragment();
            liveChatFragment.roomId = roomId;
            liveChatFragment.globalId =globalId;
        }
        bottom_layout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the input box's space in the bar when commenting is
        // off.
        if (Commentable != 0) {
            reply_edittext.setVisibility(View.VISIBLE);
        } else {
            reply_edittext.setVisibility(View.INVISIBLE);
        }
        changeTitle(Res.getWidgetID("tv_chat_room"));
        if (liveVideoDetailFragment != null && liveVideoDetailFragment.fragment != null) {
            liveVideoDetailFragment.switchContent(liveVideoDetailFragment.fragment, liveChatFragment);
        }
    }

    //直播简介
    private void liveIntro() {
        // The summary is chosen only when the fragment is first created: inroduction if
        // JsonUtils.checkStringIsNull accepts it, otherwise shareSubTitle. If room info has not
        // arrived yet, Summary stays unset because the cached fragment is reused.
        closeGraphicVideo();
        if (liveDescFragment == null) {
            liveDescFragment = new LiveDescFragment();
            if (videoLiveBean != null) {
                liveDescFragment.Summary = JsonUtils.checkStringIsNull(videoLiveBean.inroduction)? videoLiveBean.inroduction:videoLiveBean.shareSubTitle;
            }
        }
        changeTitle(Res.getWidgetID("tv_live_intro"));
        bottom_layout.setVisibility(View.GONE);//隐藏输入框
        reply_edittext.setVisibility(View.INVISIBLE);
        if (liveVideoDetailFragment != null && liveVideoDetailFragment.fragment != null) {
            liveVideoDetailFragment.switchContent(liveVideoDetailFragment.fragment, liveDescFragment);
        }

    }

    //结束图文直播
    public void closeGraphicVideo() {
        // A new Message is built on every call because a Message already handed to a handler
        // cannot be sent again; nothing is sent if GraphicFragment has no handler.
        Message msg = new Message();
        msg.what = 0;
        if (GraphicFragment.handler !=null) {
            GraphicFragment.handler.sendMessage(msg);
        }
    }
    //分享
    private void share() {
        // The dialog is built lazily from videoLiveBean's share fields, so a tap before room info
        // arrives does nothing. Later calls reuse the first dialog, and only the platform filter
        // and globalId are reapplied each time.
        if (shareDialog ==null) {
            if (videoLiveBean == null) {
                return;
            }
            shareDialog = new ShareDialog(context,false,videoLiveBean.shareTitle,videoLiveBean.shareSubTitle,videoLiveBean.shareImg,videoLiveBean.shareHref);
        }
        shareDialog.filterPlatform = new int[]{5,6,7};
        shareDialog.globalId = globalId;
        shareDialog.show();
    }

    /**
     * Marks one of three tabs as selected by comparing resource ids. For example, with isFilter
     * false, passing tv_chat_room's id turns chat text grey_text_choose and shows its underline,
     * while the other two become black with INVISIBLE underlines. When
     * ColorFilterImageView.isFilter is true, chat and intro text stay black, but the graphic tab
     * ignores that flag.
     */
    private void changeTitle(int id){
        tv_textpic_live.setTextColor(Res.getColor(Res.getWidgetID("tv_textpic_live")==id? "grey_text_choose":"black"));
        view_textpic_live.setVisibility(Res.getWidgetID("tv_textpic_live")==id? View.VISIBLE:View.INVISIBLE);
        tv_chat_room.setTextColor(Res.getColor(Res.getWidgetID("tv_chat_room")==id&&!ColorFilterImageView.isFilter? "grey_text_choose":"black"));
        view_chat_room.setVisibility(Res.getWidgetID("tv_chat_room")==id? View.VISIBLE:View.INVISIBLE);
        tv_live_intro.setTextColor(Res.getColor(Res.getWidgetID("tv_live_intro")==id&&!ColorFilterImageView.isFilter? "grey_text_choose":"black"));
        view_live_intro.setVisibility(Res.getWidgetID("tv_live_intro")==id? View.VISIBLE:View.INVISIBLE);
    }

    //接收到聊天消息
    @Override
    protected void receiveTextMsg(String content,final String time,final boolean isMine) {
        // Chat messages that arrive before the chat tab has been opened are dropped, since only an
        // existing fragment receives them.
        if (liveChatFragment !=null) {
            liveChatFragment.addNewMsg(content,isMine);
        }
    }
    //接收到图文直播消息
    @Override
    protected void receiveGraphicMsg(String jsonObject,String direct) {//图文直播消息
        // Graphic-live messages go to the graphic fragment only once it exists; direct is not
        // passed on.
        if (textLiveFragment !=null) {
            textLiveFragment.addNewMsg(jsonObject);
        }
    }

    /**
     * Viewer count pushed from the room replaces the count set from the initial room info.
     */
    @Override
    protected void receivePeopleNum(String peopleNum) {
        livepeople_tv.setText(peopleNum+"人关注");
    }

    /**
     * Pager adapter over list. Returning POSITION_NONE makes the pager drop and recreate every
     * page on notifyDataSetChanged, and titles are empty strings.
     */
    class MyFragmentAdapter extends FragmentStatePagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
        @Override
        public int getCount() {
            // Returns 0 for a null list so the pager never dereferences it.
            return list==null? 0:list.size();
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


    /**
     * Nothing resumes unless the inherited is_play flag is set; non-live playback restarts at the
     * position saved in onPause, while live playback just starts again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!is_play)return;
        if( live_videoview !=null && isViewPrepared) {
            if (!isLive) {
                controller.restart(currentPlayDuation);
            }else {
                //重新播放
                controller.start();
            }
        }
    }
    /**
     * The position is saved only when not live, since a live stream has no position to return to;
     * the play icon is shown before pausing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(live_videoview !=null) {
            if (!isLive) {
                currentPlayDuation =  live_videoview.getCurrentPosition();
            }
            controller.changePlayImage(true);
            controller.pause();
        }
    }
    /**
     * Back first leaves the graphic fragment's full-screen list video, then the controller's full
     * screen, and only when neither is active does it quit the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (textLiveFragment !=null && textLiveFragment.isPlaying && textLiveFragment.list_fullscreen) {
            textLiveFragment.changeScreen();
        }else if (controller != null && controller.isFullScreen) {//如果正在视频全屏状态返回全屏
            controller.changeScreen();
        } else {
            quit();
        }
    }
    /**
     * Playback is stopped before the activity finishes, so the stream does not keep going while
     * the screen closes.
     */
    public void quit() {
        if(live_videoview !=null){
            live_videoview.stopPlayback();
        }
        context.finish();
        super.onBackPressed();
    }

    /**
     * Undoes the receiver registration made in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
    }
    /**
     * Reads the int extra "action", defaulting to 0; only the value 116 is acted on, pausing the
     * player the same way as handler message 0.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("action",0);
            if (type==116) {//关闭图文直播视频
                if(controller!=null) {
                    controller.changePlayImage(true);
                    controller.pause();
                }
            }
        }
    };
    /**
     * Logs a behaviour event for the room and sets up the perspective list. It then either fetches
     * room info or, with no network, shows a retry panel instead.
     */
    private void initData(){

        //关注量统计
        BehaviourUtil.collectBehaviour(context,globalId,70,0,"",7,0,0,0);

        perspectiveAdapter = new PerspectiveAdapter(context, listEye);
        perspectiveAdapter.chooseListener(new PerspectiveAdapter.ChangePerspectiveListener() {
            @Override
            public void changePerspective(FlowInfoBean info, int position) {
                // On mobile data, before the user has agreed to play, choosing a line shows the
                // traffic prompt and hides the controller instead of playing.
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE && MyApplication.automaticallPlay==0) {
                    rl_traffic_tips.setVisibility(View.VISIBLE);
                    controller.setVisibility(View.INVISIBLE);
                }else {
                    // Otherwise the player is reset, put in live mode only for roomStatus 2, and
                    // the chosen line plays; the flag is then set so later switches play directly.
                    controller.resetPlayer();
                    controller.isLivePlay(roomStatus == 2);
                    playUrl(getPlayUrl(info));
                    rl_traffic_tips.setVisibility(View.GONE);
                    MyApplication.automaticallPlay = 1;
                    controller.setVisibility(View.VISIBLE);
                }
            }
        });
        rv_perspective.setAdapter(perspectiveAdapter);

        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
            image_back.setVisibility(View.VISIBLE);
            image_back.setImageResource(Res.getMipMapID("back"));
            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // The no-network view is inflated without a parent and added to the no_net container,
            // which is made visible at the end of this branch.
            View view = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"),null);
            ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
            tv_reload = (TextView)  view.findViewById(Res.getWidgetID("tv_reload"));
            no_net.addView(view);
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry checks the network again; if there is still none, a toast is shown and
                    // the panel stays, otherwise the panel is hidden and room info is requested.
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                        ToastUtils.showToast(context,"无网络");
                        return;
                    }
                    image_back.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.GONE);
                    no_net.setVisibility(View.GONE);
                    //重新加载
                    getData();

                }
            });
            no_net.setVisibility(View.VISIBLE);
            ll_no_net.setVisibility(View.VISIBLE);
        }else {
            getData();
        }
    }

    /**
     * Requests room info and applies it on return. That covers permissions and tabs, joining the
     * chat room, the status label, the cover image or stream, and the perspective list.
     */
    private void getData() {
        //初始化视频播放器和直播间状态
        LiveHddetailBiz.getInstance().getRoomInfo(context, roomId, globalId, new OnHttpRequestListener<VideoLiveBean>() {
            @Override
            public void onResult(int code, String msg, VideoLiveBean videoLiveBean) {
                // A null bean leaves the screen in its current state; code and msg are not used.
                if (videoLiveBean==null)return;
                // Commentable is set before initTab runs because the tab and input visibility
                // depend on it.
                Commentable = videoLiveBean.isComment;//是否允许评论(0:禁言,1:允许)
                LiveVideoDefaultAssit.this.videoLiveBean = videoLiveBean;

                livepeople_tv.setText(videoLiveBean.viewCount+"人关注");//观看人数
                ll_textpic_live.setVisibility(videoLiveBean.liveType==2? View.GONE:View.VISIBLE);//是否有图文直播(0:直播,1:图文直播,2:纯图文直播)
                initTab();

                // Joins the room through the inherited method using the same ids passed to the
                // fragments.
                enterChatRoom(roomId,globalId,isLive);//进入直播间

                // roomStatus is stored before any getPlayUrl call below, because that method picks
                // the URL from this field.
                roomStatus = videoLiveBean.roomStatus;
                getState(videoLiveBean.roomStatus);

                // With no stream lines, the room's cover image replaces the player and the
                // perspective controls are hidden.
                if (videoLiveBean.lineInfos == null || videoLiveBean.lineInfos.size() <= 0) {
                    image_bg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(videoLiveBean.imageUrl,image_bg);
                    controller.setVisibility(View.GONE);
                    ll_more_perspective.setVisibility(View.GONE);
                    iv_arrow.setVisibility(View.GONE);
                    return;
                }
                // The first line is the default stream; the others are only reachable through the
                // perspective list.
                flowInfoBean = videoLiveBean.lineInfos.get(0);
                // A preview room (status 1) whose first line has no URL also shows only the cover
                // image.
                if (videoLiveBean.roomStatus == 1 && TextUtils.isEmpty(getPlayUrl(flowInfoBean))) {
                    image_bg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(videoLiveBean.imageUrl,image_bg);
                    controller.setVisibility(View.GONE);
                    ll_more_perspective.setVisibility(View.GONE);
                    iv_arrow.setVisibility(View.GONE);
                    return;
                }
                // On mobile data, until the user agrees, playback waits behind the traffic prompt;
                // otherwise the first line plays at once.
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE && MyApplication.automaticallPlay==0) {
                    rl_traffic_tips.setVisibility(View.VISIBLE);
                    controller.setVisibility(View.INVISIBLE);
                }else {
                    playUrl(getPlayUrl(flowInfoBean));
                    rl_traffic_tips.setVisibility(View.GONE);//非WIF网络显示此控件
                }
                // The perspective list appears only with more than one line. For example, 3 lines
                // fill listEye with all 3, the default one included.
                if (videoLiveBean.lineInfos.size() > 1) {
                    listEye.clear();
                    listEye.addAll(videoLiveBean.lineInfos);
                    perspectiveAdapter.notifyDataSetChanged();
                    ll_more_perspective.setVisibility(View.VISIBLE);
                    iv_arrow.setVisibility(View.VISIBLE);
                } else {
                    ll_more_perspective.setVisibility(View.GONE);
                    iv_arrow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets input and chat-tab visibility from Commentable, hides the input bar and puts the host's
     * current fragment into content1. The first call creates the graphic fragment and makes it
     * that current fragment.
     */
    private void initTab() {
        if (Commentable!= 0) {
            reply_edittext.setVisibility(View.VISIBLE);
        } else {
            reply_edittext.setVisibility(View.INVISIBLE);
        }
        ll_chat_room.setVisibility(Commentable!= 0? View.VISIBLE:View.GONE);
        bottom_layout.setVisibility(View.GONE);
        //展示第一个fragment，图文直播/直播简介
        if (textLiveFragment ==null) {
            textLiveFragment = new GraphicFragment();
            liveVideoDetailFragment.fragment = textLiveFragment;
            textLiveFragment.roomId = roomId;
            textLiveFragment.globalId =globalId;
            changeTitle(Res.getWidgetID("tv_textpic_live"));
        }
        liveVideoDetailFragment.changeContent(liveVideoDetailFragment.fragment, Res.getWidgetID("content1"));
        // A pure graphic room (liveType 2) hides the graphic tab, so it opens chat when commenting
        // is allowed, or otherwise the intro. For example, Commentable 0 with liveType 2 shows
        // both spacers and selects the intro tab.
        if (Commentable != 0 && videoLiveBean.liveType == 2) {
            ll_empty1.setVisibility(View.VISIBLE);
            //可评论，且纯图文直播，则显示直播室界面
            chatRoom();
        }
        else if (Commentable == 0 && videoLiveBean.liveType == 2) {//不可评论，且纯图文直播，则显示直播介绍界面
            ll_empty1.setVisibility(View.VISIBLE);
            ll_empty2.setVisibility(View.VISIBLE);
            liveIntro();
        }
    }

    private void getState(int state){
        //0:回看 1:预告(摄像头未开启) 2:直播(摄像头已开启)
        if(state==1){
            // Only status 2 puts the controller in live mode; status 0 and any unexpected value
            // fall into the replay branch.
            livetype_tv.setText("预告");
            controller.isLivePlay(false);
        }else if(state==2){
            livetype_tv.setText("直播");
            controller.isLivePlay(true);
        }else{
            controller.isLivePlay(false);
            livetype_tv.setText("回看");
        }
    }

    /**
     * Status 2 prefers liveUrlHls and falls back to replayUrl, while any other status does the
     * reverse. For example, roomStatus 0 with an empty replayUrl returns liveUrlHls.
     */
    private String getPlayUrl(FlowInfoBean info) {
        if (roomStatus == 2) {//正在直播
            return JsonUtils.checkStringIsNull(info.liveUrlHls)? info.liveUrlHls : info.replayUrl;
        }else {//回看
            return JsonUtils.checkStringIsNull(info.replayUrl) ? info.replayUrl : info.liveUrlHls;
        }
    }

    /**
     * Measures the screen and resets the player before each play, so switching lines never reuses
     * the previous stream's player state.
     */
    private void playUrl(String url) {
        controller.getScreenSize();
        controller.resetPlayer();
        controller.play(url);
    }
}
