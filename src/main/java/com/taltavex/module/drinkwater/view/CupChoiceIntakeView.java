/*
 * Draws a bitmap and fills it with a moving sine wave up to the progress level, a fraction of the
 * height from 0 to 1. The wave is drawn in an offscreen layer and masked with DST_IN by a second
 * drawing of the bitmap, so water appears only where the image is opaque. While the window is not
 * GONE, a runnable invalidates the view every refreshInterval ms, and each draw shifts the wave by
 * step pixels. When sliding is on, touch on this view or on a view given to setTouchView sets the
 * progress from the vertical position and reports it to the listener. Nothing is drawn until
 * setImageResource has supplied a bitmap.
 */
package com.taltavex.module.drinkwater.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltavex.R;
import com.taltavex.utils.DensityUtils;

/**
 * 饮水选择的进水画面
 */
public class CupChoiceIntakeView extends View {
    private static final int DEFAULT_REFRESH_INTERVAL = 100;
    private static final int DEFAULT_WAVE_COLOR = 0xFF0000FF;
    private static final int DEFAULT_BORDER_COLOR = Color.GRAY;

    private static final int DEFAULT_AMPLITUDE = 20;
    private static final int DEFAULT_PROGRESS = 0;
    private static final int DEFAULT_WAVE_SPEED = 5;
    private Bitmap image;
    private Rect srcRect, dstRect;
    /**
     * Turns on touch control of progress, and shows an empty level as 0.1 while drawing.
     */
    private boolean slideEnabled = false;
    /**
     * Window position of this view, recorded in onSizeChanged and used by setTouchView to map
     * touches.
     */
    private float originX;
    private float originY;
    private float progress;        /*0：0 ，1：满*/
    private float angleStep; //一圈的周期
    /**
     * One full sine period across the view width, with amplitude in pixels; rebuilt on every size
     * change.
     */
    private float[] baseWave;// 普通振幅
    /**
     * baseWave rotated left by offset; these are the values actually drawn.
     */
    private float[] wave;// 荇动的振幅
    private int viewWidth;
    private int viewHeight;
    /**
     * Current shift of the wave in pixels; it wraps to 0 at the view width.
     */
    private int offset;

    private int refreshInterval;// 刷新间隔，毫秒
    private int amplitude;
    private int waveSpeed;
    private int waveColor;
    private int borderColor;
    /**
     * Pixels the wave shifts per frame: waveSpeed converted from dp.
     */
    private int step;
    private Paint wavePaint;
    private Paint bitmapPaint;
    private RefreshRunnable refreshRunnable;
    private DrawFilter drawFilter;

    private PorterDuffXfermode xfermode;
    private DrinkwaterChoiceIntakeViewListener listener;


    public CupChoiceIntakeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
        step = DensityUtils.dp2pxInt(context, waveSpeed);
        wavePaint = new Paint();
        // 去除画笔锯齿
        wavePaint.setAntiAlias(true);
        // 设置风格为实线
        wavePaint.setStyle(Paint.Style.FILL);
        // 设置画笔颜色
        wavePaint.setColor(waveColor);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);// 防抖动
        bitmapPaint.setFilterBitmap(true);
        // DST_IN keeps the pixels already drawn only where the bitmap drawn on top is opaque.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Attributes are read by raw index, so they depend on the order of the WaterWaveProgress
        // styleable: 0 progress, 1 refresh interval, 2 amplitude, 3 wave speed, 4 wave color, 5
        // border color.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.WaterWaveProgress, 0, 0);
        waveColor = typedArray.getColor(4, DEFAULT_WAVE_COLOR);
        borderColor = typedArray.getColor(5, DEFAULT_BORDER_COLOR);
        progress = typedArray.getFloat(0, DEFAULT_PROGRESS);
        waveSpeed = typedArray.getInteger(3, DEFAULT_WAVE_SPEED);
        amplitude = typedArray.getInteger(2, DEFAULT_AMPLITUDE);
        refreshInterval = typedArray.getInteger(1, DEFAULT_REFRESH_INTERVAL);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No bitmap means no drawing at all, and the wave does not advance either.
        if (null == image) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        // 更新波动
        updateWave();
        // 重置画布
        canvas.drawColor(Color.TRANSPARENT);
        // image
        canvas.drawBitmap(image, srcRect, dstRect, bitmapPaint);

        // 创建图层
        int layerCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
                Canvas.ALL_SAVE_FLAG);
        // This writes the field, so getProgress returns 0.1 afterwards too.
        if (0 == progress && slideEnabled) {
            progress = 0.1f;
        }
        if (0 != progress) {
            for (int i = 0; i < viewWidth; i++) {
                // Each pixel column is a vertical line from the wave surface to the bottom. For
                // example, with height 200, progress 0.5 and wave[i] = 10, the line runs from y =
                // 90 to 200.
                canvas.drawLine(i, viewHeight * (1 - progress) - wave[i], i, viewHeight, wavePaint);
            }
        }
        // The wrap resets to 0 instead of taking the remainder, so any overshoot past the width is
        // dropped.
        offset += step;
        if (offset >= viewWidth) {
            offset = 0;
        }

        bitmapPaint.setXfermode(xfermode);
        // The second drawing is the mask: water survives only under the opaque parts of the image.
        canvas.drawBitmap(image, srcRect, dstRect, bitmapPaint);
        bitmapPaint.setXfermode(null);
        // Composites the masked water over the image drawn at the start.
        canvas.restoreToCount(layerCount);
    }

    private void updateWave() {
        // Rotates baseWave left by offset, so wave[i] = baseWave[(i + offset) mod width]. For
        // example, with width 100 and offset 30, wave[0..69] = baseWave[30..99] and wave[70..99] =
        // baseWave[0..29].
        int len = baseWave.length - offset;
        try {
            System.arraycopy(baseWave, offset, wave, 0, len);
            System.arraycopy(baseWave, 0, wave, len, offset);
        } catch (Exception el) {
            el.printStackTrace();
        }

    }

    /**
     * Sizes the view to the bitmap when one is set. A bitmap larger than the space is scaled down
     * by the larger ratio, keeping its aspect, with 1 px taken off the width. For example, a
     * 400×300 image in 200×300 gives scales 2 and 1, so the size is 199×150. Without a bitmap the
     * view takes the full spec sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int viewWidth, viewHeight;
        if (image != null) {
            viewWidth = image.getWidth();
            viewHeight = image.getHeight();
            if (viewWidth > measuredWidth || viewHeight > measuredHeight) {
                double widthScale = viewWidth / (double) measuredWidth;
                double heightScale = viewHeight / (double) measuredHeight;
                if (widthScale > heightScale) {
                    viewWidth = (int) (viewWidth / widthScale) - 1;
                    viewHeight = (int) (viewHeight / widthScale);
                } else {
                    viewWidth = (int) (viewWidth / heightScale) - 1;
                    viewHeight = (int) (viewHeight / heightScale);
                }
            }
        } else {
            viewWidth = measuredWidth;
            viewHeight = measuredHeight;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取到view的位置
        int[] location = new int[2];
        // Recorded only here, so a later move of the view in the window is not seen by
        // setTouchView.
        getLocationInWindow(location);
        originX = location[0];
        originY = location[1];

        viewWidth = w;
        viewHeight = h;
        // The bitmap is stretched over the whole view.
        dstRect = new Rect(0, 0, w, h);
        baseWave = new float[viewWidth];
        wave = new float[viewWidth];
        // angleStep makes exactly one sine period span the width.
        angleStep = (float) (2f * Math.PI / viewWidth);
        for (int i = 0; i < viewWidth; i++) {
            baseWave[i] = (float) (0 + amplitude * Math.sin(i * angleStep));
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the loop. Any other visibility removes the old runnable before posting a
        // new one, so no more than one refresh loop runs.
        if (View.GONE == visibility) {
            removeCallbacks(refreshRunnable);
        } else {
            removeCallbacks(refreshRunnable);
            refreshRunnable = new RefreshRunnable();
            post(refreshRunnable);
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

    public float getProgress() {
        return progress;
    }

    /**
     * Clamped to [0, 1]. There is no invalidate here; the next refresh tick shows the change.
     */
    public void setProgress(float progress) {
        progress = progress > 1.0f ? 1.0f : progress;
        progress = progress < 0 ? 0 : progress;
        this.progress = progress;
    }

    /**
     * 设置显示图片
     */
    public void setImageResource(int resID) {
        // The resource must be a BitmapDrawable or the cast fails. Neither layout nor a redraw is
        // requested here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), resID);
        image = bitmapDrawable.getBitmap();
        srcRect = new Rect(0, 0, image.getWidth(), image.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With sliding off, touch falls through to the normal View handling.
        if (!slideEnabled) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Bottom maps to 0 and top to 1. For example, with height 200, y = 50 gives (200 −
                // 50) / 200 = 0.75.
                if (event.getY() >= viewHeight) {
                    progress = 0;
                } else if (event.getY() <= 0) {
                    progress = 1;
                } else {
                    progress = (viewHeight - event.getY()) / viewHeight;
                }
                if (this.listener != null) {
                    this.listener.onProgressChanged(progress);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    this.listener.onProgressFinished(progress);
                }
                break;
        }

        // Every event is consumed while sliding is on, so this view keeps the whole gesture.
        return true;
    }

    /**
     * Lets another view drive the level. Touch y is moved into this view's coordinates through
     * both views' window positions. The touch view's position is read once, here. The slide flag
     * is not checked.
     */
    public void setTouchView(final View touchView) {
        final int[] location = new int[2];
        touchView.getLocationInWindow(location);

        touchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parents such as scroll containers from taking over the drag.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        // For example, a touch at y = 40 in a view at window y 500, with this view
                        // at window y 450, gives cy = 90.
                        float cy = event.getY() + location[1] - originY;
                        if (cy >= viewHeight) {
                            progress = 0;
                        } else if (cy <= 0) {
                            progress = 1;
                        } else {
                            progress = (viewHeight - cy) / viewHeight;
                        }
                        if (CupChoiceIntakeView.this.listener != null) {
                            CupChoiceIntakeView.this.listener.onProgressChanged(progress);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The listener removes itself on ACTION_UP, so setTouchView must be called
                        // again for each new gesture. ACTION_DOWN is consumed but changes nothing.
                        touchView.setOnTouchListener(null);
                        if (CupChoiceIntakeView.this.listener != null) {
                            CupChoiceIntakeView.this.listener.onProgressFinished(progress);
                        }
                        break;

                }
                // 消费所有事件
                return true;
            }
        });
    }

    public void setIsNeedSlide(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void setDrinkwaterChoiceIntakeViewListener(DrinkwaterChoiceIntakeViewListener listener) {
        this.listener = listener;
    }

    /**
     * Invalidates, then reposts itself after whatever remains of refreshInterval, never less than
     * 0 ms.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (CupChoiceIntakeView.this) {
                long start = System.currentTimeMillis();
                CupChoiceIntakeView.this.invalidate();
                long gap = refreshInterval - (System.currentTimeMillis() - start);
                CupChoiceIntakeView.this.postDelayed(this, gap < 0 ? 0 : gap);
            }
        }
    }

    /**
     * onProgressChanged fires on each down and move, and onProgressFinished fires on ACTION_UP.
     */
    public interface DrinkwaterChoiceIntakeViewListener {
        void onProgressFinished(float progress);

        void onProgressChanged(float progress);
    }
}
