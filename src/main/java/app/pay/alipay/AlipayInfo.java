/*
 * Wraps the single order string that AlipayObservable hands to the Alipay SDK's payV2 call, acting
 * as the Alipay form of PayRequest; equality, hashing and the text form depend on that string
 * alone.
 */
package app.pay.alipay;

import app.pay.PayRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AlipayInfo implements PayRequest {

    public AlipayInfo(@NotNull String orderInfo) {
        super();
        this.orderInfo = orderInfo;
    }

    @NotNull
    public final String orderInfo;

    @Override
    public boolean equals(@Nullable Object paramObject) {
        if (this != paramObject) {
            if ((paramObject instanceof AlipayInfo)) {
                AlipayInfo localAlipayInfo = (AlipayInfo)paramObject;
                // Intrinsics.areEqual is a null-safe equals, so two instances match exactly when
                // their order strings are equal.
                if (Intrinsics.areEqual((Object)orderInfo, (Object)localAlipayInfo.orderInfo))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object localObject = orderInfo;
        if (localObject != null)
            return ((String)localObject).hashCode();
        return 0;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder("AlipayInfo(orderInfo=");
        localStringBuilder.append(orderInfo);
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }
}
