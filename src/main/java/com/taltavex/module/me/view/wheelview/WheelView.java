package com.taltavex.module.me.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.taltavex.module.me.view.wheelview.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical picker wheel. It shows visibleItems rows of its adapter with the current item in the
 * middle, between two lines. A drag or fling scrolls it, a tap on a row above or below the middle
 * scrolls that row in, and at rest the wheel always settles on a whole item.
 * <p>
 * The changing listeners hear every change of the current item, also in the middle of a scroll;
 * the scrolling listeners hear when a scroll starts and when the wheel has settled.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for taps, animated setCurrentItem and settling. A fling takes its own time.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * A scroll animation this close to its end is finished at once.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private WheelArrayAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * 0 until measured. getItemHeight keeps the first value it finds, and setViewAdapter clears
     * it.
     */
    private int itemHeight = 0;

    /**
     * Shift of the rows from their rest position in pixels, positive when the rows moved down. It
     * stays within half an item: past that the neighbouring item becomes the current one.
     */
    private int scrollingOffset;
    /**
     * Set from the first scroll event until the wheel settles, so the listeners hear each start
     * and finish once. An up event while it is clear counts as a tap.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the settling animation runs, so the end of that animation finishes the scroll
     * instead of settling again.
     */
    private boolean justifying;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Scroller position already passed to doScroll. Every startScroll and fling begins at 0, so
     * this is reset with them.
     */
    private int lastScrollY;

    /**
     * The rows around the current item, laid out one below the other and drawn shifted into place.
     * firstItem is the adapter index of the top row (it may be negative; such rows are blank).
     */
    private LinearLayout itemsLayout;
    private int firstItem;
    /**
     * Maps an adapter index to its row now in itemsLayout. Blank rows are not kept here.
     */
    private Map<Integer, View> shownItems = new HashMap<Integer, View>();
    /**
     * Rows out of range, handed back to the adapter as cachedView.
     */
    private List<View> recycledItems = new ArrayList<View>();
    private Paint linePaint;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press on, the detector sends no scroll events after a held touch, so a slow
        // drag would freeze.
        gestureDetector.setIsLongpressEnabled(false);
        // Eases startScroll animations to a stop. A fling runs on its own curve.
        scroller = new Scroller(context, new DecelerateInterpolator());
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * The count is not checked. With 5, seven rows are built: three above the current one and
     * three below.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public WheelArrayAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * The rows of the previous adapter are dropped; the current item stays as it was until
     * setCurrentItem is called.
     */
    public void setViewAdapter(WheelArrayAdapter adapter) {
        viewAdapter = adapter;
        // Stopped first, so no pending frame scrolls the rows of the new adapter.
        stopScrolling();
        scrollingOffset = 0;
        // Cleared so the new adapter's rows are measured again.
        itemHeight = 0;
        shownItems.clear();
        // Rows of the old adapter must not reach the new adapter's getItemView.
        recycledItems.clear();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index out of range is clamped to the first or last item. With animated the wheel scrolls
     * there; otherwise it jumps, and the changing listeners are told of the change either way.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0) {
            index = 0;
        }
        if (index >= count) {
            index = count - 1;
        }
        // Checked after clamping, so an out-of-range index past an end tells no one.
        if (index == currentItem) {
            return;
        }
        if (animated) {
            // The listeners hear of each item passed on the way, not just the last one.
            scroll(index - currentItem, SCROLL_DURATION);
        } else {
            // A running scroll ends here without onScrollingFinished.
            stopScrolling();
            scrollingOffset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // A copy, because a listener may add listeners while it is told.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        justifying = false;
        isScrollingPerformed = false;
    }

    // ------------------------------------------------------------------ rows

    private int getItemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Height of one row, taken from a measured row of the adapter; falls back to an equal share of
     * the view's height.
     */
    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemCount() > 0) {
            ensureItemsLayout();
            // currentItem may lie past the end of a new, shorter adapter.
            int index = Math.max(0, Math.min(currentItem, getItemCount() - 1));
            View probe = viewAdapter.getItemView(index, null, itemsLayout);
            if (probe != null) {
                probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = probe.getMeasuredHeight();
                // The next buildItems reuses the probe row instead of inflating another.
                recycledItems.add(probe);
            }
        }
        // With no row from the adapter, each item gets an equal share: a height of 250 with 5
        // visible gives 50.
        if (itemHeight <= 0 && getHeight() > 0) {
            itemHeight = getHeight() / Math.max(1, visibleItems);
        }
        // Never 0, so callers may divide by it.
        return itemHeight > 0 ? itemHeight : 1;
    }

    private void ensureItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Puts the rows from half the visible count plus one above the current item to as many below
     * it into itemsLayout. Rows already shown are kept as they are, so text sizes the pickers set
     * stay; new rows come from the adapter, reusing rows that went out of range.
     */
    private void buildItems() {
        ensureItemsLayout();
        int itemH = getItemHeight();
        // One extra row on each side covers the gap while the rows are shifted up to half an item.
        // With 5 visible and current item 10, rows 7 to 13 are built.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        int count = getItemCount();

        Map<Integer, View> kept = new HashMap<Integer, View>();
        for (Map.Entry<Integer, View> entry : shownItems.entrySet()) {
            int index = entry.getKey();
            if (index >= first && index <= last) {
                kept.put(index, entry.getValue());
            } else {
                recycledItems.add(entry.getValue());
            }
        }
        itemsLayout.removeAllViews();
        shownItems = new HashMap<Integer, View>();
        for (int i = first; i <= last; i++) {
            View view = null;
            if (i >= 0 && i < count) {
                view = kept.get(i);
                if (view == null) {
                    View cached = recycledItems.isEmpty() ? null : recycledItems.remove(recycledItems.size() - 1);
                    view = viewAdapter.getItemView(i, cached, itemsLayout);
                }
            }
            // Indexes before 0, or from count on, get a blank row of item height. It is not put in
            // shownItems, so it never reaches the adapter.
            if (view == null) {
                // A blank row keeps the rows below it in place.
                view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemH));
            } else {
                shownItems.put(i, view);
            }
            itemsLayout.addView(view);
        }
        firstItem = first;
    }

    private void layoutItems(int width) {
        // The height is unspecified, so every row keeps its full height, even rows outside the
        // view.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        // Rows are built here only when the width is not fixed, so the view can take the widest
        // row.
        if (widthMode != MeasureSpec.EXACTLY && getItemCount() > 0) {
            buildItems();
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            width = Math.max(width, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            // Example: rows of 40 with 5 visible and padding of 10 top and bottom give 220.
            height = (getItemCount() > 0 ? getItemHeight() * visibleItems : 0) + getPaddingTop() + getPaddingBottom();
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemCount() == 0) {
            return;
        }
        // The adapter may have shrunk since the item was set.
        if (currentItem >= getItemCount()) {
            currentItem = getItemCount() - 1;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        buildItems();
        layoutItems(width);

        int itemH = getItemHeight();
        // Example: a height of 200 and rows of 40 give 80.
        int centerTop = (getHeight() - itemH) / 2;
        canvas.save();
        // The current row lies (currentItem - firstItem) rows down the layout. With 5 visible that
        // is 3 rows, so at 80 with rows of 40 the layout starts at -40, plus the offset.
        canvas.translate(getPaddingLeft(), centerTop + scrollingOffset - (currentItem - firstItem) * itemH);
        itemsLayout.draw(canvas);
        canvas.restore();

        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemH, getWidth(), centerTop + itemH, linePaint);
    }

    // ------------------------------------------------------------------ scrolling

    /**
     * Moves the rows by delta pixels. Each time they pass half an item the neighbouring item
     * becomes the current one; at the first and last item the wheel goes no further than half an
     * item.
     */
    private void doScroll(int delta) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int itemH = getItemHeight();
        int offset = scrollingOffset + delta;
        // Rounded, so the current item changes at half an item. Example: with rows of 40 and an
        // offset of 25, passed is 1, pos is current-1, and the offset left is -15.
        int passed = Math.round((float) offset / itemH);
        int pos = currentItem - passed;
        // At the ends the count of items passed is held back, so only the offset moves, and it is
        // clamped below.
        if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos > count - 1) {
            passed = currentItem - (count - 1);
            pos = count - 1;
        }
        offset -= passed * itemH;
        // The clamp keeps the first or last item from being pulled more than half a row.
        if (offset > itemH / 2) {
            offset = itemH / 2;
        }
        if (offset < -itemH / 2) {
            offset = -itemH / 2;
        }
        scrollingOffset = offset;
        if (pos != currentItem) {
            changeCurrentItem(pos);
        }
        invalidate();
    }

    /**
     * Scrolls by whole items: positive moves later items up into the middle.
     */
    public void scroll(int itemsToScroll, int time) {
        if (getItemCount() == 0) {
            return;
        }
        // Any running animation is dropped without onScrollingFinished.
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        startScrolling();
        justifying = false;
        lastScrollY = 0;
        // The current offset is included so the wheel lands on a whole item: 2 items of 40 with
        // the rows 10 down gives 90.
        scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight() + scrollingOffset, time);
        postOnAnimation(animationStep);
    }

    /**
     * Brings the nearest item to rest in the middle.
     */
    private void justify() {
        if (Math.abs(scrollingOffset) <= MIN_DELTA_FOR_SCROLLING) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // Positive scroller values move the rows up, so scrolling by the offset brings it to 0.
        scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION);
        postOnAnimation(animationStep);
    }

    /**
     * One frame of a scroll animation; the next frame is asked for until the scroller is done.
     */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // Scroller values grow as the rows move up, while doScroll takes positive as down, so
            // delta is old minus new.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                // Drops any pixel left over from rounding.
                scrollingOffset = 0;
                finishScrolling();
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops the wheel but not the scroll. isScrollingPerformed stays set, so the
            // up event that follows settles the wheel instead of counting as a tap.
            scroller.forceFinished(true);
            removeCallbacks(animationStep);
            justifying = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is old minus new position, so it is negated: a finger moving down gives a
            // positive delta.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            justifying = false;
            lastScrollY = 0;
            int itemH = getItemHeight();
            int count = getItemCount();
            // Bounds in scroller units, where rows moving down make the value negative.
            int minY = -(currentItem * itemH + itemH / 2);
            int maxY = (count - 1 - currentItem) * itemH + itemH / 2;
            // Negated for the same reason as the distance in onScroll.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, minY, maxY);
            postOnAnimation(animationStep);
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is still consumed, so it does not fall through to views beneath.
        if (!isEnabled() || getItemCount() == 0) {
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps a scrolling parent from taking over the drag.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if (!isScrollingPerformed && action == MotionEvent.ACTION_UP) {
                int itemH = getItemHeight();
                // The distance from the middle is rounded to whole rows: with a height of 200 and
                // rows of 40, a tap at y 170 gives a distance of 70, and (70 + 20) / 40 = 2 items.
                int distance = (int) event.getY() - getHeight() / 2;
                int items = (distance + (distance > 0 ? itemH / 2 : -itemH / 2)) / itemH;
                // Taps on the middle row, or on blank rows past the ends, do nothing.
                if (items != 0 && currentItem + items >= 0 && currentItem + items < getItemCount()) {
                    scroll(items, SCROLL_DURATION);
                }
            } else if (scroller.isFinished()) {
                // A drag that ended without a fling still has to settle.
                justify();
            }
        }
        return true;
    }
}
