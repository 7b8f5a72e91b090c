/*
 * Posted by MonthlyChartView.setChartType; on the view's thread it switches between bar and trend
 * drawing and redraws, keeping the scroll position and selection.
 */
package cn.callalin.android.kaka.accountbook.ui;

final class ChartTypeUpdater implements Runnable {
    private final ChartType chartType;
    final MonthlyChartView chart;

    ChartTypeUpdater(MonthlyChartView chart, ChartType type) {
        this.chart = chart;
        chartType = type;
    }

    @Override
    public final void run() {
        chart.chartType = chartType;
        chart.postInvalidate();
    }
}
