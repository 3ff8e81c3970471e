/*
 * Reads a raw authorization result map: resultStatus is taken as is, and resultCode comes from the
 * result_code pair among the &-separated pairs of the result entry.
 */
package com.evsazo.lwblibrary.alipay;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 和 result 里的 result_code
 */
public class AuthResult {

    private final String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result != null) {
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    // With removeBrackets, result_code="abc" yields abc; a later match overwrites
                    // an earlier one, and with none resultCode stays null.
                    resultCode = pair.substring("result_code=".length());
                    if (removeBrackets) {
                        resultCode = resultCode.replace("\"", "");
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
