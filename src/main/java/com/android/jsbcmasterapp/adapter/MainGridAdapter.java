/*
 * Feeds NewsListBean items to a RecyclerView using one of two holder types, chosen once for the
 * whole adapter. Binding itself is delegated to the holder.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.holder.MainGridHolder;
import com.android.jsbcmasterapp.adapter.holder.MainStaggeredGridHolder;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;

public class MainGridAdapter extends BaseViewHolderAdapter {
    private ArrayList<NewsListBean> list;
    private boolean isGridView;

    public MainGridAdapter(Context context, ArrayList<NewsListBean> datas, boolean isGridView) {
        super(context);
        this.list = datas;
        this.isGridView = isGridView;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // isGridView picks MainGridHolder or MainStaggeredGridHolder. Both inflate the same
        // item_gridview layout, and viewType is ignored.
        return isGridView ? new MainGridHolder(context, View.inflate(context, Res.getLayoutID("item_gridview"), null)) : new MainStaggeredGridHolder(context, View.inflate(context, Res.getLayoutID("item_gridview"), null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder's refreshUi fills the row from the bean at this position.
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
