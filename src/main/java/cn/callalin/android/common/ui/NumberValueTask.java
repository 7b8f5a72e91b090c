/*
 * Runs on the UI thread, posted by CheXianNumberView.setValue: stops any DigitAnimator, stores the
 * value, then either starts the rolling thread or jumps the strips straight to their targets, and
 * requests a redraw.
 */
package cn.callalin.android.common.ui;

final class NumberValueTask implements Runnable {
    final CheXianNumberView view;
    private final int value;
    private final boolean animate;

    NumberValueTask(CheXianNumberView view, int value, boolean animate) {
        this.view = view;
        this.value = value;
        this.animate = animate;
    }

    public final void run() {
        view.stopAnimation();
        view.value = value;
        if (animate) {
            view.startThread();
        } else {
            view.offsets = view.computeTargets();
        }
        view.postInvalidate();
    }
}
