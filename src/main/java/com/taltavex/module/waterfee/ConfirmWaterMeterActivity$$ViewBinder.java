/*
 * Binds the confirm screen's eight views, the status, name, id, phone and address labels plus the
 * nickname field, alert checkbox and insert button, to the activity's fields after the base binder
 * runs. Unlike the other binders it wires no click listener; the activity attaches its own to the
 * insert button.
 */
package com.taltavex.module.waterfee;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.EditTextContent;

public class ConfirmWaterMeterActivity$$ViewBinder<T extends ConfirmWaterMeterActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails if the layout lacks the id, and castView checks that the view
        // matches the field's type. All eight views must therefore exist in
        // activity_confirm_water_meter.
        target.userstate = finder.castView(finder.findRequiredView(source, R.id.tv_user_state, "field 'userstate'"), R.id.tv_user_state, "field 'userstate'");
        target.username = finder.castView(finder.findRequiredView(source, R.id.tv_username, "field 'username'"), R.id.tv_username, "field 'username'");
        target.userid = finder.castView(finder.findRequiredView(source, R.id.tv_userid, "field 'userid'"), R.id.tv_userid, "field 'userid'");
        target.phone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'phone'"), R.id.tv_phone, "field 'phone'");
        target.userarrdess = finder.castView(finder.findRequiredView(source, R.id.tv_userarrdess, "field 'userarrdess'"), R.id.tv_userarrdess, "field 'userarrdess'");
        target.nickname = finder.castView(finder.findRequiredView(source, R.id.et_nickname, "field 'nickname'"), R.id.et_nickname, "field 'nickname'");
        target.alert = finder.castView(finder.findRequiredView(source, R.id.checkbox_meter_alert, "field 'alert'"), R.id.checkbox_meter_alert, "field 'alert'");
        // No listener is set here; ConfirmWaterMeterActivity.initData attaches one through
        // RxUtils.throttleClicks.
        target.insertButton = finder.castView(finder.findRequiredView(source, R.id.btn_insert, "field 'insertButton'"), R.id.btn_insert, "field 'insertButton'");
    }

    @Override
    public void unbind(T target) {
        // Clears all eight fields after the base unbind, releasing references to the destroyed
        // layout.
        super.unbind(target);
        target.userstate = null;
        target.username = null;
        target.userid = null;
        target.phone = null;
        target.userarrdess = null;
        target.nickname = null;
        target.alert = null;
        target.insertButton = null;
    }
}
