/*
 * Demo home screen built as a tab strip over a one-page pager. getLayoutId sets up the toolbar,
 * with a centered title and a push button on the right. onViewCreated then looks up the views and
 * wires the button before initData fills the pager. initData creates the page's fragment by
 * reflection from the second tab in ModuleConfig, falling back to NotFoundFragment, and pairs it
 * with one title. titles and fragmentList are parallel lists read by position, so they must stay
 * the same length.
 */
package com.android.jsbcmasterapp.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.CustomModuleBean;
import com.android.jsbcmasterapp.utils.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class IndexDemoFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles=new ArrayList<>();
    /**
     * Cached across initData calls, so the module fragment is created once per fragment instance.
     */
    private BaseFragment moduleFragment;
    private List<Fragment> fragmentList=new ArrayList<>();
    private TextView  tv_push;

    @Override
    protected int getLayoutId() {
        this.standToolBarCenter();//标准化标题
        View title = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"),null);
        this.addBarCenter(title);

        View push_layout =LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("push_layout"),null);
        // This reference is replaced in initView by a lookup in the fragment's own view, and the
        // click listener is attached to that one.
        tv_push = (TextView) push_layout.findViewById(Res.getWidgetID("tv_push"));
        this.addBarRight(push_layout);

        return Res.getLayoutID("fragment_index_demo");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData uses viewPager and tabLayout.
        initView(view);
        initData();
    }

    private void initData() {
        // Clearing keeps the lists from growing with duplicates when the view is created again.
        titles.clear();
        fragmentList.clear();
        titles.add("自定义");
        if (null == moduleFragment) {
           try {
               // Index 1 is read below, so at least two tabs are required. For example, a config
               // with one tab throws here and lands in the NotFoundFragment fallback.
               if (null == ModuleConfig.modulesMap || ModuleConfig.modulesMap.size() <= 0
                       || ModuleConfig.moduleBean == null || ModuleConfig.moduleBean.tabs == null
                       || ModuleConfig.moduleBean.tabs.size() <= 1)
                   throw new ClassNotFoundException();
               // Resolves the module name of tab 1 to a class name in modulesMap and builds it
               // through its no-argument constructor.
               moduleFragment = (BaseFragment) Class.forName(
                       ModuleConfig.modulesMap.get(ModuleConfig.moduleBean.tabs.get(1).moduleName).vcClassName).newInstance();
               moduleFragment.is_need_height=false;
               // The page gets isShowTopLine=false and tab 1's globalId under the key "id".
               Bundle arguments=new Bundle();
               arguments.putBoolean("isShowTopLine",false);
               arguments.putString("id",ModuleConfig.moduleBean.tabs.get(1).extend.globalId);
               moduleFragment.setArguments(arguments);
           } catch (IllegalAccessException   e) {
               e.printStackTrace();
           } catch (java.lang.InstantiationException e) {
               e.printStackTrace();
           } catch (ClassNotFoundException e) {
               e.printStackTrace();
              moduleFragment=new NotFoundFragment();
           }

        }
        fragmentList.add(moduleFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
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
        // The tabs are created from the adapter's page titles, so the single tab shows the title
        // added above.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(Res.getWidgetID("tabLayout"));
        viewPager = (ViewPager) view.findViewById(Res.getWidgetID("viewPager"));
        tv_push= (TextView) view.findViewById(Res.getWidgetID("tv_push"));
        tv_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomModuleBean customModuleBean=new CustomModuleBean();
                // Routes through the bean itself, from the host activity, with article type 9999
                // and title "Demo".
                customModuleBean.articleType = 9999;
                customModuleBean.title = "Demo";
                customModuleBean.Route(getActivity(), customModuleBean);
            }
        });
        // tv_title is inherited from BaseFragment and is styled here, once the view exists.
        tv_title.setText("DEMO");
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));

    }
}
