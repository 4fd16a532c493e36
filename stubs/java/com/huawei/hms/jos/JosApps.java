// Stand-in for HUAWEI HMS (not served; replaces com.huawei.hms.jos.JosApps).
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
