/*
 * Fills the default layout of the user page with two parts: an upper menu built from entry codes
 * through setMenu, and a vertical list with one inflated row per lower entry code. The codes come
 * from the row and column lists of MyApplication.userCenterBean. When the bean is null, or a list
 * is null or empty, the upper menu falls back to codes 1 to 4 and the lower list to codes 5 to 11.
 * onCreateView must look up the row container before initData runs, because initData appends rows
 * to it. Tapping a row passes its code to MeRedirectUtil.redirectByPosition.
 */
package com.android.jsbcmasterapp.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;

import java.util.ArrayList;

public class MeDefaultAssist extends MeAllAssist {
    /**
     * Entry codes for the upper menu, replaced by the bean's own list when the server row is
     * present.
     */
    private ArrayList<Integer> listUp = new ArrayList<>();
    /**
     * Entry codes for the lower list, which each row's listener reads again when it is clicked.
     */
    private ArrayList<Integer> listDown = new ArrayList<>();
    /**
     * Upper-menu items built from listUp, each with isShowCircle turned off.
     */
    private ArrayList<MeColunmBean> list = new ArrayList<>();
    private LinearLayout ll_list_down;

    public MeDefaultAssist(UserFragment context) {
        super(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(Res.getLayoutID("fragment_me_default"), container, false);
        ll_list_down= view.findViewById(Res.getWidgetID("ll_list"));
        initViews(view);
        initData();
        setListener();
        refreshData();
        return view;
    }

    private void initData() {

        if (MyApplication.userCenterBean != null) {
            if (MyApplication.userCenterBean.row != null && MyApplication.userCenterBean.row.size() != 0) {
                // No copy is made, so removeLive below also removes code 12 from the list held in
                // MyApplication.userCenterBean.
                listUp = MyApplication.userCenterBean.row;
                removeLive(listUp);
                if (listUp != null && listUp.size() > 0) {
                    for (int i=0; i<listUp.size(); i++) {
                        MeColunmBean bean = new MeColunmBean();
                        bean.pos = listUp.get(i);
                        bean.isShowCircle = false;
                        list.add(bean);
                    }
                }
            } else {
                // The fallback builds four items, with codes 1, 2, 3 and 4.
                for (int i=1; i<5; i++) {
                    MeColunmBean bean = new MeColunmBean();
                    bean.pos = i;
                    bean.isShowCircle = false;
                    list.add(bean);
                }
            }
            if (MyApplication.userCenterBean.column != null && MyApplication.userCenterBean.column.size() != 0) {
                listDown = MyApplication.userCenterBean.column;
                removeLive(listDown);
            } else {
                listDown.add(5);
                listDown.add(6);
                listDown.add(7);
                listDown.add(8);
                listDown.add(9);
                listDown.add(10);
                listDown.add(11);
            }
        } else {
            listUp.add(1);
            listUp.add(2);
            listUp.add(3);
            listUp.add(4);
            for (int i=0; i<listUp.size(); i++) {
                MeColunmBean bean = new MeColunmBean();
                bean.pos = listUp.get(i);
                bean.isShowCircle = false;
                list.add(bean);
            }

            listDown.add(5);
            listDown.add(6);
            listDown.add(7);
            listDown.add(8);
            listDown.add(9);
            listDown.add(10);
            listDown.add(11);
        }
        setMenu(list);
        if (listDown.size() > 0) {
            for (int i=0; i < listDown.size(); i++) {
                // Copied to a final local so that the anonymous listener can capture the row
                // index.
                final int finalI = i;
                View childView = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_me_list"), null);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MeRedirectUtil.redirectByPosition(context.getActivity(),listDown.get(finalI));
                    }
                });
                TextView tvName = (TextView) childView.findViewById(Res.getWidgetID("tv_name"));
                ImageView ivIcon = (ImageView) childView.findViewById(Res.getWidgetID("iv_icon"));
                // Codes start at 1 while the arrays start at 0, so code 5 picks imgs[4] and
                // titles[4].
                ivIcon.setImageResource((int) UserFragment.imgs[listDown.get(i)-1]);
                tvName.setText(UserFragment.titles[listDown.get(i)-1]);
                ll_list_down.addView(childView);
            }
        }
    }

    /**
     * Removes only the first entry equal to 12 and then returns, so any later 12s stay in the
     * list. The Integer is unboxed for the comparison, so the values are compared, not the
     * references.
     */
    private void removeLive(ArrayList<Integer> list) {
        if (list.size() > 0) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i) == 12) {
                    list.remove(i);
                    return;
                }
            }
        }
    }

}
