/*
 * Base activity that closes itself when a SildingFinishLayout in its content reports a slide back
 * or forward. Subclasses call initBaseSlidingActivity after setting their content view, since it
 * looks the layout up by id.
 */
package com.taltavex.view;

import android.os.Bundle;

import com.taltavex.main.BaseActivity;

public class BaseSlidingActivity extends BaseActivity implements
		SildingFinishLayout.OnSildingFinishListener {
	private SildingFinishLayout slidingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initBaseSlidingActivity(int resId, boolean enableLeft,
			boolean enableRight) {
		slidingLayout = (SildingFinishLayout) findViewById(resId);
		slidingLayout.setOnSildingFinishListener(this);
		slidingLayout.setEnableLeftSildeEvent(enableLeft);
		slidingLayout.setEnableRightSildeEvent(enableRight);
	}

	@Override
	public void initNetData() {
	}


	@Override
	public void initData() {

	}

	@Override
	public void onSildingBack() {
		finish();
		// Passing 0 for both animations finishes with no transition, so the slide gesture itself
		// is the only visible motion.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onSildingForward() {
		finish();
		overridePendingTransition(0, 0);
	}

}
