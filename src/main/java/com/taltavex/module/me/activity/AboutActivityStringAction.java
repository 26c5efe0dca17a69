/*
 * Binds a string to an AboutActivity so that a Boolean emitted by an RxJava 1 stream reaches
 * dialPhone together with the captured text.
 */
package com.taltavex.module.me.activity;

import rx.functions.Action1;

final class AboutActivityStringAction implements Action1 {
	private final AboutActivity activity;
	private final String text;

	private AboutActivityStringAction(AboutActivity aboutActivity, String str) {
		this.activity = aboutActivity;
		this.text = str;
	}

	public static Action1 create(AboutActivity aboutActivity, String str) {
		return new AboutActivityStringAction(aboutActivity, str);
	}

	private static Action1 newInstance(AboutActivity aboutActivity, String str) {
		return new AboutActivityStringAction(aboutActivity, str);
	}

	@Override
	public void call(Object obj) {
		// The cast fails with ClassCastException if the stream emits anything other than a Boolean
		// or null.
		this.activity.dialPhone(this.text, (Boolean) obj);
	}
}
