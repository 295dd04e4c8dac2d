// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service that can't be had
// here. It pays nothing: every payV2 answers that the payment failed (resultStatus "4000"), unless
// a test has called answer() with another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus that the next payV2 answers ("4000", unpaid, after it).
     */
    public static void answer(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "4000".equals(resultStatus) ? "支付宝不可用" : "");
        result.put("result", "");
        resultStatus = "4000";
        return result;
    }
}
