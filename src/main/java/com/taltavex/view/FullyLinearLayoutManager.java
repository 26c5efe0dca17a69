package com.taltavex.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a list nested in a scroll view: the list wraps all its rows and
 * leaves vertical scrolling to the enclosing view.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false hands every vertical drag to the enclosing scroll view, so the list
        // never scrolls by itself.
        return false;
    }
}
