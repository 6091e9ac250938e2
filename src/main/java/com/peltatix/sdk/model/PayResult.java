/*
 * Copies the resultStatus and result entries out of Alipay's raw answer map; a missing key leaves
 * its field null.
 */
package com.peltatix.sdk.model;

import java.util.Map;

/**
 * An Alipay answer (PayTask.payV2): its resultStatus and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
