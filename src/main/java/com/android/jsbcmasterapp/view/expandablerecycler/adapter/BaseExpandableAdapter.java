package com.android.jsbcmasterapp.view.expandablerecycler.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.view.expandablerecycler.model.ExpandableListItem;
import com.android.jsbcmasterapp.view.expandablerecycler.viewholder.AbstractAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的 RecyclerView 适配器：根列表中实现 ExpandableListItem 的分组可展开/收起其子项，
 * 点击分组条目切换展开状态；构造时已展开的分组，其子项直接平铺在分组之后。
 * 子类提供每条数据的类型（getItemViewType(Object)）及该类型的条目视图（getItemView(Object)）。
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 当前显示的平铺数据 */
    protected List<Object> mDataList = new ArrayList<>();
    /** 子类给出的类型标识，下标即 RecyclerView 的 viewType */
    private List<Object> mTypes = new ArrayList<>();

    public BaseExpandableAdapter(List rootItems) {
        if (rootItems != null) {
            for (Object item : rootItems) {
                mDataList.add(item);
                if (item instanceof ExpandableListItem && ((ExpandableListItem) item).isExpanded()) {
                    List<?> children = ((ExpandableListItem) item).getChildItemList();
                    if (children != null) {
                        mDataList.addAll(children);
                    }
                }
            }
        }
    }

    /**
     * 返回指定类型的条目视图
     *
     * @param type getItemViewType(Object) 返回的类型标识
     */
    @NonNull
    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    /** 根据数据返回其类型标识 */
    public abstract Object getItemViewType(Object data);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(mDataList.get(position));
        int index = mTypes.indexOf(type);
        if (index < 0) {
            mTypes.add(type);
            index = mTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractAdapterItem<Object> item = getItemView(mTypes.get(viewType));
        View root = item.getLayoutResId();
        item.onBindViews(root);
        item.onSetViews();
        if (item instanceof RecyclerView.ViewHolder) {
            return (RecyclerView.ViewHolder) item;
        }
        return new ItemViewHolder(root, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Object data = mDataList.get(position);
        AbstractAdapterItem<Object> item = holder instanceof ItemViewHolder
                ? ((ItemViewHolder) holder).item : (AbstractAdapterItem<Object>) holder;
        item.onUpdateViews(data, position);
        if (data instanceof ExpandableListItem) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mDataList.indexOf(data);
                    if (index < 0) {
                        return;
                    }
                    if (((ExpandableListItem) data).isExpanded()) {
                        collapseGroup(index);
                    } else {
                        expandGroup(index);
                    }
                }
            });
        }
    }

    /** 展开 position 处的分组 */
    public void expandGroup(int position) {
        Object data = mDataList.get(position);
        if (!(data instanceof ExpandableListItem) || ((ExpandableListItem) data).isExpanded()) {
            return;
        }
        ExpandableListItem group = (ExpandableListItem) data;
        group.setExpanded(true);
        List<?> children = group.getChildItemList();
        if (children != null && !children.isEmpty()) {
            mDataList.addAll(position + 1, children);
            notifyDataSetChanged();
        }
    }

    /** 收起 position 处的分组 */
    public void collapseGroup(int position) {
        Object data = mDataList.get(position);
        if (!(data instanceof ExpandableListItem) || !((ExpandableListItem) data).isExpanded()) {
            return;
        }
        ExpandableListItem group = (ExpandableListItem) data;
        group.setExpanded(false);
        List<?> children = group.getChildItemList();
        if (children != null && !children.isEmpty()) {
            mDataList.subList(position + 1, position + 1 + children.size()).clear();
            notifyDataSetChanged();
        }
    }

    /** 不是 RecyclerView.ViewHolder 的条目视图用它包一层 */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        final AbstractAdapterItem<Object> item;

        ItemViewHolder(View itemView, AbstractAdapterItem<Object> item) {
            super(itemView);
            this.item = item;
        }
    }
}
