/*
 * Completes an unlock request's task, which carries no value. Only the response's error and status
 * codes are checked, and the body string is never read. Analytics reporting follows either
 * outcome.
 */
package com.huawei.hms.jos.games.achievement;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class UnlockTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    public static final String TAG = "UnlockTaskApiCall";

    public UnlockTaskApiCall(String methodName, String uri, String transactionID) {
        super(methodName, uri, transactionID);
    }

    @Override
    public void doExecute(GameHmsClient client, ResponseErrorCode result, String jsonString, TaskCompletionSource<Void> tcs) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + result.getErrorCode());
        // Both codes must be 0. If either is nonzero, the failure branch builds an ApiException
        // from the error code and reason.
        if (result.getErrorCode()==0 && result.getStatusCode()==0){
            HMSLog.i(TAG, "UnlockTaskApiCall onResult rspCode" + result.getErrorCode());
            // Void task, so null is the success value.
            tcs.setResult(null);
        }else {
            Status status = new Status(result.getErrorCode(), result.getErrorReason());
            tcs.setException(new ApiException(status));
        }
        // Runs after both branches, so each call reports exactly one exit with both raw codes.
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(), result.getStatusCode(), result.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }
}
