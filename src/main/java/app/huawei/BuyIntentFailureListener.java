/*
 * Reacts to a failed buy-intent request by branching on the IAP status code. For 60050 and 60055
 * it starts the status's resolution screen with request code 1003. For 60051, which it logs as an
 * item already owned, it queries owned purchases and feeds them to PurchasesSuccessListener, so
 * the owned item still reaches verifyAndConsume. Any other code is only logged, and exceptions
 * that are not IapApiException are ignored.
 */
package app.huawei;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.huawei.hms.support.api.iap.json.IapClient;

public final class BuyIntentFailureListener implements OnFailureListener {

    public final Activity activity;

    public BuyIntentFailureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exc) {
        if (exc instanceof IapApiException) {
            IapApiException exception = (IapApiException) exc;
            Status status = exception.getStatus();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(status, "status");
            if (status.getStatusCode() == 60050) {
                // For 60050 the resolution starts only when the status offers one; if it does not,
                // or launching it throws, the failure ends here without a log.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, 1003);
                        return;
                    } catch (IntentSender.SendIntentException ex) {
                        return;
                    }
                }
                return;
            } else if (status.getStatusCode() == 60051) {
                Log.i("HuaweiAppPay", "order item already owned");
                Activity activity = this.activity;
                if (activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe("activity");
                    throw null;
                }
                Log.i("HuaweiAppPay", "call getPurchase");
                IapClient iapClient = Iap.getIapClient(activity);
                GetPurchaseReq req = new GetPurchaseReq();
                req.priceType = 0;
                // Same query BillingSupportedListener builds, with price type 0 on both the
                // request and the listener.
                iapClient.getPurchases(req).addOnSuccessListener(new PurchasesSuccessListener(0, activity)).addOnFailureListener(new PurchaseFailureListener(activity));
                return;
            } else if (status.getStatusCode() == 60055) {
                Log.i("HuaweiAppPay", "getBuyIntentWithPrice statuscode：" + status.getStatusCode());
                try {
                    // Unlike the 60050 branch this does not check hasResolution, and a
                    // SendIntentException goes back to the caller unchecked instead of being
                    // swallowed.
                    status.startResolutionForResult(activity, 1003);
                } catch (IntentSender.SendIntentException ex) {
                    throw rethrow(ex);
                }
                return;
            }
            // Reached for every other status code; no retry or resolution is tried.
            Log.i("HuaweiAppPay", "getBuyIntentWithPrice statuscode：" + status.getStatusCode());
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
