/*
 * Feeds a recycler list of MeColunmBean items. Each row is inflated from "user_column_item" into a
 * MeColumnHolder, and binding passes the item at that position to the holder's refreshUi.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.user.MeColunmBean;

import java.util.List;

public class MeColumnAdapter extends BaseViewHolderAdapter {

    private List<MeColunmBean> listUp;

    public MeColumnAdapter(Context context, List<MeColunmBean> listUp) {
        super(context);
        this.listUp = listUp;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeColumnHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("user_column_item"), null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only called for positions below getItemCount, which is 0 when the list is null.
        holder.refreshUi(position, listUp.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than causing a failure.
        return listUp == null ? 0 : listUp.size();
    }
}
