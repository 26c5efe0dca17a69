/*
 * A TextView that counts up or down towards a number by redrawing its text on a Handler tick. The
 * public setters and starters pick a start value, a target, a per-tick step and a direction in
 * shared fields, then post one message. Each message draws the current value, moves it one step
 * and posts itself again after duration milliseconds, until it passes the target and the exact
 * target is drawn. One path draws two decimals; the other draws a truncated integer with an
 * optional suffix whose two parts can be sized separately.
 */
package com.taltavex.module.me.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * TextView提供从一个数字到另一个数字的动画。
 */
public class MagicTextView extends TextView {
    /**
     * Divides the target into this many steps, so a small change takes about twenty ticks.
     */
    private static final int VALUE_SCALE = 20;

    //毫秒
    private long duration = 50;

    private double currentValue;
    private double targetValue;
    private  double step;
    private int direction = 1;

    //测量后TextView的高度
    private int measuredHeight;

    //要显示的数量后缀，如“Rs”或者“$”
    private String suffix;

    //如果设置了，数字将以该尺寸显示
    private int numberTextSize;

    //如果设置了，后缀将以该尺寸显示
    private int suffixTextSize;

    //标志显示动画状态
    private boolean animating;

    private static final int MSG_ANIMATE_SPANNED = -1;
    private static final int MSG_ANIMATE_TEXT = 1;
    private static final int MSG_FINISH = 2;

    private int pendingStart = 0;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setValue(double value){
         if (TextUtils.isEmpty(this.getText().toString())) {
            currentValue = 0;
        } else {
             currentValue = Double.parseDouble(this.getText().toString());
        }

        // While the view is hidden the animation aims at zero. The step is still taken from value,
        // and direction keeps whatever an earlier call set.
        targetValue = isShown() ? value : 0;

       // 计算步骤，这样我们就可以用预期的持续时间达到目标值
        step = value / (double)VALUE_SCALE;
        //保存小数后两位
        BigDecimal b = new BigDecimal(step);
        double ps = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        // If rounding to two decimals gives zero, the unrounded step is kept. For example, value 7
        // gives step 0.35, while value 0.05 keeps 0.0025.
        if (ps != 0) step = ps;
        // 开始动画
        animationHandler.sendEmptyMessage(MSG_ANIMATE_TEXT);
    }

    public void setValue(int value) {
        animateValue(value, (value / (double)VALUE_SCALE), DEFAULT_DURATION, "");
    }
    public void setValueWithSuffix(int value,String suffix ,int numSize,int sufSize) {
        animateValueWithSpans(value, (value / (double)VALUE_SCALE), DEFAULT_DURATION, suffix,numSize,sufSize);
    }
    private static final int DEFAULT_DURATION = 50;
    public void animateValue(int value,double depth,long dur,String sufix) {
        animateValueWithSpans(value, depth, dur,sufix,0,0);
    }
    public void animateValueWithSpans(int value, double depth, long dur ,String sufix,int numberSize,int suffixSize) {

        // Compares against the previous target, not the shown text, so asking again for the same
        // target does nothing.
        int diff = (int) (value - targetValue);
        //无变化
        if(diff == 0) {
            return;
        }

        suffix = sufix;
        numberTextSize = numberSize;
        suffixTextSize = suffixSize;

        if (TextUtils.isEmpty(this.getText().toString())) {
            currentValue = 0;
        } else {
            // Starts from the last target rather than the shown number, so an interrupted
            // animation jumps to the old target first.
            currentValue = targetValue;
        }

        // 计算步骤，这样我们就可以用预期的持续时间达到目标值
        //差值较大时加快速度
        if (diff >= -1000 && diff <= 1000) {
            step = depth;

        } else {
            // Integer division caps large jumps at about 200 ticks. For example, a difference of
            // 5000 gives step 25 instead of depth.
            step = Math.abs(diff) / 200;
        }
        if(diff < 0) direction = -1;
        else direction = 1;

        //保存小数后两位
        BigDecimal b = new BigDecimal(step);
        double ps = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        step = ps;

        duration = dur;
        targetValue = value;
        // 开始动画
        animationHandler.sendEmptyMessage(MSG_ANIMATE_SPANNED);
    }

    public void setValueFromZero(int value) {
        startAnimation(value, (value / (double)VALUE_SCALE), DEFAULT_DURATION);
    }

    public void startAnimation(int value, double depth, long duration) {
        // Always restarts from zero. Direction is not reset here and keeps its previous sign.
        currentValue = 0;
        this.duration = duration;
        this.step = depth;
        targetValue = value;
        //保存小数后两位
        BigDecimal b = new BigDecimal(this.step);
        double ps = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        this.step = ps;
        // 开始动画
        animationHandler.sendEmptyMessage(MSG_ANIMATE_SPANNED);
    }

    //设置TextView动画的文本
    private void updateText(int value,String suff,int numberSize,int suffixSize) {
        if(TextUtils.isEmpty(suff)) setText("" + value);
        else {
            // Sizing needs both sizes set. If either size is zero, the suffix is drawn at the
            // view's own size.
            if(numberSize == 0 || suffixSize == 0) setText("" + value + suff);
            else {
                SpannableString span = new SpannableString("" + value + suff);
                //数字的尺寸
                span.setSpan(new AbsoluteSizeSpan(numberSize, true), 0,  span.length() - suff.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //后缀的尺寸
                span.setSpan(new AbsoluteSizeSpan(suffixSize, true), span.length() - suff.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(span);
                setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Created without a Looper, so ticks run on the thread that built the view.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //不跨
                case MSG_ANIMATE_TEXT:

                    if ((direction == 1 && currentValue < targetValue) || (direction == -1 && currentValue > targetValue)) {
                        animating = true;
                        // Draws the value before stepping, so the first frame shows the start
                        // value and overshoot is never drawn.
                        setText(formatter.format(currentValue)) ;
                        currentValue += (direction * step);
                        animationHandler.sendEmptyMessageDelayed(MSG_ANIMATE_TEXT, duration);
                    } else {
                        animating = false;
                        setText(formatter.format(targetValue)) ;
                    }
                    break;

                //跨度功能
                case MSG_ANIMATE_SPANNED:
                    if(TextUtils.isEmpty(suffix) ) suffix = "";
                    if ((direction == 1 && currentValue < targetValue) || (direction == -1 && currentValue > targetValue)) {
                        animating = true;
                        // The cast truncates towards zero, so fractional steps can show the same
                        // integer for several ticks.
                        updateText((int)currentValue,suffix,numberTextSize,suffixTextSize);
                        currentValue += (direction*step);
                        animationHandler.sendEmptyMessageDelayed(MSG_ANIMATE_SPANNED, duration);
                    } else {
                        animating = false;
                        updateText((int)targetValue,suffix,numberTextSize,suffixTextSize);
                    }
                    break;

            }
        }
    };
    /**
     * Gives the two-decimal text used by the MSG_ANIMATE_TEXT path.
     */
    DecimalFormat formatter = new DecimalFormat("0.00");
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = this.getMeasuredHeight();
    }

    public void setFinalText(String txt) {
        targetValue = 0;
        // Drops any pending tick so the animation stops. Resetting targetValue means the next
        // spanned animation measures its change from zero.
        animationHandler.removeCallbacksAndMessages(null);
        setText(txt);
    }

}
