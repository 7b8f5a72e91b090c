/*
 * Supplies SelectCity's list rows from a list of city name strings. Each row's position is both
 * its index into that list and its id. Rows are built from the shared pickers_item layout and
 * recycled through an ItemViewHolder kept as the view's tag.
 */
package cn.callalin.android.common.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.sdk.weizhang.data.City;

import java.util.List;

/**
 * Rows of SelectCity: the city name, and an arrow when a level 1 city has sub-cities.
 */
final class CityListAdapter extends BaseAdapter {

	final SelectCity city;

	/**
	 * Used only to inflate new rows.
	 */
	private final Context context;

	/**
	 * City names as strings, in display order; getView casts each element to String.
	 */
	private final List names;

	CityListAdapter(SelectCity city, Context context, List names) {
		this.city = city;
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// A fresh row is inflated once and its child views cached in the holder; a recycled
		// convertView reuses that holder.
		if (convertView == null) {
			holder = new ItemViewHolder();
			holder.rootView = View.inflate(context, LayoutIds.pickersItem, null);
			holder.nameView = (TextView) holder.rootView.findViewById(ViewIds.pickersItemName);
			holder.arrowView = (ImageView) holder.rootView.findViewById(ViewIds.pickersItemArrow);
			// City rows never use the group header or icon, so those parts of the shared layout
			// are hidden.
			holder.rootView.findViewById(ViewIds.pickersItemGroup).setVisibility(View.GONE);
			holder.rootView.findViewById(ViewIds.pickersItemIcon).setVisibility(View.GONE);
			holder.rootView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		String name = (String) names.get(position);
		holder.nameView.setText(name);
		// Sub-cities are looked up only at level 1, so a level 2 row never shows an arrow,
		// matching CityItemClickListener, which opens a nested list only at level 1.
		City item = city.level == 1 ? SelectCity.findCity(city, name) : null;
		// Visibility is set on every bind because a recycled row may still show the previous
		// city's arrow.
		holder.arrowView.setVisibility(item != null && LocationHelper.isNotEmpty(item.getSubCities())
				? View.VISIBLE : View.GONE);
		return holder.rootView;
	}
}
