// Stand-in for HMS IAP's request entity (legacy com.huawei.hms.support.api.entity.iap, not served).
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentWithPriceReq {
    public String productId;
    public int priceType;
    public String productName;
    public String country;
    public String currency;
    public String amount;
    public String sdkChannel;
    public String serviceCatalog;
    public String developerPayload;
}
