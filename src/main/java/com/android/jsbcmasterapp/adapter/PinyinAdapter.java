/*
 * Groups a list of strings through an AssortPinyinList and shows them in an ExpandableListView.
 * The constructor feeds every string into the hash list, then sorts its keys and each group's
 * value list with LanguageComparator_CN. All group and child getters then read that sorted hash
 * list by index, so group and child positions follow the sorted order. A group header shows
 * getFirstChar of the group's first entry, and tapping a child sends its displayed text to the
 * handler given to the constructor.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.me.model.AssortPinyinList;
import com.android.jsbcmasterapp.model.me.model.LanguageComparator_CN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按拼音分组的可展开列表数据适配器
 */
public class PinyinAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> strList;
	private AssortPinyinList assort = new AssortPinyinList();
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();
	private Handler _handler;

	public PinyinAdapter(Context context, List<String> strList, Handler hander) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this._handler = hander;
		this.strList = strList;
		// A null list becomes an empty one so sort() can loop without a null check; the adapter
		// then reports zero groups.
		if (strList == null) {
			this.strList = new ArrayList<String>();
		}
		long time = System.currentTimeMillis();
		sort();
	}

	// 排序，分组
	private void sort() {
		// The hash list does the grouping as each string is added. Keys are sorted first and then
		// each value list in place, which fixes the order that every index-based getter below
		// depends on.
		for (String s:strList){
			assort.getHashList().add(s);
		}
		assort.getHashList().sortKeyComparator(cnSort);
		int listSize = assort.getHashList().size();
		for (int i = 0; i < listSize; i++) {
			Collections.sort(assort.getHashList().getValueListIndex(i), cnSort);
		}
	}

	// 子项数据
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return assort.getHashList().getValueIndex(groupPosition, childPosition);
	}

	// 子项Id
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	// 子项View
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A recycled row is rebound on every call, and a new click listener is set each time so it
		// captures this row's TextView.
		if (convertView == null) {
			// 获取Item
			convertView = inflater.inflate(Res.getLayoutID("adapter_chat"), null);
		}

		final TextView textView = (TextView) convertView
				.findViewById(Res.getWidgetID("name"));
		String companyName = assort.getHashList().getValueIndex(
				groupPosition, childPosition);
		// The replacements change only the displayed text, so the handler receives the replaced
		// text, not the raw entry from strList.
		textView.setText(companyName.replace("崇庆", "重庆").replace("嫦沙", "长沙")
				.replace("嫦治", "长治").replace("嫦春", "长春")
				.replace("下门", "厦门"));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Message has what = -1 and obj set to the CharSequence currently shown, so
				// the receiving handler has to recognise what -1.
				_handler.obtainMessage(-1, textView.getText()).sendToTarget();
			}
		});
		return convertView;
	}

	// 子项数量
	@Override
	public int getChildrenCount(int groupPosition) {
		int id = assort.getHashList().getValueListIndex(groupPosition).size();
		return id;
	}

	// 组数据
	@Override
	public Object getGroup(int groupPosition) {

		return assort.getHashList().getValueListIndex(groupPosition);
	}

	// 组数量
	@Override
	public int getGroupCount() {
		return assort.getHashList().size();
	}

	// 组Id
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 组View
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater
					.inflate(Res.getLayoutID("list_group_item"), null);
			convertView.setClickable(true);
		}

		final TextView textView = (TextView) convertView
				.findViewById(Res.getWidgetID("name"));
		// The header reads child 0 of the group, so every group is expected to hold at least one
		// entry.
		String groupName = assort.getHashList().getValueIndex(
				groupPosition, 0);
		textView.setText(assort.getFirstChar(groupName));
		return convertView;
	}

	// 是否有稳定的IDs，当数据改变的时候不会改变
	@Override
	public boolean hasStableIds() {
		// Ids are plain positions (see getGroupId and getChildId), so they stay tied to the same
		// items only while the hash list is not changed after sort().
		return true;
	}

	// 用以实现子项是否可点击
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the same instance the adapter reads from, so any change made through it shows up
	 * only after the caller notifies the adapter.
	 */
	public AssortPinyinList getAssort() {
		return assort;
	}
}
