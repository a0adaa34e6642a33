/*
 * Binds a titled block of public-service entries laid out in a grid. It shows the node name, pads
 * the child list to an even length with a hidden placeholder unless it has exactly three entries,
 * and gives the grid a new adapter over that list. Grid clicks route the tapped child, skipping
 * placeholders and clicks that Utils.isNotFastClick rejects.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.PublicServiceGridAdapter;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.Utils;

public class PublicServiceEvenHolder extends BaseViewHolder {
    private TextView tv_nodeName;
    private MyGridView gridView;

    public PublicServiceEvenHolder(Context context, View itemView) {
        super(context, itemView);
        tv_nodeName = (TextView) itemView.findViewById(Res.getWidgetID("tv_nodeName"));
        gridView = (MyGridView) itemView.findViewById(Res.getWidgetID("gridView"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_nodeName.setText(bean.nodeName);

        // childList must not be null here. A list of 5 becomes 6 with a hidden placeholder at the
        // end, while lists of 3, 4 or 0 are left as they are. Once padded, the list is even, so a
        // later refresh adds nothing more.
        if (bean.childList.size() != 3) {//3个就刚好有分割线
            if(bean.childList.size()%2 == 1){
                NewsListBean newsListBean = new NewsListBean();
                newsListBean.isHideContent = true;//让他透明
                bean.childList.add(newsListBean);
            }
        }
        // A new adapter is built on each refresh over the same childList, including any
        // placeholder just added.
        PublicServiceGridAdapter viewPagerAdapter = new PublicServiceGridAdapter(context, bean.childList);
        // Turning off the grid's focus keeps it from taking focus away from the surrounding list.
        gridView.setFocusable(false);
        gridView.setAdapter(viewPagerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position is an index into the padded childList, so the
                        // hidden-content check is what keeps a tap on the filler cell from routing
                        // an empty bean.
                        if (Utils.isNotFastClick() && !bean.childList.get(position).isHideContent) {//补位的隐藏项不响应点击
                            bean.childList.get(position).Route(PublicServiceEvenHolder.this.context, bean.childList.get(position));
                        }

            }

        });
    }

}
