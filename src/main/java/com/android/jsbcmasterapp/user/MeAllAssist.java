/*
 * Drives the user center header and a four-column menu grid for UserFragment. A subclass inflates
 * its layout in onCreateView. initViews then binds the header views and banner, setMenu fills the
 * grid through MeColumnAdapter, and setListener wires the avatar and name to the profile or login
 * screen. refreshData loads user info when logged in, and showCircle toggles a badge flag on the
 * menu entries that setMenu stored.
 */
package com.android.jsbcmasterapp.user;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.user.activity.PersonalInformationActivity;
import com.android.jsbcmasterapp.user.adapter.MeColumnAdapter;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class MeAllAssist {
    protected UserFragment context;
    protected ImageView iv_background;
    private RecyclerView recyclerView;
    protected ImageView iv_head;
    protected TextView tv_name;
    /**
     * Entries last given to setMenu, at most four; showCircle edits their flags.
     */
    private List<MeColunmBean> list;
    private MeColumnAdapter meColumnAdapter;

    MeAllAssist(UserFragment context) {
        this.context = context;
    }

    protected void initViews(View view) {
        iv_background = (ImageView) view.findViewById(Res.getWidgetID("iv_background"));
        iv_head = (ImageView) view.findViewById(Res.getWidgetID("iv_head"));
        tv_name = (TextView) view.findViewById(Res.getWidgetID("tv_name"));
        recyclerView = (RecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));
        // Four columns, matching the four-entry cap in setMenu.
        GridLayoutManager manager = new GridLayoutManager(context.getActivity(), 4);
        recyclerView.setLayoutManager(manager);
        // The banner comes from the app-wide UserCenterBannerImage when
        // JsonUtils.checkStringIsNull accepts it; otherwise the "user_default" mipmap is used, and
        // only if its lookup returns a positive id.
        if (JsonUtils.checkStringIsNull(MyApplication.UserCenterBannerImage)) {
            ImageLoader.getInstance().displayImage(MyApplication.UserCenterBannerImage, iv_background, MyApplication.initDisplayImageOptions(context.getActivity()));
        } else {
            int mipMapID = Res.getMipMapID("user_default");
            if (mipMapID > 0) {
                iv_background.setImageResource(mipMapID);
            }
        }
    }

    protected void setMenu(List<MeColunmBean> list) {
        this.list = list;
        // From five entries on, only the first four are kept, e.g. six entries show items 0 to 3;
        // shorter lists, the empty list included, are shown whole.
        if (this.list.size() < 5) {
            meColumnAdapter = new MeColumnAdapter(context.getActivity(), this.list);
            recyclerView.setAdapter(meColumnAdapter);
        } else {
            this.list = this.list.subList(0, 4);
            meColumnAdapter = new MeColumnAdapter(context.getActivity(), this.list);
            recyclerView.setAdapter(meColumnAdapter);

        }
    }

    protected void setListener() {
        // Avatar and name behave the same way. isNotFastClick drops rapid repeat taps; a logged-in
        // user opens PersonalInformationActivity with request code 1, and anyone else opens
        // LoginActivity by class name with request code 0. Both are started from the host
        // activity, so its onActivityResult receives the result.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNotFastClick()) {
                    if (Configs.isLogin(context.getActivity()))
                        context.getActivity().startActivityForResult(new Intent(context.getActivity(), PersonalInformationActivity.class), 1);
                    else
                        context.getActivity().startActivityForResult(new Intent().setClassName(context.getActivity(), "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
                }
            }
        });
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNotFastClick()) {
                    if (Configs.isLogin(context.getActivity()))
                        context.getActivity().startActivityForResult(new Intent(context.getActivity(), PersonalInformationActivity.class), 1);
                    else
                        context.getActivity().startActivityForResult(new Intent().setClassName(context.getActivity(), "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
                }
            }
        });
    }


    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public void refreshData() {
        // Logged in: user info is fetched, and the header is filled only if data comes back.
        // Logged out: the header is reset at once. Either way the local broadcast with action 1110
        // is sent; on the fetch path it goes only after the response.
        if (Configs.isLogin(context.getActivity())) {
            MeBiz.getInstance().getUserInfo(context.getActivity(), new OnHttpRequestListener<UserInfoBean>() {
                @Override
                public void onResult(int code, String msg, UserInfoBean data) {
                    if (data != null) {//数据还原
                        setUserInfo(data);
                    }
                    LocalBroadcastManager.getInstance(context.getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 1110));
                }
            });
        } else {
            tv_name.setText(Res.getStringID("unlogin"));
            iv_head.setImageResource(Res.getMipMapID("person_default"));
            LocalBroadcastManager.getInstance(context.getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 1110));
        }

    }

    private void setUserInfo(UserInfoBean data) {
        // Login is checked again because the response arrives later; a user who has logged out by
        // then gets the default header.
        if (Configs.isLogin(context.getActivity())) {
            if (data != null) {//数据还原
                // Name precedence: userName if non-empty, otherwise the phone passed through
                // hideFourNumberToStar, but only when the stored "platform" value is 1; if neither
                // applies, the current name text stays.
                if (!TextUtils.isEmpty(data.userName)) {
                    tv_name.setText(data.userName);
                } else {
                    if (Utils.obtainIntData(context.getActivity(), "platform", 0) == 1 && !TextUtils.isEmpty(data.phone)) {
                        tv_name.setText(Utils.hideFourNumberToStar(data.phone));
                    }
                }

                // An empty portrait URL leaves the current avatar unchanged.
                if (!TextUtils.isEmpty(data.userPortrait)) {
                    ImageLoader.getInstance().displayImage(data.userPortrait, iv_head, MyApplication.initDisplayImageOptions(context.getActivity()));
                }
            }
        } else {
            tv_name.setText(Res.getStringID("unlogin"));
            iv_head.setImageResource(Res.getMipMapID("person_default"));
        }
    }

    public void showCircle(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void setVisibility(int visibility) {
        // Nothing happens before setMenu has stored entries.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Only entries with pos 4 get the badge, and all others are cleared every time. For
            // example, pos values [1,4,2] with VISIBLE give flags [false,true,false], and GONE
            // clears all three.
            if (list.get(i).pos == 4) {
                if (visibility == View.VISIBLE) {
                    list.get(i).isShowCircle = true;
                } else {
                    list.get(i).isShowCircle = false;
                }
            } else {
                list.get(i).isShowCircle = false;
            }
        }
        // The adapter redraws so the changed flags show.
        meColumnAdapter.notifyDataSetChanged();
    }
}
