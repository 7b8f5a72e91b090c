/*
 * Background worker that computes the current month's expense total and loads the current month's
 * summary list. It then posts a MainStatsUpdater to the Main screen's handler to show both.
 */
package cn.callalin.android.kaka.accountbook;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

import java.util.Date;
import java.util.List;

final class MainStatsThread extends Thread {

	final Main main;

	MainStatsThread(Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		// One Date feeds both month bounds and the label shown later, so the label always names
		// the summed month.
		Date date = new Date();
		double total = ExpenseDao.sumExpense(null, LocationHelper.getMonthStart(date), LocationHelper.getMonthEnd(date));
		List list = ExpenseDao.loadCurrentMonthSummary();
		main.handler.post(new MainStatsUpdater(this, date, total, list));
	}

}
