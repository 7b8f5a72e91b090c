/*
 * When a group expands, collapses every other group in info.listView, so opening one office closes
 * whichever office was open before.
 */
package cn.callalin.android.common.activity;

import android.widget.ExpandableListView;

final class JiaoGuanJuGroupListener implements ExpandableListView.OnGroupExpandListener {
	JiaoGuanJuInfo info;
	
	JiaoGuanJuGroupListener(JiaoGuanJuInfo info) {
		this.info = info;
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < info.groups.size(); i++)
			if (i != groupPosition)
				info.listView.collapseGroup(i);
	}
}
