/*
 * Shows two news items side by side from a single NewsListBean. The left card uses the bean's
 * primary fields, and the right card uses the fields suffixed with 1 (title1, thumbnailsJson1,
 * articleType1, globalId1, extraJsonBean1). On a tap, the chosen side's fields are copied into a
 * fresh bean of the class that TypeUtils maps its article type to, and that bean's Route handles
 * navigation.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.google.gson.Gson;

public class TwoSideNewsHolder extends BaseViewHolder {
  private ItemColorFilterImageView iv_image_left;
  private TextView tv_title_left;
  private ItemColorFilterImageView iv_image_right;
  private TextView tv_title_right;
  private RelativeLayout rl_left;
  private RelativeLayout rl_right;
  private CheckBox cb_select;
  private static Gson gson = new Gson();

  public TwoSideNewsHolder(Context context, View itemView) {
    super(context, itemView);
    iv_image_left = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image_left"));
    tv_title_left = (TextView) itemView.findViewById(Res.getWidgetID("tv_title_left"));
    iv_image_right = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image_right"));
    tv_title_right = (TextView) itemView.findViewById(Res.getWidgetID("tv_title_right"));
    rl_left = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_left"));
    rl_right = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_right"));
    cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
    setViewSize(iv_image_left);
    setViewSize(iv_image_right);
  }

  /**
   * Each image takes half of the screen width minus 40dp of margins, with height at 9/16 of that.
   * For example, width 1080 at 3x density gives 40dp as 120px: (1080-120)/2 = 480 wide and
   * 480*9/16 = 270 high.
   */
  private void setViewSize(View iv_image) {
    ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
    layoutParams.width = (MyApplication.width - Utils.dip2px(context, 20+20))/2;
    layoutParams.height = ((MyApplication.width - Utils.dip2px(context, 20+20))/2*9/16);
    iv_image.setLayoutParams(layoutParams);

  }

  @Override
  public void refreshUi(final int position, final BaseBean news) {
    final NewsListBean bean = (NewsListBean) news;
    NewsHolderUtil.showImage(context, iv_image_left, bean, true);
    tv_title_left.setText(bean.title);
    // The right image uses only the first, trimmed entry of thumbnailsJson1. With no thumbnails,
    // an empty URL is still passed, so the call is never skipped and the recycled view is always
    // reassigned.
    if (bean.thumbnailsJson1 != null && bean.thumbnailsJson1.size() > 0) {
      NewsHolderUtil.showPicWithUrl(context, bean.thumbnailsJson1.get(0).trim(), iv_image_right, true);
    } else {
      NewsHolderUtil.showPicWithUrl(context, "", iv_image_right, true);
    }
    tv_title_right.setText(bean.title1);
    NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);

    rl_left.setOnClickListener(new NoDoubleListener() {
      @Override
      public void onNoDoubleClick(View v) {
        // The plain NewsListBean is a fallback that stays in use if reflective instantiation of
        // the mapped class throws.
        NewsListBean newBean=new NewsListBean();
        Class _class = TypeUtils.getBean(bean.articleType);
        try {
          newBean = (NewsListBean) _class.newInstance();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Only the article type, global id, extra JSON and title are copied. Route therefore sees
        // just these fields, on the subclass chosen for the type.
        newBean.articleType = bean.articleType;
        newBean.globalId = bean.globalId;
        newBean.extraJsonBean = bean.extraJsonBean;
        newBean.title = bean.title;
        newBean.Route(context, newBean);
      }
    });
    rl_right.setOnClickListener(new NoDoubleListener() {
      @Override
      public void onNoDoubleClick(View v) {
        NewsListBean newBean=new NewsListBean();
        // Same as the left card, but built from the second item's fields ending in 1.
        Class _class = TypeUtils.getBean(bean.articleType1);
        try {
          newBean = (NewsListBean) _class.newInstance();
        } catch (Exception e) {
          e.printStackTrace();
        }
        newBean.articleType = bean.articleType1;
        newBean.globalId = bean.globalId1;
        newBean.extraJsonBean = bean.extraJsonBean1;
        newBean.title = bean.title1;
        newBean.Route(context, newBean);
      }
    });
  }
}
