/*
 * Shows CardItemView children as a stacked deck: the front card can be dragged sideways, and a
 * card flung past the threshold slides off, then is recycled to the back and bound to a later
 * MeterListEntity. Touches pass through onInterceptTouchEvent and onTouchEvent to a ViewDragHelper
 * whose DragCallback captures only the front card. Each move re-lays the cards behind it, and a
 * release either returns the card or queues it in dismissingViews. computeScroll advances the
 * slide and, once idle, moveTopCardToBottom rotates cardViews and advances currentIndex. setCards
 * must supply data before drags are accepted, and taps on card buttons reach the
 * CardSwitchListener.
 */
package com.taltavex.module.service.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.taltavex.R;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "NewApi", "ClickableViewAccessibility"})
public class CardSlidePanel extends ViewGroup {

    /* 手指释放的时候，牌滑出去的方向 */
    public static final int DIRECTION_LEFT = 0, DIRECTION_RIGHT = 1;

    /** 手指释放时，最大滑动速度 **/
    private static final int FLING_VELOCITY = 900;
    /** 划过多少距离才触发 **/
    private static final int FLING_DISTANCE = CardSlidePanel.SWIPE_DISTANCE - 100;
    /** 拖动进度达到1时对应的滑动距离 **/
    private static final int SWIPE_DISTANCE = 400;

    /** 当前View暴露给用户的childview个数，默认是3个 **/
    private static final int CARD_STACK_SIZE = 3;
    /** 层叠牌之间的缩放步长 **/
    private static final float SCALE_STEP = 0.08f;

    private ViewDragHelper dragHelper;
    private GestureDetectorCompat gestureDetector;
    // Replaced in the constructor by the scaled system touch slop; ScrollGestureListener compares
    // per-event movement against it.
    private int touchSlop = 5;// 认为是单击事件的touchslop

    // Cards in stacking order: index 0 is the front card and the last is the back one;
    // moveTopCardToBottom rotates this list after each switch.
    private List<CardItemView> cardViews = new ArrayList<>();

    // Cards released past the fling threshold that are sliding off; moveTopCardToBottom handles
    // only the first entry per call.
    private List<View> dismissingViews = new ArrayList<>();

    // Resting left and top of the front card, recorded in onLayout; drag progress and recycling
    // positions are measured from here.
    private int originX = 0, originY = 0;
    // 整个曾大小设置
    private int panelWidth = 0, panelHeight = 0, cardWidth = 0;
    // Pixel defaults, replaced by the styled attributes read in the constructor.
    private int cardTopOffset = 10, footerMargin = 40, stackOffset = 40;

    private CardSwitchListener switchListener;
    private View footerView, emptyView, headerView;

    private View.OnClickListener clickListener;

    // Serializes moveTopCardToBottom, which runs from both touch handling and computeScroll.
    private Object lock = new Object();
    // Counts completed switches and is not wrapped to the data size, so callbacks receive this
    // running count; binding wraps it with a modulo.
    private int currentIndex = 0;// 当前位置

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position: 0 is the card top offset, 1 the footer margin, 2 the
        // vertical step between stacked cards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.card);
        cardTopOffset = (int)typedArray.getDimension(0, cardTopOffset);
        footerMargin = (int)typedArray.getDimension(1, footerMargin);
        stackOffset = (int)typedArray.getDimension(2, stackOffset);
        // Sensitivity 10 divides the helper's touch slop by ten, so a drag starts after a very
        // short move.
        dragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        typedArray.recycle();
        // One listener serves the four clickable parts of every card and reports currentIndex, not
        // the tapped card's own position.
        clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                View card = v;
                // Climbs from the tapped view to its enclosing CardItemView, stopping at the
                // topmost View ancestor if none encloses it.
                while (!(card instanceof CardItemView) && card.getParent() instanceof View) {
                    card = (View)card.getParent();
                }
                // At rest the second card is scaled to 1 - 0.08 = 0.92 and deeper cards less, so
                // taps on cards behind the front one are ignored.
                if (switchListener == null || card.getScaleX() <= 0.92F) {
                    return;
                }
                switch (v.getId()) {
                case R.id.meter_card_meterlinear:
                    switchListener.onMeterClick(currentIndex);
                    break;
                case R.id.meter_card_payBtn:
                    switchListener.onPayClick(currentIndex);
                    break;
                case R.id.meter_card_retryBtn:
                    switchListener.onRetry();
                    break;
                case R.id.maskView:
                    switchListener.onMaskClick(v, currentIndex);
                    break;
                }
            }
        };
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener());
        // With long press off, a finger held still before moving still produces onScroll results,
        // which interception depends on.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Rebuilt from the inflated children; every child must be a CardItemView or the cast below
        // fails.
        cardViews.clear();

        int len = getChildCount();
        // j walks the children from last to first, so the last child becomes cardViews[0]; i gives
        // each card a lower elevation than the one before. With four children, j = 3 gets
        // elevation 5 and j = 0 gets 2.
        for (int i = len + CARD_STACK_SIZE - 2, j = len - 1; j >= 0; j--, i--) {
            CardItemView card = (CardItemView)getChildAt(j);
            LayoutParams cardLayout = card.getLayoutParams();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // From API 21 each card is the screen width less 14dp; below that, 2 * i px is added,
            // making front cards slightly wider.
            if (Build.VERSION.SDK_INT >= 21) {
                cardLayout.width = dm.widthPixels - DensityUtils.dp2px(getContext(), 14.0F);
            } else {
                cardLayout.width = dm.widthPixels - DensityUtils.dp2px(getContext(), 14.0F) + i * 2;
            }
            card.setLayoutParams(cardLayout);
            // cards is still null during inflation, so this takes the multi-card branch.
            updateTopOffset();
            card.setCardElevation(i);
            card.setRadius(10);
            card.setParentView(this);
            // Tag is the card's 1-based child position.
            card.setTag(j + 1);
            // 绑定事件
            card.maskView.setOnClickListener(clickListener);
            card.meterLayout.setOnClickListener(clickListener);
            card.payButton.setOnClickListener(clickListener);
            card.retryButton.setOnClickListener(clickListener);
            cardViews.add(card);
        }
        // 初始化全透明
        cardViews.get(cardViews.size() - 1).setAlpha(0f);
    }

    /** update card top offset **/
    private void updateTopOffset() {
        // Centres the card block vertically in the container: one card uses (container - card) /
        // 2, and more cards also remove half the stack step. With container 300, card 200 and
        // stackOffset 40 that gives 50 or 40; below API 21 a further 2 * (children + 1) px is
        // removed, which is 10 for four children.
        int len = getChildCount();
        int stackSize = len + CARD_STACK_SIZE - 2;
        //容器高度
        int containerHeight = (int)getContext().getResources().getDimension(R.dimen.service_container_height);
        //卡片占据高度
        int use = (int)getContext().getResources().getDimension(R.dimen.service_addmeter_height);

        if (Build.VERSION.SDK_INT >= 21) {
            if (cards != null && cards.size() == 1) {
                this.cardTopOffset = (containerHeight - use) / 2;
            } else {
                this.cardTopOffset = (containerHeight - use - stackOffset / 2) / 2;
            }

        } else {
            if (cards != null && cards.size() == 1) {
                this.cardTopOffset = (containerHeight - use) / 2 - 2*stackSize;
            } else {
                this.cardTopOffset = (containerHeight - use - stackOffset / 2) / 2 -2*stackSize;
            }

        }
    }

    /**
     * 跟新当前view的位置
     * 
     * @param _capturedChild
     */
    public void updateCardPosition(CardItemView _capturedChild) {
        // Skips the update when fewer cards follow the dragged one than the stack needs; for the
        // front card this is when fewer than two cards exist.
        if (cardViews.indexOf(_capturedChild) + CARD_STACK_SIZE - 1 > cardViews.size()) {
            return;
        }
        applyDragProgress(_capturedChild);
    }

    /** 移动牌 **/
    private void moveTopCardToBottom() {
        synchronized (lock) {
            // Runs on every ACTION_DOWN and every idle computeScroll, so an empty queue is the
            // common case.
            if (dismissingViews.size() == 0) {
                return;
            }
            CardItemView releasedChild = (CardItemView)dismissingViews.get(0);
            // A queued card that is already back at originX needs no recycling and is just dropped
            // from the queue.
            if (releasedChild.getLeft() == originX) {
                // View已经回到原位，无需处理
                dismissingViews.remove(0);
                return;
            }
            // 移动到最底层
            releasedChild.offsetLeftAndRight(originX - releasedChild.getLeft());
            releasedChild.offsetTopAndBottom(originY - releasedChild.getTop()
                + CardSlidePanel.this.stackOffset * (CARD_STACK_SIZE - 1));
            releasedChild.setScaleX(1.0f - SCALE_STEP * (CARD_STACK_SIZE - 1));
            releasedChild.setScaleY(1.0f - SCALE_STEP * (CARD_STACK_SIZE - 1));
            releasedChild.setCardElevation(CARD_STACK_SIZE);
            releasedChild.setAlpha(0f);

            // Walks from the back card up to index 1, bringing each to front in turn, so index 1,
            // the new front card, ends up drawn on top with the highest elevation; with four cards
            // the elevations become 4, 5 and 6. The released card at index 0 is left out.
            int offset = CARD_STACK_SIZE + 1;
            for (int i = cardViews.size() - 1; i > 0; i--, offset++) {
                CardItemView card = cardViews.get(i);
                card.setAlpha(1f);
                //设置当前card处于顶层
                card.bringToFront();
                card.setCardElevation(offset);
            }
            // The recycled card shows the item cardViews.size() ahead, wrapped: with four cards,
            // currentIndex 4 with 5 items binds item 8 % 5 = 3.
            int nextIndex = currentIndex + cardViews.size();
            nextIndex %= cards.size();
            releasedChild.bindMeter(cards.get(nextIndex));
            //移动Card前往底层
            cardViews.remove(releasedChild);
            cardViews.add(releasedChild);
            //重置初始位置
            dismissingViews.remove(0);
            // The listener receives the incremented count.
            currentIndex++;
            if (switchListener != null) {
                switchListener.onCardSwitched(currentIndex);
            }

        }
    }

    private void applyDragProgress(View _capturedChild) {
        int _left = _capturedChild.getLeft();
        // Progress is the card's total displacement over 400 px, capped at 1; the third card
        // starts moving only after 0.2. A 200 px horizontal drag gives 0.5 for the second card and
        // 0.3 for the third, which is also the last card's alpha.
        int xoff = Math.abs(_left - originX);
        int yoff = Math.abs(_capturedChild.getTop() - originY);
        float rawProgress = (xoff + yoff) / ((float)SWIPE_DISTANCE);
        float swipeProgress = Math.min(1, rawProgress);
        float secondProgress = Math.min(Math.max(0, rawProgress - 0.2f), 1);
        layoutStackedCard(_capturedChild, swipeProgress, CARD_STACK_SIZE - 2);
        layoutStackedCard(_capturedChild, secondProgress, CARD_STACK_SIZE - 1);
        cardViews.get(cardViews.size() - 1).setAlpha(secondProgress);
    }

    /**
     * 设置牌的层叠位置
     * 
     * @param _originalChild 最上面的牌
     * @param swipeProgress 滑动过多远距离
     * @param sizeOffset 层叠个数，这里是1或者2
     */
    private void layoutStackedCard(View _originalChild, float swipeProgress, int sizeOffset) {
        // Moves the card sizeOffset places behind the dragged one from its resting slot toward the
        // slot one place forward. For sizeOffset 1, progress 0.5 and stackOffset 40, the scale
        // goes from 0.92 toward 1 and reaches 0.96, and the top goes from 40 toward 0 and reaches
        // 20.
        int child_index = cardViews.indexOf(_originalChild) + sizeOffset;
        int top = stackOffset * sizeOffset;
        float scale = 1.0f - SCALE_STEP * sizeOffset;

        float scale2 = 1.0f - SCALE_STEP * (sizeOffset - 1);
        int top2 = stackOffset * (sizeOffset - 1);
        float newScale = scale + (scale2 - scale) * swipeProgress;
        int newTop = (int)((top2 - top) * swipeProgress + top);
        CardItemView cardView = cardViews.get(child_index);
        // Offsets by the difference, so the card's top lands at originY + newTop whatever its
        // current position.
        cardView.offsetTopAndBottom(newTop - cardView.getTop() + originY);
        cardView.setScaleX(newScale);
        cardView.setScaleY(newScale);
    }

    /** 释放当前手指倒手的card **/
    private void settleCard(CardItemView _releasedChild, float xvel) {
        int finalX = originX;
        int finalY = originY;
        int flyType = -1;
        int xDiff = _releasedChild.getLeft() - originX;
        final int yDiff = _releasedChild.getTop() - originY;
        // Forces a non-zero xDiff because a fast fling can end with no horizontal offset, and
        // xDiff is the divisor in the extrapolation below.
        if (xDiff == 0) {
            xDiff = 1;
        }
        int velocity;
        int distance;
        // 手指释放时，如果X方向的速度大于某个速度，则马上处理
        if (xvel > FLING_VELOCITY || xDiff > FLING_DISTANCE) {
            // Right fling: faster than 900 px/s or dragged more than 300 px (SWIPE_DISTANCE -
            // 100); the target x is the panel's right edge.
            flyType = DIRECTION_RIGHT;
            finalX = panelWidth;
            velocity = 1;
            distance = xDiff;
            finalY = velocity * (cardWidth + originX) * yDiff / distance + originY;
        } else if (xvel < -FLING_VELOCITY || xDiff < -FLING_DISTANCE) {
            // Left fling mirrors it with a target x of minus one card width, so the card ends
            // fully past the left edge.
            flyType = DIRECTION_LEFT;
            finalX = -cardWidth;
            velocity = -1;
            distance = xDiff;
            finalY = velocity * (cardWidth + originX) * yDiff / distance + yDiff + originY;
        }

        // 超过了界面向下的范围
        if (finalY > panelHeight) {
            finalY = panelHeight;
        } else if (finalY < -panelHeight / 2) { // 不让滑出上面的界面了
            finalY = -panelHeight / 2;
        }
        // A release short of both thresholds leaves finalX at originX, so the card animates back
        // to rest.
        if (finalX == originX) {
            // 水平移动方向，如果没超过设定值则回到原位
            _releasedChild.animateTo(originX, originY);
        } else {
            // Queued before the slide starts, so the idle computeScroll pass that follows recycles
            // this card.
            dismissingViews.add(_releasedChild);
            // The card slides to finalX with its top at 0; smoothSlideViewTo returns true while
            // motion remains, and the invalidation makes computeScroll run to continue it.
            if (dragHelper.smoothSlideViewTo(_releasedChild, finalX, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            // The swipe callback gets currentIndex before moveTopCardToBottom increments it.
            if (flyType >= 0 && switchListener != null) {
                // 处理滑出回调
                switchListener.onCardSwiped(currentIndex, flyType);
            }
        }
    }

    @Override
    public void computeScroll() {
        // 判断手指松开时，card动画是否执行完
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);// 执行你的动画
        } else {
            // Once settling finishes and the helper is idle, the queued card is recycled and
            // captures are allowed again.
            synchronized (this) {
                if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                    // 动画停止
                    moveTopCardToBottom();
                    isBusy = false;
                }
            }
        }
    }

    // tryCaptureView refuses new captures while this is true; computeScroll clears it when
    // settling ends.
    private boolean isBusy = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拖动和滑动手势同时成立时才拦截
        boolean interceptForDrag = dragHelper.shouldInterceptTouchEvent(ev);
        // The detector returns the listener's onScroll result on moves and false on ACTION_DOWN,
        // so interception needs both a helper-approved drag and movement beyond touchSlop.
        boolean gestureResult = gestureDetector.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch first recycles any card still queued. The down event is then also fed to
            // processTouchEvent, so the helper has the initial pointer if the gesture is taken
            // over later.
            moveTopCardToBottom();
            dragHelper.processTouchEvent(ev);
        }
        return interceptForDrag && gestureResult;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            // Exceptions from the helper are printed and swallowed, and true is always returned so
            // the panel keeps receiving the rest of the gesture.
            dragHelper.processTouchEvent(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        // Follows the same rules as View.resolveSizeAndState. UNSPECIFIED keeps size; AT_MOST
        // takes the smaller value and sets the 0x01000000 too-small bit when clipping; EXACTLY
        // takes the spec size. The child state's top byte is merged in, so size 500 with AT_MOST
        // 400 gives 400 | 0x01000000.
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            result = size;
            break;
        case MeasureSpec.AT_MOST:
            if (specSize < size) {
                result = specSize | 0x01000000;
            } else {
                result = size;
            }
            break;
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }
        return result | (childMeasuredState & 0xff000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the panel's own specs, and the panel takes the full spec
        // size, so the AT_MOST too-small bit is never set here; panelWidth and panelHeight feed
        // settleCard.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        w = resolveSizeAndState(w, widthMeasureSpec, 0);
        h = resolveSizeAndState(h, heightMeasureSpec, 0);
        setMeasuredDimension(w, h);
        panelWidth = getMeasuredWidth();
        panelHeight = getMeasuredHeight();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // cardViews must hold at least one card, since the front card's bounds are read below.
        // Each card is centred horizontally at cardTopOffset, then lowered one stack step and
        // shrunk by 0.08 per index; with stackOffset 40, index 1 sits 40 px lower at 0.92 and
        // index 2 sits 80 px lower at 0.84.
        int len = cardViews.size();
        for (int i = 0; i < len; i++) {
            View layout = cardViews.get(i);
            int h = layout.getMeasuredHeight();
            int left = (getWidth() - layout.getMeasuredWidth()) / 2;
            int right = left + layout.getMeasuredWidth();
            layout.layout(left, cardTopOffset, right, h + cardTopOffset);

            int top = i * stackOffset;
            float scale = 1.0f - i * SCALE_STEP;
            // Cards past index 2 share the third slot's 2 * stackOffset drop and its scale of
            // about 0.84.
            if (i > 2) {
                scale = 0.84000003f;
                top = 2 * stackOffset;
            }
            layout.offsetTopAndBottom(top);
            layout.setScaleX(scale);
            layout.setScaleY(scale);
        }

        if (footerView != null) {
            int top = cardViews.get(0).getBottom() + footerMargin;
            int bottom = top + footerView.getMeasuredHeight();
            footerView.layout(l, top, r, bottom);
        }
        // Recorded after the loop, so originY equals cardTopOffset; drags and recycling use these
        // values as the front card's rest position.
        originX = cardViews.get(0).getLeft();
        originY = cardViews.get(0).getTop();
        cardWidth = cardViews.get(0).getMeasuredWidth();
    }

    // distanceX and distanceY are the movement since the previous event, not since the down, so
    // each move must exceed touchSlop on its own; with a slop of 16, a step of 10 and 8 px passes.
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) + Math.abs(distanceX) > touchSlop;
        }
    }

    // Data source; null until setCards, and tryCaptureView refuses drags until it holds at least
    // two items.
    private List<MeterListEntity> cards = null;

    public void setCards(List<MeterListEntity> cards) {
        // Copies the given list, and a null argument throws; currentIndex is not reset.
        this.cards = new ArrayList<>();
        this.cards.addAll(cards);
        int len = cardViews.size();
        // A single item binds only the front card and leaves the others as they were;
        // tryCaptureView keeps drags disabled in this case.
        if (cards.size() == 1) {
            CardItemView view = this.cardViews.get(0);
            view.bindMeter(cards.get(0));
            view.setVisibility(View.VISIBLE);
            updateTopOffset();

        } else {
            // Card i gets item i, and surplus cards repeat item 0, so two items on four cards bind
            // 0, 1, 0, 0. An empty list leaves the cards unbound but still shown.
            for (int i = 0; i < len; i++) {
                CardItemView view = this.cardViews.get(i);
                if (i < cards.size()) {
                    view.bindMeter(cards.get(i));
                } else if (!cards.isEmpty()) {
                    view.bindMeter(cards.get(0));
                }
                view.setVisibility(View.VISIBLE);
            }
            updateTopOffset();

        }
    }

    public void appendCards(List<MeterListEntity> meterCards) {
        // Requires setCards first. Rebinds card i to item currentIndex + i without wrapping, so
        // the list must hold at least currentIndex + card count items: at currentIndex 5 with four
        // cards, items 5 to 8 are used.
        this.cards.addAll(meterCards);
        int index = this.currentIndex;
        int len = cardViews.size();
        for (int i = 0; i < len; i++, index++) {
            CardItemView view = this.cardViews.get(i);
            view.setVisibility(View.VISIBLE);
            view.bindMeter(cards.get(index));
        }
    }

    public void setCardSwitchListener(CardSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    // Every index argument is currentIndex, the running switch count, not an item position.
    public interface CardSwitchListener {
        /** card滑出时回调 **/
        void onCardSwiped(int index, int flyType);

        /** 卡片切换完成时回调 **/
        void onCardSwitched(int index);

        /** 支付 **/
        void onPayClick(int index);

        /** 刷新 **/
        void onRetry();

        /** 详情 **/
        void onMaskClick(View view, int index);

        /** 表计详情 **/
        void onMeterClick(int currentIndex);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Every position change re-lays the cards behind the dragged one.
            updateCardPosition((CardItemView)changedView);
        }

        /**
         * Captures only the visible front card scaled above 0.92, and only when at least two items
         * are loaded and no settle is running; settle is called on the card before the drag
         * begins.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child == footerView) {
                return false;
            }
            if (cards == null || cards.size() == 0) {
                return false;
            }
            if (child.getVisibility() != View.VISIBLE || child.getScaleX() <= 0.92F) {
                return false;
            }
            if(cards != null && cards.size() == 1){
            	return false;
            }
            // 当滑动的时候不拦截子view
            if (isBusy) {
                return false;
            }
            int itemPos = cardViews.indexOf(child);
            if (itemPos > 0) {
                return false;
            }
            ((CardItemView)child).settle();
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper start a capture on horizontal moves past its slop.
            return 256;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // There is no horizontal clamp, so the card can be dragged past either edge.
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returns 0 for any vertical move, so the helper sets the card's top to 0 rather than
            // following the finger.
            return 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Only horizontal velocity decides the outcome; yvel is ignored.
            settleCard((CardItemView)releasedChild, xvel);
        }
    }

}
