// Stand-in for com.flyco.tablayout.SlidingTabLayout (FlycoTabLayout, not served). The app only binds it to a
// ViewPager; it is the same tab row with a sliding indicator as the XTabLayout stand-in, so it reuses that one.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.androidkun.xtablayout.XTabLayout;

public class SlidingTabLayout extends XTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 绑定 ViewPager：标签取自适配器的页标题 */
    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
