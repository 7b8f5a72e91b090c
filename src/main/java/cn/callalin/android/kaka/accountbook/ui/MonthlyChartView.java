/*
 * Draws fixed axes with arrowheads, six grid lines and scale labels in onDraw, then drawChart lays
 * out the month list in slots of barGap + barWidth, as bars or as dots joined by lines, and gives
 * each year change its own slot with a vertical line. onSizeChanged must run first, since it sets
 * every axis position and plotHeight. A single horizontal scrollOffset moves all content. Drags
 * change it directly, and on release computeScroll drives a Scroller to fling the content or snap
 * it back inside the visible width. Each draw rebuilds markers, pairs of a hit Rect and a
 * formatted amount, which a tap tests to pick selectedMarker for the popup.
 */
package cn.callalin.android.kaka.accountbook.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.Pair;
import cn.callalin.android.kaka.accountbook.R;
import cn.callalin.android.kaka.accountbook.data.DailySummary;
import cn.callalin.android.kaka.accountbook.data.StatisticsParams;

import java.util.LinkedList;
import java.util.List;

/**
 * Horizontally scrollable bar or trend chart of monthly amounts, with a grid line and label whenever
 * the year changes, and a popup showing the tapped value.
 */
public final class MonthlyChartView extends View {

    /**
     * The left and right margins bound both the axes and the clip in drawChart, so scrolled
     * content vanishes at the Y axis and at the arrow end of the X axis.
     */
    private final int leftMargin = LocationHelper.getDimenPixels(45);
    private final int topMargin = LocationHelper.getDimenPixels(40);
    private final int bottomMargin = LocationHelper.getDimenPixels(40);
    private final int rightMargin = LocationHelper.getDimenPixels(70);
    private final int lineWidth = LocationHelper.getDimenPixels(1);
    private final int barWidth = LocationHelper.getDimenPixels(20);
    private final int barGap = LocationHelper.getDimenPixels(12);
    /**
     * Subtracted from the axis length in onSizeChanged so the top grid line sits below the top of
     * the Y axis and its arrow.
     */
    private final int heightPadding = LocationHelper.getDimenPixels(30);
    private final int axisTextOffset = LocationHelper.getDimenPixels(4);
    private final int labelOffset = LocationHelper.getDimenPixels(20);
    /**
     * How far a fling may carry content past either end before computeScroll snaps it back.
     */
    private final int flingMargin = LocationHelper.getDimenPixels(60);
    private final int markerSize = LocationHelper.getDimenPixels(10);
    private final int tendencyStrokeWidth = LocationHelper.getDimenPixels(2);
    private final int popupEdgeOffset = LocationHelper.getDimenPixels(4);

    // 趋势图点击检测时的额外范围
    private final int tendencyHitSlop = LocationHelper.getDimenPixels(5);
    /**
     * Horizontal movement a touch must exceed before it counts as a drag instead of a tap.
     */
    private final int dragThreshold = LocationHelper.getDimenPixels(10);

    /**
     * Horizontal shift of all chart content; positive moves it right, negative brings later months
     * into view. Written by touch handling, computeScroll and ChartDataUpdater.
     */
    int scrollOffset;
    /**
     * Value of scrollOffset when a snap started; startScroll runs from 0, so computeScroll adds
     * this to the Scroller's relative position.
     */
    private int scrollOrigin;
    /**
     * True while the Scroller runs a fling, whose positions are absolute offsets rather than
     * relative to scrollOrigin.
     */
    private volatile boolean flinging;
    private volatile boolean dragging;
    private int xAxisY;
    private int yAxisX;
    private int maxValue;
    private int plotHeight;
    private int baselineY;
    private int plotTopY;
    private int plotLeftX;
    private int plotRightX;
    /**
     * Width from the first slot to just past the last, year-line slots included; known only after
     * the first drawChart, and used to bound scrolling.
     */
    private int contentWidth;

    private float lastTouchX;

    /**
     * Year drawn below the Y axis; ChartDataUpdater sets it to the start year and each drawChart
     * recomputes it from the year lines.
     */
    int highlightValue;
    /**
     * Width between the two margins, equal to plotRightX - yAxisX.
     */
    private int visibleWidth;
    private int axisColor;

    private VelocityTracker velocityTracker;
    /**
     * Rebuilt on every drawChart with one Pair per drawn value: the Rect to hit-test and the
     * amount formatted with two decimals.
     */
    private List markers;
    /**
     * Marker whose popup is shown; its Rect is the one from the draw in which it was tapped, and
     * shiftMarkers moves it while scrolling so the popup follows the content.
     */
    volatile Pair selectedMarker;
    private Scroller scroller;
    private Drawable popupLeftBg;
    private Drawable popupRightBg;
    private Drawable popupCenterBg;
    StatisticsParams data;
    ChartType chartType;
    private TypedArray colors;
    private Path upArrow;
    private Path sideArrow;

    public MonthlyChartView(Context context, ChartType chartType) {
        super(context);
        this.chartType = chartType;
        markers = new LinkedList();
        axisColor = 0xFF8A451B;
        colors = getResources().obtainTypedArray(R.array.block_color_array);
        scroller = new Scroller(getContext());
        popupLeftBg = getResources().getDrawable(R.drawable.chart_popup_num_bg_left);
        popupRightBg = getResources().getDrawable(R.drawable.chart_popup_num_bg_right);
        popupCenterBg = getResources().getDrawable(R.drawable.chart_popup_num_bg_center);
        upArrow = new Path();
        sideArrow = new Path();
        final int arrowWidth = LocationHelper.getDimenPixels(10);
        // 等边三角形的高为 sqrt(3) / 2 * 边长
        upArrow.moveTo(0, -FloatMath.sqrt(3) / 2 * arrowWidth);
        upArrow.lineTo(-arrowWidth / 2, 0);
        upArrow.lineTo(arrowWidth / 2, 0);
        upArrow.close();

        // The same triangle turned to point right; onDraw moves its base onto the right end of the
        // X axis.
        sideArrow.moveTo(FloatMath.sqrt(3) / 2 * arrowWidth, 0);
        sideArrow.lineTo(0, arrowWidth / 2);
        sideArrow.lineTo(0, -arrowWidth / 2);
        sideArrow.close();
    }

    /**
     * 画日期以及对应的竖直格线
     */
    private int drawYearLabel(Canvas canvas, Paint paint, int year, Point linePoint) {
        paint.setColor(0xFF999999);
        // The year line runs through the middle of the slot it takes.
        final int gridLineX = linePoint.x + barWidth / 2;
        // The stroke is forced to 1 for the grid line and then restored, so the trend line width
        // the caller set survives.
        float oldWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(1f);
        canvas.drawLine(gridLineX, xAxisY, gridLineX, plotTopY, paint);
        paint.setStrokeWidth(oldWidth);
        int yearLabelWidth;
        // 只在Y轴右侧画标签
        if (gridLineX >= yAxisX) {
            String yearLabel = String.valueOf(year);
            yearLabelWidth = (int) (paint.measureText(yearLabel) / 2);
            canvas.drawText(yearLabel, gridLineX - yearLabelWidth, getHeight() - labelOffset, paint);
        }
        // The year line consumes a whole slot, pushing later months one slot right.
        linePoint.x += (barGap + barWidth);
        // Returned so the caller can tell whether the line has scrolled left of the Y axis.
        return gridLineX;
    }

    /**
     * Moves only the selected marker's Rect, by the same amount the content moved; the rest of
     * markers is rebuilt on the next draw.
     */
    private void shiftMarkers(float shiftX) {
        final Pair marker = selectedMarker;
        if (marker != null) {
            ((Rect) marker.first).left -= shiftX;
            ((Rect) marker.first).right -= shiftX;
        }
    }

    private void drawChart(Canvas canvas) {
        if (data == null || !LocationHelper.isNotEmpty(data.getMonthList())) {
            return;
        }

        // Starts from getStartYear(), so the first item adds a year line only if its year
        // differs from that value.
        int thisYear = data.getStartYear();
        canvas.save();

        // 裁切掉左右Y轴外的内容
        canvas.clipRect(leftMargin, topMargin, getWidth() - rightMargin, getHeight());
        List data = this.data.getMonthList();
        Point linePoint = new Point();
        // The first slot starts one gap right of the Y axis, shifted by scrollOffset.
        linePoint.x = leftMargin + scrollOffset + barGap;
        linePoint.y = getHeight() - bottomMargin;
        final int oldLineX = linePoint.x;
        int newHighlightValue = -1;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(LocationHelper.getDimenPixels(12));
        // Cleared before every redraw so hit tests only see positions from the latest frame.
        markers.clear();
        if (chartType == ChartType.Histogram) {
            int i = 0;
            for (DailySummary dailySummary : (List<DailySummary>) data) {
                if (dailySummary.getYear() != thisYear) {
                    int lineX = drawYearLabel(canvas, paint, dailySummary.getYear(), linePoint);
                    // Later years overwrite earlier ones, so the highlight ends as the last year
                    // whose line has scrolled left of the Y axis.
                    if (lineX < yAxisX) {
                        newHighlightValue = dailySummary.getYear();
                    }
                    thisYear = dailySummary.getYear();
                }
                // Bar colours cycle through 12 entries of the colour array, by position in the
                // list.
                paint.setColor(colors.getColor((i++) % 12, Color.RED));
                final int childBarX = linePoint.x;
                final String childPartLabel = dailySummary.getMonth() + "月";
                final int childPartLabelWidth = (int) (paint.measureText(childPartLabel) / 2);
                // Centres the month label under the bar by taking half the text width from the
                // bar's middle.
                final int xOffsetOfChildPartLabel = childBarX + barWidth / 2 - childPartLabelWidth;
                // When the scale step is 0, maxValue is 0, so nothing is scaled and only the month
                // labels are drawn.
                if (maxValue > 0) {
                    // Scaled against maxValue = 6 * scaleStep; with plotHeight 240 and maxValue
                    // 120, an amount of 50 gives a 100-pixel bar.
                    int barPixelHeight = (int) (dailySummary.getAmount() * plotHeight * 1.0 / maxValue);
                    // The minimum keeps a zero amount visible and tappable.
                    if (barPixelHeight < 3) {
                        // 保证最小高度为3像素
                        barPixelHeight = 3;
                    }
                    Rect bar = new Rect();
                    bar.left = childBarX;
                    bar.top = baselineY - barPixelHeight;
                    bar.right = bar.left + barWidth;
                    bar.bottom = baselineY;
                    canvas.drawRect(bar, paint);
                    final Pair marker = new Pair(bar, LocationHelper.formatDouble(dailySummary.getAmount(), "0.00"));
                    markers.add(marker);
                }
                paint.setColor(Color.BLACK);
                canvas.drawText(childPartLabel, xOffsetOfChildPartLabel, getHeight() - labelOffset, paint);
                linePoint.x += (barGap + barWidth);
            }
        } else {
            // Sets the width of the trend line; drawYearLabel restores it after drawing its thin
            // grid line.
            paint.setStrokeWidth(tendencyStrokeWidth);
            // Previous point, used to join consecutive dots.
            Point last = null;
            for (DailySummary dailySummary : (List<DailySummary>) data) {
                if (dailySummary.getYear() != thisYear) {
                    int lineX = drawYearLabel(canvas, paint, dailySummary.getYear(), linePoint);
                    if (lineX < yAxisX) {
                        newHighlightValue = dailySummary.getYear();
                    }
                    thisYear = dailySummary.getYear();
                }
                paint.setColor(Color.RED);
                Point current = new Point();
                final int childBarX = linePoint.x;
                final String childPartLabel = dailySummary.getMonth() + "月";
                final int childPartLabelWidth = (int) (paint.measureText(childPartLabel) / 2);
                final int xOffsetOfChildPartLabel = childBarX + barWidth / 2 - childPartLabelWidth;
                if (maxValue > 0) {
                    int barPixelHeight = (int) (dailySummary.getAmount() * plotHeight * 1.0 / maxValue);
                    if (barPixelHeight < 10) {
                        // 保证最小高度为10像素
                        barPixelHeight = 10;
                    }
                    // The dot is centred on the middle of the slot at the scaled height; its hit
                    // Rect is a markerSize square around that point.
                    current.x = childBarX + barWidth / 2;
                    current.y = baselineY - barPixelHeight;
                    Rect bar = new Rect();
                    bar.left = current.x - markerSize / 2;
                    bar.top = current.y - markerSize / 2;
                    bar.right = bar.left + markerSize;
                    bar.bottom = bar.top + markerSize;
                    final Pair marker = new Pair(bar, LocationHelper.formatDouble(dailySummary.getAmount(), "0.00"));

                    RectF rect = new RectF(bar);
                    canvas.drawOval(rect, paint);
                    if (last != null) {
                        // The segment from the previous dot is drawn after the current dot, in the
                        // same red.
                        canvas.drawLine(last.x, last.y, current.x, current.y, paint);
                    }
                    markers.add(marker);
                }
                paint.setColor(Color.BLACK);
                canvas.drawText(childPartLabel, xOffsetOfChildPartLabel, getHeight() - labelOffset, paint);
                linePoint.x += (barGap + barWidth);
                last = current;
            }
        }

        // Includes the slots used by year lines, so 10 months with two year lines span 12 slots of
        // barGap + barWidth.
        contentWidth = linePoint.x - oldLineX;
        // -1 means no year line is left of the Y axis, so getStartYear() is shown.
        highlightValue = newHighlightValue == -1 ? this.data.getStartYear() : newHighlightValue;
        // Read once so the whole popup uses a single marker.
        Pair marker = selectedMarker;

        // 显示高亮记录
        if (marker != null) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            textPaint.setTextSize(LocationHelper.getDimenPixels(12));
            textPaint.setColor(Color.BLACK);
            Rect popupBounds = new Rect();
            Rect paddingRect = new Rect();

            Drawable bg = popupCenterBg;
            // First measured with the centre background and centred over the top of the marker: a
            // marker at left 100 and width 20 with a 60-wide popup gives left 100 + 10 - 30 = 80.
            measurePopup(bg, popupBounds, paddingRect, (String) marker.second, textPaint);
            int w = popupBounds.width();
            int h = popupBounds.height();
            popupBounds.left = ((Rect) marker.first).left + ((Rect) marker.first).width() / 2 - w / 2;
            popupBounds.top = ((Rect) marker.first).top - h;
            popupBounds.bottom = popupBounds.top + h;
            popupBounds.right = popupBounds.left + w;

            // A popup that would cross the Y axis switches to the left background and starts at
            // the marker's left edge, moved left by popupEdgeOffset for a trend dot; one past the
            // right end of the plot mirrors this with the right background.
            if (popupBounds.left < yAxisX) {
                bg = popupLeftBg;
                measurePopup(bg, popupBounds, paddingRect, (String) marker.second, textPaint);
                w = popupBounds.width();
                h = popupBounds.height();
                popupBounds.top = ((Rect) marker.first).top - h;
                popupBounds.bottom = popupBounds.top + h;
                if (chartType == ChartType.Histogram) {
                    popupBounds.left = ((Rect) marker.first).left;
                } else {
                    popupBounds.left = ((Rect) marker.first).left - popupEdgeOffset;
                }
                popupBounds.right = popupBounds.left + w;
            } else if (popupBounds.right > yAxisX + visibleWidth) {
                bg = popupRightBg;
                measurePopup(bg, popupBounds, paddingRect, (String) marker.second, textPaint);
                w = popupBounds.width();
                h = popupBounds.height();
                popupBounds.top = ((Rect) marker.first).top - h;
                popupBounds.bottom = popupBounds.top + h;
                if (chartType == ChartType.Histogram) {
                    popupBounds.right = ((Rect) marker.first).right;
                } else {
                    popupBounds.right = ((Rect) marker.first).right + popupEdgeOffset;
                }
                popupBounds.left = popupBounds.right - w;
            }


            // The text starts inside the left padding, and its baseline sits on the bottom
            // padding.
            float x = popupBounds.left + paddingRect.left;
            float y = popupBounds.bottom - paddingRect.bottom;
            bg.setBounds(popupBounds);
            bg.draw(canvas);
            canvas.drawText((String) marker.second, x, y, textPaint);
        }


        canvas.restore();
    }

    /**
     * getTextBounds gives bounds around the baseline origin, so top is negative; callers use only
     * the width and height. The drawable's padding is added only when getPadding reports some.
     */
    private static void measurePopup(Drawable bg, Rect popupBounds, Rect paddingRect, String text, Paint textPaint) {
        textPaint.getTextBounds(text, 0, text.length(), popupBounds);
        if (bg.getPadding(paddingRect)) {
            popupBounds.left -= paddingRect.left;
            popupBounds.top -= paddingRect.top;
            popupBounds.right += paddingRect.right;
            popupBounds.bottom += paddingRect.bottom;
        }
    }

    /**
     * 以给定的点为右端对齐文本
     */
    private static void drawRightAlignedText(String text, float x, float y,
                                             Canvas canvas, Paint paint) {
        // With text 40 wide and x at 41, drawing starts at 1, so the text ends at x.
        final float xOffset = paint.measureText(text);
        canvas.drawText(text, x - xOffset, y, paint);
    }

    public final void setData(StatisticsParams data) {
        post(new ChartDataUpdater(this, data));
    }

    public final void setChartType(ChartType type) {
        post(new ChartTypeUpdater(this, type));
    }

    /**
     * 计算滚动偏移
     */
    @Override
    public final void computeScroll() {
        // Snap scrolls start at 0 and move by a relative distance, so their position is added to
        // scrollOrigin; a fling starts at scrollOffset and reports absolute offsets.
        if (scroller.computeScrollOffset()) {
            int currX = flinging ? scroller.getCurrX() : scrollOrigin + scroller.getCurrX();
            // The selected marker moves by the same distance as the content so its popup follows.
            float shiftX = scrollOffset - currX;
            shiftMarkers(shiftX);
            scrollOffset = currX;
            postInvalidate();
        } else if (flinging) {
            flinging = false;
            if (scrollOffset > 0) {
                scrollOrigin = scrollOffset;
                scroller.startScroll(0, 0, -scrollOffset, 0);
                postInvalidate();
            } else if (contentWidth + scrollOffset < visibleWidth) {
                scrollOrigin = scrollOffset;
                scroller.startScroll(0, 0, visibleWidth - (contentWidth + scrollOffset), 0);
                postInvalidate();
            }
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Scale labels are right-aligned axisTextOffset to the left of the Y axis.
        int scaleRight = yAxisX - axisTextOffset;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        p.setTextSize(LocationHelper.getDimenPixels(12));
        p.setColor(axisColor);
        p.setStyle(Paint.Style.FILL);

        // 画坐标轴
        p.setStrokeWidth(lineWidth);

        canvas.save();
        canvas.translate(yAxisX, plotTopY);
        canvas.drawPath(upArrow, p);
        canvas.restore();

        canvas.save();
        canvas.translate(plotRightX, baselineY);
        canvas.drawPath(sideArrow, p);
        canvas.restore();

        canvas.drawLine(yAxisX, xAxisY, yAxisX, plotTopY, p);
        canvas.drawLine(plotLeftX, baselineY, plotRightX, baselineY, p);

        // 画刻度标尺
        p.setColor(Color.BLACK);
        // The unit label sits 20 pixels below the top of the Y axis.
        int y = plotTopY + 20;
        drawRightAlignedText("¥/元", scaleRight, y, canvas, p);
        p.setColor(axisColor);
        // Integer division: with plotHeight 290 the gap is 48, so the top grid line lands 288
        // above the baseline.
        int plotLineGap = plotHeight / 6;
        if (data != null) {
            // Set before drawChart, which scales every bar against it; with scaleStep 20 the labels
            // read 0, 20, ..., 120.
            maxValue = 6 * data.getScaleStep();
        }
        // i = 0 draws only the 0 label on the X axis; i = 1 to 6 also draw grid lines.
        for (int i = 0; i <= 6; i++) {
            if (i > 0) {
                // 此处i从1开始
                y = baselineY - i * plotLineGap;
                canvas.drawLine(plotLeftX, y, plotRightX, y, p);
            }

            if (data != null) {
                int scaleValue = i * data.getScaleStep();
                p.setColor(Color.BLACK);
                drawRightAlignedText(String.valueOf(scaleValue), scaleRight, xAxisY - i * plotLineGap, canvas, p);
                p.setColor(axisColor);
            }
        }

        // Drawn on the month-label baseline below the Y axis; 0 or less hides it, as before any
        // data has been set.
        if (highlightValue > 0) {
            p.setColor(Color.BLACK);
            drawRightAlignedText(String.valueOf(highlightValue), scaleRight, getHeight() - labelOffset, canvas, p);
        }

        // 画图表
        drawChart(canvas);
    }

    /**
     * Derives all plot geometry from the view size, so onDraw and drawChart rely on it having run;
     * xAxisY and baselineY are the same line. With a height of 400, margins of 40 and padding of
     * 30, plotHeight is 320 - 30 = 290.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        yAxisX = leftMargin;
        xAxisY = h - bottomMargin;
        plotTopY = topMargin;
        baselineY = h - bottomMargin;
        plotLeftX = leftMargin;
        plotRightX = w - rightMargin;
        visibleWidth = w - leftMargin - rightMargin;
        plotHeight = Math.abs(plotTopY - xAxisY) - heightPadding;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // The tracker is obtained at the first event and recycled on up, so each gesture gets its
        // own velocity history.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling or snap where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:

                // A release without a drag is a tap: the selection is cleared and then set to the
                // first marker hit, so tapping empty space hides the popup.
                if (!dragging) {
                    // 命中检测
                    selectedMarker = null;
                    final float touchX = event.getX();
                    final float touchY = event.getY();
                    for (Object markerObj : markers) {
                        Pair marker = (Pair) markerObj;
                        // Trend dots are small, so their hit area grows by tendencyHitSlop on
                        // every side; bars use their exact Rect, edges excluded.
                        int hitSlop = chartType == ChartType.Tendency ? tendencyHitSlop : 0;
                        boolean hit = touchX > ((Rect) marker.first).left - hitSlop
                                && touchX < ((Rect) marker.first).right + hitSlop
                                && touchY > ((Rect) marker.first).top - hitSlop
                                && touchY < ((Rect) marker.first).bottom + hitSlop;
                        if (hit) {
                            selectedMarker = marker;
                            break;
                        }
                    }
                    performClick();
                    postInvalidate();
                } else {
                    // After a drag, content pulled right of its start or too far left snaps back;
                    // otherwise a fling runs with its range widened by flingMargin at both ends,
                    // so it may overshoot before computeScroll snaps it.
                    scrollOrigin = scrollOffset;
                    if (scrollOffset > 0) {
                        scroller.startScroll(0, 0, -scrollOffset, 0);
                    } else if (contentWidth < visibleWidth && scrollOffset < 0) {
                        scroller.startScroll(0, 0, -scrollOffset, 0);
                    } else if (contentWidth + scrollOffset < visibleWidth) {
                        scroller.startScroll(0, 0, visibleWidth - (contentWidth + scrollOffset), 0);
                    } else {
                        // Fling启动
                        final VelocityTracker velocity = velocityTracker;
                        // Velocity in pixels per second, the unit Scroller.fling expects.
                        velocity.computeCurrentVelocity(1000);
                        int xVelocity = (int) velocity.getXVelocity();
                        // minX is visibleWidth - contentWidth - flingMargin and maxX is
                        // flingMargin: with content 500, view 300 and margin 60, the fling stays
                        // between -260 and 60.
                        scroller.fling(scrollOffset, 0, xVelocity, 0, visibleWidth - contentWidth - flingMargin,
                                flingMargin, 0, 0);
                        flinging = true;
                    }
                    postInvalidate();
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which lowers scrollOffset and brings later
                // months in.
                int deltaX = (int) (lastTouchX - x);
                // lastTouchX advances only when a move is applied, so small moves add up until
                // they pass dragThreshold; after that every move scrolls.
                if (dragging || Math.abs(deltaX) > dragThreshold) {
                    scrollOffset -= deltaX;
                    shiftMarkers(deltaX);
                    lastTouchX = x;
                    dragging = true;
                    postInvalidate();
                }
                break;
        }
        // Always consumes the event so the view keeps receiving the gesture.
        return true;
    }
}
