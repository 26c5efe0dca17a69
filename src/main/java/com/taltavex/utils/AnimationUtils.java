/*
 * Builds ready-made view animations: a rotation, alpha fades, and scale in and out. Each family
 * has one full factory that constructs the framework animation, sets its duration and attaches the
 * listener. The shorter overloads only fill in defaults, chiefly DEFAULT_DURATION and a null
 * listener, and delegate down to that factory. Nothing is started here and no state is kept, so
 * every call returns a fresh animation that the caller must start on a view.
 */
package com.taltavex.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 动画创建帮助类
 * 
 */
public final class AnimationUtils {

    /**
     * Throwing even from inside the class keeps the helper static-only, and creating an instance
     * by reflection fails as well.
     */
    private AnimationUtils() {
        throw new Error("Do not need instantiate!");
    }

    /**
     * Length in milliseconds used by every overload that takes no duration, and by the
     * ViewAnimUtils overloads that take none.
     */
    public static final long DEFAULT_DURATION = 400;

    /**
     * 创建旋转动画
     */
    public static RotateAnimation createRotateAnimation(float _fromDegrees, float _toDegrees, int _pivotXType,
            float _pivotXValue, int _pivotYType, float _pivotYValue, long _duration, AnimationListener _listener) {
        // Pivot values are read according to their type: with RELATIVE_TO_SELF, 0.5 means half of
        // the view's own width or height.
        RotateAnimation animation = new RotateAnimation(_fromDegrees, _toDegrees, _pivotXType, _pivotXValue,
                _pivotYType, _pivotYValue);
        animation.setDuration(_duration);
        // The listener is attached only when it is non-null, so passing null leaves the animation
        // without one.
        if (_listener != null)
            animation.setAnimationListener(_listener);
        return animation;
    }

    /**
     * 创建旋转动画
     */
    public static RotateAnimation createRotateAnimation(long _duration, AnimationListener _listener) {
        // Turns from 0 to 359 degrees, one degree short of a full turn, about the view's centre.
        // Both pivots are RELATIVE_TO_SELF at 0.5, so a 200x100 view turns around (100, 50).
        return createRotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                _duration, _listener);
    }

    /**
     * 创建旋转动画
     */
    public static RotateAnimation createRotateAnimation(long _duration) {
        return createRotateAnimation(_duration, null);
    }

    /**
     * 创建旋转动画
     */
    public static RotateAnimation createRotateAnimation(AnimationListener _listener) {
        return createRotateAnimation(DEFAULT_DURATION, _listener);
    }

    /**
     * 创建旋转动画
     */
    public static RotateAnimation createRotateAnimation() {
        return createRotateAnimation(DEFAULT_DURATION, null);
    }

    /**
     * 创建透明渐变动画
     */
    public static AlphaAnimation createAlphaAnimation(float _fromAlpha, float _toAlpha, long _duration,
            AnimationListener _listener) {
        AlphaAnimation animation = new AlphaAnimation(_fromAlpha, _toAlpha);
        animation.setDuration(_duration);
        if (_listener != null)
            animation.setAnimationListener(_listener);
        return animation;
    }

    /**
     * 创建透明渐变动画
     */
    public static AlphaAnimation createAlphaAnimation(float _fromAlpha, float _toAlpha, long _duration) {
        return createAlphaAnimation(_fromAlpha, _toAlpha, _duration, null);
    }

    /**
     * 创建透明渐变动画
     */
    public static AlphaAnimation createAlphaAnimation(float _fromAlpha, float _toAlpha, AnimationListener _listener) {
        return createAlphaAnimation(_fromAlpha, _toAlpha, DEFAULT_DURATION, _listener);
    }

    /**
     * 创建透明渐变动画
     */
    public static AlphaAnimation createAlphaAnimation(float _fromAlpha, float _toAlpha) {
        return createAlphaAnimation(_fromAlpha, _toAlpha, DEFAULT_DURATION, null);
    }

    /**
     * 创建渐变消失动画
     */
    public static AlphaAnimation createFadeOutAnimation(long _duration, AnimationListener _listener) {
        // Alpha goes from 1 to 0, fully opaque to fully transparent; the int literals widen to
        // float.
        return createAlphaAnimation(1, 0, _duration, _listener);
    }

    /**
     * 创建渐变消失动画
     */
    public static AlphaAnimation createFadeOutAnimation(long _duration) {
        return createFadeOutAnimation(_duration, null);
    }

    /**
     * 创建渐变消失动画
     */
    public static AlphaAnimation createFadeOutAnimation(AnimationListener _listener) {
        return createFadeOutAnimation(DEFAULT_DURATION, _listener);
    }

    /**
     * 创建渐变消失动画
     */
    public static AlphaAnimation createFadeOutAnimation() {
        return createFadeOutAnimation(DEFAULT_DURATION, null);
    }

    /**
     * 创建渐变显示动画
     */
    public static AlphaAnimation createFadeInAnimation(long _duration, AnimationListener _listener) {
        // Fade-in uses the reverse range, 0 to 1. These overloads call createAlphaAnimation
        // directly instead of chaining through each other.
        return createAlphaAnimation(0, 1, _duration, _listener);
    }

    /**
     * 创建渐变显示动画
     */
    public static AlphaAnimation createFadeInAnimation(long _duration) {
        return createAlphaAnimation(0, 1, _duration, null);
    }

    /**
     * 创建渐变显示动画
     */
    public static AlphaAnimation createFadeInAnimation(AnimationListener _listener) {
        return createAlphaAnimation(0, 1, DEFAULT_DURATION, _listener);
    }

    /**
     * 创建渐变显示动画
     */
    public static AlphaAnimation createFadeInAnimation() {
        return createAlphaAnimation(0, 1, DEFAULT_DURATION, null);
    }

    /**
     * 创建缩小动画
     */
    public static ScaleAnimation createScaleOutAnimation(long _duration, AnimationListener _listener) {
        // The arguments are fromX, toX, fromY, toY, pivotX, pivotY. With this six-float
        // constructor the pivot is absolute, so the view shrinks from full size to nothing toward
        // the point 1 pixel right and 1 pixel down from its top-left corner.
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, 1, 1);
        animation.setDuration(_duration);
        // Unlike the rotate and alpha factories, there is no null check here, so a null listener
        // is passed straight to setAnimationListener.
        animation.setAnimationListener(_listener);
        return animation;
    }

    /**
     * 创建缩小动画
     */
    public static ScaleAnimation createScaleOutAnimation(long _duration) {
        return createScaleOutAnimation(_duration, null);
    }

    /**
     * 创建缩小动画
     */
    public static ScaleAnimation createScaleOutAnimation(AnimationListener _listener) {
        return createScaleOutAnimation(DEFAULT_DURATION, _listener);
    }

    /**
     * 创建放大动画
     */
    public static ScaleAnimation createScaleInAnimation(long _duration, AnimationListener _listener) {
        // Mirror of the scale-out factory: scales from 0 to 1 on both axes around the same
        // absolute (1, 1) pivot.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, 1, 1);
        animation.setDuration(_duration);
        animation.setAnimationListener(_listener);
        return animation;
    }

    /**
     * 创建放大动画
     */
    public static ScaleAnimation createScaleInAnimation(long _duration) {
        return createScaleInAnimation(_duration, null);
    }

    /**
     * 创建放大动画
     */
    public static ScaleAnimation createScaleInAnimation(AnimationListener _listener) {
        return createScaleInAnimation(DEFAULT_DURATION, _listener);
    }
}
