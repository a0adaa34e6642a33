/*
 * Binds one NewsListBean to a row built around a single large image. showType 40 and 50 hide the
 * head row and set the image height from the screen width. Title, summary, image, footer, source,
 * time, read count, checkbox and divider are then filled, mostly through NewsHolderUtil. A click
 * on the row routes through the bean behind a NoDoubleListener.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.android.jsbcmasterapp.utils.Utils;

public class ImageMiddleHolder extends BaseViewHolder{
	
	private RelativeLayout rl_head;
	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_focus;
	private TextView tv_title;
	private ItemColorFilterImageView iv_image;
	private TextView tv_footer;
	private TextView tv_source;
	private TextView tv_time;
	private TextView tv_readNum;
	private CheckBox cb_select;
	private TextView tv_summary;
	private View list_divider;


	public ImageMiddleHolder(Context context, View itemView) {
		super(context, itemView);
		rl_head = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_head"));
		iv_head = (ImageView) itemView.findViewById(Res.getWidgetID("iv_head"));
		tv_name = (TextView) itemView.findViewById(Res.getWidgetID("tv_name"));
		tv_focus = (TextView) itemView.findViewById(Res.getWidgetID("tv_focus"));
		tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
		iv_image = (ItemColorFilterImageView)itemView.findViewById(Res.getWidgetID("iv_image"));
		tv_footer = (TextView) itemView.findViewById(Res.getWidgetID("tv_footer"));
		tv_source = (TextView) itemView.findViewById(Res.getWidgetID("tv_source"));
		tv_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_time"));
		tv_readNum = (TextView) itemView.findViewById(Res.getWidgetID("tv_readNum"));
		cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
		tv_summary = (TextView) itemView.findViewById(Res.getWidgetID("tv_summary"));
		list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));
	}

	@Override
	public void refreshUi(int position, final BaseBean baseBean) {
		final NewsListBean bean = (NewsListBean) baseBean;
		// Example for showType 40: a 1080 px screen at density 3 gives 1080 − 90 = 990, and 990 ×
		// 0.29 = 287.1, truncated to 287 px. Other showType values leave rl_head and the image
		// height as this holder last set them.
		if(bean.showType == 40) {
			rl_head.setVisibility(View.GONE);
			//height
			int height = (int) ((MyApplication.width - Utils.dip2px(context,30)) * 0.29);//设置宽高比 0.29
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
			params.height = height;
			iv_image.setLayoutParams(params);
		}else if(bean.showType == 50){
			rl_head.setVisibility(View.GONE);
			//height
			int height = (int) ((MyApplication.width - Utils.dip2px(context,30)) * 0.56);//设置宽高比 0.56
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
			params.height = height;
			iv_image.setLayoutParams(params);
		}
		tv_title.setText(bean.title);
		// The summary view is hidden when the summary is null or empty.
		if (!TextUtils.isEmpty(bean.summary)) {
			tv_summary.setText(bean.summary);
			tv_summary.setVisibility(View.VISIBLE);
		} else {
			tv_summary.setVisibility(View.GONE);
		}
		NewsHolderUtil.showImage(context, iv_image, bean, true);
		NewsHolderUtil.setFooterCommon(bean.footer, tv_footer);
		NewsHolderUtil.showSource(tv_source,bean);
		NewsHolderUtil.showPublishTime(tv_time,bean);
		NewsHolderUtil.showReadCount(tv_readNum,bean);
		NewsHolderUtil.setCheckedLogic(cb_select,bean,checkAllChooseListener);
		NewsHolderUtil.setDividerHeight(context,list_divider);
		// A new listener is set on each bind so the click uses the bean of the current position,
		// not that of the row this holder showed before.
		itemView.setOnClickListener(new NoDoubleListener() {
			@Override
			public void onNoDoubleClick(View view) {
				bean.Route(context, bean);
			}
		});
		
	}
}
