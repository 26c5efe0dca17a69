/*
 * Fills FormActivity's two CleanableEditText fields and its OK button from the layout, and routes
 * button clicks to shareClick through a DebouncingOnClickListener. findRequiredView fails with the
 * quoted description if a view is missing, and castView checks its type. unbind calls the base,
 * then clears all three fields so the activity no longer holds the views.
 */
package com.taltavex.ademo;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.CleanableEditText;

public class FormActivity$$ViewBinder<T extends FormActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    target.edit_form_title = (CleanableEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_form_title, "field 'edit_form_title'"), R.id.edit_form_title, "field 'edit_form_title'");
    target.edit_form_content = (CleanableEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_form_content, "field 'edit_form_content'"), R.id.edit_form_content, "field 'edit_form_content'");
    // The button is looked up once and used both for the field and for the click listener.
    view = (View) finder.findRequiredView(source, R.id.btn_form_ok, "field 'btn_form_ok' and method 'shareClick'");
    target.btn_form_ok = (Button) finder.castView(view, R.id.btn_form_ok, "field 'btn_form_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.shareClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.edit_form_title = null;
    target.edit_form_content = null;
    target.btn_form_ok = null;
  }
}
