/*
 * Draws a circular, clipped water fill whose surface is a moving sine wave, and animates the fill
 * level toward a target. onSizeChanged builds a one-period sine table as wide as the view. Each
 * onDraw rotates that table by offset, paints one vertical line per pixel column from the wave
 * surface down to the bottom, then advances offset. WaveRefresher runs while the window is not
 * GONE: every animDuration ms it steps progress by PROGRESS_STEP toward targetProgress and
 * invalidates, so it also drives the wave's redraws. setProgressValue only changes the target.
 */
package com.taltavex.module.drinkwater.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.taltavex.R;
import com.taltavex.utils.DensityUtils;

/**
 * 波浪view
 */

public class DinkwaterWaveView extends View {


    // 默认周期
    private static final int DEFAULT_PERIOD = 100;
    // 默认水颜色 蓝色
    private static final int DEFAULT_WAVE_COLOR = 0xFF0000FF;
    // 默认背景颜色 灰色
    private static final int DEFAULT_BG_COLOR = 0xFF888888;
    // 默认波幅
    private static final int DEFAULT_AMPLITUDE = 20;
    // 默认偏移
    private static final int DEFAULT_OFFSET = 0;
    // 默认波速
    private static final int DEFAULT_SPEED = 5;
    /**
     * Fill fraction currently drawn, from 0 (empty) to 1 (full). WaveRefresher moves it gradually
     * toward targetProgress instead of letting it jump.
     */
    private float progress;
    private float targetProgress;
    /**
     * 刷新的最小值
     */
    private static final float PROGRESS_STEP = 0.01f;
    /**
     * 水的颜色
     */
    private int waveColor;
    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * Delay in ms between WaveRefresher ticks, so it sets both the fill animation pace and how
     * often the wave is redrawn.
     */
    private int animDuration;
    /**
     * view宽度
     */
    private int width;
    /**
     * view高度
     */
    private int height;

    /**
     * Used directly as pixels for the wave height, while speed is converted from dp.
     */
    private int amplitude;
    /**
     * Read in dp and converted once in the constructor to offsetStep, the pixels the wave scrolls
     * per drawn frame.
     */
    private int speed;
    /**
     * 初始坐标
     */
    private float[] baseWave;
    /**
     * 每次画一条线的缓存
     */
    private float[] shiftedWave;
    private Paint paint;
    /**
     * Start index in baseWave for the current frame, kept in [0, width) by the wrap in onDraw.
     */
    private int offset;
    private int offsetStep;
    private DrawFilter drawFilter;
    private WaveRefresher refresher;
    private float angleStep;

    public DinkwaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

        offsetStep = DensityUtils.dipToPx(context, speed);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.WaterWaveProgress, 0, 0);

        waveColor = array.getColor(4, DEFAULT_WAVE_COLOR);
        backgroundColor = array.getColor(5, DEFAULT_BG_COLOR);
        progress = array.getFloat(0, 0);
        speed = array.getInteger(3, DEFAULT_SPEED);
        amplitude = array.getInteger(2, DEFAULT_AMPLITUDE);
        animDuration = array.getInteger(1, DEFAULT_PERIOD);

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // shiftedWave is filled here, so this has to run before the line loop; both arrays exist
        // only after onSizeChanged.
        shiftWave();
        Path path = new Path();
        // Circle centred in the view with radius half the width minus 10dp. Everything painted
        // afterwards, including the background colour, stays inside it.
        path.addCircle(width / 2, height / 2, width / 2 - DensityUtils.dipToPx(getContext(), 10.0F), Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawColor(backgroundColor);
        // Each column's line starts at height*(1-progress) minus the wave value. With height 400,
        // progress 0.5 and a wave value of 20, the line runs from y=180 to 400, so a positive sine
        // lifts the surface.
        for (int i = 0; i < width; i++) {
            canvas.drawLine(i,
                    height * (1 - progress) - shiftedWave[i],
                    i,
                    height,
                    paint);
        }

        // Advancing after drawing makes the next frame scroll the wave. Resetting to 0 at width
        // keeps the arraycopy ranges in shiftWave valid.
        offset += offsetStep;
        if (offset >= width) {
            offset = 0;
        }
    }

    private void shiftWave() {
        // Rotates the table left by offset. With width 300 and offset 100, shiftedWave[0..199] =
        // baseWave[100..299] and shiftedWave[200..299] = baseWave[0..99].
        int j = baseWave.length - offset;
        System.arraycopy(baseWave, offset, shiftedWave, 0, j);
        System.arraycopy(baseWave, 0, shiftedWave, j, offset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Offset is reset because the arrays are rebuilt at the new width, and an old offset could
        // exceed it.
        offset = 0;
        baseWave = new float[width];
        shiftedWave = new float[width];

        final int wavelength = width;
        // The angle step is 2π/width, so exactly one sine period spans the view and the rotated
        // table joins seamlessly at its ends.
        angleStep = (float) (2 * Math.PI / wavelength);
        for (int i = 0; i < wavelength; i++) {
            baseWave[i] = (float) (
                    DEFAULT_OFFSET +
                            amplitude * Math.sin(i * angleStep));
        }
    }

    /**
     * 获得当前进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置进度值
     */
    public void setProgressValue(int progress, float currentTotal) {
        // The target is the ratio of the two arguments, e.g. 300/1500 = 0.2. A ratio at or above 1
        // becomes 0.95 and one at or below 0 becomes 0.05; anything strictly between passes
        // through unchanged.
        float progress_num = (float) progress / currentTotal;
        targetProgress = progress_num;
        //稍微美化一点儿，但不大于95%或是小于5%
        if (targetProgress >= 1) {
            targetProgress = 0.95f;
        }
        if (targetProgress <= 0) {
            targetProgress = 0.05f;
        }
    }

    /**
     * 一个 配合Handle使用的循环更新进度的Runnable
     */
    private class WaveRefresher implements Runnable {
        public void run() {
            // Each tick moves progress by one PROGRESS_STEP. flag records whether the step went
            // up, or whether nothing changed.
            synchronized (DinkwaterWaveView.this) {
                long start = System.currentTimeMillis();
                boolean flag = true;
                if (progress < targetProgress) {
                    progress += PROGRESS_STEP;
                } else if (progress > targetProgress) {
                    progress -= PROGRESS_STEP;
                    flag = false;
                }
                // Stops an overshoot. From 0.495 with a target of 0.5, the step gives 0.505, which
                // is then set to 0.5. Once the two are equal, ticks keep invalidating, so the wave
                // keeps moving.
                if ((flag && progress > targetProgress) || (!flag && progress < targetProgress)) {
                    progress = targetProgress;
                }
                invalidate();

                // The time spent in this tick is subtracted so that ticks stay about animDuration
                // apart. A negative remainder posts immediately.
                long gap = animDuration - (System.currentTimeMillis() - start);
                postDelayed(this, gap >= 0 ? gap : 0);//循环
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than GONE, including INVISIBLE, restarts the loop. Removing the old
        // refresher first ensures only one posting chain runs.
        if (View.GONE == visibility) {
            removeCallbacks(refresher);
        } else {
            removeCallbacks(refresher);//先移除再添加
            refresher = new WaveRefresher();
            this.post(refresher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindow) {
        super.onWindowFocusChanged(hasWindow);
    }

}
