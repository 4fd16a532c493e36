// Stand-in for an HMS IAP result (legacy com.huawei.hms.support.api.iap, not served).
package com.huawei.hms.support.api.iap;

public class ConsumePurchaseResult {
    private final int returnCode;

    public ConsumePurchaseResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
