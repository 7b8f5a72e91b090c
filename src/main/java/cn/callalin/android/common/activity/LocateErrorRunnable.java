/*
 * UI-thread runnable for a failed location lookup. It hides SelectCity's progress bar, shows the
 * locate button again and toasts the error's message after a fixed prefix.
 */
package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.Toast;

final class LocateErrorRunnable implements Runnable {

	final SelectCity city;

	private final Exception error;

	LocateErrorRunnable(SelectCity city, Exception error) {
		this.city = city;
		this.error = error;
	}

	@Override
	public void run() {
		city.progressBar.setVisibility(View.GONE);
		city.locateButton.setVisibility(View.VISIBLE);
		Toast.makeText(city, "定位失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
