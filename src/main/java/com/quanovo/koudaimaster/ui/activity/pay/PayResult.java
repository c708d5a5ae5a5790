/*
 * Copies the resultStatus and result entries of the raw payment result map into fields once, at
 * construction, and only exposes them through getters.
 */
package com.quanovo.koudaimaster.ui.activity.pay;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 Map 构造
 */

public class PayResult {

    private String resultStatus;//结果码 9000：支付成功
    private String result;//支付结果数据

    /**
     * An absent key leaves the matching field null.
     */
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
