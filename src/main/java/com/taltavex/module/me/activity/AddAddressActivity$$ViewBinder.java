/*
 * Wires the add/edit address screen's views into the activity's fields and connects its area row
 * to the picker method. bind first lets the base binder bind inherited views. It then looks up
 * each required view by id, casts it into the matching field, and gives the area row a debounced
 * click listener that calls changeAddressClick. unbind clears the same six fields after the base
 * unbind, so the activity keeps no view references once unbound.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.EditTextContent;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every id
    // bound here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.name_of_owner, "field 'name'");
    target.name = finder.castView(view, R.id.name_of_owner, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone_of_owner, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone_of_owner, "field 'phone'");
    view = finder.findRequiredView(source, R.id.address_of_city, "field 'cityAddress'");
    target.cityAddress = finder.castView(view, R.id.address_of_city, "field 'cityAddress'");
    view = finder.findRequiredView(source, R.id.address_of_street, "field 'streetAddress'");
    target.streetAddress = finder.castView(view, R.id.address_of_street, "field 'streetAddress'");
    view = finder.findRequiredView(source, R.id.postcode_of_address, "field 'postCode'");
    target.postCode = finder.castView(view, R.id.postcode_of_address, "field 'postCode'");
    view = finder.findRequiredView(source, R.id.btn_save_address, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.btn_save_address, "field 'saveButton'");
    // The area row gets only a listener and is not stored in a field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.address_city_relative, "method 'changeAddressClick'");
    // The debouncing listener drops further clicks that arrive while a click is still being
    // dispatched, so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeAddressClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.name = null;
    target.phone = null;
    target.cityAddress = null;
    target.streetAddress = null;
    target.postCode = null;
    target.saveButton = null;
  }
}
