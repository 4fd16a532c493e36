// Stand-in for the Xiaomi market update SDK's result listener (com.xiaomi.market.sdk, not served).
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
