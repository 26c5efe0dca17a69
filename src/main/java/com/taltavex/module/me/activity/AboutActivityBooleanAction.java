/*
 * Holds an AboutActivity and an arbitrary value so that an RxJava 1 stream emitting a Boolean can
 * pass both to the activity's onStoragePermissionResult.
 */
package com.taltavex.module.me.activity;

import rx.functions.Action1;

final class AboutActivityBooleanAction implements Action1 {
	private final AboutActivity activity;
	private final Object value;

	private AboutActivityBooleanAction(AboutActivity aboutActivity, Object obj) {
		this.activity = aboutActivity;
		this.value = obj;
	}

	public static Action1 create(AboutActivity aboutActivity, Object obj) {
		return new AboutActivityBooleanAction(aboutActivity, obj);
	}

	private static Action1 newInstance(AboutActivity aboutActivity, Object obj) {
		return new AboutActivityBooleanAction(aboutActivity, obj);
	}

	@Override
	public void call(Object obj) {
		// Any emitted item that is neither a Boolean nor null fails this cast with
		// ClassCastException before the activity is reached.
		this.activity.onStoragePermissionResult(this.value, (Boolean) obj);
	}
}
