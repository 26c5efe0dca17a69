/*
 * Turns a RollViewPager item click into `ServiceFragment.onBannerClick`. It passes the clicked
 * index and the banner list given to `of`. The list is stored as the same object, not a copy, so
 * the fragment gets the list as it stands at click time.
 */
package com.taltavex.module.service;

import java.util.List;

final class ServiceBannerPageListener implements com.taltavex.widget.RollViewPager.ItemClickListener {

    private final ServiceFragment fragment;
    private final List            list;

    private ServiceBannerPageListener(ServiceFragment target, List list1) {
        fragment = target;
        list = list1;
    }

    public static com.taltavex.widget.RollViewPager.ItemClickListener of(ServiceFragment serviceFragment, List banners) {
        return new ServiceBannerPageListener(serviceFragment, banners);
    }

    private static com.taltavex.widget.RollViewPager.ItemClickListener create(ServiceFragment serviceFragment, List banners) {
        return new ServiceBannerPageListener(serviceFragment, banners);
    }

    @Override
    public void onItemClick(int i) {
        fragment.onBannerClick(list, i);
    }
}
