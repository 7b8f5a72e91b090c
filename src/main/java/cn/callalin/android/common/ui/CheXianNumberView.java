/*
 * Shows an integer as a row of digit cells. Each cell holds a vertical strip of the digits 0 to 9,
 * drawn over and over and clipped to the cell, so the digit in view is set by that column's entry
 * in offsets. computeTargets turns value into the offset that centers each wanted digit. run, on
 * the thread startThread creates, slides every column from offset pixels above its target down to
 * it along a decelerating curve, redrawing each frame. layoutDigits places the cells and resets
 * the strips on every size change. NumberValueTask writes value on the UI thread, then either
 * starts that thread or jumps straight to the targets.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.callalin.android.common.DrawableIds;
import cn.callalin.android.common.StyleableAttrs;
import cn.callalin.android.common.camera.LocationHelper;

import java.util.Arrays;

public class CheXianNumberView extends View implements Runnable {
    /**
     * Vertical space added after each digit glyph in the strip; onDraw and computeTargets step by
     * the same amount, or the centered digit would drift.
     */
    private final int gap = LocationHelper.getDimenPixels(10);
    private int digitCount = 5;
    private int duration = 2000;
    /**
     * Distance in pixels each strip starts above its target when the rolling animation begins;
     * 1000 unless set by attributes or configure.
     */
    private int offset = 1000;
    /**
     * Milliseconds run sleeps between animation frames.
     */
    private int frameDelay = 30;
    /**
     * Equal horizontal gap before, between and after the cells, computed in layoutDigits.
     */
    private float digitSpacing;
    private Drawable backgroundDrawable;
    private Drawable unitDrawable;
    private Drawable digitDrawable;
    private int digitTop;
    /**
     * Half the view height; computeTargets aims the wanted digit's row here, and layoutDigits
     * starts every strip here so each column shows 0.
     */
    private int centerY;
    private Paint paint;
    /**
     * 从上到下的像素偏移
     */
    float[] offsets;
    /**
     * 数值
     */
    int value;
    private DigitAnimator animator;
    /**
     * Non-null while run is in progress, which makes startThread do nothing; run's finally clears
     * it.
     */
    private Thread animThread;

    public CheXianNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 读取属性
        readAttributes(attrs);
    }

    public CheXianNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CheXianNumberView(Context context) {
        super(context);
        readAttributes(null);
    }

    /**
     * 获取数字绘制的矩形区域
     *
     * @param index
     * @return
     */
    private Rect digitBounds(int index) {
        // 数字的左边
        int digitLeft = (int) (LocationHelper.getDimenPixels(24) * index + digitSpacing * (index + 1));
        // 数字的右边
        int digitRight = digitLeft + LocationHelper.getDimenPixels(24);
        // 底
        int digitBottom = digitTop + LocationHelper.getDimenPixels(24);

        // With digitSpacing 30 and a cell size of 24 pixels, index 0 gives left 30, and index 4
        // gives left 4*24 + 5*30 = 246 and right 270.
        return new Rect(digitLeft, digitTop, digitRight, digitBottom);
    }

    /**
     * Spacing splits the width left over after all cells into digitCount + 1 equal gaps: width 300
     * with five cells of 24 pixels leaves 180, so each gap is 30.
     */
    private void layoutDigits(int width, int height) {
        backgroundDrawable.setBounds(0, 0, width, height);
        // 数字之间的间距
        digitSpacing = 1.0f * (width - LocationHelper.getDimenPixels(24) * digitCount) / (digitCount + 1);
        digitTop = (height - LocationHelper.getDimenPixels(24)) / 2;

        // Filling offsets with centerY puts the strip's first row, the 0, in the middle of every
        // cell, so after a resize each column shows 0 until new offsets are written.
        centerY = height / 2;
        // 初始位置置于中间
        Arrays.fill(offsets, centerY);
    }

    /**
     * 在每位数字上层绘制图片
     *
     * @param canvas
     */
    private void drawUnits(Canvas canvas) {
        for (int i = 0; i < digitCount; i++) {
            // Covers are drawn after the digit strips in onDraw, so each one lies over its cell's
            // text.
            unitDrawable.setBounds(digitBounds(i));
            unitDrawable.draw(canvas);
        }
    }

    /**
     * 读取设置的属性值
     *
     * @param attrs
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Attribute indices 0 to 3 must follow the order of StyleableAttrs.styleAttributes;
            // any missing attribute keeps the field default.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.styleAttributes);

            this.digitCount = typedArray.getInteger(0, this.digitCount);
            this.duration = typedArray.getInteger(1, this.duration);
            this.frameDelay = typedArray.getInteger(2, this.frameDelay);
            this.offset = typedArray.getInteger(3, this.offset);

            typedArray.recycle();
        }

        this.backgroundDrawable = getResources().getDrawable(DrawableIds.numberBackground);
        this.digitDrawable = getResources().getDrawable(DrawableIds.numberDigitBackground);
        this.unitDrawable = getResources().getDrawable(DrawableIds.numberDigitCover);


        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

        this.paint.setColor(Color.WHITE);
        this.paint.setTextSize(LocationHelper.getDimenPixels(16));
        // Allocated after digitCount is read, so its length matches the number of cells drawn.
        this.offsets = new float[digitCount];
    }

    /**
     * 重新计算数字的offset
     *
     * @return
     */
    final float[] computeTargets() {
        float[] ret = new float[digitCount];
        // Digit i is the (digitCount − i)-th from the right: for digitCount 5 and value 12345, i =
        // 0 gives 12345 % 100000 / 10000 = 1 and i = 4 gives 12345 % 10 / 1 = 5. Shorter values
        // show leading zeros, and longer ones lose their highest digits.
        for (int i = 0; i < digitCount; i++) {
            // 求得需要的数字
            int digit = (value % ((int) Math.pow(10, digitCount - i)))
                    / ((int) Math.pow(10, (digitCount - i - 1)));
            int offset = 0;
            // Sums the strip height above the wanted digit, one glyph height plus gap per smaller
            // digit, measured the same way as in onDraw.
            for (int j = 0; j < digit; j++) {
                Rect bounds = new Rect();
                paint.getTextBounds(String.valueOf(j), 0, 1, bounds);

                offset += bounds.height() + gap;
            }
            // Moving the strip up by that sum puts the wanted digit's row at centerY.
            ret[i] = centerY - offset;
        }
        return ret;
    }

    /**
     * 停止动画
     */
    public final void stopAnimation() {
        // Only the DigitAnimator is stopped here; a running animThread keeps going.
        if (animator != null) {
            animator.stop();
            animator = null;
        }
    }

    /**
     * 配置参数信息
     *
     * @param digitCount   数字的位数
     * @param duration     动画执行时间
     * @param moveDistance 动画开始时数字的偏移距离
     */
    public final void configure(int digitCount, int duration, int moveDistance) {
        this.digitCount = digitCount;
        this.duration = duration;
        this.offset = moveDistance;
        this.offsets = new float[digitCount];

        // Uses the current size, which is zero before the first layout; onSizeChanged lays the
        // cells out again once a real size exists.
        layoutDigits(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * 设置数值
     *
     * @param value       数值
     * @param isAnimation 制定是否执行动画
     */
    public final void setValue(int value, final boolean isAnimation) {
        // Posted so the value change and any animation start happen on the UI thread, in the order
        // the calls were made.
        post(new NumberValueTask(this, value, isAnimation));
    }

    public final void startAnimation() {
        if (animator != null) {
            animator.stop();
        }
        animator = new DigitAnimator(this, offsets);
        animator.start();
    }

    /**
     * 启动数字滚动的动画线程
     */
    public final void startThread() {
        // While a previous run is still going, no new thread starts, and that run keeps the
        // targets it computed when it began.
        if (animThread == null) {
            animThread = new Thread(this);
            animThread.start();
        }
    }

    protected void onDraw(Canvas canvas) {

        backgroundDrawable.draw(canvas);

        for (int i = 0; i < digitCount; i++) {
            digitDrawable.setBounds(digitBounds(i));
            digitDrawable.draw(canvas);
        }

        for (int i = 0; i < offsets.length; i++) {
            canvas.save();
            Rect bounds = digitBounds(i);
            bounds.top = bounds.top + LocationHelper.getDimenPixels(1);
            // Clipping to the cell, starting one unit below its top, hides the parts of the strip
            // that lie outside it.
            canvas.clipRect(bounds);
            int left = bounds.left;
            float center = left + bounds.width() / 2;
            float offset = offsets[i];
            // Draws digits 0 to 9 repeatedly, each step moving down by glyph height plus gap,
            // until the next row would start below the view; the label lets that break leave both
            // loops.
            top:
            while (true) {
                for (int j = 0; j < 10; j++) {
                    String text = String.valueOf(j);
                    Rect textBounds = new Rect();
                    paint.getTextBounds(text, 0, text.length(), textBounds);
                    float x = center - textBounds.width() / 2;
                    float y = offset + textBounds.height() / 2;
                    // Rows whose baseline lies above the view are not drawn but still advance the
                    // position.
                    if (y > -10) {
                        canvas.drawText(text, x, y, paint);
                    }
                    offset += textBounds.height() + gap;

                    if (offset > getHeight()) {
                        break top;
                    }
                }

            }
            canvas.restore();
        }
        drawUnits(canvas);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDigits(w, h);
    }

    /**
     * 数字翻动动画
     */
    public void run() {
        // Targets are computed once, from the value set before the thread started.
        float[] targets = computeTargets();
        try {
            // 动画
            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.0f);
            long startTime = System.currentTimeMillis();
            float[] originOffsets = new float[targets.length];
            for (int i = 0; i < targets.length; i++) {
                // Every column starts offset pixels above its target: target 40 with offset 1000
                // starts at −960.
                originOffsets[i] = targets[i] - offset;
            }
            // 开始计数
            while (true) {
                long currTime = System.currentTimeMillis();
                if ((currTime - startTime) >= duration) {
                    return;
                }
                // The curve with factor 1 maps t to 1 − (1 − t)²: with duration 2000, at 1000 ms t
                // is 0.5 and progress is 0.75, so with offset 1000 a column sits 250 pixels above
                // its target.
                float progress = decelerateInterpolator.getInterpolation(1.0f * (currTime - startTime) / duration);
                for (int i = 0; i < digitCount; i++) {
                    float distance = originOffsets[i] - targets[i];

                    offsets[i] = originOffsets[i] - distance * progress;
                }
                // postInvalidate is used because this runs on animThread, not the UI thread; the
                // sleep sets the frame rate.
                postInvalidate();
                Thread.sleep(frameDelay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Whether the loop ends on time or by an exception, the strips land exactly on the
            // targets, and animThread is cleared so startThread can run again.
            offsets = targets;
            postInvalidate();
            animThread = null;
        }
    }

}
