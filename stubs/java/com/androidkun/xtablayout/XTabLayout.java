// Stand-in for com.androidkun.xtablayout.XTabLayout (XTabLayout library, not served). Written from the app's calls:
// a scrollable row of tabs bound to a ViewPager, titles from the adapter's page titles, an indicator line under the
// selected tab that follows the paging.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private int mNormalColor = Color.parseColor("#666666");
    private int mSelectedColor = Color.BLACK;
    private int mDisplayNum = 0;
    private int mSelected = 0;

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onInvalidated() {
            populateTabs();
        }
    };

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.setIndicator(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (viewPager == mViewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            setPagerAdapter(null);
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        setPagerAdapter(viewPager.getAdapter());
    }

    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        setPagerAdapter(adapter);
    }

    public void setSelectedTabIndicatorColor(int color) {
        mTabStrip.mPaint.setColor(color);
        mTabStrip.invalidate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        updateTabColors();
    }

    /** 一屏显示的标签数：大于 0 时按控件宽度均分，0 为按文字宽度排列 */
    public void setxTabDisplayNum(int num) {
        mDisplayNum = num;
        updateTabWidths();
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (mPagerAdapter != null && mPagerAdapter != adapter) {
            mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        if (adapter != null && adapter != mPagerAdapter) {
            adapter.registerDataSetObserver(mAdapterObserver);
        }
        mPagerAdapter = adapter;
        populateTabs();
    }

    private void populateTabs() {
        mTabStrip.removeAllViews();
        if (mPagerAdapter == null) {
            return;
        }
        int pad = dp(12);
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            CharSequence title = mPagerAdapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    } else {
                        selectTab(index);
                    }
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabWidths();
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        selectTab(Math.min(current, Math.max(0, mTabStrip.getChildCount() - 1)));
        mTabStrip.setIndicator(mSelected, 0);
    }

    private void updateTabWidths() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            lp.width = mDisplayNum > 0 && width > 0 ? width / mDisplayNum : ViewGroup.LayoutParams.WRAP_CONTENT;
            tab.setLayoutParams(lp);
        }
    }

    private void selectTab(int position) {
        mSelected = position;
        updateTabColors();
        mTabStrip.setIndicator(position, 0);
        scrollToTab(position, 0);
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == mSelected ? mSelectedColor : mNormalColor);
        }
    }

    /** 让当前标签（含翻页偏移）滚到中间 */
    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        View next = mTabStrip.getChildAt(position + 1);
        int center = tab.getLeft() + tab.getWidth() / 2;
        if (next != null) {
            center += (int) ((next.getLeft() + next.getWidth() / 2 - center) * offset);
        }
        scrollTo(center - getWidth() / 2, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mDisplayNum > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateTabWidths();
                }
            });
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** 标签容器，在选中标签文字下方画指示线 */
    private static class TabStrip extends LinearLayout {
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mIndicatorHeight;
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setColor(Color.BLACK);
            mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        void setIndicator(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft() + tab.getPaddingLeft();
            float right = tab.getRight() - tab.getPaddingRight();
            View next = getChildAt(mPosition + 1);
            if (next != null && mOffset > 0) {
                left += (next.getLeft() + next.getPaddingLeft() - left) * mOffset;
                right += (next.getRight() - next.getPaddingRight() - right) * mOffset;
            }
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
