/*
 * Lets a screen be swiped sideways away. Touches are watched in onInterceptTouchEvent until a move
 * counts as a swipe. After that, onTouchEvent moves the whole layout with the finger and, on
 * release, either animates it off screen and calls the listener or animates it back. downX and
 * downY, taken on the down event, are the origin for every offset, and sliding records whether the
 * current gesture has been taken over.
 */
package com.taltavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Layout that follows a horizontal swipe. Released past a third of its width it slides out and
 * tells the listener: a swipe to the right is "back" (left edge event), to the left "forward"
 * (right edge event); otherwise it slides back into place. Each direction can be switched off.
 */
public class SildingFinishLayout extends RelativeLayout {

    public interface OnSildingFinishListener {
        void onSildingBack();

        void onSildingForward();
    }

    private static final long DURATION = 200L;

    /**
     * Minimum distance in pixels before a move counts as a swipe, so taps and small jitters still
     * reach the children.
     */
    private final int touchSlop;
    private OnSildingFinishListener listener;
    /**
     * Left edge events (moving right) are on by default, right edge events (moving left) are off.
     */
    private boolean enableLeftSilde = true;
    private boolean enableRightSilde;
    private float downX;
    private float downY;
    private boolean sliding;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.listener = listener;
    }

    public void setEnableLeftSildeEvent(boolean enable) {
        enableLeftSilde = enable;
    }

    public void setEnableRightSildeEvent(boolean enable) {
        enableRightSilde = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the layout itself moves, and view-relative
            // coordinates would shift with setTranslationX.
            downX = ev.getRawX();
            downY = ev.getRawY();
            sliding = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            sliding = isSwipe(ev);
        }
        // Returning true takes the rest of the gesture from the child, which gets a cancel, and
        // the following events go to this layout's onTouchEvent.
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Reached when no child consumed the down event, so the origin must be taken here too.
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a swipe is detected it stays on until the gesture ends, even if the finger
                // later moves back within the slop.
                sliding = sliding || isSwipe(event);
                if (sliding) {
                    setTranslationX(allowedOffset(event.getRawX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    release(allowedOffset(event.getRawX() - downX));
                }
                sliding = false;
                break;
        }
        // Always consumes the event so the later moves and the up of this gesture keep coming
        // here.
        return true;
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getRawX() - downX;
        // A swipe must go past the slop, be more horizontal than vertical, and point in an enabled
        // direction; e.g. dx = -40 with right events off gives an allowed offset of 0, so it is no
        // swipe.
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - downY)
                && allowedOffset(dx) != 0;
    }

    private float allowedOffset(float dx) {
        // Maps a disabled direction to 0 so the layout cannot move that way; dx of exactly 0 takes
        // the second branch and is 0 either way.
        return dx > 0 ? (enableLeftSilde ? dx : 0) : (enableRightSilde ? dx : 0);
    }

    private void release(float offset) {
        final int width = getWidth();
        // The threshold is a third of the width: on a 900 px layout an offset of 300 springs back
        // and 301 slides out.
        if (Math.abs(offset) <= width / 3f) {
            animate().translationX(0).setDuration(DURATION).start();
            return;
        }
        final boolean back = offset > 0;
        // Slides fully out, to width for back or -width for forward, and calls the listener only
        // when the animation ends; the layout stays translated afterwards.
        animate().translationX(back ? width : -width).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (back) {
                        listener.onSildingBack();
                    } else {
                        listener.onSildingForward();
                    }
                }
            }
        }).start();
    }
}
