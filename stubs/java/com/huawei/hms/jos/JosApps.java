// Stand-in for Huawei HMS JOS (com.huawei.hms.jos, not served): hands out the stand-in update
// client, which always answers "no update".
package com.huawei.hms.jos;

import android.app.Activity;

public final class JosApps {
    private JosApps() {
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
