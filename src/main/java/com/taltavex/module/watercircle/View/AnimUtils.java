/*
 * Schedules a runnable on the given view's next animation frame.
 */
package com.taltavex.module.watercircle.View;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 动画工具
 */

@TargetApi(16)
public class AnimUtils {
	/**
	 * 在下一动画帧执行
	 */
	public static void postAnimation(View view, Runnable animation) {
		view.postOnAnimation(animation);
	}
}
