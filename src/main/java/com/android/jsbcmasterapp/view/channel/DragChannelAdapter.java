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
 * “我的频道”可拖动列表的适配器（SetChannelTextDialog）：
 * 编辑模式下除第一个固定频道外显示删除角标。
 */
public class DragChannelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    public List<ChannelItem> list;
    /** 是否处于编辑模式 */
    public boolean edit_flag = false;

    public DragChannelAdapter(Context context, List<ChannelItem> list) {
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

    /** 删除一个频道 */
    public void remove(ChannelItem item) {
        list.remove(item);
    }

    /** 在指定位置插入一个频道 */
    public void addData(int position, ChannelItem item) {
        list.add(position, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(Res.getLayoutID("channel_item_default"), parent, false);
        }
        TextView channel_tv = (TextView) convertView.findViewById(Res.getWidgetID("channel_tv"));
        ImageView image_menu = (ImageView) convertView.findViewById(Res.getWidgetID("image_menu"));
        channel_tv.setText(list.get(position).name);
        if (edit_flag && position != 0) {
            image_menu.setImageResource(Res.getMipMapID("menu_subtract"));
            image_menu.setVisibility(View.VISIBLE);
        } else {
            image_menu.setVisibility(View.GONE);
        }
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }
}
