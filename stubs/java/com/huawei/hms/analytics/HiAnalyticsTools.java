// Stand-in for HUAWEI HMS (not served; replaces com.huawei.hms.analytics.HiAnalyticsTools): the log switch.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
