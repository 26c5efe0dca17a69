/*
 * Starts activities from menu entries or JSON parameter strings, masks and formats numeric
 * strings, styles two-part labels with spans, and feeds payment records into a line chart.
 * Activity targets are ComponentNames in the com.taltavex package. JSON parameters are flattened
 * into String extras, so receivers read every extra as a String. showPayChart sets ChartHelper2's
 * static options before handing it the axis data.
 */
package com.taltavex.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.entity.FunctionListEntity;
import com.taltavex.entity.PayInfoEntity;
import com.taltavex.main.GlobalWebViewActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Description：意图跳转等界面相关的工具方法
 */
public class IntentUtils {

    /**
     * A URL starting with http or file opens in the fullscreen web activity, with the menu name as
     * the title. Any other value is taken as an activity class name in com.taltavex. The caller
     * starts the intent.
     */
    public static void resolveMenuIntent(Intent intent, FunctionListEntity.SendLevelMenuBean sendLevelMenusBean) {
        if (sendLevelMenusBean.getAndroidUrl().startsWith("http") || sendLevelMenusBean.getAndroidUrl().startsWith("file")) {
            intent.setComponent(new ComponentName("com.taltavex", "com.taltavex.main.GlobalWebViewFullscreenActivity"));
            intent.putExtra(GlobalWebViewActivity.URL, sendLevelMenusBean.getAndroidUrl());
            intent.putExtra(GlobalWebViewActivity.TITLE, sendLevelMenusBean.getName());
        } else {
            intent.setComponent(new ComponentName("com.taltavex", sendLevelMenusBean.getAndroidUrl()));
        }
    }

    /**
     * 根据传过来的參数开始Acitity
     *
     * @param context    context
     * @param intent     the intent
     * @param jsonParams json params
     */
    public static void startActivityFromJson(Context context, Intent intent, String jsonParams) {
        // Parses with the app's shared Gson into an untyped Map, so a number such as 3 arrives as
        // the extra "3.0", since Gson reads untyped numbers as Double.
        startActivityWithExtras(context, intent, AppContext.getInstance().getGson().fromJson(jsonParams, Map.class));
    }

    /**
     * 根据传过来的參数开始Acitity
     *
     * @param context context
     * @param intent  the intent
     * @param params  params
     */
    public static void startActivityWithExtras(Context context, Intent intent, Map<String, Object> params) {
        // A null map starts the intent with no extras; null values become empty strings.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                intent.putExtra(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing for an empty action. Otherwise it copies the optional JSON parameters into
     * String extras and targets the trimmed class name in com.taltavex.
     */
    public static void forwardPage(Context context, String androidAction, String androidParam) {
        LogUtils.logWithTag("forwardPage", "androidAction:" + androidAction + "---androidParam:" + androidParam);
        if (!TextUtils.isEmpty(androidAction)) {
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(androidParam)) {
                Gson gson = new Gson();
                Map<String, Object> params = gson.fromJson(androidParam.trim(), Map.class);
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    intent.putExtra(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
                }
            }
            intent.setComponent(new ComponentName("com.taltavex", androidAction.trim()));
            context.startActivity(intent);
        }
    }

    /**
     * Check if the app is installed and available to use
     *
     * @param context     the context
     * @param packageName the package name of the app
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package; packageInfo then
        // stays null and the result is false.
        boolean installed = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            installed = true;
        }
        return installed;
    }

    /**
     * Keeps index i when i < 3 or i > length - 5, so the first three and last four characters
     * survive. For example, "13812345678" becomes "138****5678", and strings of seven characters
     * or fewer come back unchanged.
     */
    public static String maskMiddle(String str) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i < 3) {
                builder.append(str.charAt(i));
            } else if (i > str.length() - 5) {
                builder.append(str.charAt(i));
            } else {
                builder.append("*");
            }
        }
        return builder.toString();
    }

    /**
     * Stars every character but the last and keeps the length: "abcd" becomes "***d", and an empty
     * string stays empty.
     */
    public static String maskAllButLast(String str) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i < str.length() - 1) {
                builder.append("*");

            } else {
                builder.append(str.charAt(str.length() - 1));
            }
        }
        return builder.toString();
    }

    /**
     * Shows only the last five characters behind stars, so "1234567" becomes "**34567". Five
     * characters or fewer, including an empty string, give exactly five stars.
     */
    public static String maskExceptLast5(String str) {
        StringBuilder builder = new StringBuilder();
        if (str.length() <= 5) {
            builder.append("*****");
        } else {
            for (int i = 0; i < str.length(); i++) {
                if (i < str.length() - 5) {
                    builder.append("*");

                }
            }
            builder.append(str.substring(str.length() - 5));
        }
        return builder.toString();
    }

    /**
     * Rounding mode 4 is ROUND_HALF_UP, so "12.345" gives "12.35" and "3" gives "3.00". Empty,
     * null or the text "null" give "0.00", while other non-numeric text makes BigDecimal throw.
     */
    public static String formatAmount(String amount) {
        if (!TextUtils.isEmpty(amount) && !"null".equals(amount)) {
            return new BigDecimal(amount).setScale(2, 4).toString();
        } else {
            return "0.00";
        }
    }


    /**
     * Subtracts exactly before converting, so "0.3" minus "0.1" yields 0.2 rather than the
     * 0.19999999999999998 that double arithmetic gives.
     */
    public static Double subtractDecimal(String value1, String value2) {
        return new BigDecimal(value1).subtract(new BigDecimal(value2)).doubleValue();
    }


    /**
     * part1 covers offsets [0, part1.length()) in the detail colour at 16dp, and part2 covers the
     * rest in the hint colour at 9dp.
     */
    public static void setTwoPartText(String part1, String part2, TextView textView, Context context) {
        String labelText = part1 + part2;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(labelText);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.detail_context_text)), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan part1Span = new AbsoluteSizeSpan(16, true);
        spannableStringBuilder.setSpan(part1Span, 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_hint)), part1.length(), labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(9, true), part1.length(), labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Same layout as setTwoPartText, but both parts use the meter colour, at 28dp and 10dp.
     */
    public static void setMeterText(String part1, String part2, TextView textView, Context context) {
        String labelText = part1 + part2;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(labelText);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meter_color)), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan part1Span = new AbsoluteSizeSpan(28, true);
        spannableStringBuilder.setSpan(part1Span, 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meter_color)), part1.length(), labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true), part1.length(), labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Applies the standard text colour at 16dp to the whole string.
     */
    public static void setPlainText(String part1, TextView textView, Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(part1);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color)), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan part1Span = new AbsoluteSizeSpan(16, true);
        spannableStringBuilder.setSpan(part1Span, 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableStringBuilder);
    }

    public static void showPayChart(Context context, List<PayInfoEntity> mDetailList, TextView mNoDetailTv, LineChart mChart, int chartType) {
        // An empty list hides the chart and shows the no-data text instead.
        int dataSize = mDetailList.size();
        if (dataSize == 0) {
            mNoDetailTv.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
        } else {
            mNoDetailTv.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            String[] xAxisArray = null;
            // The x-axis gets at least five labels and one more label than there are points, so 3
            // points give 5 labels and 7 points give 8.
            if (dataSize < 5) {
                xAxisArray = new String[5];
            } else {
                xAxisArray = new String[dataSize + 1];
            }
            Float[] yAxisArray = new Float[dataSize];
            for (int i = 0; i < dataSize; i++) {
                PayInfoEntity payInfoEntity = mDetailList.get(i);
                String num = "";
                // chartType 0 plots the payable principal, 1 the consumed volume, and any other
                // value the current reading; each value must parse as a float.
                if (chartType == 0) {
                    num = payInfoEntity.getPayablePrincipal();
                } else if (chartType == 1) {
                    num = payInfoEntity.getConsumedVolume();
                } else {
                    num = payInfoEntity.getCurrentRead();
                }
                yAxisArray[i] = Float.parseFloat(num);
                String costDate = payInfoEntity.getCostDate();
                // Each label is the characters at length-4 and length-3 of costDate, which are
                // indices 4 and 5 of an 8-character value.
                xAxisArray[i] = costDate.substring(costDate.length() - 4, costDate.length() - 2);
                // Blanks the trailing labels; this runs on every pass and rewrites the same slots.
                if (dataSize < 5) {
                    for (int j = 0; j < 5 - dataSize; j++) {
                        xAxisArray[dataSize + j] = "";
                    }
                } else {
                    xAxisArray[dataSize] = "";
                }

            }
            ChartHelper2.setGridLineColor(ContextCompat.getColor(context, R.color.background_tv)); // 背景网格线
            ChartHelper2.setIsStartAtZero(true); // Y轴零点
            ChartHelper2.setIsShowHorGridLine(true);
            ChartHelper2.setIsShowVertGridLine(true);
            ChartHelper2.setIsDrawFilled(true);
            ChartHelper2.setTextColor(Color.BLACK);
            // Type 1 uses one line colour and other types another, with the fill in the same
            // colour at alpha 50 of 255.
            if (chartType == 1) {
                ChartHelper2.setLineColor(Color.argb(255, 0, 183, 238));
                ChartHelper2.setFillColor(Color.argb(50, 0, 183, 238));
            } else {
                ChartHelper2.setLineColor(Color.argb(255, 255, 92, 92));
                ChartHelper2.setFillColor(Color.argb(50, 255, 92, 92));
            }
            ChartHelper2.showLineChart(mChart, Arrays.asList(xAxisArray), Arrays.asList(yAxisArray), Color.BLACK);
        }
    }
}
