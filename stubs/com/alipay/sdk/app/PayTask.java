// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk; served, but it is a billing service): payment answers unpaid (6001, cancelled); only a test's own call to approveNext makes the next payment answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean approveNext;

    public PayTask(Activity activity) {
    }

    /** For tests: the next payV2 answers paid. */
    public static synchronized void approveNext() {
        approveNext = true;
    }

    /**
     * Ignores its arguments and returns at once; the Alipay SDK's payV2 blocks while its payment
     * screen is shown.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = approveNext;
            approveNext = false;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
