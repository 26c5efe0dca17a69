/*
 * Draws a gauge: a 240-degree gradient arc open at the bottom and, for levels 0 to 2, a dot at the
 * current value, a ring of ticks lit up to that value and a small needle, with the value and
 * remaining-amount text in the centre. updateData supplies the values and requests a redraw.
 * onMeasure derives the padding and radii, onSizeChanged the centre and arc bounds, and onDraw
 * uses both. Positions are angles proportional to value / maxValue, measured from the arc start at
 * 150 degrees.
 */
package com.taltavex.module.service.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 仪表盘
 */

public class WaterStairsView extends View {

    /** 画笔 **/
    private Paint paint;
    /** 圆弧绘制范围 **/
    private RectF arcRect;
    /** 文字绘制范围 **/
    private Rect textBounds;

    /** 仪表盘圆弧起始角度 **/
    private int startAngle = 150;
    /** 仪表盘圆弧角度 **/
    private int sweepAngle = 240;
    /** 仪表盘中心点圆x坐标 **/
    private float centerX;
    /** 仪表盘中心点圆y坐标 **/
    private float centerY;
    /** 低阶,高阶,当前的值 **/
    private int lowValue = 350, maxValue = 950, creditValue = 782;
    /** 仪表盘圆弧半径 **/
    private int radius;
    /** 仪表盘padding(Padding:只做增加计算) **/
    private int padding;
    /** 仪表盘刻度组半径 **/
    private float needleRadius, tickRadius;
    /** 仪表盘刻度 **/
    private int iconSize, strokeWidth;
    /** 仪表盘指针 **/
    private Path needlePath;
    /** 当前阶梯 */
    private int level;
    /** 仪表盘剩余值计算 **/
    private String remainingText = "--";

    public WaterStairsView(Context context) {
        this(context, null);
    }

    public WaterStairsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterStairsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 仪表盘初始化
     */
    private void init() {
        // The dot on the arc is 8dp across and the arc stroke is 4dp wide.
        iconSize = dpToPx(8);
        strokeWidth = dpToPx(4);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(Color.WHITE);

        arcRect = new RectF();
        textBounds = new Rect();
        needlePath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 取最大的Padding,统一设置
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);

        // 计算刻度组合指针大小;int转float,dpToPx处理
        tickRadius = padding + iconSize / (float)2 + dpToPx(8);
        needleRadius = tickRadius + strokeWidth + dpToPx(4);

        int deafultSize = dpToPx(180);
        // The width follows the spec with a 180dp default, and the height is 40dp shorter, cutting
        // off the bottom of the circle below the arc's gap. At density 2 with no padding this
        // gives 360 by 280 px and a radius of 180.
        int size = resolveSize(deafultSize, widthMeasureSpec);
        // 仪表盘半径,宽度减去padding的值
        radius = (size - padding * 2) / 2;
        setMeasuredDimension(size, size - dpToPx(40));

        paint.setTextSize(spToPx(10));
        paint.getTextBounds("0", 0, "0".length(), textBounds);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre's y equals its x, so the circle is centred in a width-sized square even
        // though the view is shorter.
        centerX = centerY = getWidth() / (float)2;
        // The arc is inset by half a dot, so its radius is radius - iconSize / 2, the same radius
        // onDraw uses for the dot, which therefore sits on the stroke.
        arcRect.set(padding + iconSize / (float)2,
            padding + iconSize / (float)2,
            getWidth() - padding - iconSize / (float)2,
            getWidth() - padding - iconSize / (float)2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆弧
        paint.setColor(getGradientColors(level)[1]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(255);
        // 设置梯度色
        paint.setShader(createSweepGradient());
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
        // 设置graidient全局消失
        paint.setShader(null);

        // Levels above 2 show only the arc and the text.
        if (level <= 2) {
            // 绘制刻度"阶梯点"
            float[] iconPoint = pointOnCircle(radius - iconSize / (float)2, startAngle + valueToAngle(creditValue));
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(createRadialGradient(iconPoint[0], iconPoint[1]));
            canvas.drawCircle(iconPoint[0], iconPoint[1], iconSize / (float)2, paint);

            // 计算区域刻度位置
            float lowver = valueToAngle(lowValue);
            float maxver = valueToAngle(maxValue);
            float curver = valueToAngle(creditValue);
            float startver = sweepAngle / 2f;

            // 绘制刻度组
            paint.setShader(null);// 去除graidient
            // The middle tick is bright (200) once the value reaches the middle, and dim (30)
            // otherwise.
            paint.setAlpha(curver >= startver ? 200 : 30);
            paint.setStrokeWidth(strokeWidth / 3);// 减少宽度

            // 绘制中间刻度
            canvas.save();
            // Each tick is a 2 px vertical segment at the top of the tick ring; the canvas is
            // rotated around the centre to place the others.
            canvas.drawLine(centerX,
                padding + tickRadius + 1.0f,
                centerX,
                padding + tickRadius - 1.0f,
                paint);

            // icon两低值仪表盘刻度(小于中间靠拢刻度灭)
            for (int i = 0; i < 30; i++) {
                canvas.rotate(-4, centerX, centerY);
                startver -= 4f;
                paint.setAlpha(startver >= lowver ? (curver >= startver ? 200 : 30) : 0);
                canvas.drawLine(centerX,
                    padding + tickRadius + 1.0f,
                    centerX,
                    padding + tickRadius - 1.0f,
                    paint);
            }
            canvas.restore();

            // icon双高值仪表盘刻度(大于中间靠拢刻度灭)
            canvas.save();
            // Resets to the middle before walking the right half clockwise.
            startver = sweepAngle / 2f;
            for (int i = 0; i < 30; i++) {
                canvas.rotate(4, centerX, centerY);
                startver += 4f;
                // Right-hand ticks stay visible up to maxValue's angle, which valueToAngle makes
                // 240 for any non-zero maxValue, the position of the last tick.
                paint.setAlpha((startver <= maxver || maxver == 0) ? (curver >= startver ? 200 : 30) : 0);
                canvas.drawLine(centerX,
                    padding + tickRadius + 1.0f,
                    centerX,
                    padding + tickRadius - 1.0f,
                    paint);
            }
            canvas.restore();

            // icon绘制仪表盘指针
            canvas.save();
            // Turns the canvas so the needle, drawn pointing straight up, points at the value:
            // 197.6 degrees rotates it 77.6 degrees clockwise.
            canvas.rotate(curver - sweepAngle / (float)2, centerX, centerY);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
            needlePath.reset();
            // A triangle with its tip needleRadius below the top padding, 5dp tall and 4dp wide at
            // the base.
            needlePath.moveTo(centerX, padding + needleRadius);
            needlePath.rLineTo(-dpToPx(2), dpToPx(5));
            needlePath.rLineTo(dpToPx(4), 0);
            needlePath.close();
            canvas.drawPath(needlePath, paint);

            paint.setStrokeWidth(dpToPx(1));
            paint.setStyle(Paint.Style.STROKE);

            // A 2dp ring centred 6dp plus 1 px below the needle's tip.
            canvas.drawCircle(centerX,
                padding + needleRadius + dpToPx(6) + 1,
                dpToPx(2),
                paint);
            canvas.restore();

        }

        // 绘制中心数值
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(spToPx(55));
        paint.setTextAlign(Paint.Align.CENTER);
        // The value's baseline is 10dp below the centre, and the remaining text's baseline is 35dp
        // below it.
        canvas.drawText(String.valueOf(creditValue), centerX, centerY + dpToPx(10), paint);

        // 绘制中心剩余水量
        paint.setTextSize(spToPx(12));
        // The grey persists past this draw; onDraw sets the colour again at its start.
        paint.setColor(Color.parseColor("#939393"));
        canvas.drawText(remainingText, centerX, centerY + dpToPx(35), paint);

    }

    // dp转px
    private int dpToPx(int dp) {
        // Converts with the system display metrics, not this view's, and truncates toward zero.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            Resources.getSystem().getDisplayMetrics());
    }

    // sp转px
    private int spToPx(int sp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
            Resources.getSystem().getDisplayMetrics());
    }

    // 渐变色梯度圆(用于圆弧，绑定local矩阵)
    private SweepGradient createSweepGradient() {
        // Colour 0 at the gradient start blends into colour 1 halfway round and stays colour 1
        // after that. The matrix turns the start to 148 degrees, 2 before the arc, so the blend
        // spans the arc's first 178 degrees and its last 62 are solid.
        SweepGradient sweepGradient = new SweepGradient(centerX,
            centerY,
            new int[] { getGradientColors(level)[0], getGradientColors(level)[1] },
            new float[] { 0f, 0.5f });
        Matrix matrix = new Matrix();
        matrix.setRotate(startAngle - 2, centerX, centerY);// 梯度角度的起始位置
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

    // 渐变色梯度圆(用于icon)
    private RadialGradient createRadialGradient(float x, float y) {
        // Opaque white out to 40% of the dot's radius, fading to alpha 80 at its edge.
        return new RadialGradient(x,
            y,
            // 半径同Icon,后面两色境显示过度
            iconSize / (float)2,
            new int[] { Color.argb(255, 255, 255, 255), Color.argb(80, 255, 255, 255) },
            new float[] { 0.4f, 1.0f },
            Shader.TileMode.CLAMP);
    }

    // 计算圆上指定角度处的点
    private float[] pointOnCircle(float radius, float fraction) {
        // Takes a canvas angle in degrees (clockwise, y down); every branch amounts to x = cx + r
        // cos, y = cy + r sin. An angle of 270 gives the top point (cx, cy - r), and angles of 360
        // or more fall into the last branch, so 390 maps like 30.
        float[] point = new float[2];
        double angle = Math.toRadians(fraction);

        if (fraction < 90) {
            point[0] = (float)(centerX + Math.cos(angle) * radius);
            point[1] = (float)(centerY + Math.sin(angle) * radius);
        } else if (fraction == 90) {
            point[0] = centerX;
            point[1] = centerY + radius;
        } else if (fraction > 90 && fraction < 180) {
            angle = Math.PI * (180 - fraction) / 180.0;
            point[0] = (float)(centerX - Math.cos(angle) * radius);
            point[1] = (float)(centerY + Math.sin(angle) * radius);
        } else if (fraction == 180) {
            point[0] = centerX - radius;
            point[1] = centerY;
        } else if (fraction > 180 && fraction < 270) {
            angle = Math.PI * (fraction - 180) / 180.0;
            point[0] = (float)(centerX - Math.cos(angle) * radius);
            point[1] = (float)(centerY - Math.sin(angle) * radius);
        } else if (fraction == 270) {
            point[0] = centerX;
            point[1] = centerY - radius;
        } else {
            angle = Math.PI * (360 - fraction) / 180.0;
            point[0] = (float)(centerX + Math.cos(angle) * radius);
            point[1] = (float)(centerY - Math.sin(angle) * radius);
        }
        return point;
    }

    // 计算数值在圆弧上对应的角度
    private float valueToAngle(int value) {
        // Maps the value linearly onto the 240-degree sweep from 0, not from lowValue, so 475 of
        // 950 gives 120; a zero maxValue yields 0.
        return maxValue != 0 ? ((sweepAngle - 0) * value * 1.0f / maxValue + 0) : 0.0f;
    }

    /**
     * Returns one of three colour pairs by level: 3 and above, 2, or 0 and 1. A negative level
     * leaves both entries 0, which is transparent.
     */
    public static int[] getGradientColors(int level) {
        int[] colors = new int[2];
        if (level >= 3) {
            colors[0] = Color.parseColor("#7FA2FF");
            colors[1] = Color.parseColor("#742CFF");
        } else if (level >= 2) {
            colors[0] = Color.parseColor("#F3E63A");
            colors[1] = Color.parseColor("#FE9F02");
        } else if (level >= 0) {
            colors[0] = Color.parseColor("#97F4FF");
            colors[1] = Color.parseColor("#02AAFF");
        }
        return colors;
    }


    public int getCreditValue() {
        return creditValue;
    }

    /**
     * 更新数值
     * 
     * @param buyValue 中心显示的数值
     * @param remaiBuyValue 剩余水量，单位吨
     * @param lowValue 低阶值
     * @param maxValue 高阶值
     * @param level 当前阶梯
     */
    public void updateData(int buyValue, int remaiBuyValue, int lowValue, int maxValue, int level) {
        // Only a changed buyValue triggers an update, so a call with the same value ignores new
        // bounds, level and remaining amount.
        if (this.creditValue != buyValue) {
            this.creditValue = buyValue;
            this.remainingText = "剩余" + remaiBuyValue + "吨";
            // Level 3 and above shows dashes instead of the remaining amount.
            if (level >= 3) {
                this.remainingText = "剩余--吨";
            }
            this.lowValue = lowValue;
            this.maxValue = maxValue;
            this.level = level;
            // postInvalidate allows this to be called from threads other than the UI thread.
            postInvalidate();
        }
    }

}
