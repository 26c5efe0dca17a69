/*
 * Elastic easing: f(x) = 2^(−10x) · sin((x − T/4) · 2π / T) + 1. At x = 0 the sine is −1, so f =
 * 0. Near x = 1 the decay factor is about 0.001, so f settles close to 1 after swinging past it.
 */
package com.taltavex.module.drinkwater.task.interpolator;

import android.view.animation.LinearInterpolator;

/**
 * 弹入插值；
 */
public class ElasticInterpolator extends LinearInterpolator {
    private float period; // 周期

    public ElasticInterpolator() {
        // The default period T is 0.4 of the animation.
        this.period = 0.4f;
    }

    public ElasticInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) // y = 2^(-10x)
                * Math.sin((input - period / 4) * (2 * Math.PI) / period)// y=sin((t -
                // T/4)*2PI/T)
                + 1);
    }
}
