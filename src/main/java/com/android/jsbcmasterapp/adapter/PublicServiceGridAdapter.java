/*
 * Binds a list of NewsListBean items into grid cells showing image, title and summary. Views are
 * recycled through a ViewHolder stored in the view's tag. The divider logic assumes two cells per
 * row: cells on the last row get the bold divider, all others the thin one.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.List;

/**
 * @description 资讯页面自定义--公众号  adapter
 */

public class PublicServiceGridAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private List<NewsListBean> childList;

	public PublicServiceGridAdapter(Context context, List<NewsListBean> childList) {
		this.context = context;
		this.childList = childList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so getItem and getView, which index childList
		// directly, are only reached when the list is non-empty.
		return childList==null?0:childList.size();
	}

	@Override
	public Object getItem(int i) {
		return childList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final NewsListBean  newsListBean = childList.get(position);
		ViewHolder holder;
		// Lookups by id happen only when a new view is inflated; recycled views take the cached
		// holder from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			LayoutInflater inf = LayoutInflater.from(context);
			convertView = inf.inflate(Res.getLayoutID("item_even"),null);
			holder.rl_content = (RelativeLayout) convertView.findViewById(Res.getWidgetID("rl_content"));
			holder.iv_image = (ItemColorFilterImageView) convertView.findViewById(Res.getWidgetID("iv_image"));
			holder.tv_title = (TextView) convertView.findViewById(Res.getWidgetID("tv_title"));
			holder.tv_content = (TextView) convertView.findViewById(Res.getWidgetID("tv_content"));
			//分隔线
			holder.divider_thin = convertView.findViewById(Res.getWidgetID("divider_thin"));
			holder.divider_bold = convertView.findViewById(Res.getWidgetID("divider_bold"));
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsHolderUtil.showImage(context,holder.iv_image,newsListBean,false);
		holder.tv_title.setText(newsListBean.title);
		holder.tv_content.setText(newsListBean.summary);
		// INVISIBLE rather than GONE keeps the content area's space in the layout.
		if (newsListBean.isHideContent){
			holder.rl_content.setVisibility(View.INVISIBLE);
		}else{
			holder.rl_content.setVisibility(View.VISIBLE);
		}
		//偶数项：最后两项在末行
		if (childList.size()%2==0){
			if (position==childList.size()-2||position==childList.size()-1){
				holder.divider_bold.setVisibility(View.VISIBLE);
				holder.divider_thin.setVisibility(View.GONE);
			}else{
				holder.divider_bold.setVisibility(View.GONE);
				holder.divider_thin.setVisibility(View.VISIBLE);
			}
		}else{ // 奇数项：只有最后一项在末行
			if (position == (childList.size()-1)){
				holder.divider_bold.setVisibility(View.VISIBLE);
				holder.divider_thin.setVisibility(View.GONE);
			}else{
				holder.divider_bold.setVisibility(View.GONE);
				holder.divider_thin.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder{
		private ItemColorFilterImageView iv_image;
		private TextView tv_title;
		private TextView tv_content;
		private RelativeLayout rl_content;
		private View divider_thin;
		private View divider_bold;
	}


}
