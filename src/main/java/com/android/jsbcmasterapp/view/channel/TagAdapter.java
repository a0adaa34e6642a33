package com.android.jsbcmasterapp.view.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChannelItem;

import java.util.List;

/**
 * “更多频道”列表的适配器（SetChannelTextDialog）：编辑模式下显示添加角标。
 */
public class TagAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    public List<ChannelItem> list;
    /** 是否处于编辑模式 */
    public boolean edit_flag = false;

    public TagAdapter(Context context, List<ChannelItem> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(Res.getLayoutID("channel_item_default"), parent, false);
        }
        TextView channel_tv = (TextView) convertView.findViewById(Res.getWidgetID("channel_tv"));
        ImageView image_menu = (ImageView) convertView.findViewById(Res.getWidgetID("image_menu"));
        channel_tv.setText(list.get(position).name);
        if (edit_flag) {
            image_menu.setImageResource(Res.getMipMapID("menu_add"));
            image_menu.setVisibility(View.VISIBLE);
        } else {
            image_menu.setVisibility(View.GONE);
        }
        return convertView;
    }
}
