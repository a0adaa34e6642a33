/*
 * Shows a live room's graphic posts in a pageable vertical list and manages at most one inline
 * video player inside it. onCreateView wires the views and listeners, requests the first page
 * through HomBiz, then installs a static Handler that other code can message to close or pause the
 * video. The adapter reports a started player through playview, and the fragment stores that
 * player and its item position. closeVideo clears this state when the item scrolls away in
 * portrait, when the fragment pauses, or when message 0 arrives. roomId and globalId must be set
 * before the view is created, because the first request reads them.
 */
package com.android.jsbcmasterapp.livehddetail.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.livehddetail.adapter.NewGraphicFragmentAdspter;
import com.android.jsbcmasterapp.livehddetail.view.VideoPlayView;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class GraphicFragment extends BaseFragment implements NewGraphicFragmentAdspter.OnPlayViewListener,XRecyclerView.LoadingListener {
    private View newmsg_btn;
    public XRecyclerView recyclerView;
    public NewGraphicFragmentAdspter newGraphicFragmentAdspter;
    private List<GraphicBean> mlist;
    private long orderIndex;
    private View currentItemView;
    /**
     * Holds -1 while nothing is playing; playview sets it and closeVideo resets it.
     */
    private int currentPosition = -1;
    private VideoPlayView playView;
    public boolean isPlaying;
    public String roomId;
    public String globalId;
    public boolean list_fullscreen = false;
    /**
     * Static, so messages reach whichever instance ran updata last; it stays null until the first
     * onCreateView.
     */
    public static Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(Res.getLayoutID("interactlive_layout"),container,false);
        initView(view);
        initListener();
        initData();
        updata();
        return view;
    }

    private void updata() {
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Message 0 closes the video and clears the selection, 1 stores a fullscreen flag,
                // and 2 only pauses the player without releasing it. Message 1 must carry a
                // Boolean in obj, because unboxing a null throws.
                switch (msg.what) {
                    case 0:
                        // Resetting both selections to -1 before closeVideo calls
                        // notifyDataSetChanged makes the rebound items draw without a selected
                        // player.
                        newGraphicFragmentAdspter.first_select = -1;
                        newGraphicFragmentAdspter.second_select = -1;
                        closeVideo();
                        break;
                    case 1:
                        list_fullscreen = (boolean) msg.obj;
                        break;
                    case 2:
                        if (playView != null) {
                            playView.pause();
                        }
                }
                super.handleMessage(msg);
            }
        };
    }

    public void changeScreen() {
        if (playView != null) {
            playView.changeScreen(false);
        }
    }

    private void initView(View view) {
        newmsg_btn = (View) getView(view, Res.getWidgetID("newmsg_btn"));
        recyclerView= (XRecyclerView) getView(view, Res.getWidgetID("recyclerView"));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreEnabled(true);
        newGraphicFragmentAdspter = new NewGraphicFragmentAdspter(getActivity());
        // Lets the adapter hand its started VideoPlayView back through playview.
        newGraphicFragmentAdspter.playViewListener = this;
        recyclerView.setAdapter(newGraphicFragmentAdspter);
        recyclerView.setLoadingListener(this);
    }

    private void initListener() {
        newmsg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top of the list with no delay, then hides the button.
                resetListPosition(0, 0);
                newmsg_btn.setVisibility(View.GONE);
            }

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                PauseOnScrollListener onScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(),
                        true, true);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // These are layout positions of the XRecyclerView. For example, with
                    // currentPosition 3, a first visible position of 5 makes 4 < 5 and closes the
                    // video, while 4 keeps it playing.
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Stop the playing video once its item scrolls out of view in portrait mode
                    if ((currentPosition + 1 < firstVisiblePosition || currentPosition > lastVisiblePosition)
                            && isPlaying && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        newGraphicFragmentAdspter.first_select = -1;
                        newGraphicFragmentAdspter.second_select = -1;
                        closeVideo();
                    }
                }
            }
        });
    }

    private void initData() {
        getData(false);
    }

            @Override
    public void onDestroy() {
        super.onDestroy();


    }
    /**
     * The flag is true for load-more and false for refresh. Refresh, or an empty list, requests
     * from orderIndex 0. Otherwise the request continues from the last item's orderIndex, so a
     * list ending at 120 sends 120.
     */
    private void getData(final boolean is) {
        if (!is || (mlist == null || mlist.isEmpty())) {
            orderIndex = 0;
        } else {
            orderIndex = mlist.get(mlist.size() - 1).orderIndex;
        }
        HomBiz.getInstance().getGraphicInfo(getActivity(), roomId, globalId, orderIndex,
                new OnHttpRequestListListener<GraphicBean>() {
                    @Override
                    public void onResult(int code, String desc, ArrayList<GraphicBean> data) {
                        // The matching XRecyclerView indicator is ended first, so the spinner
                        // stops even when data is null.
                        if (is) {
                            recyclerView.loadMoreComplete();
                        } else {
                            recyclerView.refreshComplete();
                        }
                        if (is) {
                            if (mlist == null) {
                                mlist = new ArrayList<>();
                            }
                            if (data != null) {
                                mlist.addAll(data);
                            }
                        } else {
                            // A refresh replaces the whole list, and the new list may be null.
                            mlist = data;
                        }
                        // The adapter only receives the list when the page has items. An empty
                        // reply leaves the items already shown in place.
                        if (data != null && data.size() > 0) {
                            newGraphicFragmentAdspter.setData(mlist);
                        }
                    }
                });
    }
    /**
     * Posting to the view's queue runs the scroll after time milliseconds, which gives pending
     * layout a chance to finish first.
     */
    private void resetListPosition(final int pos, int time) {
        recyclerView.postDelayed(new Runnable() {
            public void run() {
                recyclerView.scrollToPosition(pos);
            }
        }, time);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

    }
    /**
     * Does nothing until initView has created the adapter.
     */
    public void addNewMsg(String msg){
        if(newGraphicFragmentAdspter != null){
            newGraphicFragmentAdspter.addNewMsg(msg);
        }
    };

    @Override
    public void playview(VideoPlayView view, int parentPosition) {
        isPlaying = true;
        playView = view;
        currentPosition = parentPosition;
        playView.setMediaPlayerListenr(new VideoPlayView.MediaPlayerImpl() {
            @Override
            public void recalculate() {
            }

            @Override
            public void onExpend() {
            }

            @Override
            public void onShrik() {
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped whenever a player is stored and the fragment leaves the foreground.
        if (playView != null) {
            newGraphicFragmentAdspter.first_select = -1;
            newGraphicFragmentAdspter.second_select = -1;
            closeVideo();
        }
    }

    /**
     * State is cleared before stop. The rebind happens while the old player is still referenced,
     * and only then are the references dropped. The adapter must already exist, since it is
     * created in initView.
     */
    private void closeVideo() {
        currentPosition = -1;
        isPlaying = false;
        if (null != playView) {
            playView.stop();
        }
        newGraphicFragmentAdspter.notifyDataSetChanged();
        playView = null;
        currentItemView = null;
    }

    @Override
    public void onRefresh() {
        getData(false);
    }

    @Override
    public void onLoadMore() {
        getData(true);
    }
}
