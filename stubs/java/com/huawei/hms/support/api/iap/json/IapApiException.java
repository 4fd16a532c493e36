// Stand-in for HMS IAP's failure (legacy com.huawei.hms.support.api.iap.json, not served).
package com.huawei.hms.support.api.iap.json;

import com.huawei.hms.support.api.client.Status;

/**
 * Unlike HMS IAP's class, this extends Exception, not ApiException.
 */
public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status) {
        super(status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
