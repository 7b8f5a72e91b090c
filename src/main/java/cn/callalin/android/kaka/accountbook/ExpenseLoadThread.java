/*
 * Background loader for one month of expense records. It queries the records of the list's current
 * type and month, plus the nearest later and earlier month boundaries that have records. It then
 * posts an ExpenseListUpdater to the list's handler so the results are applied on that handler's
 * thread.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.ProgressDialog;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

import java.util.Date;
import java.util.List;

final class ExpenseLoadThread extends Thread {

	final ExpenseList list;
	private final ProgressDialog dialog;
	private final long month;
	// The loaded records, handed to the list on the UI thread; the former ones until a load ends.
	List items;

	ExpenseLoadThread(ExpenseList list, long month, ProgressDialog dialog) {
		this.list = list;
		this.items = list.items;
		this.month = month;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		try {
			String type = list.currentType;
			// The 全部 type is replaced by an empty type string before any query runs.
			if ("全部".equals(type)) {
				type = "";
			}
			Date start = LocationHelper.getMonthStart(list.currentMonth);
			Date end = LocationHelper.getMonthEnd(list.currentMonth);
			list.nextMonth = ExpenseDao.firstTimeAfter(type, end);
			list.prevMonth = ExpenseDao.lastTimeBefore(type, start);
			items = ExpenseDao.queryExpenses(type, start, end);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posted from finally, so the updater, which also dismisses the dialog, runs even when
			// a query throws.
			list.handler.post(new ExpenseListUpdater(this, dialog));
		}
	}

}
