// Stand-in for Huawei HMS Analytics' instance (com.huawei.hms.analytics, not served); does nothing.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
}
