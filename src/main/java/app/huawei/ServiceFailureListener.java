/*
 * Shared stateless handler for IAP service failures that logs only two status codes: 60050 with
 * "not login" and 60054 with the unsupported-location message. Other codes and non-IAP exceptions
 * pass silently.
 */
package app.huawei;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.iap.json.IapApiException;

public final class ServiceFailureListener implements OnFailureListener {

    public static final ServiceFailureListener INSTANCE = new ServiceFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        if (!(exc instanceof IapApiException)) {
            return;
        }
        IapApiException exception = (IapApiException) exc;
        Status status = exception.getStatus();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(status, "status");
        if (status.getStatusCode() == 60050) {
            Log.i("HuaweiAppPay", "not login");
            // The resolution flag is only queried; its result is discarded and no resolution
            // screen starts.
            status.hasResolution();
        } else if (status.getStatusCode() == 60054) {
            Log.i("HuaweiAppPay", "IAP is not currently supported at the service location");
        }
    }
}
