/*
 * Keeps only the resultStatus entry of the raw payment result map. Other keys are dropped, and a
 * missing key leaves the status null.
 */
package com.ixnerix.yst.entity.setting;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的返回结果
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
