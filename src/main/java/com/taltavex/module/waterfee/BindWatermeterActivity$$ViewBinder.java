/*
 * Binds the device-list RecyclerView to the activity's field and wires the action bar's right text
 * item to rightTextClick through a debouncing listener. unbind clears only the list field.
 */
package com.taltavex.module.waterfee;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class BindWatermeterActivity$$ViewBinder<T extends BindWatermeterActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        target.bindRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerview_bind_watermeter, "field 'bindRecyclerView'"), R.id.recyclerview_bind_watermeter, "field 'bindRecyclerView'");
        // The right item is bound only for its click, so no field stores it and unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "method 'rightTextClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightTextClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.bindRecyclerView = null;
    }
}
