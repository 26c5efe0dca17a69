/*
 * Builds a dropdown menu popup from a layout with three tappable rows, dims the host activity's
 * window while it is shown, and forwards each row tap to a listener. The constructor inflates and
 * measures the content up front so that show() can place the popup's right edge relative to the
 * anchor. Every way of closing the popup passes through the dismiss listener, which restores full
 * window opacity. setOnPopItemClickListener must be called before any row is tapped, because the
 * click handlers call the listener directly.
 */
package com.taltavex.module.device;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.taltavex.R;

/**
 * 添加设备弹窗
 */

public class AddDevicePopup {

    private Activity activity;
    private PopupWindow popupWindow;
    private View anchorView;
    private View contentView;
    private PopupItemListener listener;

    interface PopupItemListener{
        void onScanClick();
        void onAddClick();
        void onFamilyClick();
    }

    public AddDevicePopup(final Activity activity, View anchor) {
        this.activity = activity;
        this.anchorView=anchor;

        contentView = View.inflate(activity, R.layout.pop_add_device, null);
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        // Measuring with unspecified specs gives the content a measured width before it is ever
        // laid out, which show() needs for its offset.
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.3 dimming from show(); this runs for row taps, dismiss() and
                // outside touches alike.
                AddDevicePopup.setWindowAlpha(activity, 1f);
            }
        });

        contentView.findViewById(R.id.rl_scan_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the listener runs, so the window is already back at
                // full opacity when the chosen action starts.
                popupWindow.dismiss();
                listener.onFamilyClick();
            }
        });
        contentView.findViewById(R.id.rl_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onScanClick();
            }
        });
        contentView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onAddClick();
            }
        });
    }

    public void show() {
        AddDevicePopup.setWindowAlpha(activity, 0.3f);
        // Example: anchor width 100 and content width 300 give -200, then -235, so the popup's
        // right edge sits 35 px left of the anchor's right edge and 10 px below it.
        int xOffGet=anchorView.getWidth()-popupWindow.getContentView().getMeasuredWidth();
        int xOff=xOffGet-35;
        popupWindow.showAsDropDown(anchorView,xOff,10);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnPopItemClickListener(PopupItemListener listener){
        this.listener=listener;
    }


    /**
     * 设置窗口透明度
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
