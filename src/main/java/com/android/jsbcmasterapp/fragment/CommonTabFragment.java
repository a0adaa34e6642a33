/*
 * Shows a generic tab page by embedding ItemFragment, created by class name, as a child in the
 * "content" container. The child gets a ChannelItem under the key "ChannelItem". That item is
 * built from the "globalId" and "nodeType" arguments when arguments exist; otherwise the item
 * passed to the constructor is used. A non-empty "title" argument sets the bar title.
 */
package com.android.jsbcmasterapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;

/**
 *
 * 通用Tab页面
 */
public class CommonTabFragment extends BaseFragment {

    public CommonTabFragment() {
    }

    private String title;
    private int id;
    private int nodeType;

    @SuppressLint("ValidFragment")
    public CommonTabFragment(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        if (view_line != null) {
            view_line.setVisibility(View.VISIBLE);
        }
        return Res.getLayoutID("common_tab_fragment_layout");
    }

    ChannelItem channelItem;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            String title1 = getArguments().getString("title");
            if (!TextUtils.isEmpty(title1) && tv_title != null) {
                tv_title.setText(title1);
            }
            id = getArguments().getInt("globalId");
            nodeType = getArguments().getInt("nodeType");
        }
        // Arguments win: whenever they exist the constructor's ChannelItem is replaced. With
        // neither arguments nor a constructor item, it is built from nodeType 0 and id 0.
        if (channelItem == null || getArguments() != null) {
            channelItem = new ChannelItem(nodeType, id);
        }
        try {
            // The child is created by reflection and sent the ChannelItem in a bundle; a
            // reflection failure only prints the trace.
            fragment = (Fragment) Class.forName("com.android.jsbcmasterapp.fragment.ItemFragment").newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ChannelItem", channelItem);
            fragment.setArguments(bundle);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch ( ClassNotFoundException e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A child is added on each onViewCreated call.
        transaction.add(Res.getWidgetID("content"), fragment).commit();
    }

}
