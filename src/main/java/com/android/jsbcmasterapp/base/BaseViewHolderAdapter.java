/*
 * Base RecyclerView adapter that keeps the Context and requires subclasses to create and bind
 * BaseViewHolder rows and report the item count.
 */
package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseViewHolderAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    public Context context;
    public BaseViewHolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public abstract int getItemCount();

    @Override
    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

}
