/*
 * Shows a scrollable news list for the channel whose id arrives in the fragment arguments. Above
 * the list sits a header with a looping banner, a vertically flipping row of recommended titles
 * and a paged grid of menu icons. onViewCreated wires the views, fetches data through HomBiz and
 * installs refresh listeners. Each response callback refills the shared lists (bannerList,
 * menuList, newsListBeans) and rebuilds the header parts from them. A refresh (isMore false)
 * rebuilds every header part, while a load-more pass appends news items and may re-page the grid
 * from the menu list it already holds.
 */
package com.android.jsbcmasterapp.pubservices;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.android.jsbcmasterapp.adapter.GridViewAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.WrapContentHeightViewPager;
import com.android.jsbcmasterapp.view.VerticalGestureDetector;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;

@SuppressLint("ValidFragment")
public class PublicServiceFragment extends BaseFragment{
    private XRecyclerView recyclerView;
    private View header;
    private LinearLayout ll_recommend, ll_no_data, ll_no_net, ll_dot;
    private ImageView hot_recommend_img;
    private WrapContentHeightViewPager viewPager, cardViewPager, imageViewPager;
    private RelativeLayout rl_banner, rl_grid, rl_out_title;
    private TextView tv_out_title, tv_reload;
    private String id;
    private NewsAdapter newsAdapter;
    /**
     * Eight menu entries per grid page in four columns, so each page holds two rows; setGridView
     * and its item click handler both use these numbers to map a page and position back to a
     * menuList index.
     */
    private int item_grid_num = 8, number_columns = 4;
    private List<NewsListBean> menuList = new ArrayList<>();
    private ViewPagerAdapter mAdapter, imageAdapter;
    /**
     * gridList holds one MyGridView per grid page and imageList one view per banner page, wrap
     * copies included; the banner idle-jump listener reads imageList's size, so it must match the
     * pages in the banner adapter.
     */
    private List<View> gridList = new ArrayList<>(), imageList = new ArrayList<>();
    /**
     * isShowTop comes from the arguments and toggles the top line and bar; isCardBanner records
     * which of the two banner pagers the current banners use.
     */
    private boolean isShowTop, isCardBanner;
    private VerticalGestureDetector gesture;
    private View view_recommend;
    private ViewFlipper viewFlipper_recommend;
    private FrameLayout frameLayout;
    private LinearLayout banner_dot;
    /**
     * bannerCurIndex starts at 1 because banner position 0 is the wrap copy of the last banner;
     * curIndex is the grid dot currently highlighted; layout_id caches the resolved fragment
     * layout.
     */
    private int bannerCurIndex = 1, curIndex = 0, layout_id;
    private View topline, topbar, divider;
    private String title, moduleName;
    /**
     * newsListBeans backs the news adapter and survives across requests, so its size decides
     * between the empty, no-network and content states; bannerList holds the banners plus, when
     * there are two or more, a copy of each end for looping.
     */
    private ArrayList<NewsListBean> newsListBeans = new ArrayList<>(), bannerList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // A missing "pubservices" entry or a null style would throw here, before any view is
        // built.
        moduleName = ModuleConfig.modulesMap.get("pubservices").getStyle();
        switch (moduleName) {
            default:
                break;
        }
        // Sets up the toolbar through the base class: an inflated title view in the centre and a
        // back layout on the right, with the divider line shown when the base class provides one.
        standToolBarCenter();
        View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(view);
        View view_rightAdd= LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null);
        addBarRight(view_rightAdd);
        if (view_line != null) {
            view_line.setVisibility(View.VISIBLE);
        }
        layout_id = Res.getLayoutID("fragment_public_service");
        return layout_id;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the fragment must have arguments, since getArguments() is dereferenced
        // directly; "id" selects what the request fetches, while "isShowTop" and "title" shape the
        // bar.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        isShowTop = bundle.getBoolean("isShowTop");
        title = bundle.getString("title");
        // initView must run before initData, because both the no-network branch and the response
        // callback write to header views.
        initView(view);
        initData(false);
        initListener();
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));
        // The title argument replaces the toolbar title only when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        topline = (View) view.findViewById(Res.getWidgetID("topline"));
        if (isShowTop) {
            topline.setVisibility(View.VISIBLE);
        } else {
            topline.setVisibility(View.GONE);
        }
        topbar = getView(view, Res.getWidgetID("topbar"));
        // linear_bar is null-checked because it comes from the base class; when present it follows
        // isShowTop like the top line.
        if (linear_bar != null) {
            if (isShowTop) {
                linear_bar.setVisibility(View.VISIBLE);
            } else {
                linear_bar.setVisibility(View.GONE);
            }
        }
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));

        setRecyclerViewType();
        // The header is inflated without a parent, and all its widgets are looked up in it rather
        // than in the fragment view; it becomes the first row of the list once addHeaderView runs.
        header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("public_service_header"), null);
        divider = header.findViewById(Res.getWidgetID("divider"));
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
        // The grid pager gets its adapter once here; setGridView later hands pages to it through
        // add.
        mAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(mAdapter);
        recyclerView.addHeaderView(header);//设置头部view
    }

    private void setBannerAdapter() {
        // A new adapter is made on every refresh that carries banners. Style 2 selects the
        // full-width pager with an outer title and dots; any other style selects the card pager,
        // whose cards carry their own title, so the outer title is hidden. Callers ensure
        // bannerList is non-empty, since get(0) would otherwise throw.
        imageAdapter = new ViewPagerAdapter();
        if (bannerList.get(0).bannerStyle != 2) {
            cardViewPager.setAdapter(imageAdapter);
            rl_out_title.setVisibility(View.GONE);
            isCardBanner = true;
            initPagerScrollListener(cardViewPager);
        } else {
            imageViewPager.setAdapter(imageAdapter);
            isCardBanner = false;
            initPagerScrollListener(imageViewPager);
        }
        if (isCardBanner) {
            addCardBannerData();
        } else {
            rl_out_title.setVisibility(View.VISIBLE);
            addNormalBannerData();
        }
    }

    /**
     * Makes the banner loop seamless: bannerList holds a copy of the last banner at position 0 and
     * a copy of the first at the end. When scrolling settles on a copy, the pager jumps without
     * animation to the real page. With banners [A,B,C] the pages are [C,A,B,C,A], size 5: settling
     * on 0 jumps to 3, and settling on 4 jumps to 1.
     */
    private void initPagerScrollListener(WrapContentHeightViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Updated on each selection so the idle handler knows where scrolling stopped.
            int currentPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Waiting for the idle state lets the swipe onto the copy finish before the
                    // instant jump replaces it.
                    case ViewPager.SCROLL_STATE_IDLE:

                        //currentPosition=1表示第一张图片，currentPosition=imageList.size()-2表示最后一张位置
                        if (currentPosition == 0)//跳到倒数第二张位置
                            pager.setCurrentItem(imageList.size() - 2, false);
                        else if (currentPosition == imageList.size() - 1)
                            //跳到第2张位置
                            pager.setCurrentItem(1, false);
                        break;

                }
            }
        });
    }

    /**
     * Vertical list whose pull-to-refresh triggers initData(false); load-more is switched off
     * here.
     */
    private void setRecyclerViewType() {
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setLoadingMoreEnabled(false);//取消加载更多
        newsAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(newsAdapter);
    }

    /**
     * The reload button and pull-to-refresh both start a full refresh, while onLoadMore requests
     * an append.
     */
    private void initListener() {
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
    }

    private void initData(boolean isMore) {
        //无网络状态
        if ((NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) && newsListBeans.size() == 0) {
            refreshComplete(isMore);
            if (newsListBeans == null) {
                return;
            }
            newsListBeans.clear();
            newsAdapter.list = newsListBeans;
            newsAdapter.notifyDataSetChanged();
            ll_no_net.setVisibility(View.VISIBLE);
            rl_banner.setVisibility(View.GONE);
            rl_grid.setVisibility(View.GONE);
            return;
        }
        ll_no_net.setVisibility(View.GONE);
        // id must already be set from the arguments; the callback uses the same isMore that
        // started the request.
        HomBiz.getInstance().obtainPublicServiceNews(getActivity(), id, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String message, NavChildBean navChildBean) {
                // Ending the indicator first means it stops whatever the response holds, including
                // a null bean.
                refreshComplete(isMore);
                if (navChildBean != null) {
                    // An empty banner list only hides the outer title on a refresh; the banner
                    // pagers keep their previous pages.
                    if (navChildBean.topBanners == null || navChildBean.topBanners.size() == 0) {
                        if (!isMore) {
                            rl_out_title.setVisibility(View.GONE);
                        }
                    } else {
                        if (!isMore) {
                            bannerList.clear();//首页刷新时，先清空
                            bannerList.addAll(navChildBean.topBanners);//添加轮播数据

                            // Looping needs a copy at each end, so [A,B,C] becomes [C,A,B,C,A]. A
                            // single banner is left as is and gets no dots.
                            if (bannerList.size() >= 2) {//轮播多张时循环滚动
                                NewsListBean firstBean = bannerList.get(0);
                                NewsListBean lastBean = bannerList.get(bannerList.size() - 1);
                                bannerList.add(firstBean);
                                bannerList.add(0, lastBean);
                            }
                            setBannerAdapter();
                        }
                    }
                    // The recommend row is rebuilt only on a refresh; the old flipper is removed
                    // from frameLayout before a new one is added, so only one flips at a time.
                    if (navChildBean.square != null) {
                        if (navChildBean.square.squareLines == null || navChildBean.square.squareLines.size() <= 0) {
                            if (!isMore) {
                                ll_recommend.setVisibility(View.GONE);
                            }
                        } else {
                            if (!isMore) {
                                ll_recommend.setVisibility(View.VISIBLE);
                                frameLayout.removeAllViews();
                                setRecommend(navChildBean.square.squareLines);
                            }
                        }
                        // The section icon loads whenever squareStyle has a nodePic that
                        // JsonUtils.checkStringIsNull accepts, on load-more too.
                        if (navChildBean.square.squareStyle != null && JsonUtils.checkStringIsNull(navChildBean.square.squareStyle.nodePic)) {
                            ImageLoader.getInstance().displayImage(navChildBean.square.squareStyle.nodePic, hot_recommend_img, MyApplication.initDisplayImageOptions(getActivity()));
                        }
                    } else {
                        if (!isMore) {
                            ll_recommend.setVisibility(View.GONE);
                        }
                    }
                    // Grid pages are rebuilt even on load-more, from the menuList kept by the last
                    // refresh.
                    if (navChildBean.menuList == null || navChildBean.menuList.size() <= 0) {//设置GridView列表
                        if (!isMore) {
                            rl_grid.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                        }
                    } else {
                        if (!isMore) {
                            menuList.clear();
                            menuList.addAll(navChildBean.menuList);
                        }
                        setGridView();
                        rl_grid.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    }
                    // A refresh replaces the news items and load-more appends them; a response
                    // without children leaves the list unchanged.
                    if (navChildBean.childrenNav != null && navChildBean.childrenNav.size() != 0) {
                        if (!isMore) {
                            newsListBeans.clear();
                        }
                        newsListBeans.addAll(navChildBean.childrenNav);
                    }
                    newsAdapter.list = newsListBeans;
                    newsAdapter.notifyDataSetChanged();
                    // The banner and grid are hidden when no news items exist, even if the
                    // response carried banners or menus.
                    if (newsListBeans.size() > 0) {
                        rl_banner.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                    } else {
                        rl_banner.setVisibility(View.GONE);
                        rl_grid.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed or empty response keeps existing content; the no-data panel appears
                    // only when a refresh fails with nothing cached.
                    if (!isMore) {
                        if (newsListBeans.size() == 0) {
                            rl_banner.setVisibility(View.GONE);
                            rl_grid.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    //设置推荐
    private void setRecommend(ArrayList<NewsListBean> squareLines) {
        // Swipes on the gesture view step the flipper by hand: up shows the next title sliding
        // bottom-to-top, and down shows the previous one top-to-bottom. Stopping and restarting
        // flipping restarts the interval, so an automatic flip does not follow right after the
        // swipe. The callbacks read the viewFlipper_recommend field when they fire, so they act on
        // the flipper created below.
        gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {
            @Override
            public void left() {
            }

            @Override
            public void right() {
            }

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
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_topbottom"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_topbottom"));
                viewFlipper_recommend.showPrevious();
                viewFlipper_recommend.startFlipping();
            }
        });
        //添加循环滚动的推荐View
        view_recommend = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("flipp_layout"), null);
        viewFlipper_recommend = (ViewFlipper) view_recommend.findViewById(Res.getWidgetID("homepage_notice_recommend"));
        frameLayout.addView(view_recommend);
        addFilViewCup(squareLines);
    }

    //添加推荐广告
    private void addFilViewCup(ArrayList<NewsListBean> squareLines) {
        // One title view per square line, in order; with a single line the flipper shows it
        // statically, since flipping is not started.
        for (int i = 0; i < squareLines.size(); i++) {
            addLayout(squareLines.get(i));
        }
        //只有一个广告时，不滚动
        if (squareLines.size() > 1) {
            viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
            viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
            // With two or more titles, the flipper advances every 4000 ms using the bottom-to-top
            // animations.
            viewFlipper_recommend.setFlipInterval(4000);
            viewFlipper_recommend.startFlipping();
        }
    }

    private void addLayout(NewsListBean bean) {
        // Each title routes through its own bean when tapped; the inflated view is attached to the
        // flipper.
        View recommend_layout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("text_recommend"), null);
        TextView tv_title = (TextView) recommend_layout.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(bean.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.Route(getActivity(), bean);
            }
        });
        viewFlipper_recommend.addView(recommend_layout);//添加View
    }

    /**
     * Ends the indicator that matches the request kind, either pull-to-refresh or load-more.
     */
    private void refreshComplete(boolean isMore) {
        if (isMore) {
            recyclerView.loadMoreComplete();
        } else
            recyclerView.refreshComplete();
    }

    /**
     * Builds full-width pages for style 2 banners; the inner title is hidden because tv_out_title
     * outside the pager shows the current banner's title.
     */
    private void addNormalBannerData() {
        if (bannerList == null || bannerList.size() <= 0) {
            return;
        }
        imageList.clear();
        NewsListBean bean = null;
        for (int i = 0; i < bannerList.size(); i++) {//添加轮播图数据
            bean = bannerList.get(i);
            View advertisementView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
            ImageView img = (ImageView) advertisementView.findViewById(Res.getWidgetID("image"));
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.width = MyApplication.width;
            // Height follows the banner's ratio to the screen width: a ratio of 0.5 on a 1080 px
            // wide screen gives 540 px.
            params.height = (int) (MyApplication.width * bean.bannerRatio);
            img.setLayoutParams(params);
            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                ImageLoader.getInstance().displayImage(bean.thumbnailsJson.get(0), img, MyApplication.initDisplayImageOptions(getActivity()));
            }
            RelativeLayout rl_in_title = (RelativeLayout) advertisementView.findViewById(Res.getWidgetID("rl_in_title"));
            rl_in_title.setVisibility(View.GONE);
            // The click looks up bannerList at click time, so wrap copies route to the same banner
            // as their originals.
            final int finalI = i;
            advertisementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsListBean bean = bannerList.get(finalI);
                    bean.Route(getActivity(),bean);
                }
            });
            imageList.add(advertisementView);
        }
        imageAdapter.add(imageList);
        // Starting on page 1 shows the first real banner; with a single banner there is no copy,
        // so page 0 is used.
        imageViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);//循环显示广告
        // bean is the last list entry here, which after wrapping is the copy of the first banner,
        // so its title matches page 1; for [C,A,B,C,A] it passes A.
        setBannerDot(bannerList.size(), bean);
    }

    /**
     * Card variant: builds the same pages, but each card shows its own title and no dots are
     * built.
     */
    private void addCardBannerData() {
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        imageList.clear();
        for (int i = 0; i < bannerList.size(); i++) {//添加轮播图数据
            final NewsListBean bean = bannerList.get(i);
            View advertisementView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
            RelativeLayout rl_in_title = (RelativeLayout) advertisementView.findViewById(Res.getWidgetID("rl_in_title"));
            rl_in_title.setVisibility(View.VISIBLE);
            ImageView img = (ImageView) advertisementView.findViewById(Res.getWidgetID("image"));
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.width = MyApplication.width;
            params.height = (int) (MyApplication.width * bean.bannerRatio);
            img.setLayoutParams(params);
            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                ImageLoader.getInstance().displayImage(bean.thumbnailsJson.get(0), img, MyApplication.initDisplayImageOptions(getActivity()));
            }
            TextView tv_title = (TextView) advertisementView.findViewById(Res.getWidgetID("tv_in_title"));
            tv_title.setText(bean.title);
            final int finalI = i;
            advertisementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsListBean bean = bannerList.get(finalI);
                    bean.Route(getActivity(),bean);
                }
            });
            imageList.add(advertisementView);
        }
        imageAdapter.add(imageList);
        // Keeping three pages alive on each side and turning off child clipping lets the
        // neighbouring cards draw beside the current one.
        cardViewPager.setOffscreenPageLimit(3);
        cardViewPager.setClipChildren(false);
        cardViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);//循环显示广告
        // Style 1 takes margin and spacing from dimension resources; other non-2 styles use a
        // fixed margin of 10 and a scale of 0.
        if (bannerList.get(0).bannerStyle == 1) {
            new CoverFlow.Builder()
                    .with(cardViewPager)
                    .pagerMargin(getResources().getDimensionPixelSize(Res.getDimenID("pager_margin")))
                    .spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize")))
                    .build();
        } else {
            new CoverFlow.Builder()
                    .with(cardViewPager)
                    .pagerMargin(10)
                    .scale(0)
                    .spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize")))
                    .build();
        }
    }

    //设置轮播指示点
    private void setBannerDot(int size, final NewsListBean bean) {
        // size counts the wrap copies, so one dot is made per pager page and the dots at both ends
        // are hidden; for five pages, dots 1 to 3 show. Dot index therefore equals pager position.
        if (size < 2) {
            return;
        }
        banner_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("banner_dot"), null);
            if (i == 0 || i == size - 1) {
                view.setVisibility(View.GONE);
            }
            banner_dot.addView(view);
        }
        //设置第一个广告title
        View view = banner_dot.getChildAt(1).findViewById(Res.getWidgetID("iv_dot"));
        view.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
        setShapeColor(view);
        bannerCurIndex = 1;
        tv_out_title.setText(bean.title);
        // This listener is set in addition to the looping listener added in
        // initPagerScrollListener, and ViewPager notifies both.
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // While the pager briefly rests on a copy, the hidden end dot is lit and the
                // copy's title is shown. The idle jump then selects the real page and lights its
                // dot, and the titles match because copies share beans.
                banner_dot.getChildAt(bannerCurIndex).findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("circle_white_shape"));
                View view = banner_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                view.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
                setShapeColor(view);
                bannerCurIndex = position;
                tv_out_title.setText(bannerList.get(position).title);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Splits menuList into pages of item_grid_num items, rounding up: 10 items give one full page
     * plus a partial one, so 2 pages, and 16 items give exactly 2. Each GridViewAdapter receives
     * its page index to pick its slice, and an empty menuList yields zero pages.
     */
    private void setGridView() {
        if (gridList.size() > 0) {
            gridList.clear();
        }
        int sum;
        if ((menuList.size()) % item_grid_num == 0)
            sum = (menuList.size()) / item_grid_num;
        else
            sum = (menuList.size()) / item_grid_num + 1;

        for (int i = 0; i < sum; i++) {
            MyGridView gridView = new MyGridView(getActivity());
            // A transparent selector hides the default press highlight, and declining focus keeps
            // the grid from taking focus inside the list.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setFocusable(false);//不获取焦点
            GridViewAdapter gridViewAdapter = new GridViewAdapter(getActivity(), menuList, i, number_columns, item_grid_num);
            gridView.setNumColumns(number_columns);
            gridView.setAdapter(gridViewAdapter);
            gridList.add(gridView);
            final int finalI = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Page i, position p maps to menuList index i*8+p, so page 1, position 1 is
                    // item 9.
                    NewsListBean bean = menuList.get(finalI * item_grid_num + position);
                    bean.Route(getActivity(),bean);
                }
            });
        }
        mAdapter.add(gridList);
        // Dots are built only when there are two or more pages.
        setOvalLayout(sum);
    }

    /**
     * Builds one line-shaped dot per grid page with the first highlighted. onPageSelected resets
     * the dot at curIndex and lights the selected one, so curIndex must name the dot that is
     * currently lit.
     */
    private void setOvalLayout(int size) {
        if (size < 2) {
            return;
        }
        ll_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("dot"), null);
            ll_dot.addView(view);
        }
        View view = ll_dot.getChildAt(0).findViewById(Res.getWidgetID("iv_dot"));
        view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
        setShapeColor(view);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("line_white_shape"));
                View view = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
                setShapeColor(view);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The background must be a GradientDrawable shape or the cast throws; the colour comes from
     * AppSettingConfig, so the highlight follows the configured line colour.
     */
    private void setShapeColor(View view) {//动态设置颜色
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(AppSettingConfig.getsLineColor());
    }
}
