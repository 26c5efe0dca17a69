/*
 * Shows a centered, dimmed popup with a tip, a solution and an optional attention note, which the
 * user closes with an OK button. All the text is set once in the constructor, so a new instance is
 * needed for different messages. show() dims the window, places the popup and fades the content
 * in. The dismiss listener restores full opacity for every way the popup can close.
 */
package com.taltavex.module.device;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.utils.AnimationUtils;

/**
 * 添加设备提示弹窗
 */

public class PopupAddDeviceTip {

    private Activity activity;
    private PopupWindow popupWindow;
    private View contentView;

    public PopupAddDeviceTip(final Activity activity, String deviceTip, String deviceSolution, String deviceAttention) {
        this.activity = activity;

        contentView = View.inflate(activity, R.layout.pop_add_device_tip, null);
        // The final true makes the popup focusable, so it takes input while open.
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });

        contentView.findViewById(R.id.tv_add_solution_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        final TextView tvTip=((TextView)contentView.findViewById(R.id.tv_add_device_tip));
        final TextView tvSolution=((TextView)contentView.findViewById(R.id.tv_add_device_solution));
        final TextView tvAttention=((TextView)contentView.findViewById(R.id.tv_add_device_attention));
        final RelativeLayout layoutAttention=((RelativeLayout)contentView.findViewById(R.id.rl_add_device_solution));

        tvTip.setText(deviceTip);
        tvSolution.setText(deviceSolution);
        // A null or empty attention text hides its whole row instead of leaving an empty label.
        if (TextUtils.isEmpty(deviceAttention)){
            layoutAttention.setVisibility(View.GONE);
        }
        else {
            layoutAttention.setVisibility(View.VISIBLE);
            tvAttention.setText(deviceAttention);
        }
        // This style animates the popup window itself; show() also runs a separate fade on the
        // content view.
        popupWindow.setAnimationStyle(R.style.PopupScanAnimaFade);
    }

    public void show() {
        PopupAddDeviceTip.setWindowAlpha(activity, 0.3f);
        //show的位置
        popupWindow.showAtLocation(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        // The popup is centered over the root view of the activity's content, and its content then
        // fades in over 300 ms with no end callback.
        contentView.startAnimation(AnimationUtils.createFadeInAnimation(300, null));
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置窗口透明度
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        // Same window-dimming helper as in AddDevicePopup: alpha runs from 0 (invisible) to 1
        // (opaque).
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
