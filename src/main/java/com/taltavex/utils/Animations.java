package com.taltavex.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * Encapsulates animation properties for use throughout the application.
 */
public final class Animations
{
	/**
	 * Throwing here means the constructor fails even if it is reached through reflection.
	 */
	private Animations() { throw new Error( "Do not need instantiate!" ); }

	/** The default amount of time to run animations. */
	public static final long defaultDuration = 400;

	/** Creates a new rotation animation implementation with the given parameters. */
	public static RotateAnimation createRotateAnimation( float fromDeg, float toDeg, int pivotXType, float pivotXValue,
                                                         int pivotYType, float pivotYValue,
                                                         long duration, AnimationListener listener )
	{
		// Every other rotate overload funnels into this one, so the listener null check lives in
		// one place.
		RotateAnimation rotateAnimation =
				new RotateAnimation( fromDeg, toDeg, pivotXType, pivotXValue, pivotYType, pivotYValue );
		rotateAnimation.setDuration( duration );
		// A null listener leaves the animation without one, which is what the shorter overloads
		// rely on.
		if ( listener != null )
			rotateAnimation.setAnimationListener( listener );
		return rotateAnimation;
	}

	/** Creates a new rotation animation implementation with the given parameters. */
	public static RotateAnimation createRotateAnimation( long duration, AnimationListener animationListener )
	{
		// Create the animation to rotate the view from 0 to 359 degrees about its center.
		return createRotateAnimation( 0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
		                              Animation.RELATIVE_TO_SELF, 0.5f, duration, animationListener );
	}

	/** Creates a new rotation animation implementation with the given duration. */
	public static RotateAnimation createRotateAnimation( long duration )
	{
		// Each call returns a new instance, so callers can start several of these without sharing
		// state.
		return createRotateAnimation( duration, null );
	}

	/** Creates a new rotation animation implementation with the default duration. */
	public static RotateAnimation createRotateAnimation( AnimationListener animationListener )
	{
		return createRotateAnimation( defaultDuration, animationListener );
	}

	/** Creates a new rotation animation implementation with the default duration. */
	public static RotateAnimation createRotateAnimation()
	{
		return createRotateAnimation( null );
	}

	/** Creates a new alpha animation implementation with the given parameters. */
	public static AlphaAnimation createAlphaAnimation( float fromAlpha, float toAlpha, long duration,
                                                       AnimationListener animationListener )
	{
		// Every alpha overload ends here. Fade-in is 0 to 1 and fade-out is 1 to 0, where 0 is
		// fully transparent.
		AlphaAnimation alphaAnimation = new AlphaAnimation( fromAlpha, toAlpha );
		alphaAnimation.setDuration( duration );
		if ( animationListener != null )
			alphaAnimation.setAnimationListener( animationListener );
		return alphaAnimation;
	}

	/** Creates a new alpha animation implementation with the given parameters. */
	public static AlphaAnimation createAlphaAnimation( float fromAlpha, float toAlpha, long duration )
	{
		return createAlphaAnimation( fromAlpha, toAlpha, duration, null );
	}

	/** Creates a new alpha animation implementation with the given parameters. */
	public static AlphaAnimation createAlphaAnimation( float fromAlpha, float toAlpha,
                                                       AnimationListener animationListener )
	{
		return createAlphaAnimation( fromAlpha, toAlpha, defaultDuration, animationListener );
	}

	/** Creates a new alpha animation implementation with the given parameters. */
	public static AlphaAnimation createAlphaAnimation( float fromAlpha, float toAlpha )
	{
		return createAlphaAnimation( fromAlpha, toAlpha, defaultDuration, null );
	}

	/** Creates a new fade out animation implementation with the given duration. */
	public static AlphaAnimation createFadeOutAnimation( long duration, AnimationListener animationListener )
	{
		// A view left at alpha 0 after this animation only stays hidden if the caller sets it so;
		// this method does not touch the view.
		return createAlphaAnimation( 1, 0, duration, animationListener );
	}

	/** Creates a new fade out animation implementation with the given duration. */
	public static AlphaAnimation createFadeOutAnimation( long duration )
	{
		return createFadeOutAnimation( duration, null );
	}

	/** Creates a new fade out animation implementation with the default duration. */
	public static AlphaAnimation createFadeOutAnimation( AnimationListener animationListener )
	{
		return createFadeOutAnimation( defaultDuration, animationListener );
	}

	/** Creates a new fade out animation implementation with the default duration. */
	public static AlphaAnimation createFadeOutAnimation()
	{
		return createFadeOutAnimation( defaultDuration, null );
	}

	/** Creates a new fade in animation implementation with the given duration. */
	public static AlphaAnimation createFadeInAnimation( long duration, AnimationListener animationListener )
	{
		return createAlphaAnimation( 0, 1, duration, animationListener );
	}

	/** Creates a new fade in animation implementation with the given duration. */
	public static AlphaAnimation createFadeInAnimation( long duration )
	{
		return createAlphaAnimation( 0, 1, duration, null );
	}

	/** Creates a new fade in animation implementation with the default duration. */
	public static AlphaAnimation createFadeInAnimation( AnimationListener animationListener )
	{
		return createAlphaAnimation( 0, 1, defaultDuration, animationListener );
	}

	/** Creates a new fade in animation implementation with the default duration. */
	public static AlphaAnimation createFadeInAnimation()
	{
		return createAlphaAnimation( 0, 1, defaultDuration, null );
	}

	/**
	 * Creates a new animation implementation shrinking the animated element from full size to nothing
	 * about the pivot point (1, 1) in pixels. It does this with the given duration.
	 */
	public static ScaleAnimation createShrinkAnimation( long duration, AnimationListener animationListener )
	{
		// The last two arguments are absolute pixel offsets from the view's top-left corner, not
		// fractions of its size.
		ScaleAnimation shrink = new ScaleAnimation( 1, 0, 1, 0, 1, 1 );
		shrink.setDuration( duration );
		// Unlike the rotate and alpha factories, this passes the listener through even when it is
		// null.
		shrink.setAnimationListener( animationListener );
		return shrink;
	}

	/**
	 * Creates a new animation implementation shrinking the animated element from full size to nothing
	 * about the pivot point (1, 1) in pixels. It does this with the given duration.
	 */
	public static ScaleAnimation createShrinkAnimation( long duration )
	{
		return createShrinkAnimation( duration, null );
	}

	/**
	 * Creates a new animation implementation shrinking the animated element from full size to nothing
	 * about the pivot point (1, 1) in pixels. It does this with the default duration.
	 */
	public static ScaleAnimation createShrinkAnimation( AnimationListener animationListener )
	{
		return createShrinkAnimation( defaultDuration, animationListener );
	}

	/**
	 * Creates a new animation implementation growing the animated element from nothing to its full size
	 * about the pivot point (1, 1) in pixels. It does this with the given duration.
	 */
	public static ScaleAnimation createGrowAnimation( long duration, AnimationListener animationListener )
	{
		// Uses the same (1, 1) pixel pivot as the shrink animation, so a grow after a shrink
		// reverses it about the same point.
		ScaleAnimation grow = new ScaleAnimation( 0, 1, 0, 1, 1, 1 );
		grow.setDuration( duration );
		grow.setAnimationListener( animationListener );
		return grow;
	}

	/**
	 * Creates a new animation implementation growing the animated element from nothing to its full size
	 * about the pivot point (1, 1) in pixels. It does this with the given duration.
	 */
	public static ScaleAnimation createGrowAnimation( long duration )
	{
		return createGrowAnimation( duration, null );
	}

	/**
	 * Creates a new animation implementation growing the animated element from nothing to its full size
	 * about the pivot point (1, 1) in pixels. It does this with the default duration.
	 */
	public static ScaleAnimation createGrowAnimation( AnimationListener animationListener )
	{
		return createGrowAnimation( defaultDuration, animationListener );
	}
}
