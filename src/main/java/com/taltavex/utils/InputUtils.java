/*
 * Two Activity helpers. One shows a popup that plays a coin frame animation, stops it and closes
 * the popup after a delay, and also plays a sound. The other hides the soft keyboard.
 */
package com.taltavex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taltavex.R;
import com.taltavex.module.drinkwater.task.WaterDropPopup;

public class InputUtils {


	public static void playGoldTaskAnimation(Activity activity) {
		WaterDropPopup mWaterDropPopup = new WaterDropPopup(activity);
		mWaterDropPopup.setCancelOnTouch(false);
		// 金币动画加载
		int[] gold = ResourceIdUtils.getResourceIds(activity,
				R.array.gold);
		// The frames are the resource ids listed in R.array.gold. The animation is held stopped
		// until the popup is shown, and is started only after that.
		FrameAnimation gold_anim = new FrameAnimation(mWaterDropPopup.getAnimView(), gold,
				66);
		gold_anim.playOrStop(false);
		mWaterDropPopup.showPopup();
	    gold_anim.playOrStop(true);
	    waitAndFinish(mWaterDropPopup, gold_anim);

	    SoundManager.getInstance(activity).playSound(SoundManager.SoundType.TYPE_ANIM_TASK);
	}
	
	// 收起软键盘; nothing happens when no view has the focus
	public static void hideSoftInput(Activity activity) {
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 hides the keyboard without the implicit-only restriction, so it closes
			// however it was opened.
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	// 等待动画播放一段时间后停止动画并关闭弹窗
	public static void waitAndFinish(final WaterDropPopup mWaterDropPopup, final FrameAnimation gold_anim) {
		RxUtils.runAsync(new RxUtils.AsyncWork() {
			
			@Override
			public Object compute() {
				try {
					// compute waits 1800 ms, and accept then stops the frames before dismissing
					// the popup. An interrupt only ends the wait early, because the exception is
					// caught and compute still returns normally.
					Thread.sleep(1800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			public void accept(Object v) {
				gold_anim.playOrStop(false);
				mWaterDropPopup.dismissPopup();
			}
		});
	}

}
