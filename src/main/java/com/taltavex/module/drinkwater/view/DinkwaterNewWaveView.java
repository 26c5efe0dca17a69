/*
 * Circular water gauge: a white ring, a background disc in borderColor clipped inside it, and wave
 * columns filled up to progress. A runnable posted while the window is not GONE moves progress
 * toward targetProgress by 0.01 every refreshInterval ms and invalidates the view. Each draw
 * shifts the wave by step pixels. The circle's radius and centre come from the width alone, so the
 * view is drawn as if square.
 */
package com.taltavex.module.drinkwater.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.taltavex.R;
import com.taltavex.utils.DensityUtils;

/**
 * 饮水页面的新波浪View
 */
public class DinkwaterNewWaveView extends View {
    /**
     * Change in level per tick. For example, with a 100 ms interval, going from 0 to 0.5 takes 50
     * ticks, about 5 s.
     */
    private static final float PROGRESS_STEP = 0.01f;
    private static final int DEFAULT_REFRESH_INTERVAL = 100;
    private static final int DEFAULT_WAVE_COLOR = 0xFF0000FF;
    private static final int DEFAULT_BORDER_COLOR = Color.GRAY;

    private static final int DEFAULT_AMPLITUDE = 20;
    private static final int DEFAULT_PROGRESS = 0;
    private static final int DEFAULT_WAVE_SPEED = 5;
    private float progress;
    private float targetProgress;

    private float angleStep; //一圈的周期
    private float[] baseWave;// 普通振幅
    private float[] wave;// 荇动的振幅

    private int viewWidth;
    private int viewHeight;
    private int offset;
    private int refreshInterval;
    private int amplitude;
    private int waveSpeed;
    private int waveColor;
    private int borderColor;
    private int step;
    private Paint paint;
    private AnimationRunnable animationRunnable;
    private DrawFilter drawFilter;
    private Path clipPath;

    public DinkwaterNewWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
        step = DensityUtils.dp2pxInt(context, waveSpeed);

        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        clipPath = new Path();
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.WaterWaveProgress, 0, 0);
        waveColor = typedArray.getColor(4, DEFAULT_WAVE_COLOR);
        borderColor = typedArray.getColor(5, DEFAULT_BORDER_COLOR);
        // Starting level; the animation moves from here to the target.
        progress = typedArray.getFloat(0, DEFAULT_PROGRESS);
        waveSpeed = typedArray.getInteger(3, DEFAULT_WAVE_SPEED);
        amplitude = typedArray.getInteger(2, DEFAULT_AMPLITUDE);
        refreshInterval = typedArray.getInteger(1, DEFAULT_REFRESH_INTERVAL);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // 更新波动
        updateWave();
        paint.setStyle(Paint.Style.STROKE);
        int radius = viewWidth / 2;
        paint.setColor(Color.parseColor("#FFFFFF"));
        // A 2 dp stroke centred 1 dp in from the edge puts the ring's outer edge on the view
        // bounds.
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2.0F));
        canvas.drawCircle(radius, radius, radius - DensityUtils.dp2px(getContext(), 1.0F), paint);
        paint.setStyle(Paint.Style.FILL);
        clipPath.reset();
        // The clip ends at the inner edge of the ring so the fill reaches the ring with no gap.
        clipPath.addCircle(radius, radius, radius - DensityUtils.dp2px(getContext(), 2.0F), Path.Direction.CCW);
        // The clip is never restored, so everything drawn after it in this frame stays inside the
        // circle.
        canvas.clipPath(clipPath);
        canvas.drawColor(borderColor);
        paint.setColor(waveColor);
        for (int i = 0; i < viewWidth; i++) {
            canvas.drawLine(i, viewHeight * (1 - progress) - wave[i], i, viewHeight, paint);
        }
        // offset stays below the width after this wrap, which keeps the copy lengths in updateWave
        // valid.
        offset += step;
        if (offset >= viewWidth) {
            offset = 0;
        }

    }


    private void updateWave() {
        int len = baseWave.length - offset;
        System.arraycopy(baseWave, offset, wave, 0, len);
        System.arraycopy(baseWave, 0, wave, len, offset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Resetting offset keeps it inside the newly sized arrays.
        offset = 0;
        baseWave = new float[viewWidth];
        wave = new float[viewWidth];
        angleStep = (float) (2f * Math.PI / viewWidth);
        for (int i = 0; i < viewWidth; i++) {
            baseWave[i] = (float) (0 + amplitude * Math.sin(i * angleStep));
        }
    }


    public float getProgress() {
        return progress;
    }

    /**
     * Target level is historyWater / realityWater, kept inside [0.05, 0.95]. For example, 1500 /
     * 2000 gives 0.75, while 2500 / 2000 gives 0.95. When both are 0 the result is NaN, which
     * passes both checks; every comparison in the animation is then false, so the level stops
     * moving.
     */
    public void setTargetProgress(int historyWater, float realityWater) {
        this.targetProgress = historyWater / realityWater;
        if (targetProgress >= 1.0f) {
            targetProgress = 0.95f;
        }
        if (targetProgress <= 0) {
            targetProgress = 0.05f;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // As in the cup view, only GONE stops the loop, and other states restart one fresh
        // runnable.
        if (GONE == visibility) {
            removeCallbacks(animationRunnable);
        } else {
            removeCallbacks(animationRunnable);
            animationRunnable = new AnimationRunnable();
            post(animationRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (DinkwaterNewWaveView.this) {
                long start = System.currentTimeMillis();
                boolean isAdd = true;

                // Steps 0.01 toward the target; when progress equals the target, it stays as it
                // is.
                if (progress < targetProgress) {
                    progress += PROGRESS_STEP;
                } else if (progress > targetProgress) {
                    progress -= PROGRESS_STEP;
                    isAdd = false;
                }

                // Snaps to the target on overshoot. For example, 0.745 stepped up becomes 0.755,
                // which is above 0.75, so it is set to 0.75.
                if ((isAdd && progress > targetProgress)
                        || (!isAdd && progress < targetProgress)) {
                    progress = targetProgress;
                }
                DinkwaterNewWaveView.this.invalidate();
                // The next tick comes after whatever remains of refreshInterval, never less than 0
                // ms.
                long gap = refreshInterval - (System.currentTimeMillis() - start);
                DinkwaterNewWaveView.this.postDelayed(this, gap < 0 ? 0 : gap);
            }
        }
    }
}
