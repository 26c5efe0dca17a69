/*
 * Connects DrinkwaterMainChoiceDrinkActivity to its layout. bind first lets the BaseActivity
 * binder do its part, then looks up each required view by id, casts it into the activity's
 * matching field, and wires the OK and cancel images to drinkClick and cancelClick. unbind
 * reverses the field assignments so that the activity holds no views after teardown. bind must run
 * before the activity touches any of these fields.
 */
package com.taltavex.module.drinkwater;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class DrinkwaterMainChoiceDrinkActivity$$ViewBinder<T extends com.taltavex.module.drinkwater.DrinkwaterMainChoiceDrinkActivity> extends BaseActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails, quoting the description string, when the id is missing from
        // source, and castView converts the view to the field's declared type. A layout change
        // that drops or retypes one of these views therefore stops binding instead of leaving the
        // field null.
        target.recyclerview_drinkwater_choicedrink_dink = finder.castView(finder.<View>findRequiredView(source, R.id.recyclerview_drinkwater_choicedrink_dink, "field 'recyclerview_drinkwater_choicedrink_dink'"), R.id.recyclerview_drinkwater_choicedrink_dink, "field 'recyclerview_drinkwater_choicedrink_dink'");
        target.recyclerview_drinkwater_choicedrink_fruit = finder.castView(finder.<View>findRequiredView(source, R.id.recyclerview_drinkwater_choicedrink_fruit, "field 'recyclerview_drinkwater_choicedrink_fruit'"), R.id.recyclerview_drinkwater_choicedrink_fruit, "field 'recyclerview_drinkwater_choicedrink_fruit'");
        target.recyclerview_drinkwater_choicedrink_cup = finder.castView(finder.<View>findRequiredView(source, R.id.recyclerview_drinkwater_choicedrink_cup, "field 'recyclerview_drinkwater_choicedrink_cup'"), R.id.recyclerview_drinkwater_choicedrink_cup, "field 'recyclerview_drinkwater_choicedrink_cup'");
        target.seekbar_drinkwater_choicedrink = finder.castView(finder.<View>findRequiredView(source, R.id.seekbar_drinkwater_choicedrink, "field 'seekbar_drinkwater_choicedrink'"), R.id.seekbar_drinkwater_choicedrink, "field 'seekbar_drinkwater_choicedrink'");
        target.tv_drinkwater_choicedrink_intake = finder.castView(finder.<View>findRequiredView(source, R.id.tv_drinkwater_choicedrink_intake, "field 'tv_drinkwater_choicedrink_intake'"), R.id.tv_drinkwater_choicedrink_intake, "field 'tv_drinkwater_choicedrink_intake'");
        target.tv_drinkwater_choicedrink_capacity = finder.castView(finder.<View>findRequiredView(source, R.id.tv_drinkwater_choicedrink_capacity, "field 'tv_drinkwater_choicedrink_capacity'"), R.id.tv_drinkwater_choicedrink_capacity, "field 'tv_drinkwater_choicedrink_capacity'");
        target.tv_drinkwater_choicedrink_info = finder.castView(finder.<View>findRequiredView(source, R.id.tv_drinkwater_choicedrink_info, "field 'tv_drinkwater_choicedrink_info'"), R.id.tv_drinkwater_choicedrink_info, "field 'tv_drinkwater_choicedrink_info'");
        View view;
        // One local is reused for both click targets. The quoted string names the method in the
        // error raised if the view is missing.
        view = finder.findRequiredView(source, R.id.iv_drinkwater_choicedrink_ok, "method 'drinkClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener ignores further clicks until its re-enable runnable,
            // posted to the main thread, has run. A rapid double tap on OK therefore calls
            // drinkClick only once.
            @Override public void doClick(View clicked) {
                target.drinkClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_choicedrink_cancel, "method 'cancelClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.cancelClick();
            }
        });
    }

    @Override public void unbind(T target) {
        // The base binder's fields are cleared first. Only the field references are nulled here;
        // the click listeners stay attached to their views.
        super.unbind(target);
        target.recyclerview_drinkwater_choicedrink_dink = null;
        target.recyclerview_drinkwater_choicedrink_fruit = null;
        target.recyclerview_drinkwater_choicedrink_cup = null;
        target.seekbar_drinkwater_choicedrink = null;
        target.tv_drinkwater_choicedrink_intake = null;
        target.tv_drinkwater_choicedrink_capacity = null;
        target.tv_drinkwater_choicedrink_info = null;
    }
}
