/*
 * Loading dialog with its own theme and progress layout. By default onCreate makes the window
 * non-modal for touches, so touches outside it go to the windows behind, and asks to be told of
 * outside touches; calling setWindowFlagsEnabled(false) before the first show keeps it modal.
 */
package com.taltavex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.taltavex.R;

public class LoadingDialog extends Dialog {

	boolean cancelable = false;

	boolean windowFlagsEnabled = true;
	
	boolean touchable = false;

	public LoadingDialog(Context context) {
		super(context, R.style.AnimDialogLoading);
	}

	public LoadingDialog setWindowFlagsEnabled(boolean windowFlagsEnabled) {
		this.windowFlagsEnabled = windowFlagsEnabled;
		return this;
	}

	public LoadingDialog(Context context, int theme) {
		super(context, R.style.AnimDialogLoading);
	}

	private LoadingDialog(Context context, boolean cancelable,
						  DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LoadingDialog setTouchable(boolean touchable) {
		this.touchable = touchable;
		return this;
	}

	public LoadingDialog setCancelableFlag(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs once, when the dialog is first shown, so changing this flag afterwards
		// does not change the window.
		if (windowFlagsEnabled) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		}
		setContentView(R.layout.progress_dialog);

		// Outside touches never cancel the dialog, even though they are reported to it.
		setCanceledOnTouchOutside(false);
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		prepareWindow();
		try {
			// Any exception from the platform show is dropped, so a failed show leaves no dialog
			// and no error.
			super.show();
		} catch (Exception e) {

		}
	}
	
	
	private void prepareWindow() {
	}
	
}
