/*
 * Group expand handler for ZhiNanDetail's expandable list. It reads the group count from
 * detail.adapter and collapses other groups through detail.listView, so both fields must be set
 * before any group can expand.
 */
package cn.callalin.android.common.activity;

import android.widget.ExpandableListView;

final class ExclusiveExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ZhiNanDetail detail;

    ExclusiveExpandListener(ZhiNanDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every other group, so at most one group stays expanded.
        for (int i = 0; i < detail.adapter.getGroupCount(); i++) {
            if (i != groupPosition) {
                detail.listView.collapseGroup(i);
            }
        }
    }
}
