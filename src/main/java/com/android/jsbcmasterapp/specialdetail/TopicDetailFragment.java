/*
 * Shows one topic: a collapsing header with a cover image, then a list whose header holds the
 * summary and channel names, followed by the channel groups and their articles. onViewCreated
 * binds the views and toolbar behaviour, then refreshData asks SpecialetailBiz for the detail. The
 * callback fills the header, wires the channel-name clicks and hands the groups to
 * TopicDetailAdapter. The loaded bean is kept in detailBean so share can build its dialog from it.
 * Playback through PlayerUtils follows the fragment's pause and resume, and a back press in
 * landscape only leaves full-screen playback.
 */
package com.android.jsbcmasterapp.specialdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.topic.TopicAllNewsActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.specialdetail.adapter.TopicDetailAdapter;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.EmptyView;
import com.android.jsbcmasterapp.view.MultipleTextView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicDetailFragment extends BaseFragment {

	public static final String TAG = "specialdetail";
	private AppBarLayout barlayout;
	private EmptyView empty_view;
	private Toolbar toolbar;
	private CollapsingToolbarLayout collapsing_toolbar_layout;
	private XRecyclerView listview;
	private TextView title_tv;
	private String id;
	private TextView dec_textview;
	private MultipleTextView topic_titles;
	private TopicDetailAdapter adapter;
	private ShareDialog shareDialog;
	private ImageView share_btn;
	private ImageView news_img;
	private int titleColor;
	private TopicDetailBean detailBean;

	@Override
	public void onResume() {
		// Resume and pause drive the shared player, so video in the list stops while the screen is
		// hidden.
		PlayerUtils.getInstance().resumePlay(getActivity());
		super.onResume();
	}

	@Override
	public void onPause() {
		PlayerUtils.getInstance().pausePlay(getActivity());
		super.onPause();
	}

	@Override
	public void onBackPress() {
		// In landscape, back only returns the player to small screen; TopicDetailActivity then
		// stays open.
		if(!ViewTool.isPortraitScreen(getActivity())){
			PlayerUtils.getInstance().changeSmallScreen(getActivity());
		}else {
			super.onBackPress();
		}

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(Res.getLayoutID("topic_index_layout"), container, false);
		return view;
	}

	@Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The id comes from the arguments set by TopicDetailActivity; getArguments is used without
		// a null check, so they must be set before the fragment is added.
		id = getArguments().getString("id");
		titleColor = getResources().getColor(Res.getColorID("list_title_color"));
		barlayout = (AppBarLayout) getView(view, Res.getWidgetID("barlayout"));
		title_tv = (TextView) getView(view, Res.getWidgetID("title_tv"));
		collapsing_toolbar_layout = (CollapsingToolbarLayout) getView(view, Res.getWidgetID("collapsing_toolbar_layout"));
		toolbar = (Toolbar) getView(view, Res.getWidgetID("toolbar"));
		share_btn = (ImageView) getView(view, Res.getWidgetID("share_btn"));
		news_img = (ImageView) getView(view, Res.getWidgetID("news_img"));
		listview = (XRecyclerView) getView(view, Res.getWidgetID("listview"));
		ViewTool.setListviewStyleVertical(getActivity(), listview);
		// Pull-to-refresh and load-more are off because the whole topic arrives in one request.
		listview.setPullRefreshEnabled(false);
		listview.setLoadingMoreEnabled(false);
		// The summary and channel-name strip sit in a list header, so they scroll with the
		// articles.
		View headView = View.inflate(getActivity(), Res.getLayoutID("topic_detail_head_layout"), null);
		listview.addHeaderView(headView);
		dec_textview = (TextView) getView(headView, Res.getWidgetID("dec_textview"));
		topic_titles = (MultipleTextView) getView(headView, Res.getWidgetID("topic_titles"));
		empty_view = (EmptyView) getView(view, Res.getWidgetID("empty_view"));
		empty_view.setEmptyViewImg(Res.getMipMapID("icon_no_data"));
		final AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setHomeButtonEnabled(true);
		// The up arrow shows only when the host is TopicDetailActivity.
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(getActivity() instanceof TopicDetailActivity);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 点击屏幕顶部回到置顶
				listview.smoothScrollToPosition(0);
			}
		});
		barlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			// 0: 展开, 1: 折叠, 2: 中间状态, 3: 初始
			private int mCurrentState = 3;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// a is the collapsed fraction, from 0 when expanded to 1 when fully collapsed; for
				// example, an offset of -150 over a range of 300 gives 0.5, so the scrim is half
				// opaque.
				float a = Math.abs(verticalOffset * 1.0f) / (float) appBarLayout.getTotalScrollRange();
				collapsing_toolbar_layout.setContentScrimColor(Utils.changeAlpha(-1, a));
				if (verticalOffset == 0) {
					// Icons and title visibility change only when crossing into a state, not on
					// every offset.
					if (mCurrentState != 0) {
						toolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
						share_btn.setImageResource(Res.getMipMapID("btn_back_more"));
						title_tv.setVisibility(View.GONE);
					}
					mCurrentState = 0;
				} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
					if (mCurrentState != 1) {
						toolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
						share_btn.setImageResource(Res.getMipMapID("icon_more"));
						title_tv.setVisibility(View.VISIBLE);
					}
					mCurrentState = 1;
				} else {
					mCurrentState = 2;
				}
			}
		});
		empty_view.reloadListener = new EmptyView.OnReloadListener() {
			@Override
			public void onReload() {
				// Reload repeats the whole request, including the network check.
				refreshData();
			}
		};

		getView(view, Res.getWidgetID("share_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		// Runs once on creation; after that, loads come only from the empty view's reload.
		refreshData();
    }

	private void refreshData() {
		// Without a network nothing is requested: the bar collapses and the empty view shows the
		// network warning.
		if (NetTools.getInstance().hasNet(getActivity())) {
			SpecialetailBiz.getInstance().topicDetail(getActivity(), id, new OnHttpRequestListener<TopicDetailBean>() {
				@Override
				@SuppressLint("RestrictedApi")
				public void onResult(int code, String messages, final TopicDetailBean topicDetailBean) {
					// Stored even when null, so share does nothing after a failed load.
					detailBean = topicDetailBean;
					if (topicDetailBean != null) {
						empty_view.showEmptyView(-1, null);
						dec_textview.setText(topicDetailBean.summary);
						// With a cover, the bar opens to show it and the toolbar title hides.
						// Without one, the bar stays collapsed, the list stops nested scrolling so
						// it cannot pull the bar open, and toolbar touches ask the parent not to
						// intercept them.
						if (JsonUtils.checkStringIsNull(topicDetailBean.articleCover)) {
							barlayout.setExpanded(true);
							title_tv.setVisibility(View.GONE);
						} else {
							barlayout.setExpanded(false);
							title_tv.setVisibility(View.VISIBLE);
							listview.setNestedScrollingEnabled(false);
							toolbar.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									toolbar.getParent().requestDisallowInterceptTouchEvent(true);
									return false;
								}
							});

						}
						title_tv.setText(topicDetailBean.title);
						DisplayImageOptions options = MyApplication.initDisplayImageOptions(getActivity());
						ImageLoader.getInstance().displayImage(topicDetailBean.articleCover, news_img, options, new ImageLoadingListenerAdapter() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								ViewGroup.LayoutParams layoutParams = barlayout.getLayoutParams();
								// The header height is set only after the cover loads, to screen
								// width times 419/750; a width of 1080 gives 603 by integer
								// division.
								layoutParams.height = MyApplication.width * 419 / 750;
								barlayout.setLayoutParams(layoutParams);
							}
						});
						// titleList is null when no channel had articles, which gives zero names.
						int titleCount = topicDetailBean.titleList == null ? 0 : topicDetailBean.titleList.size();
						topic_titles.setTextViews(titleCount, new MultipleTextView.OnSetTextValueListener() {
							@Override
							public void onSetTextValue(int position, TextView textView) {
								textView.setText(topicDetailBean.titleList.get(position).title);
							}
						});
						topic_titles.setOnMultipleTVItemClickListener(new MultipleTextView.OnMultipleTVItemClickListener() {
							@Override
							public void onMultipleTVItemClick(View view, int position) {
								// titleList has the same order as the groups, so position picks
								// the clicked channel; the intent carries that group's topic id,
								// channel id and title as set in SpecialetailBiz.
								NewsListBean newsListBean = topicDetailBean.titleList.get(position);
								startActivity(new Intent(getActivity(), TopicAllNewsActivity.class).putExtra("globalId_string", newsListBean._id).putExtra("channelid", newsListBean.getGlobalId()).putExtra("title", newsListBean.title).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
								getActivity().overridePendingTransition(R.anim.right_slide_in, 0);
							}
						});
						if (topicDetailBean.topicList != null && topicDetailBean.topicList.size() != 0) {
							for (int i = 0; i < topicDetailBean.topicList.size(); i++) {
								// Each entry is a group built by SpecialetailBiz.topicDetail, so
								// the cast holds, and each group's list was non-empty when it was
								// built; every group's articles go through
								// NewsHolderUtil.setRefreshData before the adapter sees them.
								TopicDetailBean bean = (TopicDetailBean) topicDetailBean.topicList.get(i);
								if (bean != null && bean.topicList.size() != 0) {
									bean.topicList = NewsHolderUtil.setRefreshData(false, null, bean.topicList);
								}

							}
						}
						// topicList can be null when the response had no channels.
						adapter = new TopicDetailAdapter(getActivity(), topicDetailBean.topicList);
						listview.setAdapter(adapter);
					} else {
						// A null bean means the request or its parsing failed, so the
						// collapsed-bar icons and the data warning are shown.
						toolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
						share_btn.setImageResource(Res.getMipMapID("icon_more"));
						empty_view.showEmptyView(1, Res.getString("data_warning"));
						empty_view.setEmptyViewImg(Res.getMipMapID("icon_no_data"));
					}
				}
			});
		} else {
			barlayout.setExpanded(false);
			empty_view.showEmptyView(0, Res.getString("net_warning"));
			empty_view.setEmptyViewImg(Res.getMipMapID("icon_no_net"));
		}
	}
	private void share() {
		if (detailBean != null) {
			// detailBean is set only by the refreshData callback, so sharing before a load
			// finishes does nothing.
			shareDialog = new ShareDialog(getActivity(), false, detailBean.title, detailBean.summary, detailBean.shareThumbnail, detailBean.href);
			shareDialog.filterPlatform = new int[]{6, 7};
			shareDialog.docFrom = detailBean.articleFrom;
			shareDialog.globalId = detailBean.getGlobalId();
			shareDialog.show();
		}
	}
}
