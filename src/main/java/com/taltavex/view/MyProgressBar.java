/*
 * ProgressBar that paints its progress as a percentage label near its left edge. setProgress
 * recomputes the label before passing the value on, and onDraw paints the label over the bar.
 */
package com.taltavex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.taltavex.utils.DensityUtils;

public class MyProgressBar extends ProgressBar{
	String text;
    Paint paint;
    public final int defaultSize = 8;

    public MyProgressBar(Context context) {
        super(context);
        System.out.println("1");
        initPaint();
    }
    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.out.println("3");
        initPaint();
    }
    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        System.out.println("2");
        initPaint();
    }
    /* 
     *   设置进度条
     */
    @Override
    public synchronized void setProgress(int progress) {
    	// The label uses the value as passed, before the superclass applies its own handling;
    	// progress 37 with max 200 gives 3700 / 200 = 18, shown as "18%" after integer truncation.
    	setText(progress);
        super.setProgress(progress);
    }

    /* 
     *   Draws the percentage text at the left, vertically centered
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();

        paint.getTextBounds(text, 0, text.length(), rect);
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        // The label sits 5 dp from the left, and y subtracts the text bounds' center so the glyphs
        // are vertically centered in the view.
        canvas.drawText(text, DensityUtils.dipToPx(getContext(), 5.0F), y, paint);
    }
    /* 
     *  对画笔初始化
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#428BB4"));
        paint.setTextSize(DensityUtils.dipToPx(getContext(), 8.0F));
    }

    /* 
     *  刷新文字
     */
    private void refreshText() {
        // Recomputes the label from the current progress without changing the progress.
        setText(this.getProgress());
    }
    /* 
     *   通过进度值计算并显示百分比
     */
    private void setText(int progress){
        text = (String.valueOf(progress * 100 / this.getMax())) + "%";
    }
}
