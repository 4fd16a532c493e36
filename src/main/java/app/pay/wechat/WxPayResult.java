/*
 * Immutable pair of nullable strings, an open id and a transaction value, used as the wxpay slot
 * of PayResult; equality, hashing and the text form all use both fields.
 */
package app.pay.wechat;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微信支付结果
 *
 */
final public class WxPayResult {

    public WxPayResult(@Nullable String openId, @Nullable String transaction) {
        this.openId = openId;
        this.transaction = transaction;
    }

    @Nullable
    public final String openId;

    @Nullable
    public final String transaction;

    @Override
    public boolean equals(@Nullable Object paramObject) {
        if (this != paramObject) {
            if ((paramObject instanceof WxPayResult)) {
                WxPayResult localWxPayResult = (WxPayResult)paramObject;
                // Both fields must match under null-safe equality, so two instances with both
                // fields null are equal.
                if ((Intrinsics.areEqual((Object)openId, (Object)localWxPayResult.openId)) && (Intrinsics.areEqual((Object)transaction, (Object)localWxPayResult.transaction)))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object localObject = openId;
        int i;
        if (localObject != null)
            i = ((String)localObject).hashCode();
        else
            i = 0;
        localObject = transaction;
        int j;
        if (localObject != null)
            j = ((String)localObject).hashCode();
        else
            j = 0;
        // Order matters: openId with hash o and transaction null gives 31 * o, while openId null
        // and transaction with hash o gives o, so the swapped cases hash differently.
        return i * 31 + j;
    }

    @Override
    @NotNull
    public String toString()
    {
        // Printed as WXPayResult, with an upper-case WX unlike the class name.
        StringBuilder localStringBuilder = new StringBuilder("WXPayResult(openId=");
        localStringBuilder.append(openId);
        localStringBuilder.append(", transaction=");
        localStringBuilder.append(transaction);
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }
}
