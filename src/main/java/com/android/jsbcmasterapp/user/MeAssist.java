/*
 * Drives the user center header and up to four fixed menu slots for UserFragment. A subclass
 * inflates its layout in onCreateView; initViews then looks up the header views plus every slot's
 * layout, label, icon and badge circle, and sets the banner. setMenu fills and shows the slots
 * from a list of 1-based item codes, and setListener wires the header to profile or login and each
 * slot to MeRedirectUtil. setListUp stores the codes that showCircle uses to find which slot shows
 * the badge, and refreshData loads user info when logged in.
 */
package com.android.jsbcmasterapp.user;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.user.activity.PersonalInformationActivity;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class MeAssist {
    /**
     * Item codes from setListUp; setVisibility scans them to find the slots whose code is 4.
     */
    private ArrayList<Integer> list;
    UserFragment context;
    /**
     * Slot k, from first to fourth, corresponds to position k-1 in the code lists.
     */
    protected ImageView iv_background, iv_head, iv_first, iv_second, iv_third, iv_fourth;
    /**
     * Each circle_* view is the badge of the matching slot.
     */
    protected TextView tv_name, tv_first, tv_second, tv_third, tv_fourth, circle_first, circle_second, circle_third, circle_fourth;
    protected RelativeLayout ll_first, ll_second, ll_third, ll_fourth;

    MeAssist(UserFragment context) {
        this.context = context;
    }

    /**
     * Each view is looked up by resource name through Res, so the layout from onCreateView must
     * contain all of these ids.
     */
    protected void initViews(View view) {
        iv_background = (ImageView) view.findViewById(Res.getWidgetID("iv_background"));
        iv_head = (ImageView) view.findViewById(Res.getWidgetID("iv_head"));
        tv_name = (TextView) view.findViewById(Res.getWidgetID("tv_name"));
        ll_first = (RelativeLayout) view.findViewById(Res.getWidgetID("ll_first"));
        ll_second = (RelativeLayout) view.findViewById(Res.getWidgetID("ll_second"));
        ll_third = (RelativeLayout) view.findViewById(Res.getWidgetID("ll_third"));
        ll_fourth = (RelativeLayout) view.findViewById(Res.getWidgetID("ll_fourth"));
        tv_first = (TextView) view.findViewById(Res.getWidgetID("tv_first"));
        tv_second = (TextView) view.findViewById(Res.getWidgetID("tv_second"));
        tv_third = (TextView) view.findViewById(Res.getWidgetID("tv_third"));
        tv_fourth = (TextView) view.findViewById(Res.getWidgetID("tv_fourth"));
        iv_first = (ImageView) view.findViewById(Res.getWidgetID("iv_first"));
        iv_second = (ImageView) view.findViewById(Res.getWidgetID("iv_second"));
        iv_third = (ImageView) view.findViewById(Res.getWidgetID("iv_third"));
        iv_fourth = (ImageView) view.findViewById(Res.getWidgetID("iv_fourth"));
        circle_first = (TextView) view.findViewById(Res.getWidgetID("circle_first"));
        circle_second = (TextView) view.findViewById(Res.getWidgetID("circle_second"));
        circle_third = (TextView) view.findViewById(Res.getWidgetID("circle_third"));
        circle_fourth = (TextView) view.findViewById(Res.getWidgetID("circle_fourth"));
        // The banner comes from the app-wide UserCenterBannerImage when
        // JsonUtils.checkStringIsNull accepts it; otherwise the "user_default" mipmap is set, and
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

    protected void setMenu(ArrayList<Integer> list) {
        // Each code is a 1-based index into UserFragment.titles and imgs, so code 3 shows
        // titles[2] and imgs[2]. The list size decides how many slots are visible, and slots past
        // that are hidden; e.g. [2,4] shows slots one and two with titles[1] and titles[3]. An
        // empty list leaves all slots as they were.
        if (list.size() > 0) {
            if (list.size()==1) {
                ll_first.setVisibility(View.VISIBLE);
                ll_second.setVisibility(View.GONE);
                ll_third.setVisibility(View.GONE);
                ll_fourth.setVisibility(View.GONE);
                tv_first.setText(UserFragment.titles[list.get(0) - 1]);
                iv_first.setImageResource(UserFragment.imgs[list.get(0) - 1]);
            } else if (list.size()==2) {
                ll_first.setVisibility(View.VISIBLE);
                ll_second.setVisibility(View.VISIBLE);
                ll_third.setVisibility(View.GONE);
                ll_fourth.setVisibility(View.GONE);
                tv_first.setText(UserFragment.titles[list.get(0) - 1]);
                tv_second.setText(UserFragment.titles[list.get(1) - 1]);
                iv_first.setImageResource(UserFragment.imgs[list.get(0) - 1]);
                iv_second.setImageResource(UserFragment.imgs[list.get(1) - 1]);
            } else if (list.size()==3){
                ll_first.setVisibility(View.VISIBLE);
                ll_second.setVisibility(View.VISIBLE);
                ll_third.setVisibility(View.VISIBLE);
                ll_fourth.setVisibility(View.GONE);
                tv_first.setText(UserFragment.titles[list.get(0) - 1]);
                tv_second.setText(UserFragment.titles[list.get(1) - 1]);
                tv_third.setText(UserFragment.titles[list.get(2) - 1]);
                iv_first.setImageResource(UserFragment.imgs[list.get(0) - 1]);
                iv_second.setImageResource(UserFragment.imgs[list.get(1) - 1]);
                iv_third.setImageResource(UserFragment.imgs[list.get(2) - 1]);
            }else{
                ll_first.setVisibility(View.VISIBLE);
                ll_second.setVisibility(View.VISIBLE);
                ll_third.setVisibility(View.VISIBLE);
                ll_fourth.setVisibility(View.VISIBLE);
                tv_first.setText(UserFragment.titles[list.get(0) - 1]);
                tv_second.setText(UserFragment.titles[list.get(1) - 1]);
                tv_third.setText(UserFragment.titles[list.get(2) - 1]);
                tv_fourth.setText(UserFragment.titles[list.get(3) - 1]);
                iv_first.setImageResource(UserFragment.imgs[list.get(0) - 1]);
                iv_second.setImageResource(UserFragment.imgs[list.get(1) - 1]);
                iv_third.setImageResource(UserFragment.imgs[list.get(2) - 1]);
                iv_fourth.setImageResource(UserFragment.imgs[list.get(3) - 1]);
            }
        }


    }
    /**
     * Head and name both open PersonalInformationActivity with request code 1 when logged in, and
     * otherwise LoginActivity by class name with request code 0. Both are started from the host
     * activity, so its onActivityResult receives the result.
     */
    protected void setListener(final ArrayList<Integer> listUp) {
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Configs.isLogin(context.getActivity()))
                    context.getActivity().startActivityForResult(new Intent(context.getActivity(), PersonalInformationActivity.class), 1);
                else
                    context.getActivity().startActivityForResult(new Intent().setClassName(context.getActivity(), "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
            }
        });
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Configs.isLogin(context.getActivity()))
                    context.getActivity().startActivityForResult(new Intent(context.getActivity(), PersonalInformationActivity.class), 1);
                else
                    context.getActivity().startActivityForResult(new Intent().setClassName(context.getActivity(), "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
            }
        });
        // Slot k passes listUp.get(k-1) to MeRedirectUtil.redirectByPosition, read at click time.
        // It opens the item the slot shows only when listUp holds the same codes, in the same
        // order, as the list given to setMenu.
        ll_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeRedirectUtil.redirectByPosition(context.getActivity(),listUp.get(0));
            }
        });
        ll_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeRedirectUtil.redirectByPosition(context.getActivity(),listUp.get(1));
            }
        });
        ll_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeRedirectUtil.redirectByPosition(context.getActivity(),listUp.get(2));
            }
        });
        ll_fourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeRedirectUtil.redirectByPosition(context.getActivity(),listUp.get(3));
            }
        });

    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Logged in: user info is fetched, and the header is filled only when data comes back. Logged
     * out: the header is reset at once to the "unlogin" text and "person_default" image. Either
     * way the local broadcast with action 1110 is sent; on the fetch path it goes only after the
     * response arrives, whatever its code.
     */
    public void refreshData() {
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
        // Login is checked again since the response arrives later; a user who has logged out by
        // then gets the default header instead.
        if (Configs.isLogin(context.getActivity())) {
            if (data != null) {//数据还原
                // Name precedence: userName if non-empty, else the phone masked by
                // hideFourNumberToStar, but only when the stored "platform" int is 1; if neither
                // applies, the name text is left as it was.
                if (!TextUtils.isEmpty(data.userName)) {
                    tv_name.setText(data.userName);
                } else {
                    if (Utils.obtainIntData(context.getActivity(), "platform", 0) == 1 && !TextUtils.isEmpty(data.phone)) {
                        tv_name.setText(Utils.hideFourNumberToStar(data.phone));
                    }
                }

                // An empty portrait URL keeps the current avatar.
                if (!TextUtils.isEmpty(data.userPortrait)) {
                    ImageLoader.getInstance().displayImage(data.userPortrait, iv_head, MyApplication.initDisplayImageOptions(context.getActivity()));
                }
            }
        } else {
            tv_name.setText(Res.getStringID("unlogin"));
            iv_head.setImageResource(Res.getMipMapID("person_default"));
        }
    }
    /**
     * Must be called before showCircle has any effect; until then list is null and setVisibility
     * returns at once.
     */
    protected void setListUp(ArrayList<Integer> listUp) {
        this.list=listUp;
    }
    /**
     * true shows and false hides the badge of each slot whose code is 4.
     */
    public void showCircle(boolean show){
        if (show) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
    private void setVisibility(int visibility){
        if(list==null||list.size()==0) {
            return;
        }
        // Only the first four codes map to slots, so a code 4 at index four or later changes
        // nothing; e.g. [1,4,4] with VISIBLE shows circle_second and circle_third. Circles of
        // slots with other codes are left as they are, not hidden.
        for (int i=0;i<list.size();i++){
            if (list.get(i)==4) {
                if (i==0) {
                    circle_first.setVisibility(visibility);
                }else if(i==1){
                    circle_second.setVisibility(visibility);
                }else if(i==2){
                    circle_third.setVisibility(visibility);
                }else if(i==3){
                    circle_fourth.setVisibility(visibility);
                }
            }
        }
    }
}
