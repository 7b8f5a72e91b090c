/*
 * Click handler that starts SelectCity's location lookup through the static
 * SelectCity.startLocate.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class LocateClickListener implements View.OnClickListener {

	final SelectCity city;

	LocateClickListener(SelectCity city) {
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		SelectCity.startLocate(city);
	}
}
