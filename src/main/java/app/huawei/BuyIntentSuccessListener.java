/*
 * On a successful buy-intent request, logs the returned status and starts its resolution screen on
 * the stored activity with request code 1004. The activity gets that code back with the screen's
 * result. A null result does nothing.
 */
package app.huawei;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;

public final class BuyIntentSuccessListener<TResult> implements OnSuccessListener<GetBuyIntentResult> {

    public final Activity activity;

    public BuyIntentSuccessListener(Activity activity) {
        this.activity = activity;
    }

    public void onSuccess(GetBuyIntentResult getBuyIntentResult) {
        if (getBuyIntentResult != null) {
            Status status = getBuyIntentResult.getStatus();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(status, "status");
            
            Log.i("HuaweiAppPay", "getBuyIntentWithPrice" + status.getStatusCode() + status.getStatusMessage() + status.getErrorString());
            try {
                status.startResolutionForResult(activity, 1004);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
