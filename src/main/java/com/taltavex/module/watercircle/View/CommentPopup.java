/*
 * Shows a bottom comment bar over the host activity and hands typed text to the caller.
 * showWithHint dims the activity window to half alpha, wires the send button, and opens the soft
 * keyboard after a short timer delay. Closing the popup, by dismiss() or otherwise, restores full
 * alpha, hides the keyboard and stops the timer. Text reaches the caller only through the
 * CommitListener set with setOnCommitCommClickListener. The constructor inflates the layout and
 * finds the views that every later call uses.
 */
package com.taltavex.module.watercircle.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  自定义底部评论弹窗，包括EditText，发送按钮
 */
public class CommentPopup {
    private PopupWindow popupWindow; // 弹窗
    private View rootView; // 弹窗视图  
    private EditText inputEdit; // 评论输入框  
    private final TextView commitView;
    private Activity activity; // 依附的activity  
    private CommitListener commitListener; //评论按钮监听  
    private ShowKeyboardTask showKeyboardTask; // 显示软键盘任务  
    private Timer keyboardTimer; // 显示软键盘计时器

    public CommentPopup(final Activity activity) {
        this.activity = activity;
        rootView = View.inflate(activity,R.layout.view_popup, null);
        // Full screen width with a fixed height of 40 dp converted to pixels; the last argument
        // makes the popup focusable so the EditText can take input.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity,40.0F), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.update();
        // ADJUST_RESIZE lets the popup's window resize when the keyboard opens, so the bar stays
        // above it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs whenever the popup closes: it undoes the 0.5 dimming from showWithHint and
                // drops the timer so a pending request cannot open the keyboard afterwards.
                setWindowAlpha(activity, 1f);
                hideKeyboard();
                if (keyboardTimer != null) {
                    keyboardTimer.cancel();
                    keyboardTimer = null;
                }
            }
        });
        inputEdit = (EditText) rootView.findViewById(R.id.et_input_comment);
        commitView = (TextView)rootView.findViewById(R.id.tv_commit_comment);
        inputEdit.setFocusable(true);
        inputEdit.setEnabled(true);
    }

    //显示评论输入框，可以空输入  
    public void showWithHint(final String hint) {
        inputEdit.setHint(hint);
        // The popup is anchored to the first child of the activity's content frame; BOTTOM with
        // zero offsets pins it to the bottom edge.
        View parentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
        // The listener is replaced on every show so it captures the current hint. onCommit's
        // second argument is true when that hint is null or empty: showWithHint("") gives true,
        // while any non-empty hint gives false.
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtils.showToast(activity,"评论内容不能为空");
                } else {
                    if (commitListener != null) {
                        commitListener.onCommit(inputEdit.getText().toString(), TextUtils.isEmpty(hint));
                        // The input is cleared only when a listener took the text; with no
                        // listener set, the typed text stays.
                        inputEdit.setText("");
                    }
                }
            }
        });
        // Cancelling the earlier task stops a keyboard request left over from a previous show from
        // firing.
        if (showKeyboardTask != null) {
            showKeyboardTask.cancel();
        }
        showKeyboardTask = new ShowKeyboardTask();
        // The 100 ms delay lets the popup window attach before the keyboard is requested; the task
        // runs on a Timer thread, not the main thread, and each call replaces the previous Timer.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
        }
        keyboardTimer = new Timer();
        keyboardTimer.schedule(showKeyboardTask, 100);
    }

    public void dismiss() {
        // The pending keyboard task is cancelled before closing; the dismiss listener then
        // restores alpha and cancels the timer.
        if (showKeyboardTask != null) {
            showKeyboardTask.cancel();
        }
        popupWindow.dismiss();
    }

    public void setWindowAlpha(Activity context, float alpha) {
        // Alpha applies to the whole activity window: 0.5 dims it behind the popup, and 1 restores
        // it.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }

    //显示软键盘  
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without any forcing flag.
        imm.showSoftInput(inputEdit, 0);
    }

    //隐藏软键盘  
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so the hide request targets the popup window that
        // holds the input.
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * Wraps showKeyboard as a TimerTask so it can be scheduled on, and cancelled through,
     * keyboardTimer.
     */
    class ShowKeyboardTask extends TimerTask {
        public void run() {
            showKeyboard();
        }
    }

    //设置评论按钮监听  
    public void setOnCommitCommClickListener(CommitListener listener) {
        this.commitListener = listener;
    }
    //评论按钮监听  
    public interface CommitListener {
        /**
         * content is always non-empty text; isEdit is true when the popup was shown with an empty
         * or null hint.
         */
        public void onCommit(String content, boolean isEdit);
    }
}
