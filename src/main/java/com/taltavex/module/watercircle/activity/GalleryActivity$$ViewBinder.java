/*
 * Connects the gallery screen to its layout: it looks up the pager and the delete icon by id and
 * stores them on the activity. It also sends clicks on the delete icon to deletePic, and unbind
 * clears both stored views.
 */
package com.taltavex.module.watercircle.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.MultiTouchViewPager;

/**
 * Calls the parent binder first, so any views the base activity binds are in place before this
 * screen's own views.
 */
public class GalleryActivity$$ViewBinder<T extends GalleryActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.pager = finder.castView(finder.<View>findRequiredView(source, R.id.gallery01, "field 'pager'"), R.id.gallery01, "field 'pager'");
        View view;
        // One lookup serves both the field and the click listener, which is why the description
        // string names both.
        view = finder.findRequiredView(source, R.id.iv_delete_pic, "field 'iv_delete_pic' and method 'deletePic'");
        target.iv_delete_pic = finder.castView(view, R.id.iv_delete_pic, "field 'iv_delete_pic'");
        // The debouncing listener drops a second click that arrives while a click is still being
        // handled, so one tap cannot delete two pictures.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deletePic();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing the references after the parent unbind stops the activity from keeping dead
        // views once it is unbound.
        target.pager = null;
        target.iv_delete_pic = null;
    }
}
