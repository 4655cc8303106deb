/*
 * Splits an Alipay auth result, given either as one ';'-joined string or as a map, into
 * resultStatus, result and memo. parseResult then breaks result into '&'-joined key=value pairs
 * and keeps auth_code, result_code and alipay_open_id. Both constructors set the raw parts before
 * they call parseResult. Any part that is missing or malformed leaves its field null.
 */
package com.milavan.sdk.user.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result string of an Alipay auth call, e.g.
 * "resultStatus={9000};memo={};result={success=true&auth_code=X&result_code=200}", split into its parts.
 */
public class AlipayAuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AlipayAuthResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; in the
            // other order its value would land in the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
        parseResult();
    }

    /**
     * The result map of an Alipay auth call (keys resultStatus, result, memo); with removeBrackets
     * the values lose surrounding braces.
     */
    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = strip(rawResult.get("resultStatus"), removeBrackets);
        result = strip(rawResult.get("result"), removeBrackets);
        memo = strip(rawResult.get("memo"), removeBrackets);
        parseResult();
    }

    private static String strip(String value, boolean removeBrackets) {
        // Braces are removed only when both ends have one, so "{9000}" becomes "9000" but "{9000"
        // is kept whole.
        if (removeBrackets && value != null && value.startsWith("{") && value.endsWith("}")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    private void parseResult() {
        if (result != null) {
            // For example, "success=true&auth_code=X&result_code=200" gives authCode X and
            // resultCode 200. Unknown keys are ignored, pairs without '=' are skipped and quotes
            // are dropped. A repeated key keeps its last value.
            for (String pair : result.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1).replace("\"", "");
                if ("auth_code".equals(key)) {
                    authCode = value;
                } else if ("result_code".equals(key)) {
                    resultCode = value;
                } else if ("alipay_open_id".equals(key)) {
                    alipayOpenId = value;
                }
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Requires the "key={" prefix and a closing brace: "resultStatus={9000}" gives "9000", and
        // any other shape gives null.
        if (part.startsWith(prefix) && part.endsWith("}")) {
            return part.substring(prefix.length(), part.length() - 1);
        }
        return null;
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
    public String getMemo() { return memo; }
    public String getResultCode() { return resultCode; }
    public String getAuthCode() { return authCode; }
    public String getAlipayOpenId() { return alipayOpenId; }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
