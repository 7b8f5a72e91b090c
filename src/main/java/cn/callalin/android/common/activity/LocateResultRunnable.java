/*
 * UI-thread runnable for a finished location lookup. It restores the locate button in place of the
 * progress bar and then either delivers the located city or leaves the picker open.
 */
package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.Toast;

final class LocateResultRunnable implements Runnable {

	final SelectCity city;

	private final boolean supported;

	private final String cityName;

	LocateResultRunnable(SelectCity city, boolean supported, String cityName) {
		this.city = city;
		this.supported = supported;
		this.cityName = cityName;
	}

	@Override
	public void run() {
		city.progressBar.setVisibility(View.GONE);
		city.locateButton.setVisibility(View.VISIBLE);
		// A supported city becomes the picker's result through deliverResult; otherwise only a
		// "city not supported" toast is shown.
		if (supported) {
			SelectCity.deliverResult(city, cityName);
		} else {
			Toast.makeText(city, "暂不支持您所在的城市", Toast.LENGTH_SHORT).show();
		}
	}
}
