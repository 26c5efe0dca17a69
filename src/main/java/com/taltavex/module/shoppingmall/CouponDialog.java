/*
 * Shows a modal dialog whose body is the dialog_coupon layout, with the given message in its text
 * view and an OK button that closes it; each call builds and shows a new dialog.
 */
package com.taltavex.module.shoppingmall;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taltavex.R;

/*******************************************************************************
 * 功能描述:优惠券提示弹窗
 ******************************************************************************/
public class CouponDialog {
    public static void showCouponDialog(Context context, String message) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        // The content view is set on the window after show(), so the custom layout replaces the
        // one the dialog installs when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_coupon);
        TextView tvMes = (TextView) window.findViewById(R.id.message);
        tvMes.setText(message);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        // Outside touches are disabled, so this button is the dialog's own way to close it; the
        // back key can still cancel it because the dialog stays cancelable.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
