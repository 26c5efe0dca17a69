/*
 * Replaces the plain ListView that ListFragment builds with a pull-to-refresh view supplied by a
 * subclass, in the same slot of the parent and with the same layout params. onCreateView first
 * lets the superclass build its layout. It then calls the subclass factory
 * onCreatePullToRefreshListView and stores the result, which getPullToRefreshListView returns.
 * That getter returns null until onCreateView has run.
 */
package com.handmark.pulltorefresh.library.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/*package*/ abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>>
        extends ListFragment {

    /**
     * Assigned only in onCreateView, so it is null before the fragment's view exists.
     */
    private T mPullToRefreshListView;

    /**
     * Called once per onCreateView, after the original list has been removed; the returned view
     * must have no parent yet, because addView inserts it.
     */
    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * @return the refresh view created in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    public final T getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    /**
     * Final, so subclasses change the list only through the factory method and cannot skip the
     * swap.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);

        // The framework id android.R.id.list finds the list inside the layout that ListFragment
        // builds.
        ListView lv = (ListView) rootView.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();

        // Remove ListView and add the refresh view in its place
        int lvIndex = parent.indexOfChild(lv);
        // The index is read before removal so the new view returns to the same position, e.g. a
        // list at index 1 between two siblings is replaced at index 1.
        parent.removeViewAt(lvIndex);
        mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        // Reusing the removed list's layout params keeps its size and placement rules for the
        // refresh view.
        parent.addView(mPullToRefreshListView, lvIndex, lv.getLayoutParams());

        return rootView;
    }

}
