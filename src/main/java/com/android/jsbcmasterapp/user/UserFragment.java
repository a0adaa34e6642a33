/*
 * Hosts the user center screen, handing layout and data work to a MeAllAssist chosen from the
 * module's configured style. After the view exists a local broadcast receiver is registered, and
 * both it and onActivityResult tell the assist to refresh or to call showCircle; onDestroy
 * unregisters the receiver. isShowClose, from the constructor or the arguments bundle, decides
 * whether the close button appears.
 */
package com.android.jsbcmasterapp.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.ModuleConfig;

@SuppressLint({"ValidFragment"})
public class UserFragment extends BaseFragment implements View.OnClickListener {


    // Parallel to titles: index i of each array describes one entry, so both must stay at 12 items
    // and in the same order. The first and fifth icons use the same resource.
    public static final Integer[] imgs = {Res.getMipMapID("icon_score_shop"), Res.getMipMapID("icon_watch_history"), Res.getMipMapID("icon_me_collect"),
            Res.getMipMapID("icon_message"), Res.getMipMapID("icon_score_shop"), Res.getMipMapID("icon_theme_skin"), Res.getMipMapID("icon_invite_code"),
            Res.getMipMapID("icon_order"), Res.getMipMapID("icon_feed_back"), Res.getMipMapID("icon_about"), Res.getMipMapID("icon_setting"),Res.getMipMapID("icon_open_live")};
    public static final String[] titles = {"积分", "历史", "收藏", "消息", "积分商城", "主题皮肤", "邀请码", "预约", "用户反馈", "关于我们", "设置", "发起直播"};

    private MeAllAssist assist;
    public boolean isShowClose;
    // Android recreates fragments through the public no-argument constructor, in which case
    // isShowClose comes only from the arguments.
    public UserFragment(){};
    public UserFragment(boolean isShowClose){
        this.isShowClose = isShowClose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isNeedTopLine = false;
        // A set arguments bundle overrides the constructor value, and a bundle lacking the key
        // yields false.
        if (getArguments() != null) {
            isShowClose = getArguments().getBoolean("isShowClose");
        }
        // Falls back to the "user" module; modulesMap must hold an entry for the name, or getStyle
        // is called on null.
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = "user";
        }

        style = ModuleConfig.modulesMap.get(moduleName).getStyle();
        // Only "grid" uses MeFloatAssist; "linear" and every unknown style use MeDefaultAssist.
        switch (style) {
            case "linear":
                assist = new MeDefaultAssist(this);
                break;
            case "grid":
                assist = new MeFloatAssist(this);
                break;
            default:
                assist = new MeDefaultAssist(this);
                break;
        }
        return assist.onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View ivClose = view.findViewById(Res.getWidgetID("iv_close"));
        // The layout may lack iv_close, in which case no button is set up.
        if (ivClose != null && isShowClose) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(Res.getAnimID("slide_in_from_right"), Res.getAnimID("slide_out_from_left"));
                }
            });
        }
        // Registered here and unregistered in onDestroy; each intent's int extra "action" selects
        // what the receiver does.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) with request code 0 or 1 triggers refreshData; every other result is
        // ignored.
        switch (resultCode) {
            case -1: // RESULT_OK
                switch (requestCode) {
                    case 0:
                    case 1:
                        assist.refreshData();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing action extra defaults to 0, which matches no case. 101 forwards the isShow
            // extra (default false) to showCircle and 112 refreshes the data, each only when
            // assist is set.
            int type = intent.getIntExtra("action", 0);
            switch (type) {
                case 101:
                    if (assist != null) {
                        assist.showCircle(intent.getBooleanExtra("isShow", false));
                    }
                    break;
                case 112:
                    if (assist != null) {
                        assist.refreshData();
                    }
                    break;
            }
        }
    };
}
