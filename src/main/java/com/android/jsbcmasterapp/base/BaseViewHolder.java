/*
 * Holds a RecyclerView row for the expandable-list item contract and looks up an optional divider
 * view when it is built. onUpdateViews is the bind entry: for NewsListBean models it sets the
 * debug label and divider visibility, then hands every model to the subclass's refreshUi.
 */
package com.android.jsbcmasterapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.view.expandablerecycler.viewholder.AbstractAdapterItem;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements AbstractAdapterItem {
    protected LayoutInflater inflater;
    protected Context context;
    protected View line;
    /**
     * Refers to the same view as RecyclerView.ViewHolder's own itemView, set in the constructor.
     */
    public View itemView;
    public CheckAllChooseListener checkAllChooseListener;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        line = itemView.findViewById(Res.getWidgetID("list_divider"));
        if (line != null) {
            NewsHolderUtil.setDividerHeight(context, line);
        }
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
     * result is used.
     */
    protected <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    public void startActivity(Intent intent) {
        // Context must be an Activity for the cast below; the exit animation id 0 means no exit
        // animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
    }

    @Override
    public View getLayoutResId() {
        // Returns the row view itself, not a layout resource id.
        return itemView;
    }

    @Override
    public void onBindViews(View root) {

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(final Object model, final int position) {
        if (model instanceof NewsListBean) {
            NewsListBean newListBean = (NewsListBean) model;
            if (AppSettingConfig.DEBUGMODE) {
                TextView textView = (TextView) itemView.findViewById(R.id.artcle_type);
                if (textView != null) {
                    textView.setText("articleType:" + newListBean.articleType);
                }
            }
            if (line != null) {
                // The divider is hidden when another topic follows, shown otherwise.
                if (newListBean.hasMoreTopic) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
        }
        // Every model must be a BaseBean or null, otherwise this cast throws.
        refreshUi(position, (BaseBean) model);
    }

    public abstract void refreshUi(int position, BaseBean baseBean);

    public void setCheckAllChooseListener(CheckAllChooseListener checkAllChooseListener) {
        this.checkAllChooseListener = checkAllChooseListener;
    }
}
