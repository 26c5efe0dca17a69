/*
 * Binds the friend-apply screen's pull-to-refresh list and its empty-state layout, image and text
 * by id, after the base activity binder binds its own fields. Unbind mirrors this, clearing the
 * base fields first and then these four.
 */
package com.taltavex.module.waterfriend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class FriendApplyListActivity$$ViewBinder<T extends FriendApplyListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Must run first so the inherited fields are set as well; a missing id makes
        // findRequiredView fail the whole bind.
        super.bind(finder, target, source);
        target.mRefreshRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.friend_apply_recycler, "field 'mRefreshRecyclerView'"), R.id.friend_apply_recycler, "field 'mRefreshRecyclerView'");
        target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'"), R.id.rl_empty, "field 'emptyLayout'");
        target.emptyImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'"), R.id.iv_empty, "field 'emptyImg'");
        target.emptyText = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'"), R.id.tv_empty, "field 'emptyText'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRefreshRecyclerView = null;
        target.emptyLayout = null;
        target.emptyImg = null;
        target.emptyText = null;
    }
}
