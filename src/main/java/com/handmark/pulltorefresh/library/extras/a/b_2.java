package com.handmark.pulltorefresh.library.extras.a;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class b_2
        extends a_2 {

    /**
     * Delegates to b so subclasses can override with the narrower expandable list type.
     */
    @Override
    protected PullToRefreshBase a(
            LayoutInflater inflater, Bundle savedInstanceState) {
        return b(inflater, savedInstanceState);
    }

    /**
     * Creates the expandable list view that replaces the fragment's list.
     */
    protected PullToRefreshExpandableListView b(
            LayoutInflater inflater, Bundle savedInstanceState) {
        // Built from getActivity, so this only works while the fragment is attached.
        return new PullToRefreshExpandableListView(getActivity());
    }
}
