/*
 * Base fragment that holds back view and data loading until the fragment's user-visible hint is
 * true and its view exists, checking both each time setUserVisibleHint is called. Subclasses
 * implement the two load hooks and can override onVisible and onInvisible.
 */
package com.taltavex.widget;

import android.util.Log;

import com.taltavex.main.ActionBarFragment;

/**
 * Fragment延迟加载
 * <p>
 * fragment 延迟加载框架
 **/
public abstract class LazyLoadFragment extends ActionBarFragment {
    /**
     * Calls lazyLoadView2 at most once and lazyLoadData2 each time the fragment becomes visible,
     * both only after the view exists.
     */
    protected boolean visibleToUser;
    /**
     * Both load hooks are skipped while this is false, even when the fragment is visible.
     */
    protected boolean viewCreated;
    protected boolean lazyViewLoaded;
    protected boolean lazyDataLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchLazyLoad();
    }

    protected void dispatchLazyLoad() {
        if (getUserVisibleHint()) {
            visibleToUser = true;
            // onVisible runs on every visible hint, before the load hooks and even before the view
            // exists.
            onVisible();
            //lazyViewLoaded用来保证lazyViewLoad 只加载一次
            if (viewCreated && visibleToUser && !lazyViewLoaded) {
                // Set before the call, so the view hook is not run again even if it throws.
                lazyViewLoaded = true;
                Log.d("TAG", getClass().getName() + "->lazyLoadView()");
                lazyLoadView2();
            }
            if (viewCreated && visibleToUser && !lazyDataLoaded) {
                Log.d("TAG", getClass().getName() + "->lazyLoadData()");
                lazyLoadData2();
            }
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    /**
     * 控件加载
     */
    protected abstract void lazyLoadView2();

    /**
     * 数据加载
     */
    protected abstract void lazyLoadData2();

    protected void onVisible() {
    }

    protected void onInvisible() {
    }
}
