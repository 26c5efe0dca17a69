/*
 * Dialog button listener that keeps the context and AppVersionEntity supplied when it was created,
 * and on a click forwards them to AboutActivity.startUpdateService along with the clicked dialog
 * and button.
 */
package com.taltavex.module.me.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.taltavex.entity.AppVersionEntity;

final class AboutUpdateClickListener implements DialogInterface.OnClickListener {
	private final AboutActivity activity;
	private final Context context;
	private final AppVersionEntity entity;

	private AboutUpdateClickListener(AboutActivity aboutActivity, Context context, AppVersionEntity appVersionEntity) {
		this.activity = aboutActivity;
		this.context = context;
		this.entity = appVersionEntity;
	}

	/**
	 * The constructor is private, so code outside this class gets instances only through this
	 * factory. All three references stay held for as long as the dialog keeps the listener.
	 */
	public static DialogInterface.OnClickListener create(AboutActivity aboutActivity, Context context, AppVersionEntity appVersionEntity) {
		return new AboutUpdateClickListener(aboutActivity, context, appVersionEntity);
	}

	private static DialogInterface.OnClickListener newInstance(AboutActivity aboutActivity, Context context, AppVersionEntity appVersionEntity) {
		return new AboutUpdateClickListener(aboutActivity, context, appVersionEntity);
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The button index is passed through unchanged, so startUpdateService receives which
		// button was pressed, for example DialogInterface.BUTTON_POSITIVE (-1).
		this.activity.startUpdateService(this.context, this.entity, dialogInterface, i);
	}
}
