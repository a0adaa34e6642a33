/*
 * Shows one news channel as a scrolling list whose header stacks a banner carousel, a flipping
 * recommendation ticker and paged grids of menu buttons. The channel is read from the arguments in
 * getLayoutId and fixes both the layout and the RecyclerView layout manager. onViewCreated then
 * builds the views, shows any cached response for the channel and requests fresh data, and
 * pull-to-refresh and load-more call initData again. With two or more banners the banner list gets
 * a copy of the last item at the front and a copy of the first at the end, and the pager listeners
 * jump off these copies so the carousel wraps. In the "colorbg" style each real banner's main
 * colour goes into colorList, is blended into the header background while swiping, and is sent out
 * in local broadcasts.
 */
package com.android.jsbcmasterapp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.adapter.GridViewAdapter;
import com.android.jsbcmasterapp.adapter.MainGridAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PaletteUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.WrapContentHeightViewPager;
import com.android.jsbcmasterapp.view.ColorInfo;
import com.android.jsbcmasterapp.view.VerticalGestureDetector;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;

/**
 * Fragment whose state is the channel bean plus the header and list data fed to its adapters;
 * initView and the later methods read channel, which is only assigned in getLayoutId.
 */
@SuppressLint("ValidFragment")
public class ItemFragment extends BaseFragment {
    /**
     * Request code sent with the camera permission request that the scan button makes when that
     * permission is missing.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    /**
     * Index of the last page selected on a banner pager, written by each listener added in
     * initPagerScrollListener; the auto-play handler moves to the page after it, and the
     * idle-state check uses it to spot the wrap-around copies.
     */
    int currentPosition;
    /**
     * Layout resource chosen from the channel's NodeType and returned by getLayoutId.
     */
    int layout_id;
    private TextView top_search_tv;

    /**
     * Adds the title and back views to the bar, reads the channel and the isHideSearch flag from
     * the arguments, then maps the NodeType to a layout name through ModuleConfig.nodeTypeMap.
     * Without arguments an empty ChannelItem is used, so the switch still has an object to read.
     */
    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        if (channel == null) {
            channel = new ChannelItem();
        }
        if (getArguments() != null) {
            channel = (ChannelItem) getArguments().getSerializable("ChannelItem");
            isHideSearch = getArguments().getBoolean("isHideSearch");
        }
        // NodeType 1 picks the list layout, 2 the flow layout and 3 the grid layout; any other
        // value falls back to the list layout, as setRecyclerViewType does.
        switch (channel.NodeType) {
            case 1:
                layout_id = Res.getLayoutID(ModuleConfig.nodeTypeMap.get("JSBCBoardTypeList"));
                break;
            case 2:
                layout_id = Res.getLayoutID(ModuleConfig.nodeTypeMap.get("JSBCBoardTypeFlow"));
                break;
            case 3:
                layout_id = Res.getLayoutID(ModuleConfig.nodeTypeMap.get("JSBCBoardTypeGrid"));
                break;
            default:
                layout_id = Res.getLayoutID(ModuleConfig.nodeTypeMap.get("JSBCBoardTypeList"));
                break;
        }
        return layout_id;
    }

    private XRecyclerView recyclerView;
    private LinearLayout ll_no_net, ll_no_data;// 网络未连接 暂无数据
    private TextView tv_reload;// 重新加载

    private View header;
    private View view_recommend;

    private LinearLayout ll_recommend, banner_dot, ll_dot;
    private ImageView hot_recommend_img;
    private ViewFlipper viewFlipper_recommend;
    private WrapContentHeightViewPager imageViewPager, cardViewPager;

    private RelativeLayout rl_out_title, rl_grid, rl_banner;
    private TextView tv_out_title;

    private WrapContentHeightViewPager viewPager;

    private ViewPagerAdapter mAdapter;
    private NewsAdapter newsAdapter;
    private MainGridAdapter mainGridAdapter;
    /**
     * Grid buttons per row; initView replaces it with channel.buttonRowCount unless that is zero,
     * and it is passed to setNumColumns.
     */
    private int number_columns = 4;
    /**
     * Rows per grid page, taken from channel.buttonColumnCount unless that is zero; initView
     * multiplies the two into item_grid_num.
     */
    private int columns = 2;// 行
    private List<NewsListBean> menuList = new ArrayList<>();
    private List<View> gridList = new ArrayList<>();
    private List<View> imageList = new ArrayList<>();
    /**
     * Size of the padded banner list, recorded by addNormalBannerData.
     */
    private int count;// 图片个数
    /**
     * Index of the highlighted banner dot. It starts at 1 because index 0 of the padded banner
     * list is the copy of the last banner, and that dot is hidden.
     */
    private int bannerCurIndex = 1;// 滚动条初始状态
    /**
     * Index of the highlighted grid-page dot, starting on the first page.
     */
    private int curIndex = 0;// 滚动条初始状态
    private ViewPagerAdapter imageAdapter;// 图片适配器

    private VerticalGestureDetector gesture;

    private FrameLayout frameLayout;// 推荐信息广告栏
    /**
     * True when the card pager is in use; the auto-play handler reads it to decide which pager to
     * advance.
     */
    private boolean isCardBanner = false;

    /**
     * Articles shown in the list. MainGridAdapter receives it at construction and is only notified
     * afterwards, while NewsAdapter has it assigned to its list field before each notify.
     */
    private ArrayList<NewsListBean> newsListBeans = new ArrayList<>();
    private ArrayList<NewsListBean> tempList = new ArrayList<>();
    /**
     * Banners as displayed. With two or more banners it holds the copy of the last banner, then
     * the real banners, then the copy of the first; for example A,B,C becomes C,A,B,C,A.
     */
    private ArrayList<NewsListBean> bannerList = new ArrayList<>();
    /**
     * Running sum of the vertical scroll deltas, compared against a 50dp threshold to switch the
     * colour header on and off.
     */
    private int mDistanceY;// 页面滚动距离
    public boolean isHideSearch = false;
    private RelativeLayout head_rl_search;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    public String TAG = "home";

    /**
     * A value of 1 turns on banner auto-play in setBannerAdapter. It is copied from bannerList
     * element 0, which with two or more banners is the copy of the last banner.
     */
    public int bannerAutoPlay;//是否自动滚动

    private ChannelItem channel;

    /**
     * Paging cursor sent with the news request: 0 for a first page, otherwise taken from the last
     * loaded article.
     */
    private long orderIndex;

    private boolean isFromActivity = false;
    public View head_half_bg_color;
    /**
     * Extracted colour for each banner image URL, filled asynchronously by loadImageAndParseColor
     * for real banners only; other code treats it as complete when its size equals
     * bannerList.size() - 2.
     */
    private HashMap<String, Integer> colorList = new HashMap<>();


    /**
     * Drives banner auto-play. Message 1 moves the active pager one page past currentPosition and
     * posts itself again after 3000 ms, so once started the loop runs until message 1 is removed
     * by a touch or by onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!isCardBanner) {
                        //取出当前位置
                        imageViewPager.getCurrentItem();
                        //将当前的位置+1
                        imageViewPager.setCurrentItem(currentPosition + 1);
                    } else {

                        cardViewPager.getCurrentItem();
                        //将当前的位置+1
                        cardViewPager.setCurrentItem(currentPosition + 1);
                    }
                    //发送数据
                    sendEmptyMessageDelayed(1, 3000);
                    break;
            }
        }
    };
    /**
     * Scan button. It is only found in the colorbg header and stays null otherwise, which is why
     * the colour checks test it.
     */
    private ImageView image_scan;
    /**
     * Set by the first setLoop call, so the delayed-message chain and the touch listener start
     * once even though setBannerAdapter runs for both the cached and the fresh data.
     */
    private boolean isStart = false;

    /**
     * initView must run first: loadCache and initListener use the views it looks up, and loadCache
     * may already start a network request.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadCache();// 加载缓存数据
        initListener();
    }

    /**
     * Builds the header that the RecyclerView shows above the articles. The header layout depends
     * on the home module style: colorbg gets the colour backdrop and the scan button, any other
     * style gets the plain news header. The pager and grid widgets are then looked up in whichever
     * header was inflated.
     */
    private void initView(View view) {
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }
            isFromActivity = getArguments().getBoolean("isFromActivity");
        }
        // The fragment's own title bar is shown only when the arguments mark it as opened from an
        // activity.
        if (isFromActivity) {
            linear_bar.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else {
            linear_bar.setVisibility(View.GONE);
        }

        // A zero row or column count from the channel falls back to 4 and 2. For example,
        // buttonRowCount 5 with buttonColumnCount 0 gives 5 * 2 = 10 buttons per grid page.
        number_columns = channel.buttonRowCount == 0 ? 4 : channel.buttonRowCount;
        columns = channel.buttonColumnCount == 0 ? 2 : channel.buttonColumnCount;
        item_grid_num = number_columns * columns;

        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));

        // 设置recyclerView的 显示样式(垂直，水平)
        setRecyclerViewType();

        // Style of the home module; the value "colorbg" switches on the header colouring that is
        // checked throughout the class.
        moduleName = ModuleConfig.modulesMap.get(TAG).getStyle();
        // Colours belong to the previous banner set and are dropped when the views are rebuilt.
        colorList.clear();


        if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {//头部
            head_half_bg_color = getView(view, Res.getWidgetID("head_half_bg_color"));
            header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("news_style_five_header"), null);
            image_scan = (ImageView) getView(header, Res.getWidgetID("image_scan"));
            head_rl_search = (RelativeLayout) getView(header, Res.getWidgetID("head_rl_search"));
            image_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without camera permission the tap only requests it. With permission it opens
                    // CaptureActivity, passing extras that name the activity and the key for the
                    // scan result.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限，申请权限。
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                    } else {
                        // 有权限了，去放肆吧。
                        startActivity(new Intent(getActivity(), CaptureActivity.class).putExtra("result_open", "com.android.jsbcmasterapp.activity.common.WebJSActivity").putExtra("result_key", "url"));
                    }
                }
            });


            // In colorbg style the search bar appears only for the channel at index 0, and only
            // when that channel does not hide search; this branch reads channel.isHideSearch, not
            // the isHideSearch argument.
            if ("colorbg".equals(ModuleConfig.modulesMap.get("home").getStyle()) && !channel.isHideSearch && channel.index == 0) {//搜索
                head_rl_search.setVisibility(View.VISIBLE);
            } else {
                head_rl_search.setVisibility(View.GONE);
            }
        } else {
            header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("news_header"), null);
            head_rl_search = (RelativeLayout) getView(header, Res.getWidgetID("head_rl_search"));
            // In the plain header the search bar needs the topbar home style and the isHideSearch
            // argument left false.
            if ("topbar".equals(ModuleConfig.modulesMap.get("home").getStyle()) && !isHideSearch) {//搜索
                head_rl_search.setVisibility(View.VISIBLE);
            } else {
                head_rl_search.setVisibility(View.GONE);
            }
        }

        top_search_tv = (TextView) getView(header, Res.getWidgetID("top_search_tv"));
        if (top_search_tv != null) {
            // The stored hot-search value is a comma-separated string and only its first entry
            // becomes the hint; for example "news,sport" shows "news".
            String dataString = Utils.obtainData(getActivity(), "hotsearch", null);
            if (JsonUtils.checkStringIsNull(dataString)) {
                String[] dataStrings = dataString.split(",");
                top_search_tv.setText(dataStrings[0]);
            }
        }

        ll_recommend = (LinearLayout) header.findViewById(Res.getWidgetID("ll_recommend"));
        hot_recommend_img = (ImageView) header.findViewById(Res.getWidgetID("hot_recommend_img"));
        gesture = (VerticalGestureDetector) header.findViewById(Res.getWidgetID("gesture"));
        frameLayout = (FrameLayout) header.findViewById(Res.getWidgetID("frame_layout"));

        rl_banner = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_banner"));
        rl_grid = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_grid"));
        cardViewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("cardViewPager"));
        imageViewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("imageViewPager"));
        banner_dot = (LinearLayout) header.findViewById(Res.getWidgetID("banner_dot"));
        rl_out_title = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_out_title"));
        tv_out_title = (TextView) header.findViewById(Res.getWidgetID("tv_title"));

        viewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("viewPager"));
        ll_dot = (LinearLayout) header.findViewById(Res.getWidgetID("ll_dot"));
        // One adapter holds all the menu grid pages; setGridView hands it the rebuilt page list.
        mAdapter = new ViewPagerAdapter();// 设置适配器
        viewPager.setAdapter(mAdapter);

        // Adding the header to the RecyclerView makes the banner, the ticker and the grid scroll
        // together with the articles.
        recyclerView.addHeaderView(header);
    }


    /**
     * Chooses the pager by banner style. Styles 2 and 3 use imageViewPager with dots and a shared
     * title strip; any other style uses cardViewPager with titles inside the cards. A new adapter
     * is made on each call, then the pages are built, and auto-play starts if banner entry 0 asks
     * for it.
     */
    private void setBannerAdapter(int showstyle) {
        imageAdapter = new ViewPagerAdapter();// 设置适配器
        if (showstyle == 2 || showstyle == 3) {//圆形
            imageViewPager.setAdapter(imageAdapter);
            cardViewPager.setVisibility(View.GONE);
            imageViewPager.setVisibility(View.VISIBLE);
            isCardBanner = false;
            initPagerScrollListener(imageViewPager);
        } else {//卡片
            cardViewPager.setAdapter(imageAdapter);
            cardViewPager.setVisibility(View.VISIBLE);
            imageViewPager.setVisibility(View.GONE);
            rl_out_title.setVisibility(View.GONE);
            isCardBanner = true;
            initPagerScrollListener(cardViewPager);
        }

        if (!isCardBanner) {
            rl_out_title.setVisibility(View.VISIBLE);
            addNormalBannerData();
        } else {
            addCardBannerData();
        }

        if (bannerAutoPlay == 1) {
            setLoop();
        }
    }

    /**
     * 设置滚动
     */
    private void setLoop() {
        // Starts the auto-play chain and its touch pausing at most once per fragment; later calls
        // do nothing.
        if (!isStart) {
            //发送延迟消息
            handler.sendEmptyMessageDelayed(1, 3000);
            //使用触摸监听器
            ViewPagerTouchEvent();
            isStart = true;
        }
    }

    /**
     * 设置触摸事件
     * 根据手指的触摸事件来控制发送消息或者移出消息
     */
    public void ViewPagerTouchEvent() {
        // Touch pausing is attached to imageViewPager only. Down and move cancel the pending
        // advance, and lifting the finger schedules it again 3000 ms later; returning false leaves
        // the swipe to the pager.
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下
                    case MotionEvent.ACTION_DOWN:
                        //移除所有消息
                        handler.removeMessages(1);
                        break;
                    //抬起
                    case MotionEvent.ACTION_UP:
                        //发送消息
                        handler.sendEmptyMessageDelayed(1, 3000);
                        break;
                    //移动
                    case MotionEvent.ACTION_MOVE:
                        handler.removeMessages(1);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
    }

    /**
     * Adds a listener that keeps currentPosition up to date, does the wrap-around, and in colorbg
     * style tints the header while the user swipes.
     */
    private void initPagerScrollListener(WrapContentHeightViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the visible fragment tints the shared header, and blending needs the
                // colours of both neighbouring pages. With banners A,B,C the padded list is
                // C,A,B,C,A and colorList holds A, B and C, so swiping from position 1 to 2 at
                // offset 0.5 gives the midpoint of A's and B's colours.
                if (isVisible && !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                    // Swipes are blended only for positions below the number of colours stored so
                    // far.
                    if (position < colorList.size()) {
                        NewsListBean bannerBean = bannerList.get(position);
                        NewsListBean bannerBean1 = bannerList.get(position + 1);
                        if (bannerBean.thumbnailsJson != null && bannerBean.thumbnailsJson.size() > 0 && bannerBean1.thumbnailsJson != null && bannerBean1.thumbnailsJson.size() > 0) {
                            String url = bannerBean.thumbnailsJson.get(0);
                            String url1 = bannerBean1.thumbnailsJson.get(0);
                            if (colorList.containsKey(url) && colorList.containsKey(url1)) {
                            int blendARGB = ColorUtils.blendARGB(colorList.get(url), colorList.get(url1), positionOffset);
                            head_half_bg_color.setBackgroundColor(blendARGB);
                            head_rl_search.setBackgroundColor(blendARGB);
                            // The blended colour is also broadcast locally, so receivers outside
                            // this fragment can follow it.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_color_action")
                                    .putExtra("color_bg", blendARGB));
                            }
                        }
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑到首尾的克隆页时无动画跳回对应的真实页
                switch (state) {
                    // The pager parameter is moved here, not the grid viewPager field. When a
                    // swipe settles on a copy, the pager jumps without animation to the matching
                    // real page: with 5 pages, position 0 goes to 3 and position 4 goes to 1.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (currentPosition == 0) {
                            viewPager.setCurrentItem(imageList.size() - 2, false);
                        } else if (currentPosition == imageList.size() - 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Mirrors the user-visible hint; the tinting listeners act only while it is true.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            if (isVisible && bannerList != null && bannerList.size() > 1
                    && !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                imageViewPager.setCurrentItem(1);
                if (colorList.size() == bannerList.size() - 2) {
                    NewsListBean bannerBean = bannerList.get(1);
                    if (bannerBean.thumbnailsJson != null && bannerBean.thumbnailsJson.size() > 0) {
                        String url = bannerBean.thumbnailsJson.get(0);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_recycling_color_action")
                                .putExtra("color_bg", colorList.get(url)));
                    }
                }
            }
        } else {
            isVisible = false;
        }
    }

    /**
     * 设置recyclerView的 显示样式 (垂直，水平)
     */
    private void setRecyclerViewType() {
        // Exactly one of newsAdapter and mainGridAdapter is created: NodeType 2 and 3 use
        // MainGridAdapter, everything else uses NewsAdapter. The update code picks which one to
        // notify by testing mainGridAdapter for null.
        if (channel.NodeType == 1) {//垂直
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            newsAdapter = new NewsAdapter(getActivity());
            recyclerView.setAdapter(newsAdapter);
        } else if (channel.NodeType == 2) {//横向流
            // Flow style uses two staggered columns with a 5dp margin on each side. With
            // GAP_HANDLING_NONE the span assignments are invalidated here and again on each scroll
            // state change, so items are redistributed into the columns.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            int width = Utils.dip2px(getActivity(), 5);
            params.setMargins(width, 0, width, 0);
            recyclerView.setLayoutParams(params);
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            staggeredGridLayoutManager.invalidateSpanAssignments();
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            mainGridAdapter = new MainGridAdapter(getActivity(), newsListBeans, false);
            recyclerView.setAdapter(mainGridAdapter);

        } else if (channel.NodeType == 3) {//分割网格
            // Grid style shows three items per row; the true flag is what separates it from flow
            // style inside MainGridAdapter.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(manager);
            mainGridAdapter = new MainGridAdapter(getActivity(), newsListBeans, true);
            recyclerView.setAdapter(mainGridAdapter);
        }else {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            newsAdapter = new NewsAdapter(getActivity());
            recyclerView.setAdapter(newsAdapter);

        }
    }

    /**
     * 监听事件
     */
    private void initListener() {
        // The reload button and pull-to-refresh fetch the first page again, while load-more asks
        // for the page after the last loaded article.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(false);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                initData(false);
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (staggeredGridLayoutManager != null) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistanceY += dy;
                int bannerHeight = Utils.dip2px(getActivity(), 50);
                // Header colouring on scroll applies only in colorbg style, with the scan button
                // shown and the fragment visible. Within the first 50dp the backdrop is shown and
                // the current banner colour is sent again; beyond it the backdrop is hidden. The
                // visibility checks make each broadcast fire once per threshold crossing rather
                // than on every scroll event.
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg") && image_scan != null && image_scan.getVisibility() == View.VISIBLE) {//有一键拍图与二维码
                    if (isVisible) {
                        if (mDistanceY <= bannerHeight) {
                            if (head_half_bg_color.getVisibility() != View.VISIBLE) {
                                head_half_bg_color.setVisibility(View.VISIBLE);
                                // The flag false broadcast goes out only for the first channel,
                                // while the flag true broadcast further down has no such check.
                                if (channel != null && channel.index == 0) {
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_slide_color_action")
                                            .putExtra("flag", false));
                                }
                                //顶部bug回复颜色,banner颜色一致
                                if (bannerList != null && bannerList.size() > 0) {

                                    int position = imageViewPager.getCurrentItem();
                                    // Resends the colour only for a real page whose colour exists,
                                    // and only after all real colours are known. For example, with
                                    // 3 banners, page 2 maps to bannerList[2], the second real
                                    // banner.
                                    if (colorList.size() > position && position > 0 && colorList.size() == bannerList.size() - 2) {
                                        NewsListBean bannerBean = bannerList.get(position);
                                        if (bannerBean.thumbnailsJson != null && bannerBean.thumbnailsJson.size() > 0) {
                                            String url = bannerBean.thumbnailsJson.get(0);
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_recycling_color_action")
                                                    .putExtra("color_bg", colorList.get(url)));
                                        }
                                    }
                                }

                            }
                        } else {
                            if (head_half_bg_color.getVisibility() != View.INVISIBLE) {
                                head_half_bg_color.setVisibility(View.INVISIBLE);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_slide_color_action")
                                        .putExtra("flag", true));
                            }
                        }
                    }


                }
            }
        });

        head_rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

    }

    /**
     * 初始化缓存数据
     */
    private void loadCache() {

        // The cache is keyed by channel id and written by initData after a first-page load that
        // returned articles. With a cache, the cached content is shown and then refreshed; without
        // one, the first page is requested directly.
        Object cacheObj = CacheUtils.getInstance().readObjectFromFile(getActivity(), "newslist_" + channel.id);
        if (cacheObj != null) {
            NavChildBean cacheBean = (NavChildBean) cacheObj;
            setCacheData(cacheBean);
        } else {
            initData(false);
        }
    }

    /**
     * 设置缓存数据
     */
    private void setCacheData(NavChildBean cacheBean) {
        // Fills every header section and the list from the cached response. The lists are appended
        // to rather than cleared, which relies on this running once, right after initView, while
        // they are still empty. It ends by requesting fresh data.
        if (cacheBean.topBanners == null || cacheBean.topBanners.size() == 0) {
            rl_out_title.setVisibility(View.GONE);// 没有banner时隐藏标题
            if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                head_half_bg_color.setVisibility(View.GONE);
            }

        } else {
            bannerList.addAll(cacheBean.topBanners);
            // Wrap-around padding: the first banner is appended and the last is inserted at the
            // front. A single banner is left unpadded, so its pager does not wrap.
            if (bannerList.size() >= 2) {
                NewsListBean first = bannerList.get(0);
                NewsListBean last = bannerList.get(bannerList.size() - 1);
                bannerList.add(first);
                bannerList.add(0, last);
            }

            // The style comes from the first real banner, read from topBanners because bannerList
            // now starts with a copy.
            int showstyle = cacheBean.topBanners.get(0).bannerStyle;

            setBannerAdapter(showstyle);
        }
        if (cacheBean.square == null || cacheBean.square.squareLines == null || cacheBean.square.squareLines.size() <= 0) {
            ll_recommend.setVisibility(View.GONE);
        } else {
            ll_recommend.setVisibility(View.VISIBLE);
            // setRecommend adds a new ticker view, so the old one is removed first.
            frameLayout.removeAllViews();
            setRecommend(cacheBean.square.squareLines);// 设置推荐信息

            if (cacheBean.square.squareStyle != null && JsonUtils.checkStringIsNull(cacheBean.square.squareStyle.nodePic)) {
                ImageLoader
                        .getInstance()
                        .displayImage(
                                cacheBean.square.squareStyle.nodePic,
                                hot_recommend_img,
                                MyApplication.initDisplayImageOptions(getActivity()));
            }
        }
        // 中部
        if (cacheBean.menuList == null || cacheBean.menuList.size() <= 0) {
            rl_grid.setVisibility(View.GONE);
        } else {
            menuList.addAll(cacheBean.menuList);
            setGridView();
            rl_grid.setVisibility(View.VISIBLE);
        }

        if (cacheBean.articles != null && cacheBean.articles.size() != 0) {

            // NewsAdapter.setRefreshData receives the current list, and the list it returns is
            // what gets appended.
            if (channel.NodeType == 1&&newsAdapter!=null) {
                cacheBean.articles = newsAdapter.setRefreshData(false, newsListBeans, cacheBean.articles);
            }

            if (channel.NodeType == 2 || channel.NodeType == 3) {//推荐
                // Flow and grid items carry the channel's ratio for the grid adapter.
                setRatio(cacheBean.articles);
            }
            newsListBeans.addAll(cacheBean.articles);

        }

        if (mainGridAdapter != null) {
            mainGridAdapter.notifyDataSetChanged();
        } else {
            newsAdapter.list = newsListBeans;
            newsAdapter.notifyDataSetChanged();
        }
        // The cached content fills the screen only until the network answer arrives and updates
        // it.
        initData(false);
    }


    private void initData(final boolean isMore) {
        // Being offline with nothing loaded shows the no-network view and hides the banner and
        // grid. If cached items are on screen, the request is still attempted.
        if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE && newsListBeans.size() == 0) {
            refreshComplete(isMore);
            if (newsListBeans != null && newsListBeans.size() != 0) {
                newsListBeans.clear();
                newsAdapter.list = newsListBeans;
                newsAdapter.notifyDataSetChanged();
            }
            ll_no_net.setVisibility(View.VISIBLE);
            rl_banner.setVisibility(View.GONE);
            rl_grid.setVisibility(View.GONE);
        } else {
            ll_no_net.setVisibility(View.GONE);
            if (isMore && newsListBeans != null && !newsListBeans.isEmpty()) {
                // The load-more cursor comes from the last loaded article: its orderIndex1 parsed
                // as a long when non-empty, otherwise its orderIndex; for example "1200" gives
                // 1200. A non-empty orderIndex1 must therefore be numeric, since Long.valueOf
                // throws otherwise.
                orderIndex = TextUtils.isEmpty(newsListBeans.get(newsListBeans.size() - 1).orderIndex1) ? newsListBeans.get(newsListBeans.size() - 1).orderIndex : Long.valueOf(newsListBeans.get(newsListBeans.size() - 1).orderIndex1);
            } else {
                orderIndex = 0;
            }
            // The request carries the NodeType, the channel id and the cursor; the callback below
            // decides which sections change.
            HomBiz.getInstance().obtainNavNews(getActivity(), channel.NodeType, String.valueOf(channel.id), orderIndex, new OnHttpRequestListener<NavChildBean>() {
                        @Override
                        public void onResult(final int code, final String message,
                                             final NavChildBean obj) {
                            // The callback first ends the refresh or load-more animation. Header
                            // sections are rebuilt only for a first page; a load-more response
                            // mainly adds articles, though the recommendation icon and the menu
                            // grid are still redrawn.
                            refreshComplete(isMore);
                            if (obj != null) {
                                // 顶部
                                if (obj.topBanners == null || obj.topBanners.size() == 0) {
                                    if (!isMore) rl_out_title.setVisibility(View.GONE);// 没有banner时隐藏标题
                                } else {
                                    if (!isMore) {
                                        // A first page replaces the banners and rebuilds the
                                        // pager, padded the same way as in setCacheData.
                                        bannerList.clear();
                                        bannerList.addAll(obj.topBanners);
                                        if (bannerList.size() >= 2) {
                                            NewsListBean first = bannerList.get(0);
                                            NewsListBean last = bannerList.get(bannerList.size() - 1);
                                            bannerList.add(first);
                                            bannerList.add(0, last);
                                        }
                                        int showstyle = obj.topBanners.get(0).bannerStyle;
                                        setBannerAdapter(showstyle);
                                    }

                                }
                                // 推荐
                                if (obj.square != null) {
                                    if (obj.square.squareLines == null || obj.square.squareLines.size() <= 0) {
                                        if (!isMore) ll_recommend.setVisibility(View.GONE);
                                    } else {
                                        if (!isMore) {
                                            ll_recommend.setVisibility(View.VISIBLE);
                                            frameLayout.removeAllViews();
                                            setRecommend(obj.square.squareLines);// 设置推荐信息
                                        }
                                    }

                                    // The recommendation icon is reloaded for every response that
                                    // carries one, load-more included.
                                    if (obj.square.squareStyle != null && JsonUtils.checkStringIsNull(obj.square.squareStyle.nodePic)) {
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        obj.square.squareStyle.nodePic,
                                                        hot_recommend_img,
                                                        MyApplication.initDisplayImageOptions(getActivity()));
                                    }
                                } else {
                                    if (!isMore) ll_recommend.setVisibility(View.GONE);
                                }
                                // 中部
                                if (obj.menuList == null || obj.menuList.size() <= 0) {
                                    if (!isMore) rl_grid.setVisibility(View.GONE);
                                } else {
                                    // Menu items are replaced only on a first page, but the grid
                                    // pages are rebuilt from menuList for every response that
                                    // lists menu items.
                                    if (!isMore) {
                                        menuList.clear();
                                        menuList.addAll(obj.menuList);
                                    }
                                    setGridView();
                                    rl_grid.setVisibility(View.VISIBLE);
                                }
                                // 底部
                                if (obj.articles == null || obj.articles.size() == 0) {
                                    // An empty article list clears the shown list only when the
                                    // code is 200 on a first page; a load-more that returns
                                    // nothing keeps what is shown.
                                    if (code == 200 && !isMore) {
                                        newsListBeans.clear();
                                        if (mainGridAdapter != null) {
                                            mainGridAdapter.notifyDataSetChanged();
                                        } else {
                                            newsAdapter.list = newsListBeans;
                                            newsAdapter.notifyDataSetChanged();
                                        }

                                    }
                                } else {
                                    if (channel.NodeType == 1&&newsAdapter!=null) {
                                        // setRefreshData sees the list before it is cleared below.
                                        obj.articles = newsAdapter.setRefreshData(isMore, newsListBeans, obj.articles);
                                    }
                                    // A first page replaces the shown articles, and the whole
                                    // response becomes the cache that loadCache reads next time.
                                    if (!isMore) {
                                        newsListBeans.clear();
                                        CacheUtils.getInstance().writeObjectToFile(getActivity(), "newslist_" + channel.id, obj);
                                    }
                                    if (channel.NodeType == 2 || channel.NodeType == 3) {//推荐
                                        setRatio(obj.articles);
                                    }

                                    newsListBeans.addAll(obj.articles);

                                    if (mainGridAdapter != null) {
                                        mainGridAdapter.notifyDataSetChanged();
                                    } else {
                                        newsAdapter.list = newsListBeans;
                                        newsAdapter.notifyDataSetChanged();
                                    }

                                }
                                // With no articles at all, the banner and grid are hidden and the
                                // no-data view is shown, even if the response had banners.
                                if (newsListBeans.size() > 0) {
                                    rl_banner.setVisibility(View.VISIBLE);
                                    ll_no_data.setVisibility(View.GONE);
                                } else {
                                    rl_banner.setVisibility(View.GONE);
                                    rl_grid.setVisibility(View.GONE);
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A response without a body shows the no-data view only on a first
                                // page with nothing on screen; otherwise the current content
                                // stays.
                                if (!isMore && newsListBeans.size() == 0) {
                                    rl_banner.setVisibility(View.GONE);
                                    rl_grid.setVisibility(View.GONE);
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }

            );
        }
    }

    /**
     * Copies the channel's ratio onto each article, changing the beans in place.
     */
    private void setRatio(ArrayList<NewsListBean> articles) {
        for (NewsListBean newsListBean : articles) {
            newsListBean.ratio = channel.ratio;
        }
    }


    /**
     * 设置推荐信息
     */
    private void setRecommend(final ArrayList<NewsListBean> list) {
        // Vertical gestures on the header area step the ticker. Up shows the next line with
        // bottom-to-top animations and down shows the previous one with top-to-bottom animations;
        // flipping is stopped and restarted around each step so the 4000 ms interval counts from
        // it. Horizontal gestures are ignored. The callbacks read the viewFlipper_recommend field,
        // so they act on the flipper created below.
        gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {

            @Override
            public void up() {
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
                viewFlipper_recommend.showNext();
                viewFlipper_recommend.startFlipping();
            }

            @Override
            public void down() {
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(),Res.getAnimID("in_topbottom"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_topbottom"));
                viewFlipper_recommend.showPrevious();
                viewFlipper_recommend.startFlipping();
            }

            @Override
            public void left() {

            }

            @Override
            public void right() {

            }
        });
        // A fresh ticker view is inflated on every call, so callers clear frameLayout before
        // calling.
        view_recommend = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("flipp_layout"), null);
        viewFlipper_recommend = (ViewFlipper) view_recommend
                .findViewById(Res.getWidgetID("homepage_notice_recommend"));
        frameLayout.addView(view_recommend);
        addFilViewCup(list);
    }

    /**
     * 初始化推荐位置
     */
    private void addFilViewCup(final ArrayList<NewsListBean> list) {
        // Adds one line per entry. Automatic flipping every 4000 ms starts only with more than one
        // line, so a single entry stays still.
        for (int i = 0; i < list.size(); i++) {
            addLayout(list.get(i));
        }
        if (list.size() > 1) {
            viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
            viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
            viewFlipper_recommend.setFlipInterval(4000);
            viewFlipper_recommend.startFlipping();
        }
    }

    /**
     * Tapping a ticker line routes to that line's bean.
     */
    private void addLayout(final NewsListBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("text_recommend"), null);
        TextView tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(bean.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.Route(getActivity(), bean);
            }
        });
        viewFlipper_recommend.addView(view);
    }

    private void refreshComplete(boolean isMore) {
        // A refresh also scrolls back to the top; load-more leaves the position alone.
        if (isMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 普通banner
     */
    private void addNormalBannerData() {
        // 设置顶部滚动
        if (bannerList != null && bannerList.size() > 0) {
            // Builds the pages for the image pager. Only banners with a thumbnail get a page, and
            // the title strip outside the pager shows the titles instead of each page's own strip.
            // colorList is cleared first because loadImageAndParseColor refills it for this banner
            // set.
            imageList.clear();
            count = bannerList.size();// 图片个数
            colorList.clear();
            // 循环创建添加图片
            for (int i = 0; i < bannerList.size(); i++) {
                final View view;
                final NewsListBean bean = bannerList.get(i);

                // Auto-play follows element 0, which is the copy of the last banner when the list
                // is padded.
                if (i == 0) bannerAutoPlay = bean.bannerAutoPlay;

                // The index is captured so a tap on a copy opens the bean it copies; for example,
                // page 0 of C,A,B,C,A opens C.
                final int num = i;
                // Style 3 gets the rounded layout with a 50dp title strip at the bottom, inset
                // 15dp from both sides; other styles use the plain layout and shadow.
                if (bean.bannerStyle == 3) {//圆形banner
                    view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style"), null);
                    rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow_five_style"));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 50));
                    params.setMargins(Utils.dip2px(getActivity(), 15), 0, Utils.dip2px(getActivity(), 15), 0);
                    params.alignWithParent = true;
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rl_out_title.setLayoutParams(params);
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                    rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow"));
                }

                final ItemColorFilterImageView imageView = (ItemColorFilterImageView) view.findViewById(Res.getWidgetID("image"));
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = MyApplication.width;
                // Image height is the screen width times the banner's ratio; for example, a width
                // of 1080 and a bannerRatio of 0.5 give 540 pixels.
                layoutParams.height = (int) (MyApplication.width * bean.bannerRatio);
                imageView.setLayoutParams(layoutParams);
                // The colour backdrop is sized from element 0, so it covers exactly the banner
                // area.
                if (i == 0 && !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg") && image_scan != null && image_scan.getVisibility() == View.VISIBLE) {// 第一张图

                    ViewGroup.LayoutParams bg_LayoutParams = head_half_bg_color.getLayoutParams();
                    bg_LayoutParams.width = MyApplication.width;
                    bg_LayoutParams.height = (int) (MyApplication.width * bean.bannerRatio);
                    head_half_bg_color.setLayoutParams(bg_LayoutParams);
                }

                if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                    // Corner radius 10 goes with the rounded style; other styles get square
                    // corners.
                    if (bean.bannerStyle == 3) {
                        imageView.setCornerRadius(10);
                    } else {
                        imageView.setCornerRadius(0);
                    }
                    loadImageAndParseColor(bean.thumbnailsJson.get(0), i, imageView);
                    RelativeLayout rl_in_title = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_in_title"));// 普通banner时隐藏标题
                    rl_in_title.setVisibility(View.GONE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NewsListBean n = bannerList.get(num);
                            n.Route(getActivity(), n);
                        }
                    });
                    imageList.add(view);
                }
                imageAdapter.add(imageList);
                imageViewPager.setCurrentItem(imageList.size() < 2 ? 0 : 1);

                // Dots are built for the padded count. After the last pass the title shows element
                // size-1, the copy of the first banner, which matches the selection of page 1.
                setBannerDot(bannerList.size(), bean);// 设置滚动条
            }
        }

    }

    /**
     * 加大导航banner
     */
    private void addCardBannerData() {
        // 设置顶部滚动
        if (bannerList == null || bannerList.size() == 0)
            return;
        // Builds the card pages. Unlike the normal banner, every entry gets a page whether or not
        // it has a thumbnail, and each card shows its own title. Colours are extracted as for
        // normal banners, but colorList is not cleared here.
        imageList.clear();

        // 循环创建添加图片
        for (int i = 0; i < bannerList.size(); i++) {
            final View view;
            final NewsListBean bean = bannerList.get(i);
            if (i == 0) bannerAutoPlay = bean.bannerAutoPlay;

            final int num = i;
            view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
            RelativeLayout rl_in_title = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_in_title"));
            rl_in_title.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) view.findViewById(Res.getWidgetID("image"));
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = MyApplication.width;
            layoutParams.height = (int) (MyApplication.width * bean.bannerRatio);
            imageView.setLayoutParams(layoutParams);
            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                loadImageAndParseColor(bean.thumbnailsJson.get(0), i, imageView);
            }
            TextView tv_in_title = (TextView) view.findViewById(Res.getWidgetID("tv_in_title"));
            tv_in_title.setText(bean.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsListBean n = bannerList.get(num);
                    n.Route(getActivity(), n);
                }
            });
            imageList.add(view);

        }
        imageAdapter.add(imageList);

        // Keeping three pages on each side and turning off child clipping lets the neighbouring
        // cards draw beside the current one.
        cardViewPager.setOffscreenPageLimit(3);
        cardViewPager.setClipChildren(false);
        cardViewPager.setCurrentItem(imageList.size() < 2 ? 0 : 1);
        // Element 0, which is the copy of the last banner when padded, picks the CoverFlow
        // settings: style 1 uses the dimen pager margin with default scaling, other styles a
        // margin of 10 and scale 0.
        if (bannerList.get(0).bannerStyle == 1) {
            new CoverFlow.Builder().with(cardViewPager).pagerMargin(getResources().getDimensionPixelSize(Res.getDimenID("pager_margin"))).spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize"))).build();
        } else {
            new CoverFlow.Builder().with(cardViewPager).pagerMargin(10f).scale(0.f).spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize"))).build();
        }

    }

    /**
     * 加载图片并解析主色
     */
    private void loadImageAndParseColor(final String url, final int i, final ImageView view) {
        // Loads the image into the view and, in colorbg style, extracts its colour once loading
        // completes. Results arrive asynchronously and in any order, so colorList fills gradually
        // and other code waits until it holds every real banner.
        ImageLoader.getInstance().displayImage(url, view, BaseApplication.initDisplayImageOptions(getActivity()), new ImageLoadingListenerAdapter() {
            @Override
            public void onLoadingComplete(String s, View view1, Bitmap bitmap) {
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                    ColorInfo c = new ColorInfo();
                    int i1 = 0;
                    // The copies at index 0 and size-1 share the URL of a real banner, so they are
                    // skipped, and a single unpadded banner gets no colour. Two real banners with
                    // the same URL produce one entry, in which case colorList never reaches
                    // size-2.
                    if (i != 0 && i != bannerList.size() - 1) {// 首尾为克隆图片，不取色
                        c.setImgUrl(url);

                        i1 = PaletteUtils.parseColor(bitmap);

                        c.setVibrantColor(i1);

                        colorList.put(url, c.getVibrantColor());
                    }


                    // Index 1 is the first real page and the one shown first, so its colour is
                    // applied to the header and broadcast at once.
                    if (i >= 1) {
                        if (i == 1) {// 第一个轮播为当前页
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_color_action")
                                    .putExtra("color_bg", i1));
                            head_rl_search.setBackgroundColor(i1);
                            if (head_half_bg_color!=null) {
                                head_half_bg_color.setBackgroundColor(i1);
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * 初始化滚动条
     *
     * @param count
     */
    private void setBannerDot(int count, NewsListBean bean) {
        // Fewer than two entries means a single unpadded banner, which gets no dots, no title
        // update and no listener.
        if (count < 2)
            return;
        banner_dot.removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("banner_dot"), null);
            // 首尾的克隆位置不显示圆形滚动条
            if (i == 0 || i == count - 1) {
                view.setVisibility(View.GONE);
            }
            banner_dot.addView(view);
        }
        // Dot 1 belongs to the first real banner and starts highlighted, tinted with the
        // configured line colour.
        View view2 = banner_dot.getChildAt(1).findViewById(Res.getWidgetID("iv_dot"));
        view2.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
        setShapeColor(view2);
        bannerCurIndex = 1;
        tv_out_title.setText(bean.title);

//        移动是由手势触发的（手指拖着来移动页面），但是代码移动（setCurrentItem）不会触发ViewPager.SCROLL_STATE_XXX
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // setOnPageChangeListener holds this single listener, separate from the ones added in
            // initPagerScrollListener. It moves the red dot from bannerCurIndex to the new page
            // and shows that entry's title, which copies share with their originals.
            @Override
            public void onPageSelected(int position) {
                View view1 = banner_dot.getChildAt(bannerCurIndex).findViewById(Res.getWidgetID("iv_dot"));
                view1.setBackgroundResource(Res.getDrawableID("circle_white_shape"));
                View view2 = banner_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                view2.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
                setShapeColor(view2);
                bannerCurIndex = position;
                tv_out_title.setText(bannerList.get(position).title);
            }

            @Override
            public void onPageScrolled(int arg0, final float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 设置滚动条颜色
     *
     * @param view
     */
    private void setShapeColor(View view) {
        // The dot's background must be a GradientDrawable, that is a shape drawable, or the cast
        // fails; its fill becomes the app's configured line colour.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(AppSettingConfig.getsLineColor());
    }

    /**
     * Buttons per grid page, recomputed in initView as number_columns * columns; 8 matches the
     * defaults 4 * 2.
     */
    private int item_grid_num = 8;// item个数

    /**
     * 设置GrideView
     */
    private void setGridView() {
        if (gridList.size() > 0)
            gridList.clear();
        // The page count is menuList.size() / item_grid_num rounded up: at 8 per page, 10 items
        // give 2 pages, 16 items give 2, and 0 items give none.
        int count = menuList.size() % item_grid_num == 0 ? menuList.size()
                / item_grid_num : menuList.size() / item_grid_num + 1;
        for (int i = 0; i < count; i++) {
            final MyGridView gridView = new MyGridView(getActivity());
            // 去除背景
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // 去除焦点
            gridView.setFocusable(false);

            // Each page's adapter gets the whole menuList together with its page index, the column
            // count and the page size.
            GridViewAdapter adapter = new GridViewAdapter(getActivity(), menuList, i, number_columns, item_grid_num);
            gridView.setNumColumns(number_columns);
            gridView.setAdapter(adapter);
            gridList.add(gridView);
            final int temp = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (Utils.isNotFastClick()) {
                        // A page-local position maps back into menuList: page 1, position 2 at 8
                        // per page is item 10. Clicks in quick succession are dropped by
                        // Utils.isNotFastClick.
                        NewsListBean bean = menuList.get(temp * item_grid_num + position);
                        bean.Route(getActivity(), bean);
                    }
                }
            });
        }
        mAdapter.add(gridList);
        setOvalLayout(count);
    }

    /**
     * 初始化页面导航位置
     */
    private void setOvalLayout(int carouselCount) {
        // Draws one dot per grid page. Old dots are removed first, so a single page ends up with
        // none.
        ll_dot.removeAllViews();
        if (carouselCount < 2)
            return;
        for (int i = 0; i < carouselCount; i++) {
            ll_dot.addView(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("dot"), null));
        }
        View view = ll_dot.getChildAt(0).findViewById(Res.getWidgetID("iv_dot"));
        view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
        setShapeColor(view);
        // Moves the red dot from curIndex to the selected grid page and records the new index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View view1 = ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot"));
                view1.setBackgroundResource(Res.getDrawableID("line_white_shape"));
                View view2 = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                view2.setBackgroundResource(Res.getDrawableID("line_red_shape"));
                setShapeColor(view2);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
}
