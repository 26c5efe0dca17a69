package com.taltavex.main;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * Makes and keeps the fragment of each main tab, by the tab's module code.
 */
public class FragmentFactory {
    private static SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * @return the tab's fragment, made once; null for a module code the app has no tab for
     */
    public static Fragment getFragment(int moduleCode) {
        Fragment fragment = fragments.get(moduleCode);
        if (fragment == null) {
            fragment = createFragment(moduleCode);
            if (fragment != null) {
                fragments.put(moduleCode, fragment);
            }
        }
        return fragment;
    }

    private static Fragment createFragment(int moduleCode) {
        switch (moduleCode) {
            default:
                return null;
        }
    }

    /**
     * Drops the kept fragments (logout), so the next main screen makes new ones.
     */
    public static void clearFragments() {
        fragments.clear();
    }
}
