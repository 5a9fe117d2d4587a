/*
 * Feeds an expandable list with FAQ entries: each FaqInfo in the list becomes one group whose
 * header shows its question, and that group holds a single child that shows its answer. The list
 * arrives through setFaqs, and while it is null the adapter reports no groups and no children.
 * Group and child rows are inflated from named layouts through ReflectResource. A holder is stored
 * in each row's view tag, so a recycled row skips the widget lookup.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvinia.wire.bean.FaqInfo;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Replaced by setFaqs without a call to notifyDataSetChanged, so a new list shows only after
	 * the caller refreshes the list view.
	 */
	public ArrayList<FaqInfo> faqs;
	private Context context;

	public FaqExpandableAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setFaqs(ArrayList<FaqInfo> faqs) {
		this.faqs = faqs;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return faqs == null ? null : faqs.get(groupPosition).getFaq_lan_answer();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// getChildrenCount returns at most 1, so childPosition is always 0 here and the id is 0
		// for every answer row.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		// A null convertView means no recycled row is available. The layout is inflated and its
		// TextView looked up once, then cached in the tag; otherwise the cached holder is taken
		// back from the tag.
		if (convertView == null) {
			convertView = ReflectResource.getInstance(context).getLayoutView(
					"film_item_faq_child");
			childHolder = new ChildHolder();
			childHolder.contentView = (TextView) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_item_faq_child_tv_content");
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		childHolder.contentView.setText(faqs.get(groupPosition).getFaq_lan_answer());
		return convertView;
	}

	// each question has exactly one answer child
	@Override
	public int getChildrenCount(int groupPosition) {
		return faqs == null ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return faqs == null ? null : faqs.get(groupPosition).getFaq_lan_question();
	}

	@Override
	public int getGroupCount() {
		return faqs == null ? 0 : faqs.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = ReflectResource.getInstance(context).getLayoutView(
					"film_item_faq_parent");
			groupHolder = new GroupHolder();
			groupHolder.titleView = (TextView) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_item_faq_parent_tv_title");
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// The four leading spaces indent the question text inside the header row.
		groupHolder.titleView.setText("    " + faqs.get(groupPosition).getFaq_lan_question());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupHolder {
		TextView titleView;
	}

	private class ChildHolder {
		TextView contentView;
	}
}
