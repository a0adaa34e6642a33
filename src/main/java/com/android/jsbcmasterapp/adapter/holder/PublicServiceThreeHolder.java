/*
 * Binds a public-service block: a section title, three featured child items in a fixed
 * left/right-up/right-down layout, and a grid for any further children. refreshUi always fills the
 * three fixed slots from the first three children through setFirstThreeData. It then either clears
 * the grid, when there are exactly three children, or hands the remaining children to a
 * PublicServiceGridAdapter. The bottom divider is thick without a grid and thin with one. Each tap
 * routes through the tapped child bean's own Route method.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.PublicServiceGridAdapter;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PublicServiceThreeHolder extends BaseViewHolder {
  private TextView tv_nodeName;
  private TextView tv_left_title;
  private TextView tv_left_content;
  private ItemColorFilterImageView iv_left;
  private ItemColorFilterImageView iv_right_up;
  private ItemColorFilterImageView iv_right_down;
  private TextView tv_right_up_title;
  private TextView tv_right_up_content;
  private TextView tv_right_down_title;
  private TextView tv_right_down_content;
  private MyGridView gridView;
  private LinearLayout ll_left;
  private RelativeLayout rl_right_up;
  private RelativeLayout rl_right_down;
  private View bottom_line;

  /**
   * Every view is looked up once, by resource name through Res.getWidgetID, and reused each time
   * the holder is rebound to another bean.
   */
  public PublicServiceThreeHolder(Context context, View itemView) {
    super(context, itemView);
    tv_nodeName = (TextView) itemView.findViewById(Res.getWidgetID("tv_nodeName"));
    tv_left_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_left_title"));
    tv_left_content = (TextView) itemView.findViewById(Res.getWidgetID("tv_left_content"));
    iv_left = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_left"));
    iv_right_up = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_right_up"));
    iv_right_down = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_right_down"));
    tv_right_up_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_right_up_title"));
    tv_right_up_content = (TextView) itemView.findViewById(Res.getWidgetID("tv_right_up_content"));
    tv_right_down_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_right_down_title"));
    tv_right_down_content = (TextView) itemView.findViewById(Res.getWidgetID("tv_right_down_content"));
    ll_left = (LinearLayout) itemView.findViewById(Res.getWidgetID("ll_left"));
    rl_right_up = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_right_up"));
    rl_right_down = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_right_down"));
    bottom_line = itemView.findViewById(Res.getWidgetID("bottom_line"));
    gridView = (MyGridView) itemView.findViewById(Res.getWidgetID("gridView"));
  }

  /**
   * Expects a NewsListBean whose childList has at least three entries, because the three fixed
   * slots read indices 0, 1 and 2 unconditionally.
   */
  @Override
  public void refreshUi(final int position, final BaseBean baseBeans) {
    final NewsListBean bean = (NewsListBean) baseBeans;
    tv_nodeName.setText(bean.nodeName);
    final ArrayList<NewsListBean> childList = bean.childList;
    // With exactly three children, there is nothing for the grid to show, so the divider is set to
    // 10dp.
    if (bean.childList.size() == 3) {
      setFirstThreeData(bean, childList);
      ViewGroup.LayoutParams params=bottom_line.getLayoutParams();
      params.height= Utils.dip2px(context,10);
      // The holder is recycled, so the adapter and listener from an earlier bean with more
      // children are cleared here; otherwise its grid items would stay visible and clickable.
      gridView.setAdapter(null);
      gridView.setOnItemClickListener(null);
      bottom_line.setLayoutParams(params);
    } else {
      setFirstThreeData(bean, childList);
      ViewGroup.LayoutParams params=bottom_line.getLayoutParams();
      params.height= Utils.dip2px(context,1);
      bottom_line.setLayoutParams(params);
      // The grid gets every child after the first three. For example, with 7 children it shows
      // indices 3 to 6, so grid position 0 maps to childList index 3. subList is a view backed by
      // childList, not a copy.
      List<NewsListBean> _childList = bean.childList.subList(3, bean.childList.size());
      PublicServiceGridAdapter gridAdapter = new PublicServiceGridAdapter(context, _childList);
      gridView.setFocusable(false);
      gridView.setAdapter(gridAdapter);
      final List<NewsListBean> finalChildList = _childList;
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (Utils.isNotFastClick()) {
            // Grid items flagged isHideContent ignore taps. Taps are also dropped unless
            // Utils.isNotFastClick allows them.
            if (!finalChildList.get(position).isHideContent) {
              finalChildList.get(position).Route(context, finalChildList.get(position));
            }
          }
        }
      });
    }


  }

  /**
   * Fills the fixed slots from list indices 0, 1 and 2 in order and binds each slot's click to
   * that child's Route. The listeners capture the list passed for this bind, so a rebind replaces
   * them.
   */
  private void setFirstThreeData(NewsListBean bean, final ArrayList<NewsListBean> list) {
    tv_left_title.setText(list.get(0).title);
    tv_left_content.setText(list.get(0).summary);
    NewsHolderUtil.showImage(context, iv_left, list.get(0), false);
    ll_left.setOnClickListener(new NoDoubleListener() {
      @Override
      public void onNoDoubleClick(View v) {
        list.get(0).Route(context, list.get(0));
      }
    });
    tv_right_up_title.setText(list.get(1).title);
    tv_right_up_content.setText(list.get(1).summary);
    NewsHolderUtil.showImage(context, iv_right_up, list.get(1), false);
    rl_right_up.setOnClickListener(new NoDoubleListener() {
      @Override
      public void onNoDoubleClick(View v) {
        list.get(1).Route(context, list.get(1));
      }
    });
    tv_right_down_title.setText(list.get(2).title);
    tv_right_down_content.setText(list.get(2).summary);
    NewsHolderUtil.showImage(context, iv_right_down, list.get(2), false);
    rl_right_down.setOnClickListener(new NoDoubleListener() {
      @Override
      public void onNoDoubleClick(View v) {
        list.get(2).Route(context, list.get(2));
      }
    });
  }
}
