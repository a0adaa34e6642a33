/*
 * Renders a "more news" footer row for a topic, stretched to the screen width. Tapping its text
 * opens TopicAllNewsActivity for that topic.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.topic.TopicAllNewsActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

public class TopicNewsMoreHolder extends BaseViewHolder {

  TextView morenews_tv;
  View item;

  public TopicNewsMoreHolder(Context context, View itemView) {
    super(context, itemView);
    item = itemView.findViewById(Res.getWidgetID("item"));
    // The item view may not have layout params yet at construction time, so a MATCH_PARENT by
    // WRAP_CONTENT set is created before forcing the width.
    ViewGroup.LayoutParams params=item.getLayoutParams();
    if (params==null){
      params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    params.width = MyApplication.width;
    item.setLayoutParams(params);
    morenews_tv = (TextView) itemView.findViewById(Res.getWidgetID("morenews_tv"));
  }

  @Override
  public void refreshUi(final int posiotn, BaseBean baseBeans) {
    final NewsListBean bean = (NewsListBean) baseBeans;
    morenews_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes three extras: the bean's _id as globalId_string, getGlobalId() as channelid, and
        // the title for the new screen.
        startActivity(new Intent(context, TopicAllNewsActivity.class).putExtra("globalId_string",bean._id).
                putExtra("channelid",bean.getGlobalId()).putExtra("title",bean.title));
      }
    });
  }
}
