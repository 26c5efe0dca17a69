/*
 * Builds and shows a themed dialog from one layout with an optional title, message, custom view
 * and up to two text buttons. The nested Builder only collects values; create inflates the layout,
 * fills or hides each part by what was set, and attaches one click handler shared by both buttons.
 * A button with no listener dismisses the dialog; with a listener, closing is left to that
 * listener. The dialog's own show methods resize the window after showing it, to 0.9 of the screen
 * width or to a ratio the caller gives.
 */
package com.taltavex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;

public class CustomDialog extends Dialog {
    /**
     * 按宽度比例显示
     */
    public void showWithWidthRatio(float widthRatio) {
        // Any exception from showing or sizing is dropped, so the caller gets no sign if the
        // dialog did not appear or kept its default width.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Assigning flags replaces all window flags with FLAG_DIM_BEHIND alone, rather than
            // adding it to the existing ones.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            super.show();
            DisplayMetrics display = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay()
                    .getMetrics(display);
            // Example: a screen 1080 pixels wide with widthRatio 0.8 gives a width of 864 pixels;
            // the cast drops any fraction.
            lp.width = (int) (display.widthPixels * widthRatio);
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        // Builder.show calls this override, so every built dialog shown that way gets 0.9 of the
        // screen width, set after the window is shown.
        super.show();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(lp);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence msg) {
        // If the current content has no view with the platform message id, findViewById returns
        // null and the call does nothing.
        TextView textView = (TextView) findViewById(android.R.id.message);
        if (textView != null) {
            textView.setText(msg);
        }
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private CharSequence title;
        private CharSequence message;

        /**
         * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;

        private CharSequence positiveText;
        private CharSequence negativeText;
        private View customView;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage3(CharSequence message) {
            return setMessage(message);
        }

        public Builder setMessage(int message) {
            // getText keeps any styling from the resource, because it returns a Spanned.
            this.message = this.context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = this.context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {

            // The string resource is resolved now through the builder's context, then stored like
            // the CharSequence overload.
            return setPositiveButton(context.getText(positiveButtonText), listener);
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {

            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }


        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {

            return setNegativeButton(context.getText(negativeButtonText), listener);
        }

        public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {

            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.gAlertDialogTheme);
            View layout = inflater.inflate(R.layout.layout_dialog, null);
            // The layout is set as content here and set again once its parts are filled; both
            // calls use the same view.
            dialog.setContentView(layout);
            View titleLayout = layout.findViewById(R.id.layout_title);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
            TextView tvConfirm = (TextView) layout.findViewById(R.id.tv_confirm);
            TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
            FrameLayout frameView = (FrameLayout) layout.findViewById(R.id.frame_view);
            // LinkMovementMethod makes link spans in the message clickable, such as those kept by
            // getText from a styled resource.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // One handler serves both buttons, choosing by view id; it reads the listener fields
            // when clicked, not when create runs.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_confirm:
                            if (positiveListener != null) {
                                // BUTTON_POSITIVE comes from DialogInterface; no dismiss follows
                                // the listener, so the listener must close the dialog itself if
                                // needed.
                                positiveListener.onClick(dialog, BUTTON_POSITIVE);
                            } else {
                                dialog.dismiss();
                            }
                            break;
                        case R.id.tv_cancel:
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, BUTTON_NEGATIVE);
                            } else {
                                dialog.dismiss();
                            }
                            break;
                    }
                }
            };
            // isEmpty treats null and zero-length text alike, so an unset title hides the whole
            // title area.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // A button with no text is hidden and gets no click handler, even if a listener was
            // set.
            if (!TextUtils.isEmpty(positiveText)) {
                tvConfirm.setText(positiveText);
                tvConfirm.setOnClickListener(onClickListener);
            } else {
                tvConfirm.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                tvCancel.setText(negativeText);
                tvCancel.setOnClickListener(onClickListener);
            } else {
                tvCancel.setVisibility(View.GONE);
                // With no cancel button the confirm button gets full width; these new params
                // replace the ones from the layout, along with any weight or margins they held.
                tvConfirm.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(message)) {
                tvContent.setText(message);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            // The custom view is added as given, and adding a view that already has a parent
            // throws, so a view can go into only one built dialog.
            if (customView != null) {
                frameView.setVisibility(View.VISIBLE);
                frameView.addView(customView);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Each call builds a new dialog, so calling show twice on one builder gives two dialogs.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public CustomDialog show2() {
            return show();
        }
    }

}
