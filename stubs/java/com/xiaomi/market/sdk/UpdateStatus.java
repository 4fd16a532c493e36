// Stand-in for the Xiaomi market update SDK's status codes (com.xiaomi.market.sdk, not served).
package com.xiaomi.market.sdk;

public final class UpdateStatus {
    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;

    private UpdateStatus() {
    }
}
