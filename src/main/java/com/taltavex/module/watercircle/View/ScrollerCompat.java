/*
 * Wraps Android's two fling animators behind one abstract API and picks one by platform level.
 * create returns a Scroller-backed instance below API 9 and an OverScroller-backed one from API 9
 * on, and every method forwards straight to the wrapped scroller. Callers start a fling, poll
 * computeScrollOffset each frame while it returns true, and read getCurrX and getCurrY;
 * forceFinished(true) stops the motion early.
 */
package com.taltavex.module.watercircle.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerCompat
{
    public static ScrollerCompat create(Context context)
    {
        // OverScroller exists only from API 9, so this check keeps older devices from loading it;
        // for example, SDK_INT 8 gets the legacy wrapper.
        if (Build.VERSION.SDK_INT < 9)
        {
            return new LegacyScrollerCompat(context);
        } else
        {
            return new OverScrollerCompat(context);
        }
    }

    public abstract boolean computeScrollOffset();

    /**
     * overX and overY are how far the position may run past the min and max bounds; only the API
     * 9+ wrapper passes them on.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX
            , int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    private static class LegacyScrollerCompat extends ScrollerCompat
    {

        private Scroller scroller;

        public LegacyScrollerCompat(Context context)
        {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset()
        {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX
                , int maxX, int minY, int maxY, int overX, int overY)
        {
            // Scroller.fling takes no overscroll arguments, so overX and overY are dropped and the
            // fling stays within min and max.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished)
        {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX()
        {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY()
        {
            return scroller.getCurrY();
        }
    }

    @TargetApi(9)
    private static class OverScrollerCompat extends ScrollerCompat
    {

        private OverScroller scroller;

        public OverScrollerCompat(Context context)
        {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset()
        {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX
                , int maxX, int minY, int maxY, int overX, int overY)
        {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished)
        {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX()
        {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY()
        {
            return scroller.getCurrY();
        }
    }

}
