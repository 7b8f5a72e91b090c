/*
 * Draws a fixed-size pie of category slices between a background drawable and a mask drawable,
 * both centred at their intrinsic size, and darkens the pie circle while a finger is down.
 * setItems posts a PieDataUpdater, so the list is replaced on the view's thread before onDraw
 * reads it. onTouchEvent sets the pressed flag that onDraw checks, and it fires a click only when
 * the finger lifts near where it went down.
 */
package cn.callalin.android.kaka.accountbook.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.R;
import cn.callalin.android.kaka.accountbook.data.CategoryItem;

import java.util.List;

/**
 * 嵌入式饼图，按下时在饼图上显示半透明遮罩
 */
public class EmbedPieChartView extends View {

    private Drawable background;
    private Drawable mask;
    private TypedArray colors;
    /**
     * Side of the square the slices are drawn in, centred in the view; it is also the diameter of
     * the press overlay circle.
     */
    private final int pieDiameter = LocationHelper.getDimenPixels(90);
    List items;
    /**
     * Largest distance on each axis between down and up that still counts as a click.
     */
    private final int clickSlop = LocationHelper.getDimenPixels(10);
    private volatile boolean pressed;
    private float downX;
    private float downY;

    public EmbedPieChartView(Context context) {
        super(context);
        loadResources();
    }

    public EmbedPieChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadResources();
    }

    public EmbedPieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    private void loadResources() {
        background = getResources().getDrawable(R.drawable.main_bingtu_bg);
        mask = getResources().getDrawable(R.drawable.main_bingtu_mask);
        colors = getResources().obtainTypedArray(R.array.block_color_array);
    }

    /**
     * Places the drawable at its intrinsic size in the middle of the view; a drawable larger than
     * the view gets negative offsets and overflows both sides equally.
     */
    private void drawCentered(Drawable d, Canvas canvas) {
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        int w = getWidth();
        int h = getHeight();
        int left = (w - dw) / 2;
        int top = (h - dh) / 2;
        d.setBounds(left, top, left + dw, top + dh);
        d.draw(canvas);
    }

    public final void setItems(List items) {
        post(new PieDataUpdater(this, items));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCentered(background, canvas);
        List items = this.items;
        if (LocationHelper.isNotEmpty(items)) {
            int diameter = pieDiameter;
            RectF rect = new RectF();
            rect.left = (getWidth() - diameter) / 2;
            rect.top = (getHeight() - diameter) / 2;
            rect.bottom = rect.top + diameter;
            rect.right = rect.left + diameter;
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            int angle = 0;
            CategoryItem item;
            for (int i = 0, j = items.size(); i < j; i++) {
                item = (CategoryItem) items.get(i);
                // Colours repeat every 12 slices, so the 13th slice reuses the first colour;
                // Color.RED is what getColor returns when the entry holds no colour.
                p.setColor(colors.getColor(i % 12, Color.RED));
                // getExpenseDegree() is the sweep in degrees and angle accumulates, so slices of 90,
                // 180 and 90 cover 0–90, 90–270 and 270–360, starting at three o'clock and going
                // clockwise.
                canvas.drawArc(rect, angle, item.getExpenseDegree(), true, p);
                angle += item.getExpenseDegree();
            }
        }
        // Drawn after the slices so the mask lies over them.
        drawCentered(mask, canvas);
        if (pressed) {
            // Clipping to the pie circle limits the translucent black fill to the slices instead
            // of the whole view; this is the last drawing step, so the clip affects nothing else.
            final Path clipPath = new Path();
            clipPath.addCircle(getWidth() / 2, getHeight() / 2, pieDiameter / 2, Path.Direction.CW);
            canvas.clipPath(clipPath);
            canvas.drawColor(0x70000000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressed = true;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must stay within clickSlop: with a slop of 10, down at (100, 100) and
                // up at (108, 95) clicks, but up at (112, 100) does not.
                if (Math.abs(event.getX() - downX) <= clickSlop && Math.abs(event.getY() - downY) <= clickSlop) {
                    performClick();
                }
                pressed = false;
                postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                postInvalidate();
                break;
        }
        // Returning true for every event, including those not handled here, keeps the rest of the
        // gesture coming to this view.
        return true;
    }
}
