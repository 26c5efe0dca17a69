/*
 * Draws a vertical index of 29 labels, three section names followed by A to Z, and reports which
 * label a finger is over. Touch handling converts the touch height into an index and stores it in
 * selectedIndex. It calls the listener when the index changes and shows the label in an optional
 * overlay TextView. onDraw reads selectedIndex to draw that label in a deeper gray. Lifting the
 * finger clears the selection and hides the overlay.
 */
package com.taltavex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taltavex.R;

public class SideLetterBar extends View {
	private OnLetterChangedListener letterListener;
	/**
	 * -1 means no label is selected, so none is highlighted.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView overlay;

	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
	}

	private static final String[] LETTERS = new String[] { "定位", "最近", "热门", "A",
			"B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	// 设置是否在触摸
	private boolean touching = false;

	// 自定义控件需要的构造方法,由于代码方式new出来的时候是调用的这个只有一个参数的构造方法
	public SideLetterBar(Context context) {
		super(context);

	}

	// 自定义控件需要的构造方法,由于在xml里面声明布局文件时是调用的这个有两个参数的构造方法
	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 自定义控件需要的构造方法
	public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 直接重写这个绘制画布方法
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.TRANSPARENT);
		}
		// 控件高度
		int height = getHeight();
		// 控件宽度
		int width = getWidth();

		// 一个数据占的单位高度
		int singleHeight = height / LETTERS.length;
		// Each label gets height / 29 px by integer division. For example, a 580 px bar gives 20
		// px slots, and label i has its baseline at 20 * (i + 1), the bottom of its slot.
		for (int i = 0; i < LETTERS.length; i++) {
			// 设置画笔颜色，大小，抗锯齿
			paint.setTextSize(getResources().getDimension(
					R.dimen.side_letter_bar_letter_size));
			paint.setColor(getResources().getColor(R.color.gray));
			paint.setAntiAlias(true);
			// 判断当前文字是否在被触摸
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.gray_deep));
			}

			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// y坐标等于单位高度*当前所在索引+单位高度
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Reset so the highlight colour cannot carry over; size, colour and anti-aliasing are
			// set again on each pass.
			paint.reset();// 重置画笔
		}
	}

	// 重写分发事件方法
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 触摸事件
		int action = event.getAction();
		// 触摸Y
		float y = event.getY();
		// Keeps the previous index so the listener fires only when the finger enters a new label.
		int oldSelectedIndex = selectedIndex;
		OnLetterChangedListener listener = letterListener;
		// 计算当前触摸的索引，是根据当前Y/每个LETTER的高度，得出的索引
		int currentIndex = (int) (y / getHeight() * LETTERS.length);

		// The index is y / height * 29, truncated. For example, y = 100 on a 580 px bar gives 5,
		// which is C. Touches outside the bar give out-of-range values that the checks below skip.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// 判断当前索引是否正确
			if (oldSelectedIndex != currentIndex && listener != null
					&& currentIndex >= 0 && currentIndex < LETTERS.length) {
				// With no listener set nothing is selected or shown, since the listener check
				// guards the whole update.
				listener.onLetterChanged(LETTERS[currentIndex]);
				this.selectedIndex = currentIndex;
				invalidate();
				if (overlay != null) {
					overlay.setVisibility(View.VISIBLE);
					overlay.setText(LETTERS[currentIndex]);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			// Clears the highlight and hides the overlay once the finger lifts.
			this.selectedIndex = -1;
			invalidate();
			if (overlay != null) {
				overlay.setVisibility(View.GONE);
			}
			break;
		// Dragging uses the same rule as a down press, so sliding across labels reports each new
		// one once.
		case MotionEvent.ACTION_MOVE:
			// 判断当前索引是否正确
			if (oldSelectedIndex != currentIndex && listener != null
					&& currentIndex >= 0 && currentIndex < LETTERS.length) {
				listener.onLetterChanged(LETTERS[currentIndex]);
				this.selectedIndex = currentIndex;
				invalidate();
				if (overlay != null) {
					overlay.setVisibility(View.VISIBLE);
					overlay.setText(LETTERS[currentIndex]);
				}
			}
			break;
		}
		// Events are handled here without calling the superclass dispatch, and returning true
		// claims the whole gesture.
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		letterListener = listener;
	}

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}
}
