package cn.callalin.android.common.activity;

import android.view.View;

final class SelectCityCloseListener implements View.OnClickListener {

	final SelectCity city;

	SelectCityCloseListener(SelectCity city) {
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		// The back button closes the picker without a result.
		city.finish();
	}
}
