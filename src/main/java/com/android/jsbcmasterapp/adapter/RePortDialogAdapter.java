/*
 * Lists the strings in the public field list and marks those that are also in choose_list. A
 * chosen entry shows the check image and the "gray" colour; any other entry hides the image and
 * uses "grey_text_choose". Callers fill both lists directly and must refresh the adapter after
 * changing them.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class RePortDialogAdapter extends MyBaseAdapter {
    public RePortDialogAdapter(Context context) {
        super(context);
    }
    /**
     * These two fields are overwritten on every getView call, so they only ever hold the views of
     * the row bound last.
     */
    private TextView tv_information_title;
    private ImageView image_choose;
    public List<String> list;

    //已经选择了的数据
    public List<String> choose_list = new ArrayList<>();

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("report_dialog_adapter"), null);
        }

        tv_information_title = (TextView) getView(convertView, Res.getWidgetID("tv_information_title"));
        image_choose = (ImageView) getView(convertView, Res.getWidgetID("image_choose"));

        String info_title = list.get(position);
        tv_information_title.setText(info_title);

        // contains compares strings with equals, so entries with the same title share one selected
        // state.
        if (choose_list.contains(info_title)) {
            image_choose.setVisibility(View.VISIBLE);
            tv_information_title.setTextColor(Res.getColor("gray"));
        } else {
            // INVISIBLE keeps the icon's space, so the title does not move between the chosen and
            // unchosen states.
            image_choose.setVisibility(View.INVISIBLE);
            tv_information_title.setTextColor(Res.getColor("grey_text_choose"));
        }
        return convertView;
    }
}
