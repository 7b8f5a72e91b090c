/*
 * UI-thread step of an expense list load. It copies the items gathered by ExpenseLoadThread into
 * the list and updates the month arrows, type title and month label. It then shows either the list
 * with its total or the empty view, notifies the adapter and dismisses the progress dialog.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.ProgressDialog;
import android.view.View;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

final class ExpenseListUpdater implements Runnable {

	final ExpenseLoadThread loader;
	private final ProgressDialog dialog;

	ExpenseListUpdater(ExpenseLoadThread loader, ProgressDialog dialog) {
		this.loader = loader;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// Items are swapped in here on the UI thread, before the adapter is notified at the end.
		loader.list.items = loader.items;
		// An arrow is enabled only when the loader found an adjacent month; a null neighbour
		// disables it.
		loader.list.rightButton.setEnabled(loader.list.nextMonth != null);
		loader.list.leftButton.setEnabled(loader.list.prevMonth != null);
		loader.list.titleView.setText(loader.list.currentType);
		loader.list.monthView.setText(LocationHelper.formatDate(loader.list.currentMonth, "yyyy年MM月"));
		if (!LocationHelper.isEmptyCollection(loader.list.items)) {
			loader.list.emptyView.setVisibility(View.GONE);
			loader.list.listView.setVisibility(View.VISIBLE);
			// The total is built with BigDecimal from each record's expense and printed with two
			// decimals, e.g. 12.5 and 3 give 15.50.
			BigDecimal total = BigDecimal.ZERO;
			for (ExpenseData data : (List<ExpenseData>) loader.list.items) {
				total = total.add(new BigDecimal(data.getExpense()));
			}
			loader.list.expenseView.setText(new DecimalFormat("0.00").format(total));
		} else {
			loader.list.listView.setVisibility(View.GONE);
			loader.list.emptyView.setVisibility(View.VISIBLE);
			loader.list.expenseView.setText("0.00");
		}
		loader.list.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
