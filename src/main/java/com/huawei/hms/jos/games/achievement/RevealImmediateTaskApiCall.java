/*
 * Completes an immediate reveal request's task, which carries no value. The result depends only on
 * the response's status and error codes; the body is ignored. The outcome is then reported to
 * analytics.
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

public class RevealImmediateTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    public static final String TAG = "RevealImmediateTaskApiCall";

    public RevealImmediateTaskApiCall(String method, String uri, String transactionID) {
        super(method, uri, transactionID);
    }

    @Override
    public void doExecute(GameHmsClient client, ResponseErrorCode result, String resultOfData, TaskCompletionSource<Void> tcs) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + result.getErrorCode());
        // Both codes must be 0. If either is nonzero, the task fails with an ApiException built
        // from the error code and reason.
        if (result.getStatusCode() == 0 && result.getErrorCode() == 0) {
            HMSLog.i(TAG, "RevealImmediateTaskApiCall onResult rspCode" + result.getStatusCode());
            // Void task, so null marks success.
            tcs.setResult(null);
        } else {
            Status status = new Status(result.getErrorCode(), result.getErrorReason());
            tcs.setException(new ApiException(status));
        }
        // Runs after either branch, so each call reports its exit with its uri, transaction id and
        // both codes.
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(), result.getStatusCode(), result.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }
}
