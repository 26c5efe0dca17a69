/*
 * Round dot view that fills a circle with radius half its width, centered in its bounds. The color
 * comes from the first attribute of the CircleView styleable. Without layout constraints it
 * measures 5 dp square in each direction.
 */
package com.taltavex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltavex.R;
import com.taltavex.utils.DensityUtils;

public class CircleView extends View{

	private Paint paint;//画笔
	//默认大小
	private static int DEFAULT_SIZE = 5;

	//圆的颜色
	private int color;


	public CircleView(Context context) {
		this(context,null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//获取自定义属性值
		paint = new Paint();
		paint.setAntiAlias(true);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Without XML attributes, color keeps its int default of 0, which is fully transparent, so
		// a view built in code draws nothing visible.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
			try {
				color = typedArray.getColor(0, ContextCompat.getColor(getContext(),R.color.red_mall));

			} finally {
				typedArray.recycle();
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(color);
		// The radius is half the width, divided as an integer before the float conversion; a width
		// of 15 gives a radius of 7.
		float cx = getWidth() / 2;
		float cxt = getWidth() / 2;
		float cyt = getHeight() / 2;
		canvas.save();
		canvas.translate(cxt, cyt);
		canvas.drawCircle(0, 0, cx , paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureSize(DensityUtils.dipToPx(getContext(), DEFAULT_SIZE), widthMeasureSpec),
				measureSize(DensityUtils.dipToPx(getContext(), DEFAULT_SIZE), heightMeasureSpec));
	}

	/**
	 * EXACTLY takes the given size, AT_MOST caps the default at the limit, and UNSPECIFIED keeps
	 * the default; wrap_content in a parent offering AT_MOST 3 px yields 3 px instead of 5 dp.
	 */
	private int measureSize(int defaultSize, int measureSpec) {
		int result = defaultSize;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(defaultSize, specSize);
		}

		return result;
	}
}
