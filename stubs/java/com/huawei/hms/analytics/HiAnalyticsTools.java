// Stand-in for Huawei HMS Analytics' log switch (com.huawei.hms.analytics, not served); does nothing.
package com.huawei.hms.analytics;

public final class HiAnalyticsTools {
    private HiAnalyticsTools() {
    }

    public static void enableLog() {
    }
}
