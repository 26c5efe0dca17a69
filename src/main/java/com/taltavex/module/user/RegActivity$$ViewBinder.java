/*
 * Looks up RegActivity's registration form views by resource id in the given source, stores them
 * in the activity's fields and attaches click listeners that forward to the activity's handler
 * methods. bind must run before those fields are read, and unbind clears the fields afterwards.
 * Each step first defers to the BaseActivity binder, so views shared with the base class are
 * handled there.
 */
package com.taltavex.module.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class RegActivity$$ViewBinder<T extends RegActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so views owned by BaseActivity are bound before this
        // subclass's fields.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field in that error. castView then converts the view to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.edit_regist_phone, "field 'edit_regist_phone'");
        target.edit_regist_phone = finder.castView(view, R.id.edit_regist_phone, "field 'edit_regist_phone'");
        view = finder.findRequiredView(source, R.id.edit_regist_code, "field 'edit_regist_code'");
        target.edit_regist_code = finder.castView(view, R.id.edit_regist_code, "field 'edit_regist_code'");
        // One lookup serves both the field and the validateClick handler, so the description names
        // both uses.
        view = finder.findRequiredView(source, R.id.tv_regist_getcode, "field 'tv_regist_getcode' and method 'validateClick'");
        target.tv_regist_getcode = finder.castView(view, R.id.tv_regist_getcode, "field 'tv_regist_getcode'");
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a double tap does not call validateClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.validateClick();
            }
        });
        // Layout containers are stored as plain View, so no castView step is needed.
        target.layout_regist_pass = (View) finder.findRequiredView(source, R.id.layout_regist_pass, "field 'layout_regist_pass'");
        view = finder.findRequiredView(source, R.id.edit_regist_pass, "field 'edit_regist_pass'");
        target.edit_regist_pass = finder.castView(view, R.id.edit_regist_pass, "field 'edit_regist_pass'");
        view = finder.findRequiredView(source, R.id.edit_regist_pass_confirm, "field 'edit_regist_pass_confirm'");
        target.edit_regist_pass_confirm = finder.castView(view, R.id.edit_regist_pass_confirm, "field 'edit_regist_pass_confirm'");
        target.layout_regist_tuiguang = (View) finder.findRequiredView(source, R.id.layout_regist_tuiguang, "field 'layout_regist_tuiguang'");
        view = finder.findRequiredView(source, R.id.edit_regist_tuiguang, "field 'edit_regist_tuiguang'");
        target.edit_regist_tuiguang = finder.castView(view, R.id.edit_regist_tuiguang, "field 'edit_regist_tuiguang'");
        view = finder.findRequiredView(source, R.id.btn_regist_ok, "field 'btn_regist_ok' and method 'regClick'");
        target.btn_regist_ok = finder.castView(view, R.id.btn_regist_ok, "field 'btn_regist_ok'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.regClick();
            }
        });
        // These two views get only a listener and no field, and onRightclick receives the clicked
        // view itself.
        view = finder.findRequiredView(source, R.id.action_bar_right, "method 'onRightclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_regist_promcode, "method 'scanCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scanCode();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the base fields first mirrors the order in bind.
        super.unbind(target);

        // Only the fields are set to null. The click listeners set in bind stay attached to their
        // views.
        target.edit_regist_phone = null;
        target.edit_regist_code = null;
        target.tv_regist_getcode = null;
        target.layout_regist_pass = null;
        target.edit_regist_pass = null;
        target.edit_regist_pass_confirm = null;
        target.layout_regist_tuiguang = null;
        target.edit_regist_tuiguang = null;
        target.btn_regist_ok = null;
    }
}
