package com.taltavex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager switched by index from a row of tabs: a page chosen by setCurrentItem appears at once,
 * without sliding past the pages between. Swiping still works.
 */
public class IndexViewPager extends ViewPager {

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Passing false jumps straight to the page. Swipes don't go through this method and still
        // animate.
        super.setCurrentItem(item, false);
    }
}
