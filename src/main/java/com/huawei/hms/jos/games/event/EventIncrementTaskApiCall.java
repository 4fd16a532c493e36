/*
 * Settles the Void task of an event-increment request from the reply's status and error codes. It
 * then reports the call's exit to HiAnalytics with the URI, the transaction id, both codes and the
 * SDK version read from the client's context.
 */
package com.huawei.hms.jos.games.event;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * Completes the task with an exception on failure, and with null on a zero status and error
 * code.
 */
public class EventIncrementTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    public static final String TAG = "IncrementTaskApiCall";

    public EventIncrementTaskApiCall(String methodName, String uri, String transactionId) {
        super(methodName, uri, transactionId);
    }

    @Override
    public void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String response, TaskCompletionSource<Void> taskCompletionSource) {
        HMSLog.i(TAG, new StringBuilder("IncrementTaskApiCall onResult rspCode").append(responseErrorCode.getErrorCode()).toString());
        // Both codes must be zero for success, so status 0 with error code 5 still fails. The
        // ApiException carries only the error code and reason, never the status code.
        if (responseErrorCode.getStatusCode() != 0 || responseErrorCode.getErrorCode() != 0) {
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        } else {
            taskCompletionSource.setResult(null);
        }
        // This sits after both branches, so success and failure are each reported once.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }
}
