/*
 * Shows a swipeable run of full-screen guide images with a row of dots that marks the current
 * page, then hands off to MainActivity. initViews finds the pager and dot row. initListener relies
 * on those views, and initData builds one image page and one dot for each count in
 * SystemBiz.AndroidStartUpCount before setting the adapter. The user leaves through openHome in
 * two ways: by tapping the last image, or by dragging again on the last page when the pager does
 * not settle. openHome stores the current version code, forwards the "pushdata" extra and
 * finishes.
 */
package com.android.jsbcmasterapp.moduleconfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseViewPagerAdapter;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.utils.Utils;

import demo.android.com.devlib.ColorFilterImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseCompatActivity {
    public static final String TAG = "GuideActivity";
    private ViewPager mPager;
    private LinearLayout mDotsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set for anything the base class
        // does in its own onCreate.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_guide");
    }

    @Override
    protected void initViews() {
        mPager = findViewById(Res.getWidgetID("guide_viewpager"));
        mDotsLayout = findViewById(Res.getWidgetID("guide_dots"));
    }

    @Override
    protected void initListener() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // True when the last drag ended with the pager settling onto a page, and false again
            // as soon as a new drag starts.
            boolean isScrolled = false;

            @Override
            public void onPageSelected(int index) {
                // Selects only the dot whose index equals the selected page, which assumes there
                // are exactly as many dots as pages.
                for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                    if (i == index) {
                        mDotsLayout.getChildAt(i).setSelected(true);
                    } else {
                        mDotsLayout.getChildAt(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // For example, with 3 pages a fling onto page 2 passes through SETTLING,
                        // so landing there does not leave. A later drag on page 2 cannot move past
                        // the end, so IDLE follows DRAGGING with isScrolled false and openHome
                        // runs. The adapter must already be set by initData.
                        if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1 && !isScrolled) {
                            openHome();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Cleared first so that running initData again does not add a second set of dots.
        mDotsLayout.removeAllViews();
        List<View> viewPagers = new ArrayList<>();
        for (int i = 0; i < SystemBiz.AndroidStartUpCount; i++) {
            final ColorFilterImageView imageView = new ColorFilterImageView(this);
            imageView.setImgColorFilter();
            // Final copy of the loop index, captured by the click listener below.
            final int index = i;
            mDotsLayout.addView(initDot());
            if (i == 0) {
                // The first dot is preselected because ViewPager does not call onPageSelected for
                // the initial page 0.
                mDotsLayout.getChildAt(0).setSelected(true);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Drawables are numbered from 1, so i = 0 loads "startup_750_1334_1", and a count of 3
            // loads suffixes 1 to 3.
            imageView.setImageResource(Res.getDrawableID("startup_750_1334_" + (i+1)));
            viewPagers.add(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only the last image responds to a tap. Earlier pages ignore clicks.
                    if (index == SystemBiz.AndroidStartUpCount - 1)
                        openHome();
                }
            });
        }

        // 与适配器关联
        mPager.setAdapter(new BaseViewPagerAdapter(viewPagers));
    }

    /**
     * 加载小圆点
     *
     */
    private View initDot() {
        // Inflated with no parent, so addView gives the dot its default layout params.
        return LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dot, null);
    }

    /**
     * 进入主页
     */
    private void openHome() {
        // Stores the installed version code under "guide_init" before leaving.
        Utils.saveIntData(this, "guide_init", Utils.obtainVersionCode(this));
        startActivity(new Intent(getApplicationContext(),
                MainActivity.class)
                .putExtra("pushdata",getIntent().getStringExtra("pushdata")));
        // Finishing keeps the guide off the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

}
