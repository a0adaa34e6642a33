/*
 * Search screen that switches between a suggestion mode and a result mode. Suggestions are
 * hot-search terms stored as a comma-separated string plus up to ten history entries from
 * MyApplication.helper. Submitting from the keyboard or tapping a term sets key and calls
 * refreshData, which asks HomBiz.search for one page using an orderIndex cursor. Results replace
 * or extend mlist, which the NewsAdapter shares. showListView flips the visible views between the
 * two modes. Lifecycle and back handling also pause, resume or shrink the player run by
 * PlayerUtils.
 */
package com.android.jsbcmasterapp.activity.search;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.EmptyView;
import com.android.jsbcmasterapp.view.MultipleTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseCompatActivity {
	private EditText et_search;
	private XRecyclerView listview;
	/**
	 * Set by keyboard submit or a tapped term, and read by every refreshData request, including
	 * load-more.
	 */
	private String key;// 关键词
	/**
	 * All loaded results; after each response the adapter is pointed at this same list.
	 */
	private ArrayList<NewsListBean> mlist;
	/**
	 * Paging cursor sent with each request: 0 for the first page, otherwise taken from the last
	 * loaded item.
	 */
	private long orderIndex = 0;
	private NewsAdapter adapter;
	private EmptyView empty_view;
	private View search_history_title;
	private View line;
	private View search_recommand_title;
	private MultipleTextView search_history, search_recommand;

	@Override
	protected int getContentViews() {
		return Res.getLayoutID("search_layout");
	}

	@Override
	protected void initViews() {
		et_search = (EditText) getView(Res.getWidgetID("et_search"));
		search_history_title = getView(Res
				.getWidgetID("search_history_title"));
		line = getView(Res
				.getWidgetID("line"));
		search_recommand_title = getView(Res
				.getWidgetID("search_recommand_title"));
		search_history = (MultipleTextView) getView(Res
				.getWidgetID("search_history"));
		search_recommand = (MultipleTextView) getView(Res
				.getWidgetID("search_recommand"));

		listview = (XRecyclerView) getView(Res
				.getWidgetID("listview"));
		ViewTool.setListviewStyleVertical(this, listview);

		empty_view = (EmptyView) getView(Res.getWidgetID("empty_view"));
		empty_view.setEmptyViewImg(Res.getMipMapID("icon_no_search"));
	}

	@Override
	protected void initListener() {
		// Pull-to-refresh reloads the first page, and load-more fetches the page after the last
		// item.
		listview.setLoadingMoreEnabled(true);
		listview.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				refreshData(false);
			}

			@Override
			public void onLoadMore() {
				refreshData(true);
			}
		});

		// 搜索键监听
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 点击搜索的时候隐藏软键盘
					Utils.hideSoftKeyboard(SearchActivity.this);
					String str = et_search.getText().toString();
					// Whitespace-only input shows a toast instead of searching; non-blank input is
					// stored untrimmed.
					if (!"".equals(str.trim())) {
						key = str;
						refreshData(false);
					} else {
						ToastUtils.showShort(
								getApplicationContext(),
								Res.getString("search_keyword_empty"),
								Gravity.CENTER);
					}
				}
				// Returning false does not consume the action, so default editor handling still
				// runs.
				return false;
			}
		});
		empty_view.reloadListener = new EmptyView.OnReloadListener() {

			@Override
			public void onReload() {
				refreshData(false);
			}
		};
	}

	@Override
	protected void initData() {
		adapter = new NewsAdapter(this);
		listview.setAdapter(adapter);

		// Without a stored value nothing is set up. A stored value such as "a,b,c" gives three
		// terms, and more than ten are cut to the first ten.
		String str_hotsearch = Utils.obtainData(this,
				"hotsearch", null);
		if (JsonUtils.checkStringIsNull(str_hotsearch)) {
			final String hostsearchs[] = str_hotsearch.split(",");
			search_recommand.setTextViews((hostsearchs.length <= 10) ? hostsearchs.length
					: 10, new MultipleTextView.OnSetTextValueListener() {

				@Override
				public void onSetTextValue(int i, TextView tv) {
					tv.setText(hostsearchs[i]);
				}
			});
			search_recommand
					.setOnMultipleTVItemClickListener(new MultipleTextView.OnMultipleTVItemClickListener() {

						@Override
						public void onMultipleTVItemClick(View v, int i) {
							// A tapped term fills the box, moves the cursor to the end, hides the
							// keyboard and searches the first page.
							key = hostsearchs[i];
							et_search.setText(key);
							et_search.setSelection(et_search.getText().length()); // 将光标移至文字末尾
							// 点击搜索的时候隐藏软键盘
							Utils.hideSoftKeyboard(SearchActivity.this);
							// 搜索
							refreshData(false);
						}
					});
		}

		refreshHistory();
	}

	/**
	 * 刷新历史记录
	 */
	private void refreshHistory() {
		// Read again on each call so a search saved since the last call shows up; at most the
		// first ten entries are shown.
		final List<String> list = MyApplication.helper.querySearchHistory();
		if (list != null && !list.isEmpty()) {
			showHistory(true);
			search_history.setTextViews((list.size() <= 10) ? list.size() : 10,
					new MultipleTextView.OnSetTextValueListener() {

						@Override
						public void onSetTextValue(int i, TextView tv) {
							tv.setText(list.get(i));
						}
					});
			search_history
					.setOnMultipleTVItemClickListener(new MultipleTextView.OnMultipleTVItemClickListener() {

						@Override
						public void onMultipleTVItemClick(View v, int i) {
							key = list.get(i);
							et_search.setText(key);
							et_search.setSelection(et_search.getText().length()); // 将光标移至文字末尾
							// 点击搜索的时候隐藏软键盘
							Utils.hideSoftKeyboard(SearchActivity.this);
							// 搜索
							refreshData(false);
						}
					});
		} else {
			showHistory(false);
		}
	}

	/**
	 * 是否显示搜索历史记录
	 *
	 * @param show
	 */
	private void showHistory(boolean show) {
		search_history_title.setVisibility(show ? View.VISIBLE : View.GONE);
		search_history.setVisibility(show ? View.VISIBLE : View.GONE);
		line.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 取消
	 *
	 * @param view
	 */
	public void onCancel(View view) {
		Utils.hideSoftKeyboard(this);
		// While results are showing, cancel clears the box and returns to suggestion mode; only
		// from suggestion mode does it leave the screen.
		if (listview.isShown()) {
			et_search.setText(null);
			showListView(false);
			return;
		}
		onBackPressed();
	}

	/**
	 * 清除历史记录历史记录
	 *
	 * @param view
	 */
	public void onClearHistory(View view) {
		MyApplication.helper.clearSearchHistory(null);
		showHistory(false);
	}

	/**
	 * 刷新
	 *
	 * @param isMore
	 */
	private void refreshData(final boolean isMore) {
		// Switches to result mode first, so the no-network message appears in the empty view of
		// that mode.
		showListView(true);
		// 网络不可用时
		if (!NetTools.getInstance().hasNet(this)) {
			empty_view.showEmptyView(0,
					Res.getString("net_warning"));
			return;
		}
		// The cursor comes from the last loaded item: its orderIndex1 string, parsed as a long,
		// when non-empty, else its orderIndex. For example, orderIndex1 "1520" gives 1520. A
		// first-page request, or one with no loaded items, uses 0.
		if (isMore && mlist != null && !mlist.isEmpty()) {
			orderIndex = TextUtils.isEmpty(mlist.get(mlist.size() - 1).orderIndex1) ? mlist
					.get(mlist.size() - 1).orderIndex
					: Long.valueOf(mlist.get(mlist.size() - 1).orderIndex1);
		} else {
			orderIndex = 0;
		}
		HomBiz.getInstance().search(SearchActivity.this, key, orderIndex,
				new OnHttpRequestListListener<NewsListBean>() {

					@Override
					public void onResult(int code, String info,ArrayList<NewsListBean> list) {
						if (list != null && !list.isEmpty()) {
							// The adapter's setRefreshData gets the mode, the loaded list and the
							// new page, and its returned list is used from here on.
							list = adapter.setRefreshData(isMore, mlist, list);
						}
						// Load-more appends, creating mlist when needed; an empty page leaves
						// mlist unchanged.
						if (isMore) {
							if (list != null && !list.isEmpty()) {
								if (mlist == null) {
									mlist = new ArrayList<NewsListBean>();
								}
								mlist.addAll(list);
							}
						} else {
							// A 400 code shows the server's info text as a toast.
							if(code==400){
								ToastUtils.showShort(SearchActivity.this, info);
							}
							// A first-page result replaces everything, and the key is saved to
							// history only when it returned results.
							mlist = list;
							if (mlist != null && !mlist.isEmpty()) {
								MyApplication.helper
										.addSearchHistory(key);
							}
						}
						showListView(true);
						adapter.list = mlist;
						adapter.notifyDataSetChanged();
						listview.refreshOrLoadMoreComplate(isMore);
						// 错误时的EmptyView显示
						int errorType = (mlist == null || mlist
								.isEmpty()) ? 1 : 0;
						empty_view.showEmptyView((errorType == 0) ? -1 : 1,
								Res.getString("no_search_result"));
					}
				});
	}

	/**
	 * 是否显示列表
	 *
	 * @param show
	 */
	private void showListView(boolean show) {
		// Result mode hides history and recommendations. Suggestion mode hides the empty view,
		// makes the list INVISIBLE rather than GONE, and reloads history so the latest search
		// appears.
		if (show) {
			listview.setVisibility(View.VISIBLE);
			showHistory(false);
			search_recommand_title.setVisibility(View.GONE);
			search_recommand.setVisibility(View.GONE);
		} else {
			empty_view.setVisibility(View.GONE);
			listview.setVisibility(View.INVISIBLE);
			search_recommand_title.setVisibility(View.VISIBLE);
			search_recommand.setVisibility(View.VISIBLE);
			refreshHistory();
		}
	}

	@Override
	protected void onResume() {
		// Hides the keyboard and resumes the player before the base class resumes.
		Utils.hideSoftKeyboard(this);
		PlayerUtils.getInstance().resumePlay(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PlayerUtils.getInstance().pausePlay(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// In landscape, back returns the player to its small size instead of leaving the screen.
		if (!ViewTool.isPortraitScreen(this)) {
			PlayerUtils.getInstance().changeSmallScreen(this);
			return;
		}
		super.onBackPressed();
	}
}
