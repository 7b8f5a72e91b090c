/*
 * Posted by EmbedPieChartView.setItems; on the view's thread it replaces the slice list and
 * requests a redraw.
 */
package cn.callalin.android.kaka.accountbook.ui;

import java.util.List;

final class PieDataUpdater implements Runnable {
    final EmbedPieChartView view;
    private final List items;

    PieDataUpdater(EmbedPieChartView view, List items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public final void run() {
        view.items = items;
        view.postInvalidate();
    }
}
