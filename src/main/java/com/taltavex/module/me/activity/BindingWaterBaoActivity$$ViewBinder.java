/*
 * Fills the view fields of a BindingWaterBaoActivity from its layout, wires its three picker rows
 * to their click methods, and clears those fields again on unbind. Each view is found by id with
 * ButterKnife's Finder, cast to the field's type and stored on the target. The quoted strings name
 * the field or method in the error raised when a view is missing or has the wrong type. The
 * send-code and bind buttons are only stored here; their clicks get no listener from this binder,
 * and the activity's onClick handles their ids.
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

public class BindingWaterBaoActivity$$ViewBinder<T extends BindingWaterBaoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the views BaseActivity binds are set before this class's own
    // fields.
    super.bind(finder, target, source);

    // One local is reused for the three rows that need both a field and a listener, because the
    // listener goes on the same view that was just found.
    View view;
    view = finder.findRequiredView(source, R.id.binding_waterbao_banklist, "field 'bankText' and method 'bankListClick'");
    target.bankText = finder.castView(view, R.id.binding_waterbao_banklist, "field 'bankText'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one has
    // been handled on the main thread, so a burst of taps within one frame reaches bankListClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bankListClick();
      }
    });
    view = finder.findRequiredView(source, R.id.binding_waterbao_citylist, "field 'cityText' and method 'cityListClick'");
    target.cityText = finder.castView(view, R.id.binding_waterbao_citylist, "field 'cityText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cityListClick();
      }
    });
    view = finder.findRequiredView(source, R.id.binding_waterbao_bankinfolist, "field 'bankinfoText' and method 'bankinfoClick'");
    target.bankinfoText = finder.castView(view, R.id.binding_waterbao_bankinfolist, "field 'bankinfoText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bankinfoClick();
      }
    });
    // These views get no click handling from this binder and are only found and cast; a missing id
    // or wrong widget type fails here, during binding.
    target.username = finder.castView((View) finder.findRequiredView(source, R.id.binding_waterbao_username, "field 'username'"), R.id.binding_waterbao_username, "field 'username'");
    target.userIDcard = finder.castView((View) finder.findRequiredView(source, R.id.binding_waterbao_userIDCard, "field 'userIDcard'"), R.id.binding_waterbao_userIDCard, "field 'userIDcard'");
    target.bankCard = finder.castView((View) finder.findRequiredView(source, R.id.binding_waterbao_bankcard, "field 'bankCard'"), R.id.binding_waterbao_bankcard, "field 'bankCard'");
    target.usermobile = finder.castView((View) finder.findRequiredView(source, R.id.binding_waterbao_mobile, "field 'usermobile'"), R.id.binding_waterbao_mobile, "field 'usermobile'");
    target.authCode = finder.castView((View) finder.findRequiredView(source, R.id.binding_waterbao_authcode, "field 'authCode'"), R.id.binding_waterbao_authcode, "field 'authCode'");
    target.sendAuthCode = finder.castView((View) finder.findRequiredView(source, R.id.binding_waterbao_sendCode, "field 'sendAuthCode'"), R.id.binding_waterbao_sendCode, "field 'sendAuthCode'");
    target.bindButton = finder.castView((View) finder.findRequiredView(source, R.id.binding_water_bao, "field 'bindButton'"), R.id.binding_water_bao, "field 'bindButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field set in bind is nulled so the activity stops holding views after unbinding; the
    // listeners set above are not removed from the views.
    target.bankText = null;
    target.cityText = null;
    target.bankinfoText = null;
    target.username = null;
    target.userIDcard = null;
    target.bankCard = null;
    target.usermobile = null;
    target.authCode = null;
    target.sendAuthCode = null;
    target.bindButton = null;
  }
}
