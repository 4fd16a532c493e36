/*
 * Turns the reply to an events-load request into an AnnotatedData of EventBuffer. A nonzero status
 * or error code fails the task at once. Otherwise the current player is looked up first, and the
 * response body is parsed with that player, or without one if the lookup fails. Each path settles
 * the task before reporting its exit to HiAnalytics, so on success both happen asynchronously,
 * after doExecute has returned.
 */
package com.huawei.hms.jos.games.event;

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

public class EventLoadTaskApiCall extends TaskApiCall<GameHmsClient, AnnotatedData<EventBuffer>> {
    public static final String TAG = "AchievementsTaskApiCall";
    /**
     * The context and sign-in identity are used only to build the PlayersClientImpl that fetches
     * the current player.
     */
    public Context context = null;
    /**
     * Passed through unchanged into every AnnotatedData this call produces.
     */
    public boolean isStale;
    public SignInHuaweiId signInHuaweiId = null;

    public EventLoadTaskApiCall(String methodName, String uri, Context context, SignInHuaweiId signInHuaweiId, boolean isStale, String transactionId) {
        super(methodName, uri, transactionId);
        this.isStale = isStale;
        this.signInHuaweiId = signInHuaweiId;
        this.context = context;
    }

    @Override
    public void doExecute(final GameHmsClient gameHmsClient, final ResponseErrorCode responseErrorCode, final String body, final TaskCompletionSource<AnnotatedData<EventBuffer>> taskCompletionSource) {
        HMSLog.i(TAG, new StringBuilder("EventLoadTaskApiCall onResult ").append(responseErrorCode.getErrorCode()).toString());
        if (responseErrorCode.getStatusCode() != 0 || responseErrorCode.getErrorCode() != 0) {
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            // Reported here because the return below skips the listeners that report on the other
            // paths.
            HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
            return;
        }
        // A new PlayersClientImpl is made for each reply, and the task stays pending until one of
        // the two listeners runs.
        new PlayersClientImpl(this.context, this.signInHuaweiId).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                EventBuffer eventBuffer = gameHmsClient.parseEventData(body, player);
                taskCompletionSource.setResult(new AnnotatedData<>(eventBuffer, EventLoadTaskApiCall.this.isStale));
                HiAnalyticsClient.reportExit(gameHmsClient.getContext(), EventLoadTaskApiCall.this.getUri(), EventLoadTaskApiCall.this.getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Fall back to parsing without player info
                EventBuffer eventBuffer = gameHmsClient.parseEventData(body, null);
                // Only a non-null buffer counts as success on this path, and the player lookup's
                // exception e is not passed on.
                if (eventBuffer != null) {
                    taskCompletionSource.setResult(new AnnotatedData<>(eventBuffer, EventLoadTaskApiCall.this.isStale));
                } else {
                    // The check at the top passed, so the response's error code is zero here. The
                    // fixed code 7201 is used instead, together with the response's reason.
                    taskCompletionSource.setException(new ApiException(new Status(7201, responseErrorCode.getErrorReason())));
                }
                HiAnalyticsClient.reportExit(gameHmsClient.getContext(), EventLoadTaskApiCall.this.getUri(), EventLoadTaskApiCall.this.getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
            }
        });
    }
}
