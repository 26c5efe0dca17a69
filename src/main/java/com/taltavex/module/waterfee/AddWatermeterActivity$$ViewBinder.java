/*
 * Binds the add-meter screen's area label, name and meter-number fields and query button to the
 * activity's fields, after the base binder has bound its own views. Clicks on the area label and
 * the query button go to areaClick and queryClick through debouncing listeners. unbind clears the
 * same four fields.
 */
package com.taltavex.module.waterfee;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.EditTextContent;

public class AddWatermeterActivity$$ViewBinder<T extends AddWatermeterActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The description string is used in ButterKnife's error message if the id is missing. It
        // names both the field and the click method that need this view.
        view = finder.findRequiredView(source, R.id.area_name_of_watermeter, "field 'areaName' and method 'areaClick'");
        target.areaName = finder.castView(view, R.id.area_name_of_watermeter, "field 'areaName'");
        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps runs areaClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.areaClick();
            }
        });
        target.username = finder.castView(finder.findRequiredView(source, R.id.et_username, "field 'username'"), R.id.et_username, "field 'username'");
        target.meterid = finder.castView(finder.findRequiredView(source, R.id.et_userid, "field 'meterid'"), R.id.et_userid, "field 'meterid'");
        view = finder.findRequiredView(source, R.id.btn_query, "field 'queryButton' and method 'queryClick'");
        target.queryButton = finder.castView(view, R.id.btn_query, "field 'queryButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.queryClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling the fields after the base unbind releases references to the old layout's views.
        target.areaName = null;
        target.username = null;
        target.meterid = null;
        target.queryButton = null;
    }
}
