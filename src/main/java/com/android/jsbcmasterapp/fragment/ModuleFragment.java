/*
 * Shows the fragment_module layout as a generic tab. In onViewCreated it copies the
 * "isShowTopLine" argument into the base field isNeedTopLine before calling super.
 */
package com.android.jsbcmasterapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;

/**
 *任意tab Fragment
 */
public class ModuleFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(Res.getLayoutID("fragment_module"),container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set before super.onViewCreated so the base runs with the flag in place. Arguments must
        // be non-null here, as IndexDemoFragment provides.
        isNeedTopLine=getArguments().getBoolean("isShowTopLine");
        super.onViewCreated(view, savedInstanceState);
    }
}
