/*
 * Carries the outcome of one payment attempt: a status code, an optional message, and an Alipay
 * result and a WeChat result, either of which may be null. The constructor's defaults mask can
 * force either channel slot to null, which is how AlipayObservable builds its result with the
 * wxpay slot empty. Instances are immutable, and equals, hashCode and toString all cover the same
 * four fields, so results with equal fields compare equal and hash alike.
 */
package app.pay;

import app.pay.alipay.AlipayResult;
import app.pay.wechat.WxPayResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 付款结果对象
 *
 * 会返回不同渠道的结果
 */
public final class PayResult {

    // bit 4 of defaults drops alipay, bit 8 drops wxpay
    public PayResult(@NotNull String code, String msg, AlipayResult alipay, WxPayResult wxpay, int defaults) {
        // Only bits 4 and 8 are tested and any other bits are ignored; with defaults 12 both
        // channel slots end up null, and with 0 both arguments are kept as passed.
        if ((defaults & 4) != 0)
            alipay = null;
        if ((defaults & 8) != 0)
            wxpay = null;
        this.code = code;
        this.msg = msg;
        this.alipay = alipay;
        this.wxpay = wxpay;
    }

    @NotNull
    public final String code;

    @Nullable
    public final String msg;

    @Nullable
    public final AlipayResult alipay;

    @Nullable
    public final WxPayResult wxpay;

    @Override
    public boolean equals(@Nullable Object paramObject) {
        if (this != paramObject) {
            if ((paramObject instanceof PayResult)) {
                PayResult localPayResult = (PayResult)paramObject;
                if ((Intrinsics.areEqual((Object)code, (Object)localPayResult.code)) && (Intrinsics.areEqual((Object)msg, (Object)localPayResult.msg)) && (Intrinsics.areEqual(alipay, localPayResult.alipay)) && (Intrinsics.areEqual(wxpay, localPayResult.wxpay)))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object localObject = code;
        int i;
        if (localObject != null)
            i = ((String)localObject).hashCode();
        else
            i = 0;
        localObject = msg;
        int j;
        if (localObject != null)
            j = ((String)localObject).hashCode();
        else
            j = 0;
        localObject = alipay;
        int k;
        if (localObject != null)
            k = localObject.hashCode();
        else
            k = 0;
        localObject = wxpay;
        int m;
        if (localObject != null)
            m = localObject.hashCode();
        else
            m = 0;
        // Fields are folded with 31 in declaration order, with nulls counting as 0; e.g. if only
        // code is set and its hash is h, the result is h * 29791 (31 cubed), wrapping on int
        // overflow.
        return ((i * 31 + j) * 31 + k) * 31 + m;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder("PayResult(code=");
        localStringBuilder.append(code);
        localStringBuilder.append(", msg=");
        localStringBuilder.append(msg);
        localStringBuilder.append(", alipay=");
        localStringBuilder.append(alipay);
        localStringBuilder.append(", wxpay=");
        localStringBuilder.append(wxpay);
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }
}
