/*
 * Serves a list of fragments to a view pager by position; a null list is replaced by an empty one,
 * so getCount then returns zero.
 */
package com.taltavex.module.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;


    public MeFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        if (fragments != null)
            this.fragments = fragments;
        else
            this.fragments = new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int i) {
        // i must lie between 0 and size minus one; the caller's list is used by reference, not
        // copied.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }


}
