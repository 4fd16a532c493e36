/*
 * Handles a successful billing-support check. When the result carries return code 0, it queries
 * the user's owned purchases through the IAP client for the same activity. It chains
 * PurchasesSuccessListener and PurchaseFailureListener onto that query, so owned items go on to
 * verification.
 */
package app.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapClient;

public final class BillingSupportedListener implements OnSuccessListener<IsBillingSupportedResult>{

    public final Activity activity;

    public BillingSupportedListener(Activity activity) {
        this.activity = activity;
    }

    public void onSuccess(IsBillingSupportedResult isBillingSupportedResult) {
        if (isBillingSupportedResult != null) {
            Log.i("HuaweiAppPay", "isBillingSupported success: " + isBillingSupportedResult.getReturnCode());
            // Any other return code, like a null result, ends here with only the log line, so no
            // purchase query runs.
            if (isBillingSupportedResult.getReturnCode() == 0) {
                Activity activity = this.activity;
                if (activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe("activity");
                    throw null;
                }
                Log.i("HuaweiAppPay", "call getPurchase");
                IapClient iapClient = Iap.getIapClient(activity);
                GetPurchaseReq req = new GetPurchaseReq();
                // Matches the 0 given to PurchasesSuccessListener, which only works through the
                // purchase list when its own price type is 0.
                req.priceType = 0;
                iapClient.getPurchases(req).addOnSuccessListener(new PurchasesSuccessListener(0, activity)).addOnFailureListener(new PurchaseFailureListener(activity));
            }
        }
    }
}
