// Stand-in for Huawei HMS Analytics (com.huawei.hms.analytics, not served): hands out an instance
// that records nothing.
package com.huawei.hms.analytics;

import android.content.Context;

public final class HiAnalytics {
    private HiAnalytics() {
    }

    public static HiAnalyticsInstance getInstance(Context context) {
        return new HiAnalyticsInstance();
    }
}
