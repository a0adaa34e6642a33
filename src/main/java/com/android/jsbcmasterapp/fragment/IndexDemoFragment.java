/*
 * Demo home page with a TabLayout over a ViewPager holding one tab, "自定义". That tab shows
 * ModuleFragment, created by class name and with its top line turned off, or NotFoundFragment when
 * the class cannot be found. The tv_push button builds a CustomModuleBean with articleType 9999
 * and title "Demo" and routes it.
 */
package com.android.jsbcmasterapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.CustomModuleBean;

import java.util.ArrayList;
import java.util.List;

//测试首页
public class IndexDemoFragment extends BaseFragment {
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Fragment moduleFragment;
    private TextView tv_push;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData uses viewPager and tabLayout.
        View view = View.inflate(getActivity(), Res.getLayoutID("fragment_index_demo"), null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Both lists are cleared on each view creation so a rebuilt view does not duplicate the
        // tab.
        titles.clear();
        fragmentList.clear();
        titles.add("自定义");
        // The module fragment is created once and reused when the view is rebuilt.
        if(moduleFragment == null){
            try {
                moduleFragment = (Fragment) Class.forName("com.android.jsbcmasterapp.fragment.ModuleFragment").newInstance();
                Bundle bundle = new Bundle();
                // ModuleFragment.onViewCreated reads this key into isNeedTopLine.
                bundle.putBoolean("isShowTopLine", false);
                moduleFragment.setArguments(bundle);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // Only a missing class falls back to NotFoundFragment; the other two failures just
                // print the trace.
                moduleFragment = new NotFoundFragment();
            }
        }
        fragmentList.add(moduleFragment);
        // The adapter reads titles and fragmentList by the same position, so the two lists must
        // stay the same length; here each holds one entry.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Builds one tab per page, using getPageTitle for the label.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(Res.getWidgetID("tabLayout"));
        viewPager = (ViewPager) view.findViewById(Res.getWidgetID("viewPager"));
        tv_push = (TextView) view.findViewById(Res.getWidgetID("tv_push"));
        tv_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomModuleBean customModuleBean = new CustomModuleBean();
                customModuleBean.articleType = 9999;
                customModuleBean.title = "Demo";
                // Route is called on the new bean with that same bean as its argument.
                customModuleBean.Route(getActivity(), customModuleBean);
            }
        });

    }
}
