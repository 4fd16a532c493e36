// Stand-in for the Huawei update SDK's upgrade description (com.huawei.updatesdk, not served); the
// stand-in client never hands one out.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private int isCompulsoryUpdate_;

    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }
}
