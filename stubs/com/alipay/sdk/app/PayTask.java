// Stand-in for Alipay's PayTask (billing; the Alipay SDK is not served by any registry here). It always
// answers unpaid, unless a test's own call to setPaid makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean sPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "4000");
        result.put("memo", sPaid ? "" : "unpaid: no payment service in this build");
        return result;
    }
}
