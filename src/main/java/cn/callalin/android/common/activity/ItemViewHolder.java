/*
 * Plain holder of public references to one list row's views; it has no behavior of its own.
 */
package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	
	// view
	public View rootView;
	public View contentView;
	public ImageView arrowView;
	public ImageView iconView;
	public TextView nameView;
	public TextView groupView;
}
