/*
 * Completes a non-immediate increment request's task, which carries no value. The result depends
 * only on the response codes, and the body is never read. Analytics reporting follows in both
 * cases.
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

public class IncrementTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    public static final String TAG = "IncrementTaskApiCall";
    public IncrementTaskApiCall(String methodName, String uri, String transactionID) {
        super(methodName, uri, transactionID);
    }

    @Override
    public void doExecute(GameHmsClient client, ResponseErrorCode result, String json, TaskCompletionSource<Void> tcs) {
        // Success needs both codes to be 0. Any other pair fails the task with an ApiException
        // carrying the error code and reason.
        if (result.getStatusCode()==0 && result.getErrorCode()==0){
            HMSLog.i(TAG, "IncrementTaskApiCall onResult rspCode" + result.getStatusCode());
            // The task type is Void, so null is the only result value.
            tcs.setResult(null);
        }else {
            Status status =  new  Status(result.getErrorCode(), result.getErrorReason());
           tcs.setException(new ApiException(status));
        }
        // Runs after both the success and failure branches, so every call reports its exit with
        // the transaction id and SDK version.
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(), result.getStatusCode(), result.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }
}
