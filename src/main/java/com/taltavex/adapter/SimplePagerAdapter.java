/*
 * Pages a list of fragments and identifies each page by its fragment's hashCode instead of its
 * position. FragmentPagerAdapter uses getItemId when naming the fragment it stores. A fragment
 * that moves to another position is therefore found again under the same id, while a new fragment
 * at an old position is not confused with the previous one. getItemPosition and instantiateItem
 * only defer to the superclass.
 */
package com.taltavex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.taltavex.main.ActionBarFragment;

import java.util.List;

public class SimplePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<ActionBarFragment> fragments;

    public SimplePagerAdapter(FragmentManager fragmentManager, List<ActionBarFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public long getItemId(int position) {
        // This id becomes part of the tag the fragment is stored under. The same fragment object
        // always yields the same tag wherever it sits in the list.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    private Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
