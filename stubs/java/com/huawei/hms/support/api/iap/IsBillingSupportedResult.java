// Stand-in for an HMS IAP result (legacy com.huawei.hms.support.api.iap, not served).
package com.huawei.hms.support.api.iap;

public class IsBillingSupportedResult {
    private final int returnCode;

    public IsBillingSupportedResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
