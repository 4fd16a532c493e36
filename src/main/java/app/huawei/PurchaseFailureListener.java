/*
 * Reports a failed owned-purchases query. The exception message is shown as a short toast on the
 * stored activity and then logged. The log is an error holding the message, or info holding the
 * status code when the exception is an IapApiException.
 */
package app.huawei;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.support.api.iap.json.IapApiException;

public final class PurchaseFailureListener implements OnFailureListener {

    public final Activity activity;

    public PurchaseFailureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exc) {
        // The toast comes before the type check, so every exception type produces one.
        Toast.makeText(activity, exc.getMessage(), Toast.LENGTH_SHORT).show();
        if (!(exc instanceof IapApiException)) {
            String message = exc.getMessage();
            // A non-IapApiException with a null message is logged with its exception instead.
            if (message != null) {
                Log.e("HuaweiAppPay", message);
            } else {
                Log.e("HuaweiAppPay", String.valueOf(exc), exc);
            }
        } else {
            Log.i("HuaweiAppPay", "getPurchase, returnCode: " + ((IapApiException) exc).getStatusCode());
        }
    }
}
