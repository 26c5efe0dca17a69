/*
 * RxJava 1 callback that forwards each Boolean it receives to
 * MineInfoActivity.onPhotoPermissionResult; it holds only the activity and no other state.
 */
package com.taltavex.module.me.activity;

import rx.functions.Action1;

final class MineInfoBooleanAction implements Action1 {
	private final MineInfoActivity activity;

	private MineInfoBooleanAction(MineInfoActivity mineInfoActivity) {
		this.activity = mineInfoActivity;
	}

	public static Action1 create(MineInfoActivity mineInfoActivity) {
		return new MineInfoBooleanAction(mineInfoActivity);
	}

	private static Action1 newInstance(MineInfoActivity mineInfoActivity) {
		return new MineInfoBooleanAction(mineInfoActivity);
	}

	@Override
	public void call(Object obj) {
		// A non-Boolean item fails this cast with ClassCastException before the activity is
		// called.
		this.activity.onPhotoPermissionResult((Boolean) obj);
	}
}
