/*
 * Presents a full-window editor for news channels with two drag-sortable grids: the user's
 * channels on top and the remaining ones below. initData loads both lists from ChannelManage off
 * the main thread, falling back to HomBiz.obtainNavs when the user list is empty, and getData
 * gives them to two ChannelAdapters. Outside edit mode, a top tap broadcasts a channel switch and
 * closes the dialog. In edit mode, a tap copies the item to the other grid, flies a snapshot there
 * and removes the source item when the animation ends. Leaving edit mode saves both lists and
 * broadcasts an update.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.ChannelAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.draggrid.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑新闻频道弹窗
 */
public class SetChannelDialogDefault extends Dialog {
    private Activity context;
    private TextView current,//我的频道：
            add,//添加频道：
            edit;//编辑

    private DragSortGridView topgridview,//顶部可拖动列表
            bottomgridview;//底部可拖动的列表

    private ColorFilterImageView image_back;
    private ChannelAdapter topAdapter,//频道列表适配器
            bottomAdapter;//频道列表适配器
    /**
     * True only while a move animation runs: set in onAnimationStart and cleared in
     * onAnimationEnd. Both click handlers refuse new moves while it is set, so one item is in
     * flight at a time and remove_positon and is_top are not overwritten mid-move.
     */
    boolean isMove = false;
    /**
     * These lists become the very objects held by the adapters in getData, so adapter add and
     * remove calls change them directly, and saveChannel persists them through the adapters.
     */
    ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * Written by a click handler and read back in onAnimationEnd. It is the source index removed
     * once the item has arrived in the other grid, while is_top chooses which adapter loses it and
     * which is revealed.
     */
    private int remove_positon = 0;//移除的位置
    private boolean is_top = true;  //是否移除的是顶部列表的数据
    /**
     * edit() also copies this onto topgridview.edit_flag. The bottom grid's own flag is never set
     * here.
     */
    public boolean edit_flag = false;//是否开启了编辑模式


    public SetChannelDialogDefault(@NonNull Activity context) {
        super(context, Res.getStyleID("MyDialogStyletop"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(Res.getLayoutID("select_channel_pop_window"), null);
        Window dialogWindow = getWindow();
        this.setContentView(layout);
        // Bottom gravity with match-parent width and height makes the dialog cover the whole
        // window.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // initListener runs before initData creates the adapters. The handlers read topAdapter and
        // bottomAdapter only when an item is tapped, and the grids have items only after getData
        // installs the adapters.
        initView();
        initListener();
        initData();
    }

    /**
     * description：初始化布局
     */
    private void initView() {
        TextView title = (TextView) findViewById(Res.getWidgetID("title_tv"));
        image_back = (ColorFilterImageView) findViewById(Res.getWidgetID("image_back"));
        current = (TextView) findViewById(Res.getWidgetID("current"));
        add = (TextView) findViewById(Res.getWidgetID("add"));
        edit = (TextView) findViewById(Res.getWidgetID("edit"));
        // ColorFilterImageView.isFilter is a static switch read here. When it is set, the headings
        // and the edit label are forced to black.
        if (ColorFilterImageView.isFilter) {
            title.setTextColor(Color.BLACK);
            edit.setTextColor(Color.BLACK);
        }
        topgridview = (DragSortGridView) findViewById(Res.getWidgetID("topgridview"));
        bottomgridview = (DragSortGridView) findViewById(Res.getWidgetID("bottomgridview"));
        //设置第一个item为固定频道，不可滑动
        topgridview.isFirstAble = false;
        bottomgridview.isFirstAble = true;
        if (ColorFilterImageView.isFilter) {
            current.setTextColor(context.getResources().getColor(Res.getColorID("black")));
            add.setTextColor(context.getResources().getColor(Res.getColorID("black")));
            edit.setTextColor(context.getResources().getColor(Res.getColorID("black")));
        }
    }

    /**
     * description：初始化监听事件
     */
    private void initListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit();
            }
        });
        //顶部列表点击事件
        topgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                //如果是非编辑模式，则为切换频道事件
                if (!edit_flag) {
                    // The local broadcast carries action 100 and the tapped position.
                    // onBackPressed then closes the dialog as the back key would.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                            .putExtra("action", 100)
                            .putExtra("index", position));
                    onBackPressed();
                    //如果是编辑模式，则认为是移动停留频道序列的列表点击操作
                } else {
                    // Minimum-count guard: with no saved "guanzhu" value the top list must hold at
                    // least 6 channels before one can go, otherwise at least 7. For example,
                    // without it, 6 channels pass and leave 5, while 5 channels show the keep_five
                    // toast and nothing moves.
                    if (TextUtils.isEmpty(Utils.obtainData(context, "guanzhu", ""))
                            && topAdapter.list.size() < 6) {
                        ToastUtils.showToast(context, Res.getString("keep_five"));
                        return;
                    }
                    if (!TextUtils.isEmpty(Utils.obtainData(context, "guanzhu", ""))
                            && topAdapter.list.size() < 7) {
                        ToastUtils.showToast(context, Res.getString("keep_five"));
                        return;
                    }
                    if (isMove) {
                        ToastUtils.showToast(context, "动画正在移动");
                        return;
                    }
                    //不是关注用户走的逻辑
                    if (TextUtils.isEmpty(Utils.obtainData(context, "guanzhu", ""))) {
                        // Leading fixed slots cannot be removed: position 0 alone, or positions 0
                        // and 1 when a "guanzhu" value is stored.
                        if (position == 0) {
                            return;
                        }
                    } else {
                        if (position == 0 || position == 1) {
                            return;
                        }
                    }
                    is_top = true;//移除的是顶部列表数据
                    remove_positon = position;
                    // The snapshot is what flies across. The real cell stays in the top grid until
                    // the animation ends and removeItem runs.
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        TextView newTextView = (TextView) view.findViewById(Res.getWidgetID("channel_tv"));
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        final ChannelItem channel = topAdapter.list.get(position);//获取点击的频道实体
                        // setVisible(false) is called before the channel is appended and reversed
                        // in onAnimationEnd, so the bottom adapter already holds the channel
                        // during the flight.
                        bottomAdapter.setVisible(false);
                        //添加到最后一个
                        bottomAdapter.addItem(channel);
                        // The 50 ms delay gives the grid time to lay out the appended cell, so the
                        // last visible child can give the window position used as the animation's
                        // end point.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    //获取终点的坐标
                                    bottomgridview.getChildAt(bottomgridview.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, topgridview);
                                } catch (Exception localException) {
                                }
                            }
                        }, 50L);
                    }
                }
            }
        });
        //底部移动列表点击事件
        bottomgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The bottom grid ignores taps outside edit mode, unlike the top grid, which uses
                // them to switch channel.
                if (!edit_flag)
                    return;
                if (isMove) {
                    ToastUtils.showToast(context, "动画正在移动");
                    return;
                }
                // Mirrors the top-grid path without count limits or fixed slots: any bottom
                // channel can be added, landing at the end of the top list.
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    is_top = false;//移除的不是顶部
                    remove_positon = position;
                    TextView newTextView = (TextView) view.findViewById(Res.getWidgetID("channel_tv"));
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = bottomAdapter.list.get(position);
                    topAdapter.setVisible(false);
                    topAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                topgridview.getChildAt(topgridview.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, bottomgridview);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
            }
        });
    }

    /**
     * description：点击编辑，刷新布局
     */
    private void edit() {
        // Toggling off is the save point: leaving edit mode persists the current order, while
        // entering it only relabels the button to complete.
        if (edit_flag) {
            edit_flag = false;
            edit.setText(Res.getStringID("edit"));
            saveChannel();
        } else {
            edit_flag = true;
            edit.setText(Res.getStringID("complete"));
        }
        // Only the top grid gets the flag, while both adapters show or hide their edit markers
        // together.
        topgridview.edit_flag = edit_flag;
        topAdapter.setEditImageVisible(edit_flag);
        bottomAdapter.setEditImageVisible(edit_flag);
    }

    /**
     * description：生成view的截图，用于移动特效
     */
    private ImageView getView(View view) {
        // Drops any stale cache before rebuilding it. The cache is copied with createBitmap
        // because the view's own cache bitmap is released when caching is switched off on the next
        // line.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(context);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * description：初始化数据
     */
    private void initData() {
        topAdapter = new ChannelAdapter(context, true);
        bottomAdapter = new ChannelAdapter(context, false);
        new AsyncTask<String, Integer, String>() {
            protected String doInBackground(String... paramArrayOfParams) {
                // Runs off the main thread and replaces the field's list with the one from the
                // database. Entries whose name contains "=" are dropped from the user channels.
                userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).getUserChannel();
                for (int i = 0; i < userChannelList.size(); i++) {
                    ChannelItem channelItem = userChannelList.get(i);
                    if (channelItem.name.contains("=")) {
                        userChannelList.remove(i);
                    } else {
                        if (channelItem.name.contains("="))
                            userChannelList.get(i).name = channelItem.name.replaceAll("=", "");
                    }
                }

                otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).getOtherChannel();
                return null;
            }

            protected void onPostExecute(String paramAnonymousString) {
                // onPostExecute runs on the main thread, so the adapters are attached there. A
                // null or empty user list triggers a network fetch instead of showing empty grids.
                if (userChannelList == null || userChannelList.size() <= 0) {
                    getNavs();//获取最新
                } else {
                    getData();
                }
                super.onPostExecute(paramAnonymousString);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * description：获取置顶频道
     */
    private void getNavs() {
        HomBiz.getInstance().obtainNavs(context, new HomBiz.OnNavsListener<ChannelItem>() {
            @Override
            public void onResult(int numfound, String top_pic, ArrayList<ChannelItem> list, List<String> banner) {
                // A null or empty result leaves the grids without adapters. A non-empty list
                // replaces only userChannelList, while otherChannelList keeps what the database
                // returned.
                if (list == null || list.size() <= 0) {
                } else {
                    userChannelList = list;
                    getData();
                }
            }
        });

    }

    /**
     * description：显示数据,设置数据源，设置适配器
     */
    private void getData() {
        // Each adapter's otherList is the other adapter's list, the same objects, so a move
        // changes the data behind both grids. setOtherGrdiView links the grids both ways for
        // dragging between them.
        topAdapter.list = userChannelList;
        topAdapter.otherList = otherChannelList;
        topgridview.setAdapter(topAdapter);
        bottomAdapter.list = otherChannelList;
        bottomAdapter.otherList = userChannelList;
        bottomgridview.setAdapter(bottomAdapter);
        topgridview.setOtherGrdiView(bottomgridview);
        bottomgridview.setOtherGrdiView(topgridview);
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, GridView clickGridView) {
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The snapshot goes into a new full-window LinearLayout on the activity's decor view,
        // placed by margins, so it can be drawn above both grids.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // The coordinates act as offsets from the snapshot's margin position. For example, start
        // (100, 400) and end (300, 1200) carry it from offset (100, 400) to (300, 1200) over 200
        // ms.
        moveAnimation.setDuration(200L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The snapshot is removed first, then the destination adapter is shown and
                // refreshed so the new cell appears. Only after that is the source item at
                // remove_positon removed, so the channel is never absent from both grids. isMove
                // is cleared last.
                moveViewGroup.removeView(mMoveView);
                // 判断点击的是DragGrid还是OtherGridView
                if (is_top) {
                    bottomAdapter.setVisible(true);
                    bottomAdapter.notifyDataSetChanged();
                    topAdapter.removeItem(remove_positon);
                } else {
                    topAdapter.setVisible(true);
                    topAdapter.notifyDataSetChanged();
                    bottomAdapter.removeItem(remove_positon);
                }
                isMove = false;
            }
        });
    }

    //创建移动的ITEM对应的ViewGroup布局容器
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and top margins place the view at initLocation inside the container.
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    //在窗口的DecorView中添加一个全屏容器，用于放置移动中的ITEM
    private ViewGroup getMoveViewGroup() {
        // Each call adds a fresh match-parent LinearLayout to the activity window's decor view and
        // returns it as the parent for one moving snapshot.
        ViewGroup moveViewGroup = (ViewGroup) context.getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(context);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * description：保存频道排序列表
     */
    public void saveChannel() {
        new AsyncTask<String, Integer, String>() {
            protected String doInBackground(String... paramArrayOfParams) {
                // Skips the write when the top list is null or empty, so an empty selection never
                // replaces the stored channels. deleteAllChannel receives both the user order and
                // the remaining channels.
                if (topAdapter.list != null && topAdapter.list.size() > 0) {
                    ChannelManage.getManage(MyApplication.helper)
                            .deleteAllChannel(topAdapter.list, bottomAdapter.list);
                }
                return null;
            }

            protected void onPostExecute(String paramAnonymousString) {
                // Sent on the main thread after the background step, and sent even when the write
                // was skipped.
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_channel_action"));
                super.onPostExecute(paramAnonymousString);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
