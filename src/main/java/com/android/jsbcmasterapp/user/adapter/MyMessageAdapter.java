/*
 * Adapter for the message list. It creates a MessageHolder for each row from "item_message" and
 * gives it the click listener current at that moment, then binds rows by passing list items to
 * refreshUi. Items are declared as NewsListBean, but the holder casts them to MessageBean.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.user.MessageBean;

import java.util.ArrayList;

public class MyMessageAdapter extends BaseViewHolderAdapter {

    ArrayList<NewsListBean> list;
    /**
     * Must be set through setOnItemClickListener before rows are created, since each holder copies
     * it at construction.
     */
    OnItemClickListener onItemClickListener;

    public MyMessageAdapter(Context context, ArrayList<NewsListBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("item_message"), null),onItemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each item must be a MessageBean, or the holder's cast fails.
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface OnItemClickListener {
        public void itemClick(MessageBean bean);
    }
}
