// Stand-in for HMS IAP's request entity (legacy com.huawei.hms.support.api.entity.iap, not served).
package com.huawei.hms.support.api.entity.iap;

public class ConsumePurchaseReq {
    public String purchaseToken;
}
