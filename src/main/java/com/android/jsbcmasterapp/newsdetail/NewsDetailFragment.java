/*
 * Shows one article through a NewsTopBarAssist. getLayoutId reads the id argument, adds a share
 * button to the bar and creates the assist, whose content view becomes the layout. onViewCreated
 * hands the view to the assist and wires the share, line and top bar callbacks. Pause,
 * configuration, result and permission events are forwarded to the assist and its webJsAssist, and
 * onDestroy stops BDSynthUtils and destroys the web view.
 */
package com.android.jsbcmasterapp.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseAssist;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.newsdetail.model.NewsDetailAssist;
import com.android.jsbcmasterapp.newsdetail.model.NewsTopBarAssist;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;

public class NewsDetailFragment extends BaseFragment {
    public static final String TAG = "newsdetail";
    public NewsDetailAssist assist;
    String id;

    @Override
    public void onPause() {
        super.onPause();
        if(assist != null){
            assist.onPause();
        }
    }

    @Override
    protected int getLayoutId() {
        // The assist is built here, before onViewCreated, because getLayoutId returns its content
        // view and onViewCreated calls into it.
        id = getArguments().getString("id");

        ModuleConfig.modulesMap.get(NewsDetailFragment.TAG).getStyle();
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("share_layout"),null));

        assist = new NewsTopBarAssist((AppCompatActivity) getActivity(),id);

        return assist.getContentView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Hardware acceleration is turned on for the whole window before the base view setup runs.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onViewCreated(view, savedInstanceState);
        assist.onViewCreated(view);
        // Runs after super.onViewCreated and the assist setup, and checks each bar view for null
        // before using it.
        initListener();
    }

    private void initListener() {
        if(image_share != null){
            image_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(assist != null){
                        assist.baseShare();
                    }
                }
            });
        }
        if(view_line != null){
            // The top bar hiding callback is only installed when view_line exists as well as
            // linear_bar.
            assist.showLineListener = new BaseAssist.OnShowLineListener() {
                @Override
                public void showLine() {
                    view_line.setVisibility(View.VISIBLE);
                }
            };
            if(linear_bar != null){
                assist.onHiddenTopBarListener = new BaseAssist.OnHiddenTopBarListener() {
                    @Override
                    public void onHideTorbar() {
                        linear_bar.setVisibility(View.GONE);
                    }
                };
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newconfig) {
        // Only changes to portrait are forwarded to the assist.
        if (newconfig.orientation
                ==Configuration.ORIENTATION_PORTRAIT) {
            if(assist != null){
                assist.onConfigurationChanged(newconfig);
            }
        }
        super.onConfigurationChanged(newconfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK stop here and reach neither the assist nor webJsAssist.
        if(resultCode != Activity.RESULT_OK) return;
        if(assist != null){
            assist.onActivityResult(requestCode, resultCode, data);
        }
        if(assist != null && assist.webJsAssist != null){
            assist.webJsAssist.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(assist.webJsAssist != null){
            assist.webJsAssist.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BDSynthUtils.getInstance().stop();
        // Errors during teardown are swallowed. Setting assist to null makes a repeated onDestroy,
        // such as the one NewsDetailActivity.onBackPressed causes, skip this block.
        try {
            if(assist != null){
                assist.onDestroy();
                assist.getWebView().destroy();
                assist = null;
            }
        }catch (Exception e){
        }
    }
}
