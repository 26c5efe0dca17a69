package com.taltavex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验. The checks that take a Context show the reason in a toast when they fail; the others
 * only answer.
 */
public class ValidateUtils {

    /**
     * 手机号: 11 digits starting with 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Lengths count characters, with both ends inclusive.
     */
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;
    private static final int NICKNAME_MAX = 16;

    /**
     * 身份证 check-digit weights and the check character for each remainder mod 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Index is sum % 11; e.g. seventeen 1s give a sum of 100, 100 % 11 = 1, so the check character
     * must be '0'.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isValidPhone(Context context, String phone) {
        // null and "" count as missing; spaces are not trimmed, so " 138..." fails the format
        // check.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, "请输入手机号");
            return false;
        }
        if (!PHONE.matcher(phone).matches()) {
            ToastUtils.showToast(context, "手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 账号 is the user's mobile number.
     */
    public static boolean validateAccount(Context context, String account) {
        return isValidPhone(context, account);
    }

    /**
     * 密码: 6 to 16 characters.
     */
    public static boolean validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(context, "请输入密码");
            return false;
        }
        // Only the length is checked; any characters are allowed.
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            ToastUtils.showToast(context, "密码长度为" + PASSWORD_MIN + "-" + PASSWORD_MAX + "位");
            return false;
        }
        return true;
    }

    /**
     * 昵称: not blank, at most 16 characters.
     */
    public static boolean validateNickname(Context context, String nickname) {
        // An all-space nickname is rejected, but the length limit below counts the untrimmed text,
        // spaces included.
        if (TextUtils.isEmpty(nickname) || nickname.trim().length() == 0) {
            ToastUtils.showToast(context, "昵称不能为空");
            return false;
        }
        if (nickname.length() > NICKNAME_MAX) {
            ToastUtils.showToast(context, "昵称不能超过" + NICKNAME_MAX + "个字");
            return false;
        }
        return true;
    }

    /**
     * 身份证号: 15 digits, or 17 digits and a check character (digit or X) that matches them.
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimmed and upper-cased, so a lower-case x check character passes.
        String id = idCard.trim().toUpperCase();
        // A 15-digit number has no check character, so any 15 digits pass.
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[0-9X]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    /**
     * 银行卡号: 12 to 19 digits.
     */
    public static boolean isValidBankCard(String cardNo) {
        // Only the digit count is checked; spaces inside, as in a grouped number, make it fail.
        return cardNo != null && cardNo.trim().matches("^\\d{12,19}$");
    }
}
