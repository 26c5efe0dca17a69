/*
 * Binds EventPopActivity's eight @Bind view fields, after the parent binder has bound whatever
 * BaseActivity declares. Each field is looked up by its layout id in the given source, cast to the
 * field's type and assigned to the target. unbind first runs the parent's unbind and then sets the
 * same eight fields back to null.
 */
package com.taltavex.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;

public class EventPopActivity$$ViewBinder<T extends EventPopActivity> extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		// findRequiredView throws if the id is missing from source, naming the field in its
		// message, and castView then converts the view to the type of the field it is assigned to.
		view = finder.findRequiredView(source, R.id.layout_pop_level, "field 'eventLayout'");
		target.eventLayout = finder.castView(view, R.id.layout_pop_level, "field 'eventLayout'");
		view = finder.findRequiredView(source, R.id.layout_bg_pop_level, "field 'bgLayout'");
		target.bgLayout = finder.castView(view, R.id.layout_bg_pop_level, "field 'bgLayout'");
		view = finder.findRequiredView(source, R.id.tv_pop_level_text, "field 'levelText'");
		target.levelText = finder.castView(view, R.id.tv_pop_level_text, "field 'levelText'");
		view = finder.findRequiredView(source, R.id.layout_level_info, "field 'levelInfo'");
		target.levelInfo = finder.castView(view, R.id.layout_level_info, "field 'levelInfo'");
		view = finder.findRequiredView(source, R.id.tv_pop_desc_text, "field 'descText'");
		target.descText = finder.castView(view, R.id.tv_pop_desc_text, "field 'descText'");
		view = finder.findRequiredView(source, R.id.btn_go_packet, "field 'goPacket'");
		target.goPacket = finder.castView(view, R.id.btn_go_packet, "field 'goPacket'");
		view = finder.findRequiredView(source, R.id.iv_level_head, "field 'levelHead'");
		target.levelHead = finder.castView(view, R.id.iv_level_head, "field 'levelHead'");
		view = finder.findRequiredView(source, R.id.iv_pop_packet, "field 'eventImage'");
		target.eventImage = finder.castView(view, R.id.iv_pop_packet, "field 'eventImage'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// Dropping these references after the parent unbind means the activity no longer holds its
		// views once unbound.
		target.eventLayout = null;
		target.bgLayout = null;
		target.levelText = null;
		target.levelInfo = null;
		target.descText = null;
		target.goPacket = null;
		target.levelHead = null;
		target.eventImage = null;

	}
}
