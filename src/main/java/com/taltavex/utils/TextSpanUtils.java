/*
 * Styles numeric or date text in a TextView by giving parts of the string different absolute sizes
 * in dp, or by striking through all of it. Each method builds a SpannableString, sets it on the
 * view and installs LinkMovementMethod.
 */
package com.taltavex.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

public class TextSpanUtils {

    public static void applyDecimalSizes(String content, TextView target, int integerSize, int decimalPartSize) {
        // For "12.50", point is 2, so "12." takes integerSize and "50" takes decimalPartSize; the
        // dot belongs to the large part.
        int point = content.indexOf(".");
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan integerPartSizeSpan = new AbsoluteSizeSpan(integerSize, true);
        spannableString.setSpan(integerPartSizeSpan, 0, point + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan decimalPartSizeSpan = new AbsoluteSizeSpan(decimalPartSize, true);
        spannableString.setSpan(decimalPartSizeSpan, point + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(spannableString);
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void applyDefaultSizes(String content, TextView target) {
        // 20 dp up to and including the dot, 14 dp after it.
        applyDecimalSizes(content, target, 20, 14);
    }

    public static void applyStrikethrough(String content, TextView target, int integerSize, int decimalPartSize) {
        SpannableString spannableString = new SpannableString(content);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // One strikethrough span covers the whole string.
        spannableString.setSpan(strikethroughSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(spannableString);
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void applySuffixSizes(String content, TextView target, int integerSize, int decimalPartSize) {
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan integerPartSizeSpan = new AbsoluteSizeSpan(integerSize, true);
        // The last three characters form the small part, so "25.00" shows "25" large and ".00"
        // small. content needs at least three characters, or the span index goes negative.
        spannableString.setSpan(integerPartSizeSpan, 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan decimalPartSizeSpan = new AbsoluteSizeSpan(decimalPartSize, true);
        spannableString.setSpan(decimalPartSizeSpan, content.length() - 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(spannableString);
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // the first four and the last three characters use the small size, the middle part the large size
    public static void applyDateSizes(String content, TextView target, int integerSize, int decimalPartSize) {
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan decimalPartSizeSpan1 = new AbsoluteSizeSpan(decimalPartSize, true);
        spannableString.setSpan(decimalPartSizeSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan integerPartSizeSpan = new AbsoluteSizeSpan(integerSize, true);
        // The large span needs content.length() - 3 >= 4, so content must have at least seven
        // characters. With ten characters, positions 0–3 and 7–9 are small and 4–6 are large.
        spannableString.setSpan(integerPartSizeSpan, 4, content.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan decimalPartSizeSpan = new AbsoluteSizeSpan(decimalPartSize, true);
        spannableString.setSpan(decimalPartSizeSpan, content.length() - 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(spannableString);
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void applyOptionalDecimalSizes(String content, TextView target, int integerSize, int decimalPartSize) {
        int point = content.indexOf(".");
        SpannableString spannableString = new SpannableString(content);
        // With no dot, only the final character is small, so "128" shows "12" large and "8" small.
        if (point == -1) {
            AbsoluteSizeSpan integerPartSizeSpan = new AbsoluteSizeSpan(integerSize, true);
            spannableString.setSpan(integerPartSizeSpan, 0, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan decimalPartSizeSpan = new AbsoluteSizeSpan(decimalPartSize, true);
            spannableString.setSpan(decimalPartSizeSpan, content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Unlike applyDecimalSizes, the dot goes to the small part here: "9.90" shows "9"
            // large and ".90" small.
            AbsoluteSizeSpan integerPartSizeSpan = new AbsoluteSizeSpan(integerSize, true);
            spannableString.setSpan(integerPartSizeSpan, 0, point, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan decimalPartSizeSpan = new AbsoluteSizeSpan(decimalPartSize, true);
            spannableString.setSpan(decimalPartSizeSpan, point, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        target.setText(spannableString);
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
