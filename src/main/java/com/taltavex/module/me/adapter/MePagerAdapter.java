/*
 * Supplies a ViewPager with a fixed list of fragments. getItem returns the fragment at a page
 * index, and getCount reports how many there are.
 */
package com.taltavex.module.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // A null list is replaced by an empty one, so getCount reports zero pages instead of
        // failing.
        if (fragments != null) {
            this.fragments = fragments;
        } else {
            this.fragments = new ArrayList<>();
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() { return fragments != null ? fragments.size() : 0; }
}
