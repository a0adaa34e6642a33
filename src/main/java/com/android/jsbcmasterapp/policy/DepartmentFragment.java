/*
 * Shows one tab per department. It fetches the department list from PolicyBiz, creates a
 * DepartmentItemFragment for each entry's globalId, and binds them to a ViewPager paired with a
 * SlidingTabLayout whose labels are the entries' names. mFragments and titleList are filled from
 * the same response, so pager positions line up with department positions. With no network and
 * nothing loaded yet, only the no-network view shows, and tv_reload retries.
 */
package com.android.jsbcmasterapp.policy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.policy.bean.DepartmentBean;
import com.android.jsbcmasterapp.utils.NetTools;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class DepartmentFragment extends BaseFragment{
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;
    private MyPageAdapter pageAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Null until the first non-empty response; initData treats it as the loaded flag and
     * getPageTitle reads labels from it.
     */
    private ArrayList<DepartmentBean> titleList;
    private LinearLayout ll_no_data, ll_no_net;
    private TextView tv_reload;

    @Override
    protected int getLayoutId() {
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return Res.getLayoutID("fragment_department");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();

        tv_title.setText(getResources().getString(Res.getStringID("department")));
        view_line.setVisibility(View.VISIBLE);
    }

    private void initView(View view){
        slidingTabLayout = (SlidingTabLayout) view.findViewById(Res.getWidgetID("slidingTabLayout"));
        viewPager = (ViewPager) view.findViewById(Res.getWidgetID("viewPager"));
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
    }

    private void initData(){
        // Offline with departments already loaded, the no-network view is left as it is and the
        // request is still made.
        if(NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE){
            if(titleList == null){
                ll_no_net.setVisibility(View.VISIBLE);
                return;
            }
        }else {
            ll_no_net.setVisibility(View.GONE);
        }

        PolicyBiz.getInstance().getDepartmentList(getActivity(), new OnHttpRequestListListener<DepartmentBean>() {
            @Override
            public void onResult(int code, String reason, ArrayList<DepartmentBean> result) {
                if(result != null && result.size() != 0){
                    ll_no_data.setVisibility(View.GONE);
                    // Takes the new titles and clears the old fragments so that a reload does not
                    // stack duplicate tabs.
                    titleList = result;
                    mFragments.clear();
                    for(DepartmentBean bean: titleList){
                        mFragments.add(DepartmentItemFragment.newInstance(bean.globalId));
                        // After each department is added, the pager and tabs are re-bound to a new
                        // adapter, so the last binding covers every fragment.
                        pageAdapter = new MyPageAdapter(getChildFragmentManager());
                        viewPager.setAdapter(pageAdapter);
                        slidingTabLayout.setViewPager(viewPager);
                    }
                }else {
                    // An empty or failed response shows no-data and keeps any tabs already bound.
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initListener() {
        tv_reload.setOnClickListener(view -> {
            initData();
        });
    }

    /**
     * Reads mFragments and titleList live, so the page count is always mFragments.size() and
     * labels follow the same positions.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Gives an empty label until titles have loaded.
            return titleList == null ? "" : titleList.get(position).name;
        }
    }
}
