/*
 * Runs fade-in, fade-out, translate and shake animations directly on a View. Each fade family has
 * one full method that sets the target visibility at once, builds an alpha animation through
 * AnimationUtils, and wraps the caller's listener in one that can block clicks while the fade
 * runs. The other overloads fill in AnimationUtils.DEFAULT_DURATION, false for clickable, and a
 * null listener. translate is the single base for all movement, and every shake overload is a
 * translate from 0 to 10 pixels on X using a cycle interpolator.
 */
package com.taltavex.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 视图的动画帮助类.
 * 
 */
public final class ViewAnimUtils {

	/**
	 * Throwing Error keeps the helper static-only.
	 */
	private ViewAnimUtils() {
		throw new Error("Do not need instantiate!");
	}

	/**
	 * 渐变不可见
	 */
	public static void fadeOutInvisible(final View view, long _duration,
			final boolean clickable, final AnimationListener listener) {
		// Does nothing when the view is already INVISIBLE, so repeated calls do not restart the
		// fade.
		if (view.getVisibility() != View.INVISIBLE) {
			// Visibility is switched before the animation starts, so the final state already holds
			// when the call returns and later calls see it.
			view.setVisibility(View.INVISIBLE);
			AlphaAnimation animation = AnimationUtils
					.createFadeOutAnimation(_duration);
			// The caller's listener is forwarded on every callback, so it still hears start,
			// repeat and end, but only from inside this wrapper.
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animatio) {
					// When clickable is true, the view ignores clicks during the fade and is set
					// clickable at the end, whatever its earlier state was. When clickable is
					// false, clickability is left alone.
					if (clickable)
						view.setClickable(false);
					if (listener != null)
						listener.onAnimationStart(animatio);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					if (listener != null)
						listener.onAnimationRepeat(animation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (clickable)
						view.setClickable(true);
					if (listener != null)
						listener.onAnimationEnd(animation);
				}
			});
			view.startAnimation(animation);
		}
	}

	/**
	 * 渐变不可见
	 */
	public static void fadeOutInvisible(final View view, long _duration,
			final AnimationListener listener) {
		// Overloads without clickable pass false, so clicks are never blocked; overloads without a
		// listener pass null, which the wrapper checks before forwarding.
		fadeOutInvisible(view, _duration, false, listener);
	}

	/**
	 * 渐变不可见
	 */
	public static void fadeOutInvisible(final View view, long _duration,
			final boolean clickable) {
		fadeOutInvisible(view, _duration, clickable, null);
	}

	/**
	 * 渐变不可见
	 */
	public static void fadeOutInvisible(final View view, long _duration) {
		fadeOutInvisible(view, _duration, false, null);
	}

	/**
	 * 渐变不可见
	 */
	public static void fadeOutInvisible(final View view,
			final boolean clickable, final AnimationListener listener) {
		fadeOutInvisible(view, AnimationUtils.DEFAULT_DURATION, clickable,
				listener);
	}

	/**
	 * 渐变不可见
	 */
	public static void fadeOutInvisible(final View view,
			final AnimationListener listener) {
		fadeOutInvisible(view, AnimationUtils.DEFAULT_DURATION, false, listener);
	}

	/**
	 * 渐变不可见
	 */
	public static void fadeOutInvisible(final View view,
			final boolean clickable) {
		fadeOutInvisible(view, AnimationUtils.DEFAULT_DURATION, clickable, null);
	}

	/**
	 * 渐变不可见
	 */
	public static void fadeOutInvisible(View view) {
		fadeOutInvisible(view, AnimationUtils.DEFAULT_DURATION, false, null);
	}

	/**
	 * 渐变gone
	 */
	public static void fadeOutGone(final View view, long _duration,
			final boolean clickable, final AnimationListener listener) {
		// Same flow as fadeOutInvisible but with GONE, so the view also gives up its layout space;
		// a view that is already GONE is skipped.
		if (view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
			AlphaAnimation animation = AnimationUtils
					.createFadeOutAnimation(_duration);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animatio) {
					if (clickable)
						view.setClickable(false);
					if (listener != null)
						listener.onAnimationStart(animatio);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					if (listener != null)
						listener.onAnimationRepeat(animation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (clickable)
						view.setClickable(true);
					if (listener != null)
						listener.onAnimationEnd(animation);
				}
			});
			view.startAnimation(animation);
		}
	}

	/**
	 * 渐变gone
	 */
	public static void fadeOutGone(final View view, long _duration,
			final AnimationListener listener) {
		fadeOutGone(view, _duration, false, listener);
	}

	/**
	 * 渐变gone
	 */
	public static void fadeOutGone(final View view, long _duration,
			final boolean clickable) {
		fadeOutGone(view, _duration, clickable, null);
	}

	/**
	 * 渐变gone
	 */
	public static void fadeOutGone(final View view, long _duration) {
		fadeOutGone(view, _duration, false, null);
	}

	/**
	 * 渐变gone
	 */
	public static void fadeOutGone(final View view, final boolean clickable,
			final AnimationListener listener) {
		fadeOutGone(view, AnimationUtils.DEFAULT_DURATION, clickable, listener);
	}

	/**
	 * 渐变gone
	 */
	public static void fadeOutGone(final View view,
			final AnimationListener listener) {
		fadeOutGone(view, AnimationUtils.DEFAULT_DURATION, false, listener);
	}

	/**
	 * 渐变gone
	 */
	public static void fadeOutGone(final View view, final boolean clickable) {
		fadeOutGone(view, AnimationUtils.DEFAULT_DURATION, clickable, null);
	}

	/**
	 * 渐变gone
	 */
	public static void fadeOutGone(View view) {
		fadeOutGone(view, AnimationUtils.DEFAULT_DURATION, false, null);
	}

	/**
	 * 渐变
	 */
	public static void fadeIn(final View view, long _duration,
			final boolean clickable, final AnimationListener listener) {
		// Fade-in counterpart: skipped when the view is already VISIBLE, otherwise made VISIBLE
		// first and faded from alpha 0 to 1.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			AlphaAnimation animation = AnimationUtils
					.createFadeInAnimation(_duration);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animatio) {
					if (clickable)
						view.setClickable(false);
					if (listener != null)
						listener.onAnimationStart(animatio);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					if (listener != null)
						listener.onAnimationRepeat(animation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (clickable)
						view.setClickable(true);
					if (listener != null)
						listener.onAnimationEnd(animation);
				}
			});
			view.startAnimation(animation);
		}
	}

	/**
	 * 渐变
	 */
	public static void fadeIn(final View view, long _duration,
			final AnimationListener listener) {
		fadeIn(view, _duration, false, listener);
	}

	/**
	 * 渐变
	 */
	public static void fadeIn(final View view, long _duration,
			final boolean clickable) {
		fadeIn(view, _duration, clickable, null);
	}

	/**
	 * 渐变
	 */
	public static void fadeIn(final View view, long _duration) {
		fadeIn(view, _duration, false, null);
	}

	/**
	 * 渐变
	 */
	public static void fadeIn(final View view, final boolean clickable,
			final AnimationListener listener) {
		fadeIn(view, AnimationUtils.DEFAULT_DURATION, clickable, listener);
	}

	/**
	 * 渐变
	 */
	public static void fadeIn(final View view, final AnimationListener listener) {
		fadeIn(view, AnimationUtils.DEFAULT_DURATION, false, listener);
	}

	/**
	 * 渐变
	 */
	public static void fadeIn(final View view, final boolean clickable) {
		fadeIn(view, AnimationUtils.DEFAULT_DURATION, clickable, null);
	}

	/**
	 * 渐变
	 */
	public static void fadeIn(View view) {
		fadeIn(view, AnimationUtils.DEFAULT_DURATION, false, null);
	}

	/**
	 * 抖动/普通平移
	 * 
	 * @param cycle
	 *            大于0时按该周期数往复抖动
	 */
	public static void translate(final View view, float fromX, float toX,
			float fromY, float toY, float cycle, long _duration,
			final boolean clickable) {
		// With this four-float constructor the values are absolute pixel offsets from the view's
		// own position, not screen positions.
		TranslateAnimation animation = new TranslateAnimation(fromX, toX,
				fromY, toY);
		animation.setDuration(_duration);
		// CycleInterpolator maps progress t to sin(2π·cycle·t), which runs from -1 to 1, so the
		// offset swings to both sides of fromX. For example, from 0 to 10 with cycle 7 moves the
		// view between -10 and +10 pixels seven times. A cycle of 0 or less keeps the default
		// movement.
		if (cycle > 0) {
			animation.setInterpolator(new CycleInterpolator(cycle));
		}
		// This listener only toggles clickability; translate takes no caller listener.
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animatio) {
				if (clickable)
					view.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (clickable)
					view.setClickable(true);
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * 抖动/普通平移
	 */
	public static void translate(View view, float fromX, float toX,
			float fromY, float toY, float cycle, long _duration) {
		translate(view, fromX, toX, fromY, toY, cycle, _duration, false);
	}

	/**
	 * 普通平移
	 */
	public static void translate(View view, float fromX, float toX, float cycle,
			long _duration, final boolean clickable) {
		translate(view, fromX, toX, 0, 0, cycle, _duration, clickable);
	}

	/**
	 * 普通平移
	 */
	public static void translate(View view, float fromX, float toX, float cycle,
			long _duration) {
		translate(view, fromX, toX, 0, 0, cycle, _duration, false);
	}

	/**
	 * X轴抖动
	 */
	public static void shake(View view, float cycle, long _duration,
			boolean clickable) {
		// Every shake is a translate from 0 to 10 pixels on X. The defaults are 700 ms and 7
		// cycles, which gives 100 ms per full swing.
		translate(view, 0, 10, 0, 0, cycle, _duration, clickable);
	}

	/**
	 * X轴抖动
	 */
	public static void shake(View view, float cycle, boolean clickable) {
		translate(view, 0, 10, 0, 0, cycle, 700L,
				clickable);
	}

	/**
	 * X轴抖动
	 */
	public static void shake(View view, float cycle, long _duration) {
		translate(view, 0, 10, 0, 0, cycle, _duration, false);
	}

	/**
	 * X轴抖动
	 */
	public static void shake(View view, long _duration, boolean clickable) {
		translate(view, 0, 10, 0, 0, 7, _duration, clickable);
	}

	/**
	 * X轴抖动
	 */
	public static void shake(View view, float cycle) {
		// Reached only with a floating argument such as 5f. An integer such as shake(view, 5)
		// resolves to shake(View, long), because Java ranks long more specific than float, and so
		// it means a 5 ms duration.
		translate(view, 0, 10, 0, 0, cycle, 700L,
				false);
	}

	/**
	 * X轴抖动
	 */
	public static void shake(View view, long _duration) {
		translate(view, 0, 10, 0, 0, 7, _duration, false);
	}

	/**
	 * X轴抖动
	 */
	public static void shake(View view, boolean clickable) {
		translate(view, 0, 10, 0, 0, 7, 700L,
				clickable);
	}

	/**
	 * X轴抖动
	 */
	public static void shake(View view) {
		translate(view, 0, 10, 0, 0, 7, 700L, false);
	}
}
