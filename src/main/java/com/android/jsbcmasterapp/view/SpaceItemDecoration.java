/*
 * Sets horizontal gaps between items of a RecyclerView laid out by StaggeredGridLayoutManager,
 * choosing each item's left and right offsets from the parity of its span index. Even spans get
 * the full `space` on the left and half on the right, and odd spans get the reverse.
 */
package com.android.jsbcmasterapp.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流 item间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "com.android.jsbcmasterapp.view.SpaceItemDecoration";

    private int space;

    private int columnCount;

    public SpaceItemDecoration(int space, int columnCount) {
        this.space = space;
        this.columnCount = columnCount;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The cast throws ClassCastException unless the RecyclerView uses
        // StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        int spanIndex = layoutParams.getSpanIndex();

        // With `space` 20, an even span gets left 20 and right 10 and an odd span gets left 10 and
        // right 20. Two neighbouring columns are therefore 20 apart, the same width as each outer
        // edge. Top and bottom stay as set by super.
        switch (spanIndex%2){
            case 0:
                outRect.left = space;
                outRect.right = space / 2;
                break;
            default:
                outRect.left = space / 2;
                outRect.right = space;
                break;
        }
    }
}
