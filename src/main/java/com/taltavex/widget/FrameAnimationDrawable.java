package com.taltavex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.taltavex.R;

/**
 * Cycles through bitmap frames, drawing each one centered in anchorView over a solid background
 * color.
 */
public class FrameAnimationDrawable extends Drawable implements Runnable {

	Bitmap[] frames;
	Paint paint = new Paint();
	int frameIndex = 0;
	private final Context context;
	private final View anchorView;
	private final int frameDelay;

	public FrameAnimationDrawable(Context context, int[] framesResid,
								  View anchorView, int frameDelay) {
		super();
		this.context = context;
		this.frameDelay = frameDelay;
		this.anchorView = anchorView;
		frames = new Bitmap[framesResid.length];
		for (int i = 0; i < framesResid.length; i++) {
			// Every frame is decoded up front, so memory grows with the number and size of the
			// frames.
			frames[i] = decodeFrame(context, framesResid[i]);
		}
		// The frame thread starts as soon as the object is built and runs until the drawable is
		// hidden (setVisible).
		thread.start();
	}

	public static Bitmap decodeFrame(Context context, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 halves the memory per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565; // default is
		// ARGB_8888
		// 解码格式降低
		options.inPurgeable = true; // in order to let system collect
		// this bitmap if its memory
		// needed.
		options.inInputShareable = true; // in order to let system collect
		// this bitmap if its memory
		// needed.
		return BitmapFactory.decodeStream(context.getResources()
						.openRawResource(resourceId), null, options);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(ContextCompat.getColor(context,R.color.bg_pic_def));
		// Position comes from anchorView's size, not from the drawable's bounds.
		canvas.drawBitmap(frames[frameIndex], (anchorView.getWidth() - frames[frameIndex].getWidth()) / 2,(anchorView.getHeight() - frames[frameIndex].getHeight()) / 2, paint);
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

	/**
	 * Initialized before the constructor body runs, so the constructor can start it.
	 */
	Thread thread = new Thread(this);

	@Override
	public void run() {
		while (true) {
			// The index is written on the background thread and read on the UI thread without
			// synchronization. With empty frames, draw throws on the first frame.
			frameIndex++;
			if (frameIndex == frames.length) {
				frameIndex = 0;
			}
			handler.sendEmptyMessage(0);//通知主线程进行更新ui操作
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * The view hides its drawable when it is hidden or leaves its window: the frame thread ends
	 * then, and a new one starts when the drawable shows again.
	 */
	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean changed = super.setVisible(visible, restart);
		if (changed && visible) {
			thread = new Thread(this);
			thread.start();
		} else if (changed) {
			thread.interrupt();
		}
		return changed;
	}

	/**
	 * Created on the thread that builds the drawable, so that thread needs a Looper;
	 * invalidateSelf runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			invalidateSelf();// 刷新
		}

	};

}
