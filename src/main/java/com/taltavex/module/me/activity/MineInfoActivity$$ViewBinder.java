/*
 * Connects MineInfoActivity to its layout. bind looks up each required view by resource id, stores
 * the ten views the activity keeps as fields, and attaches debouncing click listeners that pass
 * taps to the activity's handler methods. unbind clears those same fields. The parent binder runs
 * first in both directions, so base-class bindings are handled before this class's own. The three
 * third-party account rows all go to one handler, which receives the tapped view so it can tell
 * the rows apart by id.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * Generic over T, so any subclass of MineInfoActivity gets these same bindings through this
 * binder.
 */
public class MineInfoActivity$$ViewBinder<T extends MineInfoActivity> extends
		BaseActivity$$ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Parent bindings run first, so the base activity's views are bound before the ones below.
		super.bind(finder, target, source);
		// findRequiredView raises an error that quotes the description when the id is not found in
		// source. A layout that drops one of these ids therefore fails at bind time rather than
		// later. castView then converts the found view to the field's declared type.
		target.headImage = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.mine_info_headimage, "field 'headImage'"),
				R.id.mine_info_headimage, "field 'headImage'");

		target.nickName = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.mine_info_nickname, "field 'nickName'"),
				R.id.mine_info_nickname, "field 'nickName'");

		target.signText = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.mine_info_signature, "field 'signText'"),
				R.id.mine_info_signature, "field 'signText'");

		// One local view is reused for each row that needs both a field and a listener, because
		// the listener must go on the same view that was stored.
		View v = null;
		v = (View) finder.findRequiredView(source,
				R.id.mine_info_qqlayout, "field 'qqLayout' and method 'qqLayoutClick'");
		target.qqLayout = finder.castView(v, R.id.mine_info_qqlayout,
				"field 'qqLayout'");
        // The debouncing listener drops rapid repeat taps before doClick runs. The view is passed
        // on so qqLayoutClick can switch on its id.
        v.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override
            public void doClick(View v) {
                target.qqLayoutClick(v);
            }
        });
        
        // Stored as a plain View with no cast; the activity only changes its visibility.
        target.tv_third_show_mineinfo = (View) finder.findRequiredView(source,
				R.id.tv_third_show_mineinfo, "field 'tv_third_show_mineinfo'");
        	
		// The weixin row shares qqLayoutClick with the QQ and weibo rows, and the handler picks
		// the platform from the view id.
		v = (View) finder.findRequiredView(source,
				R.id.mine_info_weixinlayout, "field 'weixinLayout' and method 'qqLayoutClick'");
		target.weixinLayout = finder.castView(v, R.id.mine_info_weixinlayout,
				"field 'weixinLayout'");
		v.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override
            public void doClick(View v) {
                target.qqLayoutClick(v);
            }
        });
		
		v = (View) finder.findRequiredView(source,
				R.id.mine_info_weibolayout, "field 'weiboLayout' and method 'qqLayoutClick'");
		target.weiboLayout = finder.castView(v, R.id.mine_info_weibolayout,
				"field 'weiboLayout'");
		v.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override
            public void doClick(View v) {
                target.qqLayoutClick(v);
            }
        });
		
		target.qqbindText = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.mine_info_qqbindText, "field 'qqbindText'"),
				R.id.mine_info_qqbindText, "field 'qqbindText'");

		target.weixinbindText = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.mine_info_weixinbindText, "field 'weixinbindText'"),
				R.id.mine_info_weixinbindText, "field 'weixinbindText'");

		target.weibobindText = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.mine_info_weibobindText, "field 'weibobindText'"),
				R.id.mine_info_weibobindText, "field 'weibobindText'");

		((View) finder.findRequiredView(source, R.id.mine_info_headlayout,
				"method 'headLayoutClick'")).setOnClickListener(
				new DebouncingOnClickListener() {
					
					// The rows from here on get only a listener and no field, and their handlers
					// take no view argument.
					@Override
					public void doClick(View v) {
						target.headLayoutClick();
					}
				});
		((View) finder.findRequiredView(source, R.id.mine_info_nicklayout,
				"method 'nickLayoutClick'")).setOnClickListener(
				new DebouncingOnClickListener() {
					
					@Override
					public void doClick(View v) {
						target.nickLayoutClick();
					}
				});
		((View) finder.findRequiredView(source, R.id.mine_info_signlayout,
				"method 'signLayoutClick'"))
				.setOnClickListener(new DebouncingOnClickListener() {
					
					@Override
					public void doClick(View v) {
						target.signLayoutClick();
					}
				});
		((View) finder.findRequiredView(source, R.id.mine_info_qrlayout,
				"method 'qrLayoutClick'"))
				.setOnClickListener(new DebouncingOnClickListener() {
					
					@Override
					public void doClick(View v) {
						target.qrLayoutClick();
					}
				});
		((View) finder.findRequiredView(source, R.id.mine_info_addresslayout,
				"method 'addressLayoutClick'"))
				.setOnClickListener(new DebouncingOnClickListener() {
					
					@Override
					public void doClick(View v) {
						target.addressLayoutClick();
					}
				});
		((View) finder.findRequiredView(source, R.id.mine_info_profilelayout,
				"method 'profileLayoutClick'"))
				.setOnClickListener(new DebouncingOnClickListener() {
					
					@Override
					public void doClick(View v) {
						target.profileLayoutClick();
					}
				});
		((View) finder.findRequiredView(source, R.id.mine_info_medallayout,
				"method 'medalLayoutClick'"))
				.setOnClickListener(new DebouncingOnClickListener() {
					
					@Override
					public void doClick(View v) {
						target.medalLayoutClick();
					}
				});
	}

	/**
	 * Clears the ten view fields set in bind so the activity keeps no view references. The
	 * listeners attached in bind stay on the views themselves.
	 */
	@Override
	public void unbind(T target) {
		super.unbind(target);
		target.headImage = null;
		target.nickName = null;
		target.signText = null;
		target.qqLayout = null;
		target.tv_third_show_mineinfo = null;
		target.weixinLayout = null;
		target.weiboLayout = null;
		target.qqbindText = null;
		target.weixinbindText = null;
		target.weibobindText = null;
	}

}
