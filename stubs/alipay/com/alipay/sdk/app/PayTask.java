/*
 * Stand-in for Alipay's PayTask (Alipay, a billing service, can't be had here). payV2 answers
 * unpaid ("6001", the user left the payment) unless a test itself has called answerPaid(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer payV2 gives from now on. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
