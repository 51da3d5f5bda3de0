/*
 * Copies three entries from Alipay's result map when constructed; a null map leaves all three
 * null, and toString prints all three.
 */
package com.welronia.smartestate.android.pay.alipay;

import java.util.Map;

/** The result map of an Alipay payment: resultStatus ("9000" paid), result, memo. */
public class AliPayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public AliPayResult(Map<String, String> rawResult) {
        Map<String, String> raw = rawResult;
        // A missing key also gives null, through Map.get.
        resultStatus = raw == null ? null : raw.get("resultStatus");
        result = raw == null ? null : raw.get("result");
        memo = raw == null ? null : raw.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
