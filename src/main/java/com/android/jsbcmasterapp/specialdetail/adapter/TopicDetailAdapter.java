/*
 * Builds the rows of a topic detail list by mapping each data item to a view type and then to a
 * holder for that type. TopicDetailBean items get type 1 and a title holder inflated from a layout
 * found by name. Every other item is treated as a NewsListBean, and its showType goes to the
 * shared ViewHolderUtils. getItemViewType and getItemView must agree on the meaning of type 1.
 */
package com.android.jsbcmasterapp.specialdetail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.holder.ViewHolderUtils;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.specialdetail.TopicDetailBean;
import com.android.jsbcmasterapp.view.expandablerecycler.adapter.BaseExpandableAdapter;
import com.android.jsbcmasterapp.view.expandablerecycler.viewholder.AbstractAdapterItem;

import java.util.List;

/**
 * 专题最新 adapter
 */
public class TopicDetailAdapter extends BaseExpandableAdapter {
    private Context context;
    private ViewHolderUtils holderUtils;
    public TopicDetailAdapter(Context context, List rootItems) {
        super(rootItems);
        this.context = context;
        holderUtils = new ViewHolderUtils();
    }

    /**
     * 返回指定类型的 AbstractAdapterItem
     *
     * @param object 所返回ItemView的标识
     */
    @NonNull
    @Override
    public AbstractAdapterItem<Object> getItemView(Object object) {
        // The key is the boxed value from getItemViewType, so unboxing expects an Integer.
        int type = (int) object;
        if (1 == type) {
            return new TopicDetailTitleHolder(context, View.inflate(context, Res.getLayoutID("topicdetail_list_title_layout"), null));
        }
        // Every type other than 1 goes to ViewHolderUtils. A NewsListBean whose showType is 1
        // would also take the title branch above.
        return holderUtils.getViewHolderByViewType(context, type);
    }

    /**
     * 根据当前数据判断当前的viewType
     */
    @Override
    public Object getItemViewType(Object data) {
        if (data instanceof TopicDetailBean) {
            return 1;
        } else {
            // Any item that is not a TopicDetailBean is cast here, so an item of another class
            // throws ClassCastException.
            return ((NewsListBean) data).showType;
        }
    }
}
