/*
 * Shows one page of NewsListBean items as icon-and-title cells in a grid. The constructor copies
 * only the slice of the full list that belongs to page curIndex. getView inflates each cell once,
 * sizes its icon from the column count and caches the views in a ViewHolder tag. It then sets the
 * title and loads the first thumbnail through ImageLoader.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<NewsListBean> dataList;
    /**
     * Selects the icon size: 5 columns gives 30dp icons, any other value gives 40dp.
     */
    private int number_columns;

    public GridViewAdapter(Context context, List<NewsListBean> list, int curIndex, int number_columns, int pageSize) {
        this.number_columns = number_columns;
        this.context = context;
        dataList = new ArrayList<>();
        // Page curIndex covers indexes from curIndex times pageSize up to, but not including, the
        // next page. Example: curIndex 2 and pageSize 8 take items 16 to 23, fewer if the list
        // ends sooner, and none if it holds 16 or fewer items.
        int start = curIndex * pageSize;
        int end = start + pageSize;
        for (int i = start; i < list.size() && i < end; i++) {
            dataList.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against parent without attaching, so the icon already has layout params for
            // the resize below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("item_header_gridview"), parent, false);
            holder.iv_img = (ImageView) convertView.findViewById(Res.getWidgetID("iv_image"));
            holder.tv_text = (TextView) convertView.findViewById(Res.getWidgetID("tv_title"));
            // The size is applied only when a cell is inflated, so reused cells keep it;
            // number_columns is set once in the constructor and never changes.
            if (number_columns == 5) {
                ViewGroup.LayoutParams layoutParams = holder.iv_img.getLayoutParams();
                layoutParams.width = layoutParams.height = Utils.dip2px(context, 30);
            } else {
                ViewGroup.LayoutParams layoutParams = holder.iv_img.getLayoutParams();
                layoutParams.width = layoutParams.height = Utils.dip2px(context, 40);
            }
            // The holder is stored as the tag so a recycled cell skips the view lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsListBean newsListBean = dataList.get(position);
        holder.tv_text.setText(newsListBean.title);
        // Only the first thumbnail is shown, and only when the list contains at least one.
        if (newsListBean.thumbnailsJson != null && newsListBean.thumbnailsJson.size() != 0) {
            ImageLoader.getInstance().displayImage(newsListBean.thumbnailsJson.get(0), holder.iv_img, MyApplication.initDisplayImageOptions(context));
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_img;
        private TextView tv_text;
    }
}
