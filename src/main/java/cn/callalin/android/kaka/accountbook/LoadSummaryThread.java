/*
 * Loads the chart summary on a background thread. It asks ExpenseDao for the owner's category
 * between owner.startDate and owner.endDate, using an empty category when all are shown, and
 * stores the result in owner.summary. The finally block always calls ExpenseChart.onSummaryLoaded
 * and dismisses the dialog, even after a failure.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.ProgressDialog;

import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

final class LoadSummaryThread extends Thread {
    final ExpenseChart owner;
    private final long timestamp;
    private final ProgressDialog dialog;

    LoadSummaryThread(ExpenseChart owner, long timestamp, ProgressDialog dialog) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.dialog = dialog;
    }

    public final void run() {
        try {
            String category = this.owner.expenseType;
            if (ExpenseChart.isShowingAll(this.owner)) {
                category = "";
            }
            this.owner.summary = ExpenseDao.loadSummary(category, this.owner.startDate,
                    this.owner.endDate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ExpenseChart.onSummaryLoaded(this.owner);
            dialog.dismiss();
        }
    }
}
