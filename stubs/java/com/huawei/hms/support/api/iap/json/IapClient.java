// Stand-in for HMS IAP's client (legacy com.huawei.hms.support.api.iap.json; HMS Core and its
// store are not served). Billing answers unpaid: the purchase screen it opens reports a cancelled
// payment and nothing is owned, unless a test's own call (paidResult) sets a paid purchase.
// A paid purchase stays owned until it is consumed; consuming an unknown token fails (60052).
package com.huawei.hms.support.api.iap.json;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;

import org.json.JSONObject;

import java.util.ArrayList;

public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";

    /** Owned (paid, not yet consumed) purchases: data and signature, index by index. */
    static final ArrayList<String> ownedData = new ArrayList<>();
    static final ArrayList<String> ownedSignatures = new ArrayList<>();
    /** The last priced buy request, as the store would have received it. */
    public static GetBuyIntentWithPriceReq lastBuyRequest;

    IapClient(Activity activity) {
    }

    public Task<IsBillingSupportedResult> isBillingSupported() {
        return Task.forResult(new IsBillingSupportedResult(0));
    }

    public Task<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq req) {
        lastBuyRequest = req;
        Intent screen = new Intent(ACTION_PAY).putExtra("productId", req.productId);
        return Task.forResult(new GetBuyIntentResult(new Status(0, "", screen)));
    }

    public Task<GetPurchasesResult> getPurchases(GetPurchaseReq req) {
        synchronized (ownedData) {
            return Task.forResult(new GetPurchasesResult(new ArrayList<>(ownedData), new ArrayList<>(ownedSignatures)));
        }
    }

    public Task<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq req) {
        synchronized (ownedData) {
            for (int i = 0; i < ownedData.size(); i++) {
                if (tokenOf(ownedData.get(i)).equals(req.purchaseToken)) {
                    ownedData.remove(i);
                    ownedSignatures.remove(i);
                    return Task.forResult(new ConsumePurchaseResult(0));
                }
            }
        }
        return Task.forException(new IapApiException(new Status(60052, "not owned", null)));
    }

    /** The purchase screen's answer: returnCode 60000 (cancelled) unless a paid result came back. */
    public BuyResultInfo getBuyResultInfoFromIntent(Intent data) {
        if (data == null) return new BuyResultInfo(60000, null, null);
        return new BuyResultInfo(data.getIntExtra("returnCode", 60000),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /** Test hook only: the store took the payment; the purchase is owned and this is the screen's answer. */
    public static Intent paidResult(String inAppPurchaseData, String inAppDataSignature) {
        synchronized (ownedData) {
            ownedData.add(inAppPurchaseData);
            ownedSignatures.add(inAppDataSignature);
        }
        return new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", inAppPurchaseData)
                .putExtra("inAppDataSignature", inAppDataSignature);
    }

    /** Owned purchases not yet consumed. */
    public static int ownedCount() {
        synchronized (ownedData) {
            return ownedData.size();
        }
    }

    private static String tokenOf(String purchaseData) {
        try {
            return new JSONObject(purchaseData).optString("purchaseToken");
        } catch (org.json.JSONException e) {
            return "";
        }
    }
}
