package com.android.jsbcmasterapp.fragment;

import android.view.LayoutInflater;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * 页面不存在：未配置或已下线的稿件类型、栏目
 */
public class NotFoundFragment extends BaseFragment {

    public NotFoundFragment() {
    }

    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return Res.getLayoutID("not_found_fragment_layout");
    }
}
