/*
 * Pull-to-refresh list fragment that uses a plain PullToRefreshListView, which the base class
 * places in the original list's slot.
 */
package com.handmark.pulltorefresh.library.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment
        extends PullToRefreshBaseListFragment<PullToRefreshListView> {

    /**
     * Creates the list view that replaces the fragment's list.
     */
    @Override
    protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater,
            Bundle savedInstanceState) {
        // Uses the host activity as context and ignores the inflater and saved state.
        return new PullToRefreshListView(getActivity());
    }
}
