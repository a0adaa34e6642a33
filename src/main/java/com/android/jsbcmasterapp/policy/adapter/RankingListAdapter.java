/*
 * Shows a ranking list, with one RankingListHolder per RankingBean built from a single row layout.
 * The caller's list is kept by reference, and each bind hands the position and bean to refreshUi.
 */
package com.android.jsbcmasterapp.policy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.policy.bean.RankingBean;
import com.android.jsbcmasterapp.policy.holder.RankingListHolder;

import java.util.ArrayList;

/**
 * @Description:排行榜
 */

public class RankingListAdapter extends BaseViewHolderAdapter {


    private ArrayList<RankingBean> rankingList;

    public RankingListAdapter(Context context, ArrayList<RankingBean> rankingBeans) {
        super(context);
        this.rankingList = rankingBeans;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row use the RecyclerView's layout
        // parameters, while the RecyclerView itself adds the view.
        return new RankingListHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("item_ranking_list"), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position,rankingList.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never reached.
        return rankingList ==null?0: rankingList.size();
    }

}
