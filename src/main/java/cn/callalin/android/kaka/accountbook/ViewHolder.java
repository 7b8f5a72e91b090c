/*
 * Plain holder for one row's amount, time and type text views and its icon.
 */
package cn.callalin.android.kaka.accountbook;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	public TextView amountText;

	public TextView timeText;

	public TextView typeText;

	public ImageView icon;
}
