/*
 * Lays its children side by side, each one layout-width wide, and pages between them by scrolling
 * horizontally. onInterceptTouchEvent takes a gesture from the children once horizontal movement
 * passes the touch slop. onTouchEvent then scrolls with the finger; on release it flings to the
 * neighbouring page above 600 pixels per second, consults edgeListener after a drag past the first
 * or last page, or snaps to the nearest page. scrollToPage starts the Scroller, and computeScroll
 * applies its positions and, once it stops, tells pageListener about each newly reached page. Both
 * measure specs must be EXACTLY.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    /**
     * Animates the moves started by scrollToPage; computeScroll and the touch handlers read it and
     * abort it.
     */
    private Scroller scroller;
    /**
     * 当前页数
     */
    private int currentPage;
    private int initialPage = 0;

    private static final int TOUCH_STATE_RESTING = 0;
    /**
     * SCROLLING means this layout owns the current gesture, so intercepted moves go to
     * onTouchEvent.
     */
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * 最后一次触摸的X坐标
     */
    private float lastX;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and used only to measure vertical movement.
     */
    private float lastY;

    private int touchSlop;
    /**
     * Once set, the rest of the gesture is left to the children; the next ACTION_DOWN clears it.
     */
    private volatile boolean verticalDrag;
    private int touchState = TOUCH_STATE_RESTING;

    /**
     * Starts at -1 so the first settled page, even page 0, is reported.
     */
    private int lastNotifiedPage = -1;

    private void snapToNearestPage() {
        // 自动切换到最近的页面
        int width = getWidth();
        // Adding half the width rounds to the closest page: width 1080 and scrollX 600 give 1140 /
        // 1080 = 1, and scrollX 500 gives 0. The width must be nonzero, so this needs a completed
        // layout.
        scrollToPage((getScrollX() + width / 2) / width);
    }

    private void initScroller(Context context) {

        this.verticalFirst = false;

        this.scroller = new Scroller(context);

        this.currentPage = initialPage;

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public ScrollLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    /**
     * 切换到目标位置
     */
    public final void scrollToPage(int position) {
        // Clamps into the child range: with 3 children, 5 becomes 2 and −1 becomes 0; with no
        // children the result is 0.
        position = Math.max(0, Math.min(position, getChildCount() - 1));
        // When the layout is already exactly at the page, no scroll starts and currentPage is left
        // as it is.
        if (getScrollX() != (getWidth() * position)) {
            final int newX = getWidth() * position;
            final int delta = newX - getScrollX();
            // Duration is 2 ms per pixel, so a full 1080-pixel page takes 2160 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            // currentPage names the target as soon as the scroll starts, not when it ends.
            currentPage = position;
            invalidate();
        }
    }

    private PageChangeListener pageListener;

    /**
     * 设置页面切换监听器
     */
    public final void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Called by the framework while drawing: as long as the Scroller runs, its position is applied
     * and another frame is requested; after it stops, the listener hears about currentPage once
     * per change.
     */
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pageListener != null && currentPage != lastNotifiedPage) {
            pageListener.onPageSelected(currentPage);
            lastNotifiedPage = currentPage;
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // A gesture marked vertical is never intercepted.
        if ((action == MotionEvent.ACTION_MOVE) && verticalDrag) {
            return false;
        }
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_RESTING)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(lastX - x);
                final int yDiff = (int) Math.abs(lastY - y);
                if (verticalFirst) {
                    if (yDiff > touchSlop) {
                        verticalDrag = true;
                    } else if (xDiff > touchSlop) {
                        touchState = TOUCH_STATE_SCROLLING;
                    }
                } else {
                    if (xDiff > touchSlop) {
                        touchState = TOUCH_STATE_SCROLLING;
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                verticalDrag = false;
                // A touch landing while a page scroll still runs is taken at once, so the finger
                // can catch the moving pages.
                touchState = scroller.isFinished() ? TOUCH_STATE_RESTING : TOUCH_STATE_SCROLLING;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_RESTING;
                break;
        }

        return touchState != TOUCH_STATE_RESTING;
    }

    /**
     * Places visible children left to right at their measured widths; GONE children take no space,
     * so page i sits at i times the width only while no child before it is GONE.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the layout's own exact specs, so every page is as large as the
            // layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Keeps the current page in view when the width changes: page 2 of a 1080-pixel layout
        // sits at scrollX 2160.
        scrollTo(currentPage * width, 0);
    }

    private PageEdgeListener edgeListener;
    private VelocityTracker velocityTracker;
    private boolean verticalFirst;

    /**
     * Always returns true so the layout keeps receiving the whole gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running page scroll so the finger takes over at the
                // current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                leftTriggered = false;
                rightTriggered = false;
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later pages: lastX 500
                // and x 480 give scrollBy(20).
                int deltaX = (int) (lastX - x);
                if (deltaX != 0) {
                    // On the first page a backward drag moves only when allowLeft is true and,
                    // with edgeListener present, marks leftTriggered; the last page mirrors this
                    // to the right with allowRight and rightTriggered.
                    if (currentPage == 0) {
                        if (deltaX < 0) {
                            if (allowLeft) {
                                scrollBy(deltaX, 0);
                                if (edgeListener != null && !leftTriggered) {
                                    leftTriggered = true;
                                }
                            }
                        } else {
                            scrollBy(deltaX, 0);
                        }
                    } else if (currentPage == getChildCount() - 1) {
                        if (deltaX > 0) {
                            if (allowRight) {
                                scrollBy(deltaX, 0);
                                if (edgeListener != null && !rightTriggered) {
                                    rightTriggered = true;
                                }
                            }
                        } else {
                            scrollBy(deltaX, 0);
                        }
                    } else {
                        scrollBy(deltaX, 0);
                    }
                    // lastX moves only after a whole-pixel step, so sub-pixel motion adds up
                    // instead of being lost to the int cast.
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:

                VelocityTracker tracker = velocityTracker;
                // Units of 1000 give pixels per second; positive means the finger moved right,
                // toward the previous page.
                tracker.computeCurrentVelocity(1000);
                int velocityX = (int) tracker.getXVelocity();

                // Above 600 pixels per second the fling turns the page; an outward fling on the
                // first or last page falls through to the snap or edge handling.
                if (velocityX > 600 && currentPage > 0) {
                    scrollToPage(currentPage - 1);
                } else if (velocityX < -600 && currentPage < getChildCount() - 1) {
                    scrollToPage(currentPage + 1);
                } else {
                    if (edgeListener != null) {
                        // The edge listener is consulted only when the scroll lies off the start of
                        // the current page, on either side. If it returns true, the layout does not
                        // snap back.
                        int scrollX = getWidth() * currentPage;
                        if (getScrollX() == scrollX) {
                            snapToNearestPage();
                        } else {
                            boolean isCancel = true;
                            if (leftTriggered) {
                                isCancel = !edgeListener.onLeftCanceled();
                            } else if (rightTriggered) {
                                isCancel = !edgeListener.onRightCanceled();
                            }
                            if (isCancel) {
                                snapToNearestPage();
                            }
                        }
                    } else {
                        snapToNearestPage();
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = TOUCH_STATE_RESTING;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag settles like a slow release, and its velocity samples are dropped.
                snapToNearestPage();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = TOUCH_STATE_RESTING;
                break;
        }
        return true;
    }

    private volatile boolean leftTriggered;

    private volatile boolean rightTriggered;

    /**
     * Whether a drag may pull past the first or last page; when false, that movement is ignored.
     */
    private boolean allowLeft = true;
    private boolean allowRight = true;

}
