/*
 * Consumes the result of an owned-purchases query; BillingSupportedListener and
 * BuyIntentFailureListener create it with price type 0. Each verification result comes back
 * through an anonymous PayStateCallback, which hands the goods id, status and message to
 * PayManager.verifyHuaweiPurchase. Cancellations are ignored.
 */
package app.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.api.iap.GetPurchasesResult;

import java.util.ArrayList;

/**
 * Passes each owned purchase and its signature to HuaweiPay.verifyAndConsume, which reports it to the server.
 */
public final class PurchasesSuccessListener<TResult> implements OnSuccessListener<GetPurchasesResult> {

    public final int priceType;

    public final Activity activity;

    public PurchasesSuccessListener(int priceType, Activity activity) {
        this.priceType = priceType;
        this.activity = activity;
    }

    public void onSuccess(GetPurchasesResult result) {
        if (result == null) {
            Log.i("HuaweiAppPay", "result is null");
            return;
        }
        Log.i("HuaweiAppPay", "getPurchases, success");
        // Both the list and the price type must pass; otherwise only the success log is written.
        if (result.getInAppPurchaseDataList() != null && priceType == 0) {
            ArrayList<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
            // Signatures are matched to purchase data by index: entry i here must belong to entry
            // i of the data list, and a null or shorter list makes get(i) throw.
            ArrayList<String> inAppSignature = result.getInAppSignature();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inAppPurchaseDataList, "inAppPurchaseDataList");
            for(int i = 0; i < inAppPurchaseDataList.size(); i++) {
                String purchaseData = inAppPurchaseDataList.get(i);
                // A null entry throws here and ends the loop, so the purchases after it are not
                // sent.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(purchaseData, "inAppPurchaseDataList[i]");
                String signature = inAppSignature.get(i);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(signature, "inAppSignature[i]");
                // One call per purchase: three owned items give three verifyAndConsume calls, each
                // with its own callback.
                HuaweiPay.getShared().verifyAndConsume(activity,
                        purchaseData,
                        signature,
                        new PayStateCallback() {
                            public void onResult(String goodsId, int status, String message) {
                                app.pay.PayManager.INSTANCE.verifyHuaweiPurchase(goodsId, status, message);
                            }

                            public void onCancel() {
                            }
                        });
            }
        }
    }
}
