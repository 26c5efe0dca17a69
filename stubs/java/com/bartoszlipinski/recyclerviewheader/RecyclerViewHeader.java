package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for bartoszlipinski's RecyclerViewHeader (1.x), which no registry serves.
 *
 * <p>A plain working header shown above the items of a vertical RecyclerView with a
 * LinearLayoutManager or GridLayoutManager:
 * <ul>
 * <li>{@link #fromXml(Context, int)} inflates the layout into a new header.</li>
 * <li>{@link #attachTo(RecyclerView)} puts the RecyclerView and the header into a new FrameLayout
 * that takes the RecyclerView's place (and layout params) in its parent, and gives the first row
 * of items a top offset equal to the header's height. The header follows that row while the list
 * scrolls and is hidden when the row is scrolled out; with no items it stays at the top.</li>
 * <li>The header is measured with an unbounded height, like a list row, so a layout whose root
 * says match_parent still takes only the height of its content.</li>
 * <li>A vertical drag that starts on a clickable view of the header scrolls the list.</li>
 * <li>Attaching a second header to the same RecyclerView replaces the first one.</li>
 * </ul>
 */
public class RecyclerViewHeader extends RelativeLayout {

    private static final Map<RecyclerView, RecyclerViewHeader> ATTACHED = new WeakHashMap<>();

    private RecyclerView recycler;
    private HeaderDecoration decoration;
    private RecyclerView.OnScrollListener scrollListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int decorationHeight = -1;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean forwarding;

    public RecyclerViewHeader(Context context) {
        this(context, null);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A header holding the views of {@code layoutRes}. */
    public static RecyclerViewHeader fromXml(Context context, @LayoutRes int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        View.inflate(context, layoutRes, header);
        return header;
    }

    /** Shows this header above the items of {@code recycler}. */
    public void attachTo(RecyclerView recycler) {
        attachTo(recycler, false);
    }

    /**
     * @param headerAlreadyAligned true when the header is already laid out over the RecyclerView
     *                             (same parent, aligned to its top), so no FrameLayout is added
     */
    public void attachTo(RecyclerView recycler, boolean headerAlreadyAligned) {
        if (recycler == null) {
            throw new IllegalArgumentException("RecyclerViewHeader: the RecyclerView is null");
        }
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        // A null layout manager, a subclass of LinearLayoutManager, and a horizontal one all pass
        // this check in this stub, while the library's header throws for each of them.
        if (lm != null && !(lm instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "RecyclerViewHeader supports LinearLayoutManager and GridLayoutManager only");
        }
        RecyclerViewHeader previous = ATTACHED.get(recycler);
        if (previous != null && previous != this) {
            previous.detach();
        }
        detach();
        this.recycler = recycler;
        ATTACHED.put(recycler, this);

        if (!headerAlreadyAligned) {
            ViewParent parent = recycler.getParent();
            if (parent instanceof FrameLayout && ((ViewGroup) parent).getTag() == HeaderFrame.MARK) {
                // Already wrapped by an earlier header: reuse that frame.
                ((ViewGroup) parent).addView(this, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                FrameLayout frame = new FrameLayout(recycler.getContext());
                frame.setTag(HeaderFrame.MARK);
                ViewGroup.LayoutParams recyclerParams = recycler.getLayoutParams();
                if (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    int index = group.indexOfChild(recycler);
                    group.removeViewAt(index);
                    frame.addView(recycler, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.addView(this, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (recyclerParams != null) {
                        group.addView(frame, index, recyclerParams);
                    } else {
                        group.addView(frame, index);
                    }
                }
            }
        }

        decoration = new HeaderDecoration();
        recycler.addItemDecoration(decoration);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updatePosition();
            }
        };
        recycler.addOnScrollListener(scrollListener);
        layoutListener = this::updatePosition;
        recycler.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** Removes this header from its RecyclerView, if attached. */
    public void detach() {
        if (recycler == null) {
            return;
        }
        recycler.removeItemDecoration(decoration);
        recycler.removeOnScrollListener(scrollListener);
        recycler.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (ATTACHED.get(recycler) == this) {
            ATTACHED.remove(recycler);
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        recycler = null;
        decoration = null;
        scrollListener = null;
        layoutListener = null;
        decorationHeight = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (recycler != null) {
            // Like a list row: as tall as the content, whatever the space left on screen.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (recycler != null) {
            int height = getHeight();
            if (height != decorationHeight) {
                decorationHeight = height;
                recycler.post(() -> {
                    if (recycler != null && !recycler.isComputingLayout()) {
                        recycler.invalidateItemDecorations();
                    }
                });
            }
            updatePosition();
        }
    }

    /** Moves the header onto the space reserved above the first row. */
    private void updatePosition() {
        if (recycler == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        int offsetInParent = recycler.getTop() - getTop();
        if (lm == null || adapter == null || adapter.getItemCount() == 0) {
            setTranslationY(offsetInParent + recycler.getPaddingTop());
            setVisibility(VISIBLE);
            return;
        }
        View first = lm.findViewByPosition(0);
        if (first == null) {
            setVisibility(INVISIBLE);
            return;
        }
        setTranslationY(offsetInParent + lm.getDecoratedTop(first) + first.getTranslationY());
        setVisibility(VISIBLE);
    }

    private int headerHeight() {
        return getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recycler == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                forwarding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!forwarding && Math.abs(ev.getY() - downY) > touchSlop) {
                    forwarding = true;
                    MotionEvent down = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
                            MotionEvent.ACTION_DOWN, downX, downY, ev.getMetaState());
                    forwardToRecycler(down);
                    down.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forwarding && recycler != null) {
            forwardToRecycler(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                forwarding = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void forwardToRecycler(MotionEvent ev) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.offsetLocation(getLeft() + getTranslationX() - recycler.getLeft(),
                getTop() + getTranslationY() - recycler.getTop());
        recycler.onTouchEvent(copy);
        copy.recycle();
    }

    /** Marks the FrameLayouts made by attachTo. */
    private static final class HeaderFrame {
        static final Object MARK = new Object();
    }

    /** Reserves the header's height above the first row of items. */
    private final class HeaderDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                position = parent.getChildLayoutPosition(view);
            }
            if (position < 0 || !isInFirstRow(parent, position)) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            outRect.set(0, headerHeight(), 0, 0);
        }

        private boolean isInFirstRow(RecyclerView parent, int position) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) lm;
                return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount())
                        == 0;
            }
            return position == 0;
        }
    }
}
