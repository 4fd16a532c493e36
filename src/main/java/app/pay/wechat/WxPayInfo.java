/*
 * Holds a WeChat payment request as an immutable value implementing PayRequest; every field is
 * final, set once by the constructor, and may be null. equals, hashCode and toString all walk the
 * same six fields in the same order, so instances equal by fields also hash alike. Its fields
 * match the same-named fields of WxResponse, which additionally has appId and outTradeNo.
 */
package app.pay.wechat;

import app.pay.PayRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WxPayInfo implements PayRequest {

    /**
     * No argument is checked; any combination of nulls is accepted, and timestamp is a boxed Long
     * so it too can be absent.
     */
    public WxPayInfo(@Nullable String nonceStr, @Nullable String packageValue, @Nullable String partnerId, @Nullable String prepayId, @Nullable String sign, @Nullable Long timestamp) {
        this.nonceStr = nonceStr;
        this.packageValue = packageValue;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    @Nullable
    public final String nonceStr;

    @Nullable
    public final String packageValue;

    @Nullable
    public final String partnerId;

    @Nullable
    public final String prepayId;

    @Nullable
    public final String sign;

    @Nullable
    public final Long timestamp;

    @Override
    public boolean equals(@Nullable Object paramObject) {
        if (this != paramObject) {
            if ((paramObject instanceof WxPayInfo)) {
                WxPayInfo localWxPayInfo = (WxPayInfo)paramObject;
                // Every field is compared null-safely, so instances with nulls in the same places
                // and equal remaining values are equal.
                if ((Intrinsics.areEqual((Object)nonceStr, (Object)localWxPayInfo.nonceStr)) && (Intrinsics.areEqual((Object)packageValue, (Object)localWxPayInfo.packageValue)) && (Intrinsics.areEqual((Object)partnerId, (Object)localWxPayInfo.partnerId)) && (Intrinsics.areEqual((Object)prepayId, (Object)localWxPayInfo.prepayId)) && (Intrinsics.areEqual((Object)sign, (Object)localWxPayInfo.sign)) && (Intrinsics.areEqual(timestamp, localWxPayInfo.timestamp)))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object localObject = nonceStr;
        int i;
        if (localObject != null)
            i = ((String)localObject).hashCode();
        else
            i = 0;
        localObject = packageValue;
        int j;
        if (localObject != null)
            j = ((String)localObject).hashCode();
        else
            j = 0;
        localObject = partnerId;
        int k;
        if (localObject != null)
            k = ((String)localObject).hashCode();
        else
            k = 0;
        localObject = prepayId;
        int m;
        if (localObject != null)
            m = ((String)localObject).hashCode();
        else
            m = 0;
        localObject = sign;
        int n;
        if (localObject != null)
            n = ((String)localObject).hashCode();
        else
            n = 0;
        localObject = timestamp;
        int i1;
        if (localObject != null)
            i1 = ((Long)localObject).hashCode();
        else
            i1 = 0;
        // Nulls count as 0 and each earlier field is multiplied by one more 31; e.g. with only
        // timestamp set to 5 the hash is 5, since Long.hashCode of a small positive value is the
        // value itself, while a lone nonceStr with hash h gives h * 28629151 (31 to the fifth),
        // wrapping on int overflow.
        return ((((i * 31 + j) * 31 + k) * 31 + m) * 31 + n) * 31 + i1;
    }

    @Override
    @NotNull
    public String toString() {
        // The label spells the class WXPayInfo, differing in case from the class name, so searches
        // through logged output must use that spelling.
        StringBuilder localStringBuilder = new StringBuilder("WXPayInfo(nonceStr=");
        localStringBuilder.append(nonceStr);
        localStringBuilder.append(", packageValue=");
        localStringBuilder.append(packageValue);
        localStringBuilder.append(", partnerId=");
        localStringBuilder.append(partnerId);
        localStringBuilder.append(", prepayId=");
        localStringBuilder.append(prepayId);
        localStringBuilder.append(", sign=");
        localStringBuilder.append(sign);
        localStringBuilder.append(", timestamp=");
        localStringBuilder.append(timestamp);
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }
}
