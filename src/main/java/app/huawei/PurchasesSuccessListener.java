package app.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.api.iap.GetPurchasesResult;

import java.util.ArrayList;

/**
 * Passes each owned purchase and its signature to HuaweiPay.verifyAndConsume with no callback.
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
        // Only priceType 0 is processed; any other value, or a null data list, ends the call after
        // the success log.
        if (result.getInAppPurchaseDataList() != null && priceType == 0) {
            ArrayList<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
            ArrayList<String> inAppSignature = result.getInAppSignature();
            o.w.d.h.a(inAppPurchaseDataList, "inAppPurchaseDataList");
            for(int i = 0; i < inAppPurchaseDataList.size(); i++) {
                String purchaseData = inAppPurchaseDataList.get(i);
                o.w.d.h.a(purchaseData, "inAppPurchaseDataList[i]");
                // Signatures are paired with data by index, so both lists must have the same
                // length and order.
                String signature = inAppSignature.get(i);
                o.w.d.h.a(signature, "inAppSignature[i]");
                HuaweiPay.INSTANCE.verifyAndConsume(activity,
                        purchaseData,
                        signature,
                        null);
            }
        }
    }
}
