/*
 * Draws an expense pie with percent labels, a two-column legend of coloured category cells, and a
 * background and mask drawable, all shifted down by pieTranslateY, then writes the total expense
 * below them without that shift. setData posts a PieLegendUpdater instead of assigning data
 * directly. Slices and legend cells use the same colour index, so each cell matches its slice.
 */
package cn.callalin.android.kaka.accountbook.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.R;
import cn.callalin.android.kaka.accountbook.data.CategoryItem;
import cn.callalin.android.kaka.accountbook.data.StatisticsParams;

import java.util.List;

public final class PieLegendView extends View {

    private Drawable background = getResources().getDrawable(R.drawable.bingtu_bg);
    private Drawable mask = getResources().getDrawable(R.drawable.bingtu_mask);
    StatisticsParams data;
    private TypedArray colors;
    private int rowHeight = LocationHelper.getDimenPixels(24);
    private int columnWidth = LocationHelper.getDimenPixels(36);
    private float pieTranslateY = getResources().getDimension(R.dimen.expense_chart_pie_translate_y);
    /**
     * Used as the baseline y of the total text, not as its top edge.
     */
    private float totalTextTop = getResources().getDimension(R.dimen.expense_chart_pie_text_margin_top);

    public PieLegendView(Context context) {
        super(context);
        colors = getResources().obtainTypedArray(R.array.block_color_array);
    }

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

    public final void setData(StatisticsParams data) {
        post(new PieLegendUpdater(this, data));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, pieTranslateY);
        drawCentered(background, canvas);
        if (data != null) {
            List expenses = data.getExpenseList();
            if (LocationHelper.isNotEmpty(expenses)) {
                // Two legend cells per row, so the row count rounds up: 5 items need 3 rows.
                final int listHeight = (expenses.size() % 2 == 0 ? expenses.size() / 2 : expenses.size() / 2 + 1) * rowHeight;
                // The pie's square is centred in the view like the drawables, before the vertical
                // shift.
                final int diameter = LocationHelper.getDimenPixels(151);
                RectF rect = new RectF();
                rect.left = (getWidth() - diameter) / 2;
                rect.top = (getHeight() - diameter) / 2;
                rect.bottom = rect.top + diameter;
                rect.right = rect.left + diameter;
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
                p.setTextSize(LocationHelper.getDimenPixels(14));
                Paint.FontMetrics fontMetrics = p.getFontMetrics();
                int textHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);

                // Centres the legend block vertically.
                int y = (getHeight() - listHeight) / 2;
                int angle = 0;
                final float textX = rect.left + (rect.right - rect.left) / 2F;
                final float textY = rect.top + (rect.bottom - rect.top) / 2F;
                CategoryItem item;
                for (int i = 0, j = expenses.size(); i < j; i++) {
                    item = (CategoryItem) expenses.get(i);
                    p.setColor(colors.getColor(i % 12, Color.RED));
                    // Same sweep rule as the embedded pie: getExpenseDegree() degrees, accumulated
                    // clockwise from three o'clock.
                    canvas.drawArc(rect, angle, item.getExpenseDegree(), true, p);
                    angle += item.getExpenseDegree();

                    // x alternates between the two columns, and y moves down a row at each even
                    // index after the first, so items 0 and 1 share the top row and item 2 starts
                    // the next.
                    int x = i % 2 == 0 ? 0 : columnWidth;
                    if (i > 0 && i % 2 == 0) {
                        y += rowHeight;
                    }

                    // Each cell is filled with its slice's colour before the name is written on it
                    // in white.
                    Rect cellRect = new Rect();
                    cellRect.left = x;
                    cellRect.top = y;
                    cellRect.right = cellRect.left + columnWidth;
                    cellRect.bottom = cellRect.top + rowHeight;
                    canvas.drawRect(cellRect, p);

                    canvas.save();
                    canvas.translate(cellRect.left, cellRect.top);
                    int categoryTextWidth = (int) p.measureText(item.getName());
                    // Centres the name in the cell; a name wider than columnWidth gives a negative
                    // dx and spills over both sides. Adding the ascent puts the text's top at dy.
                    int dx = (columnWidth - categoryTextWidth) / 2;
                    int dy = (rowHeight - textHeight) / 2;
                    p.setColor(Color.WHITE);
                    canvas.drawText(item.getName(), dx, dy + Math.abs(fontMetrics.top), p);
                    canvas.restore();

                    // getExpenseRate() is drawn as the percent text, only when above 5, so small values
                    // get no label.
                    if (item.getExpenseRate() > 5) {
                        canvas.save();
                        p.setColor(Color.WHITE);
                        String rateText = item.getExpenseRate() + "%";
                        // Integer halving truncates; angle already includes this slice, so a slice
                        // from 90 to 150 gives 150 - 30 = 120.
                        int middleAngle = angle - item.getExpenseDegree() / 2;
                        // Rotating about the pie centre turns the label's radius to the middle of
                        // the slice; the label starts 42 pixels out from the centre and is
                        // vertically centred on that radius.
                        canvas.rotate(middleAngle, textX, textY);
                        final float labelX = textX + LocationHelper.getDimenPixels(42);
                        final float labelY = textY - textHeight / 2 + Math.abs(fontMetrics.top);
                        // Mid-angles strictly between 90 and 270 face left, where the rotated text
                        // would read upside down, so it is turned a further 180 degrees about its
                        // own centre on the radius; 120 is flipped, 60 is not.
                        if (middleAngle > 90 && middleAngle < 270) {
                            final float px = labelX + p.measureText(rateText) / 2;
                            final float py = textY;
                            canvas.rotate(180, px, py);
                        }
                        canvas.drawText(rateText, labelX, labelY, p);
                        canvas.restore();
                    }
                }
            }
        }
        // Drawn last inside the shifted canvas so it covers the slices and labels.
        drawCentered(mask, canvas);
        canvas.restore();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        // Shows a zero total when no data has been set.
        String totalText = "总计：¥0.00";
        if (data != null) {
            totalText = "总计：¥" + LocationHelper.formatDouble(data.getTotalExpense(), "0.00");
        }
        int textSize = LocationHelper.getDimenPixels(14);
        Rect textBounds = new Rect();
        p.setTextSize(textSize);
        p.getTextBounds(totalText, 0, totalText.length(), textBounds);
        int w = textBounds.right - textBounds.left;
        // Centred horizontally using the measured text width, in the paint's default colour.
        int textX = (getWidth() - w) / 2;
        p.setTextSize(textSize);
        canvas.drawText(totalText, textX, totalTextTop, p);
    }
}
