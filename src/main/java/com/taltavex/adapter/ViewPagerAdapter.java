/*
 * Pager adapter over a fixed list of prebuilt views, with optional page titles and a page tap
 * callback. Each page view is added to the container when the page is created and removed when it
 * is destroyed. The page view itself serves as the page key. A touch listener on each page counts
 * a quick press-and-release as a tap and reports the page position.
 */
package com.taltavex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltavex.view.CustomViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;
    private List<String> titles;
    private OnPagerClickListener pageClickListener;
    private CustomViewPager pager;

    public ViewPagerAdapter(List<View> views, List<String> titles, CustomViewPager pager) {
        this.views = views;
        this.titles = titles;
        this.pager = pager;
    }

    /**
     * The single-list constructor below leaves titles null, so getPageTitle needs one of the
     * title-taking constructors.
     */
    public ViewPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The listener is replaced each time the page is created. It records the press time and
        // checks it again on release.
        views.get(position).setOnTouchListener(new View.OnTouchListener() {
            private int downX;
            private long downTime;
            private long upTime;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) ev.getX();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        int upX = (int) ev.getX();
                        upTime = System.currentTimeMillis();

                        // 如果是这种情况，我们就认为它是一个点击，而不是ViewPager的滑动
                        if (upTime - downTime < 500)
                            if (pageClickListener != null)
                                pageClickListener.onPageClick(position);

                        break;
                    default:
                        break;
                }
                // Returning true takes every touch event for the page view, including ones that
                // are not taps.
                return true;
            }
        });
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from the list, not by the passed object; both are the same
        // view.
        container.removeView(views.get(position));
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // An empty title list falls back to the default title; a non-empty list must have an entry
        // for every page.
        return titles.isEmpty() ? super.getPageTitle(position) : titles.get(position);
    }

    public interface OnPagerClickListener {
        void onPageClick(int position);
    }

    public void setOnPagerClickListener(OnPagerClickListener listener) {
        pageClickListener = listener;
    }


}
