/*
 * Completes an achievement-load task with an AchievementBuffer that the client parses from the
 * response body. The result is wrapped with the stale flag given at construction. On a successful
 * response, the current player is first fetched asynchronously through a PlayersClientImpl built
 * from the stored context and sign-in id. Parsing then uses that player, or null if the lookup
 * fails. The task completes, and analytics is reported, only inside those callbacks. A failed
 * response completes and reports at once.
 */
package com.huawei.hms.jos.games.achievement;

import android.content.Context;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class LoadTaskApiCall extends TaskApiCall<GameHmsClient, AnnotatedData<AchievementBuffer>> {

    public static final String TAG = "AchievementsTaskApiCall";
    /**
     * Copied unchanged into every AnnotatedData this call returns.
     */
    public boolean isStale;
    /**
     * Used with signInHuaweiId only to build the player client for the current-player lookup.
     */
    public Context context;
    public SignInHuaweiId signInHuaweiId;

    public LoadTaskApiCall(String methodName, String uri, Context context, SignInHuaweiId id, boolean stale, String transactionID) {
        super(methodName, uri, transactionID);
        this.isStale = stale;
        this.signInHuaweiId = id;
        this.context = context;
    }

    @Override
    public void doExecute(GameHmsClient client, ResponseErrorCode result, String resultOfData, final TaskCompletionSource<AnnotatedData<AchievementBuffer>> tcs) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + result.getErrorCode());
        if (result.getStatusCode()==0 && result.getErrorCode()==0){
            // Parsing waits on this lookup, so the load task stays pending until the player task
            // succeeds or fails.
            new PlayersClientImpl(context, signInHuaweiId).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    // A null buffer from parsing is the only case on this path that fails the
                    // task.
                    AchievementBuffer ab = client.parseAchievementData(resultOfData, player);
                    if (ab != null) {
                        tcs.setResult(new AnnotatedData<AchievementBuffer>(ab, isStale));
                    } else {
                        // Uses fixed status 7201 rather than the response's error code, which is 0
                        // on this path, and keeps the response's error reason.
                        Status status = new Status(7201, result.getErrorReason());
                        tcs.setException(new ApiException(status));
                    }
                    HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), result.getStatusCode(), result.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed player lookup does not fail the load. The data is parsed without a
                    // player, and the lookup exception is dropped.
                    AchievementBuffer ab = client.parseAchievementData(resultOfData, null);
                    if (ab != null) {
                        tcs.setResult(new AnnotatedData<AchievementBuffer>(ab, isStale));
                    } else {
                        Status status = new Status(7201, result.getErrorReason());
                        tcs.setException(new ApiException(status));
                    }
                    // Reporting happens inside each callback, so exactly one exit report follows
                    // whichever listener runs.
                    HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), result.getStatusCode(), result.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
                }
            });

        } else {
            Status status = new Status(result.getErrorCode(), result.getErrorReason());
            tcs.setException(new ApiException(status));
            // Only the failure branch reports here. The success branch reports later, from its
            // listener.
            HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), result.getStatusCode(), result.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
        }
    }
}
