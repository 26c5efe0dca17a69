/*
 * Pull-to-refresh list fragment whose refresh view is an expandable list; the base class calls the
 * factory below while building its view and puts the result where the plain list was.
 */
package com.handmark.pulltorefresh.library.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment
        extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

    /**
     * Creates the expandable list view that replaces the fragment's list.
     */
    @Override
    protected PullToRefreshExpandableListView onCreatePullToRefreshListView(
            LayoutInflater inflater, Bundle savedInstanceState) {
        // The host activity serves as the view's context; the inflater and saved state go unused.
        return new PullToRefreshExpandableListView(getActivity());
    }
}
