/*
 * Layout helpers for activities and RecyclerViews: toggling fullscreen landscape versus windowed
 * portrait, reading the current orientation, installing vertical, horizontal or grid layout
 * managers, and swapping a list header's search bar for a fixed one as the list scrolls. The
 * XRecyclerView overloads also set its refresh and load-more progress styles, and the vertical one
 * returns a manager whose smooth scrolls snap the target item to the top.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ViewTool {

    /**
     * Fullscreen and landscape are applied together, and leaving fullscreen always sets portrait,
     * not whatever orientation was held before.
     */
    public static void changeScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isPortraitScreen(Context c) {
        boolean isPortrait = false;
        // Reads the current configuration, so the answer reflects orientation at call time; square
        // or undefined orientations count as not portrait.
        int orientation = c.getResources().getConfiguration().orientation;
        isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        return isPortrait;
    }

    public static LinearLayoutManager setListviewStyleVertical(Context mContext, XRecyclerView recyclerview) {
        // Anonymous subclass so smoothScrollToPosition uses a customised scroller; plain
        // scrollToPosition is unaffected.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, int position) {

                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(
                        recyclerView.getContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        // Snaps the target item to the top edge instead of the default
                        // direction-based edge.
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                        return super.calculateSpeedPerPixel(displayMetrics);
                    }

                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // 限制滚动距离，避免长距离滚动耗时过长
                        if (dx > 3000) {
                            // Worked example: a 5000 px scroll is timed as if it were 3000 px, so
                            // long jumps finish in the time of a 3000 px scroll.
                            dx = 3000;
                        }
                        return super.calculateTimeForScrolling(dx);
                    }
                };

                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        return linearLayoutManager;
    }

    public static void setListviewStyleHorizontal(Context mContext, XRecyclerView recyclerview) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
    }

    /**
     * The plain RecyclerView overloads only install the manager; no progress styles apply.
     */
    public static void setListviewStyleVertical(Context mContext, RecyclerView recyclerview) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
    }

    public static void setListviewStyleHorizontal(Context mContext, RecyclerView recyclerview) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
    }

    /**
     * headSearch is the search bar inside the list header and rl_search the one shown in its
     * place; the listener records the header's first on-screen Y and compares every later position
     * with it.
     */
    public static void showSearchBar(XRecyclerView rv, final View headSearch, final View rl_search) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Per-listener baseline; 0 means not yet recorded, so a header whose first reported Y
            // is 0 is recorded on a later scroll instead.
            int headSearchViewY;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int[] location = new int[2];
                headSearch.getLocationOnScreen(location);
                int searchBarY = location[1];
                // 首次记录头部搜索栏的初始位置，之后据此切换两个搜索栏的显示
                if (headSearchViewY == 0) {
                    headSearchViewY = searchBarY;
                } else {
                    // Example: with a baseline of 300, a header scrolled up to 120 becomes
                    // invisible and rl_search appears; at 300 or further down, the header shows
                    // and rl_search is removed from layout.
                    if (searchBarY < headSearchViewY) {
                        headSearch.setVisibility(View.INVISIBLE);
                        rl_search.setVisibility(View.VISIBLE);
                    } else {
                        headSearch.setVisibility(View.VISIBLE);
                        rl_search.setVisibility(View.GONE);
                    }

                }

                // Logs the header's Y to standard output on every scroll callback.
                System.out.println("rl_search_y:" + location[1]);
            }
        });
    }

    /**
     * Each call adds a new spacing decoration, so calling it twice on the same RecyclerView
     * doubles the gap below items.
     */
    public static GridLayoutManager setGridViewStyle(Context mContext, RecyclerView rv, int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new SpacesItemDecoration(Utils.dip2px(mContext, 10)));
        return manager;
    }

    /**
     * Adds space only below each item, leaving the other sides at zero; the grid helper passes 10
     * dp converted to pixels.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }
}
