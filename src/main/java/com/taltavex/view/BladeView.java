/*
 * Vertical index strip that draws a column of labels and turns finger position into a selected
 * label. onDraw lays the labels out in slots one twenty-eighth of the view height tall, centered
 * vertically, and records topOffset and bottomOffset. dispatchTouchEvent then uses those offsets
 * to map a touch's y to an index. A new index on down or move goes to the listener and is shown
 * enlarged in a centered PopupWindow. On release the popup is dismissed at once below API 19, or
 * through dismissTask after 500 ms on later versions.
 */
package com.taltavex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.utils.DensityUtils;

public class BladeView extends View {

	private OnLetterClickListener listener;
	String letters[] = {"通知","#","A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
	/**
	 * Index of the highlighted label, or -1 while no finger is down; the reset on release lets a
	 * fresh press on the same label fire the listener again.
	 */
	int choose = -1;
	Paint paint = new Paint();
	boolean pressed = false;
	private PopupWindow popup;
	private TextView hintView;
	/**
     * 上边界
     */
    private int topOffset;
    /**
     * 底边界
     */
    private int bottomOffset;
    
    private Handler handler;

	/**
	 * Posted by postDismiss; the SDK check guards isAttachedToWindow, which exists only from API
	 * 19, and no dismiss happens once the view has left its window.
	 */
	Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			if (Build.VERSION.SDK_INT >= 19) {
				if (popup != null && isAttachedToWindow()) {
					popup.dismiss();
				}
			}
		}
	};
	private Context context;

	public BladeView(Context context) {
		super(context);
		handler = new Handler();
		this.context = context;
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
		this.context = context;
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new Handler();
		this.context = context;
	}

	public void setLetters(String[] letters){
		this.letters = letters;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters == null)
			return;
		if (pressed) {
			canvas.drawColor(Color.parseColor("#66000000"));
		}

		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Slot height always divides by 28, whatever letters.length is. For example, height 560
		// gives 20 px slots; with 10 labels, topOffset is (560 - 200) / 2 = 180 and bottomOffset
		// is 380, so a shorter list sits centered.
		int singleHeight = height / 28;// 获取每一个字母的高度


        topOffset = (height - singleHeight * letters.length) / 2;
        bottomOffset = (getHeight() / 28 * letters.length) + topOffset;


        for (int i = 0; i < letters.length; i++) {
			paint.setColor(ContextCompat.getColor(context,R.color.letter));
			paint.setTextSize(DensityUtils.dipToPx(context, 10.0F));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
			}
			float xPos = width / 2 - paint.measureText(letters[i])/ 2;
			canvas.drawText(letters[i], xPos, (singleHeight * i + singleHeight)+topOffset,
					paint);
			// Reset drops the highlight color so the next label does not inherit it; every paint
			// setting is reapplied at the top of each pass.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Maps y linearly across the drawn band; with the offsets above, y = 290 gives (110 / 200)
		// * 10 = 5.5, truncated to index 5. Results outside 0 to length - 1 are ignored by the
		// range checks below.
		final int newChoose = (int) ((y-topOffset) / (bottomOffset-topOffset) * letters.length);

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			pressed = true;

			if (oldChoose != newChoose && newChoose >= 0 && newChoose < letters.length) {
				onLetterSelected(newChoose);
				choose = newChoose;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != newChoose && newChoose >= 0 && newChoose < letters.length) {

				onLetterSelected(newChoose);
				choose = newChoose;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			choose = -1;
			if (Build.VERSION.SDK_INT < 19) {
				if (popup != null) {
					popup.dismiss();
				}
			}else {
				postDismiss();
			}
			invalidate();
			break;
		}
		// Returning true consumes every event, which keeps this view receiving the move and up
		// events of the gesture.
		return true;
	}

	@SuppressWarnings("deprecation")
	private void showHint(int position) {
		if (popup == null) {
			handler.removeCallbacks(dismissTask);

			hintView = new TextView(getContext());
			hintView.setTextColor(Color.WHITE);
			hintView.setTextSize(DensityUtils.dipToPx(context, 15.0F));
			hintView.setGravity(Gravity.CENTER);
			popup = new PopupWindow(hintView, DensityUtils.dipToPx(context, 100.0F),
					DensityUtils.dipToPx(context, 100.0F));
			popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_view_corners_bladeview));
		}

		String w = letters[position];
		hintView.setText(w);
		if (popup.isShowing()) {
			popup.update();
		} else {
			popup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
		hintView.setGravity(Gravity.CENTER);
		// Labels of two or more characters, such as the first default entry, get 30 dip text to
		// fit the 100 dip popup; single characters get 50 dip.
		if(w.length() >= 2){
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
		}else{
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50);
		}
	}





	private void postDismiss() {
		handler.postDelayed(dismissTask, 500);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(
			OnLetterClickListener onItemClickListener) {
		this.listener = onItemClickListener;
	}

	/**
	 * The hint popup appears only when a listener is registered.
	 */
	private void onLetterSelected(int position) {
		if (listener != null) {
			listener.onLetterClick(letters[position]);
			showHint(position);
		}

	}

	/**
	 * 回调接口
	 *
	 */
	public interface OnLetterClickListener {
		public void onLetterClick(String letter);
	}

}
