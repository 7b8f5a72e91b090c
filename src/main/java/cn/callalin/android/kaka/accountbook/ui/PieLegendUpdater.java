package cn.callalin.android.kaka.accountbook.ui;

import cn.callalin.android.kaka.accountbook.data.StatisticsParams;

/**
 * Runs on the UI thread via post; swaps the data and redraws.
 */
final class PieLegendUpdater implements Runnable {
    final PieLegendView view;
    private final StatisticsParams data;

    PieLegendUpdater(PieLegendView view, StatisticsParams data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public final void run() {
        view.data = data;
        view.postInvalidate();
    }
}
