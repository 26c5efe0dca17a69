/*
 * Binds LauncherActivity's channel logo ImageView after the base binder has run. The view with id
 * iv_launcher_qudao is looked up as required, so a layout without it fails binding; unbind sets
 * the field back to null.
 */
package com.taltavex.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.taltavex.R;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_launcher_qudao, "field 'iv_launcher_qudao'");
        target.iv_launcher_qudao = (ImageView) finder.castView(view, R.id.iv_launcher_qudao, "field 'iv_launcher_qudao'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.iv_launcher_qudao = null;
    }
}
