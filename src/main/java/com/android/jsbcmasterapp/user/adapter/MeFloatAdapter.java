/*
 * ListView adapter over a list of 1-based entry numbers. For each number it shows the matching
 * icon and title from UserFragment's arrays in a row inflated from "item_me_float_list_down", and
 * it reuses rows the list hands back.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.user.UserFragment;

import java.util.ArrayList;

public class MeFloatAdapter extends BaseAdapter {

    /**
     * 1 is subtracted from each value before it is used as an index into UserFragment.imgs and
     * titles.
     */
    private ArrayList<Integer> listDown;

    private Context context;

    public MeFloatAdapter(Context context, ArrayList<Integer> listDown) {
        this.context = context;
        this.listDown = listDown;
    }


    @Override
    public int getCount() {
        return listDown == null ? 0 : listDown.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry number itself, not the title or the image.
        return listDown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row order rather than the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the layout, so only new rows are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("item_me_float_list_down"), null);
        }

        ImageView ivImage = (ImageView) convertView.findViewById(Res.getWidgetID("iv_image"));
        TextView tvName = (TextView) convertView.findViewById(Res.getWidgetID("tv_name"));

        // An entry of 3 shows imgs[2] and titles[2].
        ivImage.setImageResource(UserFragment.imgs[listDown.get(position)-1]);
        tvName.setText(UserFragment.titles[listDown.get(position)-1]);
        return convertView;
    }
}
