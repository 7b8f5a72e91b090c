package cn.callalin.android.common.ui;

import android.graphics.Paint;
import android.graphics.Rect;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * Rolls the digit strips of a CheXianNumberView while a draw is running: each strip moves up at
 * its own speed and wraps after one turn of the ten glyphs, until stop is called.
 */
final class DigitAnimator implements Runnable {
    private final CheXianNumberView view;
    private final float[] offsets;
    private final float turn;
    private volatile boolean running;

    DigitAnimator(CheXianNumberView view, float[] offsets) {
        this.view = view;
        this.offsets = offsets;
        // One turn is the ten glyphs with their gaps, stacked as the view's onDraw stacks them.
        Paint paint = new Paint();
        paint.setTextSize(LocationHelper.getDimenPixels(16));
        Rect bounds = new Rect();
        float height = 0;
        for (int j = 0; j < 10; j++) {
            paint.getTextBounds(String.valueOf(j), 0, 1, bounds);
            height += bounds.height() + LocationHelper.getDimenPixels(10);
        }
        turn = height;
    }

    void start() {
        running = true;
        new Thread(this).start();
    }

    void stop() {
        running = false;
    }

    public void run() {
        float[] origin = offsets.clone();
        while (running) {
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] -= turn / (8 + i);
                if (offsets[i] < origin[i] - turn) {
                    offsets[i] += turn;
                }
            }
            view.postInvalidate();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
