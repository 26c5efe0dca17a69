package com.taltavex.main;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.taltavex.module.drinkwater.DrinkWaterMainFragment;
import com.taltavex.module.family.FamilyFragment;
import com.taltavex.module.homepage.HomePageFragment;
import com.taltavex.module.me.fragment.MeFragment;
import com.taltavex.module.service.ServiceFragment;
import com.taltavex.module.watercircle.fragment.WaterCircleFragment;
import com.taltavex.module.waterpurification.WaterPurficationFragment;

/**
 * Makes and keeps the fragment of each main tab, by the tab's module code, for the main screen
 * that is open (PhiMainActivity clears them when it is made).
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
            case 1:
                return HomePageFragment.newInstance();
            case 2:
                return DrinkWaterMainFragment.newInstance();
            case 3:
                return WaterCircleFragment.newInstance();
            case 4:
                return MeFragment.newInstance();
            case 5:
                return new WaterPurficationFragment();
            case 6:
                return ServiceFragment.newInstance();
            case 7:
                return FamilyFragment.newInstance();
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
