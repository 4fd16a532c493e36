// Stand-in for HUAWEI HMS (not served; replaces com.huawei.hms.analytics.HiAnalyticsInstance). No
// analytics service is reachable; nothing is sent.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
}
