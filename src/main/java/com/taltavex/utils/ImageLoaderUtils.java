/*
 * Keeps the height of an Activity's root content view equal to the window's visible height, and
 * checks it again on every global layout pass. assistActivity creates the instance, which stays
 * reachable through the listener it registers. That listener calls resizeContent, which reads
 * computeVisibleHeight.
 */
package com.taltavex.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据窗口可见区域调整Activity内容视图的高度.
 * 
 */
public class ImageLoaderUtils {

	public static void assistActivity(Activity activity) {
		new ImageLoaderUtils(activity);
	}

	private View contentView;

	private int previousHeight;

	private FrameLayout.LayoutParams contentParams;

	private ImageLoaderUtils(Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		// Takes the first child of the android.R.id.content frame, which is the layout set on the
		// Activity, so content must already be set.
		contentView = content.getChildAt(0);

		contentView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								resizeContent();
							}
						});
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	private void resizeContent() {
		int nowHeight = computeVisibleHeight();
		// previousHeight starts at 0, so the first pass always applies a height. Later passes
		// request a layout only when the value changes, so a layout callback does not trigger the
		// same resize again.
		if (nowHeight != previousHeight) {
			contentParams.height = nowHeight;
			contentView.requestLayout();

			previousHeight = nowHeight;
		}
	}

	private int computeVisibleHeight() {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		LogUtils.logMessage("r.bottom" + r.bottom);
		LogUtils.logMessage("r.top" + r.top);
		int height = 0;
		// Before KitKat the height is the span of the visible frame; from KitKat on it is the
		// frame's bottom. With top 50 and bottom 1200, the result is 1150 or 1200 respectively.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			height = r.bottom - r.top;
		} else {
			height = r.bottom;
		}
		return height;
	}

}
