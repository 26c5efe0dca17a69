package com.taltavex.module.waterfee.alipay;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果
 * <p>
 * PayTask.pay returns one string of the form resultStatus={9000};result={...};memo={...}. Each
 * part is split off at ";" and its value is the text between the first "{" and the last "}", so
 * braces inside a value are kept. A missing part reads as null.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;

    public AlipayResult(String rawResult) {
        // A null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // No "=" is needed here, but "result=" below is matched so the resultStatus part is
            // never read as the result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // A part without a closing brace returns null. For "resultStatus={9000}" the prefix is 14
        // chars and "}" sits at 18, giving "9000"; "result={}" gives "".
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    /**
     * @return 状态码（resultStatus），调用方只判断"4000"
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
