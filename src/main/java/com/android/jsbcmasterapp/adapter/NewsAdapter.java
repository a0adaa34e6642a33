/*
 * Shows NewsListBean items in a RecyclerView with many row layouts. getType turns each bean into a
 * view type number, and ViewHolderUtils builds the matching holder for it. The holder is given the
 * shared CheckAllChooseListener and binds through onUpdateViews. setRefreshData prepares fetched
 * pages so adjacent 210 items are merged into a single side-by-side row.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.adapter.holder.ViewHolderUtils;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    CheckAllChooseListener checkAllChooseListener;
    /**
     * Maps a view type number to a new holder; the number comes from getType via getItemViewType.
     */
    private ViewHolderUtils holderUtils;
    public ArrayList<NewsListBean> list;

    public NewsAdapter(Context context) {
        this.context = context;
        this.holderUtils = new ViewHolderUtils();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = holderUtils.getViewHolderByViewType(context, viewType);
        // Each new holder gets the listener current at creation time, so setCheckAllChooseListener
        // must run before holders are created to reach them.
        holder.setCheckAllChooseListener(checkAllChooseListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onUpdateViews(list.get(position), position);

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getType(list.get(position));
    }

    public int getType(NewsListBean bean) {
        // Items of serviceType 91 get their type from their child count: 90003 for an odd count of
        // at least 3, and 90002 otherwise, including no children. Example: 3 or 5 children give
        // 90003, while 1 or 4 give 90002. All other items use their own showType.
        if (bean.serviceType == 91) {
            if (bean.childList != null && bean.childList.size() != 0 && bean.childList.size() != 1 && bean.childList.size() % 2 != 0) {
                return 90003;
            }
            return 90002;
        } else {
            return bean.showType;
        }
    }

    public void setCheckAllChooseListener(CheckAllChooseListener checkAllChooseListener) {
        this.checkAllChooseListener = checkAllChooseListener;
    }

    /**
     * 调整list为新的list
     *
     * @param isAdd      ture 上拉加载的list
     * @param oldList    上次保存的list信息
     * @param resultList 这次获取的新的数据
     * @return 调整后的列表
     */
    public ArrayList<NewsListBean> setRefreshData(Boolean isAdd, ArrayList<NewsListBean> oldList, ArrayList<NewsListBean> resultList) {
        //如果是上拉加载，以前列表的最后一项是999且resultlist的第一条是210，则将这些数据合并为一条
        if (isAdd && oldList != null && !oldList.isEmpty()) {
            // On a load-more, a trailing lone item from the earlier page (showType 999) is moved
            // to the front of the new page as 210 when that page starts with a 210. This lets it
            // pair with the new page's first 210. Both lists are changed in place.
            int lastIndex = oldList.size() - 1;
            //以前的状态是999
            if (oldList.get(lastIndex).showType == 999 && resultList.get(0).showType == 210) {
                //修改以前的状态为210
                oldList.get(lastIndex).showType = 210;
                //添加在开头
                resultList.add(0, oldList.get(lastIndex));
                //从以前的集合中删除
                oldList.remove(lastIndex);
            }
        }
        // Pairs neighbouring 210 items: the first copies the second's fields into its right-side
        // fields, and the second is skipped. Example: 210, 210, 210, 5 yields the merged pair,
        // then a 999, then the 5.
        ArrayList<NewsListBean> finalNewsList = new ArrayList<>();
        //调整210的数据
        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i).showType == 210) {
                //要判断是否是双条并排，如果不是则type为999
                if (i + 1 < resultList.size() && resultList.get(i + 1).showType == 210) {
                    NewsListBean newsList = resultList.get(i);
                    NewsListBean newsList2 = resultList.get(i + 1);
                    //右侧信息
                    newsList.articleFrom1 = newsList2.articleFrom;
                    newsList.publishTime1 = newsList2.publishTime;
                    newsList.footer1 = newsList2.footer;
                    newsList.title1 = newsList2.title;
                    newsList.globalId1 = newsList2.globalId;
                    newsList.articleType1 = newsList2.articleType;
                    // The right-side order index is stored in its String form.
                    newsList.orderIndex1 = String.valueOf(newsList2.orderIndex);
                    newsList.thumbnailsJson1 = newsList2.thumbnailsJson;
                    newsList.extraJsonBean1 = newsList2.extraJsonBean;
                    finalNewsList.add(newsList);
                    // Skips the partner that was merged into the left item.
                    i++;
                } else {
                    // An unpaired 210 is marked 999 so a later load-more can pair it with the next
                    // page's first 210.
                    resultList.get(i).showType = 999;
                    finalNewsList.add(resultList.get(i));
                }
            } else {
                finalNewsList.add(resultList.get(i));
            }
        }
        return finalNewsList;
    }

}
