// Stand-in for HUAWEI HMS (not served; replaces com.huawei.hms.support.api.client.Status): a result code.
package com.huawei.hms.support.api.client;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
