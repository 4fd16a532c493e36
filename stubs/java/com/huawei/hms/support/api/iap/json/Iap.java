// Stand-in for HMS IAP's entry point (legacy com.huawei.hms.support.api.iap.json, not served).
package com.huawei.hms.support.api.iap.json;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
