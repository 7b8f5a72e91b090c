/*
 * Pushes owner.summary into both the pie chart and the bar chart, as a Runnable so the view update
 * can run on the UI thread.
 */
package cn.callalin.android.kaka.accountbook;

final class RefreshChartRunnable implements Runnable {
    final ExpenseChart owner;
	
    RefreshChartRunnable(ExpenseChart owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.pieChart.setData(this.owner.summary);
        this.owner.barChart.setData(this.owner.summary);
    }
}
