package cn.callalin.android.common.activity;

import android.widget.ExpandableListView;

final class JiaoGuanJuGroupListener implements ExpandableListView.OnGroupExpandListener {
	JiaoGuanJuInfo info;
	
	JiaoGuanJuGroupListener(JiaoGuanJuInfo jiaoguanjuinfo) {
		info = jiaoguanjuinfo;
	}
	
	@Override
	public void onGroupExpand(int i) {
		// Collapses every other group, so at most one group stays expanded.
		for (int j = 0; j < info.groups.size(); j++)
			if (j != i)
				info.listView.collapseGroup(j);
	}
}
