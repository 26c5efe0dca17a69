/*
 * Static helpers for the pay page's amount fields. parseJson turns a JSON array into a typed list,
 * and formatInput trims what is typed into an amount field. updateNeedMoney caps the wallet amount
 * at the smaller of balance and order total, then shows what is left to pay and hides the
 * PayLayout when nothing is left. Amounts pass through IntentUtils.formatAmount and are compared
 * as BigDecimal.
 */
package com.taltavex.module.paymethod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述：支付页面金额输入的格式化与计算（钱包抵用、需支付金额、充值金额）
 */
public class InputFormatter {

    /**
     * 把支付方式的Json串解析为列表，空串返回null
     */
    public static <T> List<T> parseJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // getParameterized builds the full type List<clazz>, so Gson fills the list with clazz
        // objects rather than generic maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * 初始化钱包抵用：不抵用，需支付金额为订单总额
     */
    public static void initNeedMoney(String totalMoney, float walletMoney, EditText useMoneyEdit, TextView needMoneyText, PayLayout payLayout) {
        useMoneyEdit.setText("");
        needMoneyText.setText("￥" + IntentUtils.formatAmount(totalMoney));
    }

    /**
     * 金额输入：以"."开头补0，去掉多余的前导0，小数最多两位
     */
    public static void formatInput(CharSequence s, EditText editText) {
        String text = s.toString();
        // More than two digits after the point are cut off, so "12.345" becomes "12.34".
        if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
            text = text.substring(0, text.indexOf(".") + 3);
        }
        if (text.trim().startsWith(".")) {
            text = "0" + text.trim();
        }
        // A leading 0 that is not followed by a point leaves only "0": "05" becomes "0", while
        // "0.5" stays as it is.
        if (text.startsWith("0") && text.trim().length() > 1 && !text.substring(1, 2).equals(".")) {
            text = text.substring(0, 1);
        }
        // setText puts the cursor at the start, so it is moved back to the end. Writing only on a
        // change means a second pass over the new text finds nothing to do.
        if (!text.equals(s.toString())) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    /**
     * 充值金额输入，规则同钱包抵用金额
     */
    public static void formatMoneyInput(CharSequence s, EditText editText) {
        formatInput(s, editText);
    }

    /**
     * 钱包抵用金额是否足够支付订单总额
     */
    public static boolean isWalletEnough(String walletAmount, String totalMoney) {
        return new BigDecimal(IntentUtils.formatAmount(walletAmount)).compareTo(new BigDecimal(IntentUtils.formatAmount(totalMoney))) >= 0;
    }

    /**
     * 抵用金额改变后：不超过钱包余额和订单总额，刷新需支付金额；无需再支付时隐藏支付方式
     */
    public static void updateNeedMoney(Context context, String totalMoney, float walletMoney, EditText useMoneyEdit, TextView needMoneyText, String walletAmount, PayLayout payLayout) {
        BigDecimal use = new BigDecimal(IntentUtils.formatAmount(walletAmount));
        BigDecimal wallet = new BigDecimal(IntentUtils.formatAmount(String.valueOf(walletMoney)));
        BigDecimal total = new BigDecimal(IntentUtils.formatAmount(totalMoney));
        // Example: wallet 50, total 30, entered 40. The cap is 30, the toast says the amount may
        // not exceed the payment, and the field is set to 30.
        BigDecimal max = wallet.min(total);
        if (use.compareTo(max) > 0) {
            ToastUtils.showToast(context, wallet.compareTo(total) < 0 ? "钱包余额不足" : "抵用金额不能超过支付金额");
            use = max;
            useMoneyEdit.setText(use.toString());//再次回调本方法，此时已不超出
            useMoneyEdit.setSelection(useMoneyEdit.getText().length());
            return;
        }
        BigDecimal need = total.subtract(use);
        needMoneyText.setText("￥" + need.toString());
        // With a total of 30 and 30 used, need is 0 and the pay-way list is hidden.
        payLayout.setVisibility(need.signum() > 0 ? View.VISIBLE : View.GONE);
    }
}
