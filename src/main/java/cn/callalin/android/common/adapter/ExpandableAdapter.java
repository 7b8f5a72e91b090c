/*
 * Feeds an expandable list with ResultItem groups, each with exactly one child. A group row shows
 * the title, an expand indicator that hides while the group is open and, when present, two labels;
 * the child row shows the item's content. Both kinds of row reuse recycled views through a shared
 * ViewHolder stored as the view's tag.
 */
package cn.callalin.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.data.ResultItem;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableAdapter extends BaseExpandableListAdapter {

  private Context context;

  /**
   * Never null after construction, because setGroups swaps in an empty list for null.
   */
  private List groups;

  public ExpandableAdapter(Context context) {
    this.context = context;
    setGroups(null);
  }

  /**
   * Keeps the caller's list by reference rather than copying it, and does not notify observers, so
   * callers must call notifyDataSetChanged after replacing the groups.
   */
  public final void setGroups(List groups) {
    if (groups == null) {
      this.groups = new ArrayList<ResultItem>();
    } else {
      this.groups = groups;
    }
  }

  @Override
  public final Object getChild(int groupPosition, int childPosition) {
    return ((ResultItem) groups.get(groupPosition)).getContent();
  }

  @Override
  public final long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    View view = convertView;
    ViewHolder holder;
    if (view == null) {
      holder = new ViewHolder();
      view = View.inflate(context, LayoutIds.resultChild, null);
      holder.text = (TextView) view.findViewById(ViewIds.childText);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    holder.text.setText(((ResultItem) groups.get(groupPosition)).getContent());
    return view;
  }

  @Override
  public final int getChildrenCount(int groupPosition) {
    return 1;
  }

  @Override
  public final Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override
  public final int getGroupCount() {
    return groups.size();
  }

  @Override
  public final long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    View view = convertView;
    ViewHolder holder;
    if (view == null) {
      holder = new ViewHolder();
      view = View.inflate(context, LayoutIds.resultGroup, null);
      holder.text = (TextView) view.findViewById(ViewIds.groupTitle);
      holder.labels = view.findViewById(ViewIds.groupLabels);
      holder.firstLabel = ((TextView) holder.labels.findViewById(ViewIds.firstLabel));
      holder.secondLabel = ((TextView) holder.labels.findViewById(ViewIds.secondLabel));
      holder.indicator = view.findViewById(ViewIds.groupIndicator);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    if (isExpanded) {
      holder.indicator.setVisibility(View.GONE);
    } else {
      holder.indicator.setVisibility(View.VISIBLE);
    }
    ResultItem item = (ResultItem) groups.get(groupPosition);
    // Labels are only shown when at least two are present
    if ((item.getLabels() == null) || (item.getLabels().length < 2)) {
      holder.labels.setVisibility(View.GONE);
    } else {
      holder.labels.setVisibility(View.VISIBLE);
      holder.firstLabel.setText(item.getLabels()[0]);
      holder.secondLabel.setText(item.getLabels()[1]);
    }
    holder.text.setText(item.getTitle());
    return view;
  }

  @Override
  public final boolean hasStableIds() {
    return false;
  }

  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }

  /**
   * Holds the looked-up views of one row; child rows fill in only text.
   */
  private static final class ViewHolder {
    TextView text;
    View labels;
    TextView firstLabel;
    TextView secondLabel;
    View indicator;
  }

}
