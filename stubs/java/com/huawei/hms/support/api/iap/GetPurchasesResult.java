// Stand-in for an HMS IAP result (legacy com.huawei.hms.support.api.iap, not served): owned
// purchases and their signatures, index by index.
package com.huawei.hms.support.api.iap;

import java.util.ArrayList;

public class GetPurchasesResult {
    private final ArrayList<String> data;
    private final ArrayList<String> signatures;

    public GetPurchasesResult(ArrayList<String> data, ArrayList<String> signatures) {
        this.data = data;
        this.signatures = signatures;
    }

    public ArrayList<String> getInAppPurchaseDataList() {
        return data;
    }

    public ArrayList<String> getInAppSignature() {
        return signatures;
    }
}
