/*
 * Same damped sine as ElasticInterpolator, but it decays twice as fast (2^(−20x)) with a fixed
 * period of 0.45. It starts at 0, and by x = 1 it is within about one millionth of 1.
 */
package com.taltavex.module.drinkwater.task.interpolator;

import android.view.animation.LinearInterpolator;

/**
 * 弹出弹入插值；
 */
public class ElasticOutInterpolator extends LinearInterpolator {

    private float period = 0.45f;// 周期

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -20f * input) // y = 2^(-20x)
                * Math.sin((input - period / 4f) * (2f * Math.PI) / period)// y=sin((x -
                // T/4)*2PI/T)
                + 1f);
    }
}
