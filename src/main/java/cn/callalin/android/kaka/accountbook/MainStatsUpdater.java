/*
 * UI-thread step that writes the month label, the total with two decimals and the summary list
 * into the Main screen's views.
 */
package cn.callalin.android.kaka.accountbook;

import cn.callalin.android.common.camera.LocationHelper;

import java.util.Date;
import java.util.List;

final class MainStatsUpdater implements Runnable {

	final MainStatsThread thread;
	private final double total;
	private final Date date;
	private final List list;

	MainStatsUpdater(MainStatsThread thread, Date date, double total, List list) {
		this.thread = thread;
		this.date = date;
		this.total = total;
		this.list = list;
	}

	@Override
	public final void run() {
		// The date is the one captured by the worker, which keeps the label consistent with the
		// total.
		thread.main.monthText.setText(LocationHelper.formatDate(date, "yyyy年MM月"));
		thread.main.spendText.setText(LocationHelper.formatDouble(total, "0.00"));
		thread.main.pieChart.setItems(list);
	}

}
