/*
 * Static-only factory for the elastic interpolators; the private constructor blocks instances.
 */
package com.taltavex.module.drinkwater.task.interpolator;

import android.view.animation.Interpolator;

/**
 * 动画插值工厂；
 */
public class InterpolatorFactory {
    private InterpolatorFactory() {
    }

    /**
     * Each call returns a new instance.
     */
    public static Interpolator createElasticOut() {
        return new ElasticOutInterpolator();
    }

    public static Interpolator createElastic(float period) {
        return new ElasticInterpolator(period);
    }

    /**
     * Uses the 0.4 default period.
     */
    public static Interpolator createElasticIn() {
        return new ElasticInterpolator();
    }
}
