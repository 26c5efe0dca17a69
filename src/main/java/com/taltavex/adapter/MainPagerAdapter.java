/*
 * Pages a fixed list of fragments and can force the water purification page (either of its two
 * fragment classes) to be rebuilt. After setNeedsRefresh(true), getItemPosition reports
 * POSITION_NONE for that page, so the pager drops it on the next notifyDataSetChanged.
 * instantiateItem then removes the fragment the FragmentManager still holds under the page's tag
 * before the superclass looks it up, so the fragment from the list is added again. The tag is
 * built by calling FragmentPagerAdapter's private makeFragmentName through reflection.
 */
package com.taltavex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.waterpurification.WaterPurficationDeviceFragment;
import com.taltavex.module.waterpurification.WaterPurficationFragment;

import java.lang.reflect.Method;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private boolean needsRefresh = false;

    private List<ActionBarFragment> fragments;

    public MainPagerAdapter(FragmentManager fragmentManager, List<ActionBarFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Other pages keep the superclass answer, so only the water purification page is dropped.
        return isWaterPurificationPage(object) && needsRefresh ?
                POSITION_NONE : super.getItemPosition(object);
    }

    private Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The flag is cleared before removal, so one setNeedsRefresh(true) triggers one rebuild.
        // If both page types are in the list, only the first one instantiated is removed.
        if (isWaterPurificationPage(fragments.get(position)) && needsRefresh) {
            needsRefresh = false;
            removeFragment(container, position);
        }
        return super.instantiateItem(container, position);
    }

    private boolean isWaterPurificationPage(Object object) {
        return object instanceof WaterPurficationFragment || object instanceof WaterPurficationDeviceFragment;
    }

    private void removeFragment(ViewGroup container, int position) {
        String tag = getFragmentTag(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            // Runs the removal at once. Otherwise super.instantiateItem would still find the old
            // fragment by its tag and reattach it.
            fragmentManager.executePendingTransactions();
        }
    }

    private String getFragmentTag(int viewId, int index) {
        try {
            // makeFragmentName takes an int and a long. The int index is widened by invoke and
            // matches the default position-based item id. On any reflection failure the stack
            // trace is printed and an empty string is returned.
            Method method = FragmentPagerAdapter.class.getDeclaredMethod(
                    "makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            return (String) method.invoke(this, viewId, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
