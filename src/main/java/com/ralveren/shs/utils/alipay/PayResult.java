package com.ralveren.shs.utils.alipay;

import java.util.Map;

/**
 * The answer of PayTask.payV2; its resultStatus is "9000" when paid, "8000" while the payment
 * waits for confirmation, anything else when not paid.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
