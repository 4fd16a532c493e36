/*
 * Receives a product's purchase data, signature and code, and a separate finish notice.
 */
package app.huawei;

import org.jetbrains.annotations.NotNull;

public interface PurchaseCallback {

    void onPayResult(@NotNull String productId, @NotNull String purchaseData, @NotNull String signature, int code);

    void onFinish();

}
