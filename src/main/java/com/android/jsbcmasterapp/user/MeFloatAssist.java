/*
 * Fills the floating layout of the user page: the same upper menu as the default layout through
 * setMenu, with the lower entry codes shown in a grid through MeFloatAdapter. The codes come from
 * the row and column lists of MyApplication.userCenterBean and fall back to 1 to 4 and 5 to 11
 * when the bean is null or a list is null or empty. Code 12 is dropped once from each server list.
 * onCreateView looks up the grid before initData, which sets the grid's adapter and click
 * listener.
 */
package com.android.jsbcmasterapp.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.user.adapter.MeFloatAdapter;
import com.android.jsbcmasterapp.utils.MyDividerGridView;

import java.util.ArrayList;

public class MeFloatAssist extends MeAllAssist {
    /**
     * The grid for the lower entries, which must be found before initData attaches the adapter.
     */
    private MyDividerGridView myGridView;
    private ArrayList<Integer> listUp = new ArrayList<>();
    private ArrayList<Integer> listDown = new ArrayList<>();
    private ArrayList<MeColunmBean> list = new ArrayList<>();
    private MeFloatAdapter adapter;

    public MeFloatAssist(UserFragment context) {
        super(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(Res.getLayoutID("fragment_me_float"), container, false);
        myGridView = view.findViewById(Res.getWidgetID("myGridView"));
        initViews(view);
        initData();
        setListener();
        refreshData();
        return view;
    }

    private void initData() {
        if (MyApplication.userCenterBean != null) {
            if (MyApplication.userCenterBean.row != null && MyApplication.userCenterBean.row.size() != 0) {
                // This shares the bean's list object, so removing code 12 also changes
                // MyApplication.userCenterBean.row.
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
                for (int i=1; i<5; i++) {
                    MeColunmBean bean = new MeColunmBean();
                    bean.pos = i;
                    bean.isShowCircle = false;
                    list.add(bean);
                }
            }
            if (MyApplication.userCenterBean.column != null && MyApplication.userCenterBean.column.size() != 0) {
                // Same sharing as above, so MyApplication.userCenterBean.column loses its first
                // 12.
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
        // The adapter gets the same listDown list that the click listener reads, so grid positions
        // match list indexes.
        adapter = new MeFloatAdapter(context.getActivity(), listDown);
        myGridView.setAdapter(adapter);
        //点击跳转
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Grid position 0 maps to the first code; for example, with listDown [5, 6, 7],
                // position 2 opens code 7.
                MeRedirectUtil.redirectByPosition(context.getActivity(),listDown.get(position));
            }
        });
    }

    /**
     * Drops only the first 12 it finds. The Integer is unboxed, so the value is what gets
     * compared.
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
