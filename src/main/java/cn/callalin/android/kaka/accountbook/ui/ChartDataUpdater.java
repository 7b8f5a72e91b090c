/*
 * Runnable that MonthlyChartView.setData posts, so the swap runs on the view's thread: it installs
 * the new data, shows its start year, scrolls back to zero, drops the popup selection and redraws.
 */
package cn.callalin.android.kaka.accountbook.ui;

import cn.callalin.android.kaka.accountbook.data.StatisticsParams;

final class ChartDataUpdater implements Runnable {
    private final StatisticsParams chartData;
    final MonthlyChartView chart;

    ChartDataUpdater(MonthlyChartView chart, StatisticsParams data) {
        this.chart = chart;
        this.chartData = data;
    }

    @Override
    public final void run() {
        chart.data = chartData;
        chart.highlightValue = chartData.getStartYear();
        chart.scrollOffset = 0;
        chart.selectedMarker = null;
        chart.postInvalidate();
    }
}
