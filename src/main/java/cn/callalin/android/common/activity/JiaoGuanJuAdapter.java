/*
 * Adapts JiaoGuanJuInfo.groups, a list of TrafficOffice entries, to an ExpandableListView. Each
 * office is a group that shows its name and an arrow matching its expanded state. Each group has
 * exactly one child, which shows the same office's name and address with a call button and a
 * second button. Both kinds of view reuse the recycled convertView when one is given and inflate
 * their layout otherwise.
 */
package cn.callalin.android.common.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.common.DrawableIds;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.weizhang.model.TrafficOffice;

final class JiaoGuanJuAdapter extends BaseExpandableListAdapter {
	JiaoGuanJuInfo info;
	
	JiaoGuanJuAdapter(JiaoGuanJuInfo info) {
		this.info = info;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the group's own office; childPosition is ignored because every group has
		// one child.
		return info.groups.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(info, LayoutIds.jiaoGuanJuChild, null);
		TrafficOffice item = (TrafficOffice) info.groups
				.get(groupPosition);
		TextView textviewName = (TextView) convertView.findViewById(ViewIds.officeNameText);
		TextView textviewAddr = (TextView) convertView.findViewById(ViewIds.officeAddressText);
		Button btnCall = (Button) convertView.findViewById(ViewIds.officeCallButton);
		Button btnNoop = (Button) convertView.findViewById(ViewIds.officeOtherButton);
		textviewName.setText(item.getName());
		textviewAddr.setText(item.getAddress());
		// New listeners are set on every bind and replace those left on a recycled view, so the
		// call button always dials the office now shown.
		btnCall.setOnClickListener(new WeiZhangCallListener( this, item));
		btnNoop.setOnClickListener(new WeiZhangNoopListener( this));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return info.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return info.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		//第一次创建
		if (convertView == null)
			convertView = View.inflate(info, LayoutIds.jiaoGuanJuGroup, null);
		
		//控件
		ImageView imgArrow = (ImageView) convertView
				.findViewById(ViewIds.groupArrowImage);
		//折叠情况
		if (isExpanded) {
			// The arrow image is set on every bind because a recycled view may still show the
			// other state.
			imgArrow.setImageResource(DrawableIds.arrowExpanded);
		} else {
			imgArrow.setImageResource(DrawableIds.arrowCollapsed);
		}

		TextView textView = (TextView) convertView
				.findViewById(ViewIds.groupTitleText);
		TrafficOffice item = (TrafficOffice) info.groups.get(groupPosition);
		textView.setText(item.getName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are their positions, so reordering info.groups changes which office
		// an id refers to.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
