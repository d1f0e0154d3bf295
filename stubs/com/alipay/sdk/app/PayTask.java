// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment comes back unpaid
// (resultStatus "4000", payment failed) unless a test has set the next answer with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNPAID = "4000";
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus the next payV2 call answers with.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : UNPAID;
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "payment not made" : "");
        return result;
    }
}
