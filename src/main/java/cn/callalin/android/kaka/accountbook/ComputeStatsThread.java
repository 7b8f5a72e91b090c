/*
 * Computes spending statistics for ExpenseChart on a background thread. run() reads the owner's
 * category and current date. It sums expenses through ExpenseDao for the current month, the
 * previous month and all time, and stores the resulting CoordinateSet in owner.stats. The finally
 * block always calls ExpenseChart.onStatsComputed and dismisses the progress dialog, so the chart
 * is told to update even when computing threw and owner.stats was not reassigned.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.ProgressDialog;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.data.CoordinateSet;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

import java.util.Calendar;
import java.util.Date;

final class ComputeStatsThread extends Thread {
    final ExpenseChart owner;
    private final long timestamp;
    private final ProgressDialog dialog;

    ComputeStatsThread(ExpenseChart owner, long timestamp, ProgressDialog dialog) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.dialog = dialog;
    }

	public final void run() {
        try {
            String category = this.owner.expenseType;
            // An empty category means all categories, and computeStats() then fills only the overall
            // totals.
            if (ExpenseChart.isShowingAll(this.owner)) {
                category = "";
            }
            Date currentStart = LocationHelper.getMonthStart(this.owner.currentDate);
            Date currentEnd = LocationHelper.getMonthEnd(this.owner.currentDate);
            this.owner.stats = computeStats(category, currentStart, currentEnd);
        } catch (Exception exception) {
            // Failures are only printed; the user gets no error message, and the finally block
            // still runs.
            exception.printStackTrace();
        } finally {
        	ExpenseChart.onStatsComputed(this.owner);
        	dialog.dismiss();
        }
    }

    /**
     * The three whole-book totals are queried first in every case, because the category rates
     * below divide by them.
     */
    private CoordinateSet computeStats(String category, Date currentStart, Date currentEnd) {
        CoordinateSet result = new CoordinateSet();
        Date[] previousDates = getPreviousMonthDates(currentStart);
        double currentAmount = ExpenseDao.sumExpense(null, currentStart, currentEnd);
        double previousAmount = ExpenseDao.sumExpense(null, previousDates[0], previousDates[1]);
        double overallAmount = ExpenseDao.sumExpense(null, null, null);
        if (LocationHelper.isBlank(category)) {
            result.setOverallAmount(overallAmount);
            result.setCurrentAmount(currentAmount);
            result.setPreviousAmount(previousAmount);
            return result;
        }
        double categoryCurrentAmount = ExpenseDao.sumExpense(category, currentStart, currentEnd);
        double categoryPreviousAmount = ExpenseDao.sumExpense(category, previousDates[0], previousDates[1]);
        double categoryOverallAmount = ExpenseDao.sumExpense(category, null, null);
        result.setCategoryCurrentAmount(categoryCurrentAmount);
        result.setCategoryPreviousAmount(categoryPreviousAmount);
        // Rates are category share times 100 in double arithmetic, e.g. 30 spent in the category
        // out of 120 overall gives 25.0; a zero total gives NaN or Infinity rather than an
        // exception.
        result.setCategoryCurrentRate((categoryCurrentAmount / currentAmount) * 100.0);
        result.setCategoryPreviousRate((categoryPreviousAmount / previousAmount) * 100.0);
        result.setCategoryOverallAmount(categoryOverallAmount);
        result.setCategoryOverallRate((categoryOverallAmount / overallAmount) * 100.0);
        return result;
    }

    /**
     * Returns the start and end of the month before currentStart. The day is pinned to 1 before
     * stepping back, so any date in March becomes 1 February, whose month bounds form the
     * comparison period.
     */
    private Date[] getPreviousMonthDates(Date currentStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentStart);
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, -1);
        Date previousDate = calendar.getTime();
        return new Date[] {
            LocationHelper.getMonthStart(previousDate),
            LocationHelper.getMonthEnd(previousDate)
        };
    }
}
