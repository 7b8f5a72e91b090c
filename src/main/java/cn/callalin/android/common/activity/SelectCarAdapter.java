/*
 * Supplies SelectCar's list rows from a list of CarType items, using the shared pickers_item
 * layout. Each row's position is both its index into that list and its id. Rows are recycled
 * through an ItemViewHolder kept as the view's tag, and every part of a row is reset on each bind.
 */
package cn.callalin.android.common.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.weizhang.model.CarType;

import java.io.InputStream;
import java.util.List;

/**
 * Rows of SelectCar: the group (letter, brand or year) above its first row, the icon from the
 * asset image path, the name, and an arrow when the row has sub-items.
 */
final class SelectCarAdapter extends BaseAdapter {

	final SelectCar car;

	private final Context context;

	/**
	 * CarType items in display order. Items of the same group must be adjacent, or a group's
	 * header appears more than once.
	 */
	private final List items;

	SelectCarAdapter(SelectCar car, Context context, List items) {
		this.car = car;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			holder.rootView = View.inflate(context, LayoutIds.pickersItem, null);
			holder.contentView = holder.rootView.findViewById(ViewIds.pickersItemContent);
			holder.groupView = (TextView) holder.rootView.findViewById(ViewIds.pickersItemGroup);
			holder.iconView = (ImageView) holder.rootView.findViewById(ViewIds.pickersItemIcon);
			holder.nameView = (TextView) holder.rootView.findViewById(ViewIds.pickersItemName);
			holder.arrowView = (ImageView) holder.rootView.findViewById(ViewIds.pickersItemArrow);
			holder.rootView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		CarType item = (CarType) items.get(position);
		String group = item.getGroupName();
		// A header shows where the group name changes from the previous row. For groups A, A, B,
		// headers appear at positions 0 and 2.
		boolean first = position == 0
				|| !LocationHelper.objectsEqual(group, ((CarType) items.get(position - 1)).getGroupName());
		// A null group name never shows a header, even on the first row.
		holder.groupView.setVisibility(first && group != null ? View.VISIBLE : View.GONE);
		holder.groupView.setText(group);
		// Cleared first so a recycled row never keeps the last row's icon when this item has no
		// path or loading fails.
		holder.iconView.setImageBitmap(null);
		if (item.getImagePath() != null) {
			InputStream in = null;
			try {
				in = context.getAssets().open(item.getImagePath());
				holder.iconView.setImageBitmap(BitmapFactory.decodeStream(in));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs whether open or decode failed; in stays null when open itself threw.
				DataUtils.closeQuietly(in);
			}
		}
		holder.nameView.setText(item.getName());
		// The arrow marks items whose hasChildren is true.
		holder.arrowView.setVisibility(item.hasChildren() ? View.VISIBLE : View.GONE);
		return holder.rootView;
	}
}
