/*
 * Receives a verification result per goods id, with status and message, or a cancellation.
 */
package app.huawei;

import org.jetbrains.annotations.NotNull;

public interface PayStateCallback {

    void onResult(@NotNull String goodsId, int status, @NotNull String message);

    void onCancel();

}
