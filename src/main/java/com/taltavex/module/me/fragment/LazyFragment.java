/*
 * Tracks whether the fragment is shown to the user by mirroring setUserVisibleHint into visible
 * and calling onVisible or onInvisible. Each time it becomes visible, lazyLoad runs, so subclasses
 * must guard repeated or early calls themselves.
 */
package com.taltavex.module.me.fragment;

import com.taltavex.main.ActionBarFragment;

//实现fragment的Lazy加载
public abstract class LazyFragment extends ActionBarFragment{

    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }
}
