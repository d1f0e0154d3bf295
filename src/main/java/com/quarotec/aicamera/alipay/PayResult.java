package com.quarotec.aicamera.alipay;

import java.util.Map;

/**
 * The result map that Alipay's payV2 returns; only its status code is read.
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
