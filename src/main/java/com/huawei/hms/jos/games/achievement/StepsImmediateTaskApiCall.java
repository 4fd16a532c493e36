/*
 * Completes an immediate set-steps request's task with a Boolean read from the JSON response body,
 * then reports to analytics. A failed status or error code fails the task with an ApiException
 * instead.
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

import org.json.JSONException;
import org.json.JSONObject;

public class StepsImmediateTaskApiCall extends TaskApiCall<GameHmsClient, Boolean> {
    public static final String TAG = "StepsImmediateTaskApiCall";
    /**
     * Fallback when rspCode is missing or not an integer. It differs from 0, so such a body gives
     * false, not a failure.
     */
    public static final int rtnCodeValue = -1;

    public StepsImmediateTaskApiCall(String methodName, String uri, String transactionID) {
        super(methodName, uri, transactionID);
    }

    @Override
    public void doExecute(GameHmsClient client, ResponseErrorCode result, String resultOfData, TaskCompletionSource<Boolean> tcs) {
        int rtnCode;
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + result.getErrorCode());
        // Both codes must be 0 before the body is parsed. Otherwise the body is ignored.
        if (result.getStatusCode() == 0 && result.getErrorCode() == 0) {
            try {
                JSONObject jo = new JSONObject(resultOfData);
                rtnCode = jo.optInt("rspCode", rtnCodeValue);
                // Only rspCode 0 gives true: {"rspCode":0} yields true, while {"rspCode":5} or {}
                // yields false.
                tcs.setResult(rtnCode == 0);
            } catch (JSONException e) {
                HMSLog.i(TAG, "StepsImmediateTaskApiCall onResult to json error" + result.getErrorCode());
                // A body that is not JSON fails the task with the JSONException itself, not an
                // ApiException.
                tcs.setException(e);
            }
        } else {
            Status status = new Status(result.getErrorCode(), result.getErrorReason());
            tcs.setException(new ApiException(status));
        }
        // Reports the response's status and error codes, not rspCode, after either branch.
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(), result.getStatusCode(), result.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }
}
