/*
 * Receives a WeChat payment JSON object through Gson, whose SerializedName annotations bind each
 * JSON key to a field. The class declares no constructor, so Gson creates it through the implicit
 * no-argument one and fills the public mutable fields by reflection; any key missing from the JSON
 * leaves its field null. Beyond the six values also held by WxPayInfo it carries appId and
 * outTradeNo. equals, hashCode and toString cover all eight fields in declaration order.
 */
package app.pay.wechat;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微信支付响应
 *
 */
final public class WxResponse {

    // 应用id
    @SerializedName(value = "appid")
    public String appId;

    // 随机字符串
    @SerializedName(value = "noncestr")
    public String nonceStr;

    // 包值
    @SerializedName(value = "packageValue")
    public String packageValue;

    // 合作伙伴
    @SerializedName(value = "partnerid")
    public String partnerId;

    // 预支付
    @SerializedName(value = "prepayid")
    public String prepayId;

    // 签名
    @SerializedName(value = "sign")
    public String sign;

    // 时间戳
    @SerializedName(value = "timestamp")
    public Long timestamp;

    // 外部交易码
    @SerializedName(value = "outTradeNo")
    public String outTradeNo;

    /**
     * Plain accessor for prepayId; the field is also public, so both paths read the same value.
     */
    @Nullable
    public final String getPrepayId() {
        return prepayId;
    }

    @Override
    public boolean equals(@Nullable Object paramObject) {
        if (this != paramObject) {
            if ((paramObject instanceof WxResponse)) {
                WxResponse localWxResponse = (WxResponse)paramObject;
                // All eight fields, including appId and outTradeNo, must match under null-safe
                // comparison, so two responses differing only in outTradeNo are unequal.
                if ((Intrinsics.areEqual((Object)appId, (Object)localWxResponse.appId)) && (Intrinsics.areEqual((Object)nonceStr, (Object)localWxResponse.nonceStr)) && (Intrinsics.areEqual((Object)packageValue, (Object)localWxResponse.packageValue)) && (Intrinsics.areEqual((Object)partnerId, (Object)localWxResponse.partnerId)) && (Intrinsics.areEqual((Object)prepayId, (Object)localWxResponse.prepayId)) && (Intrinsics.areEqual((Object)sign, (Object)localWxResponse.sign)) && (Intrinsics.areEqual(timestamp, localWxResponse.timestamp)) && (Intrinsics.areEqual((Object)outTradeNo, (Object)localWxResponse.outTradeNo)))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field contributes its hash, or 0 when null, folded with 31 in declaration order;
        // appId is multiplied by 31 seven times and outTradeNo not at all, so a response with only
        // outTradeNo set hashes to that string's own hash, and larger sums wrap on int overflow.
        Object localObject = appId;
        int i;
        int j;
        int k;
        int m;
        int n;
        int i1;
        if (localObject != null)
            i = ((String)localObject).hashCode();
        else
            i = 0;
        localObject = nonceStr;
        if (localObject != null)
            j = ((String)localObject).hashCode();
        else
            j = 0;
        localObject = packageValue;
        if (localObject != null)
            k = ((String)localObject).hashCode();
        else
            k = 0;
        localObject = partnerId;
        if (localObject != null)
            m = ((String)localObject).hashCode();
        else
            m = 0;
        localObject = prepayId;
        if (localObject != null)
            n = ((String)localObject).hashCode();
        else
            n = 0;
        localObject = sign;
        if (localObject != null)
            i1 = ((String)localObject).hashCode();
        else
            i1 = 0;
        localObject = timestamp;
        int i2;
        if (localObject != null)
            i2 = ((Long)localObject).hashCode();
        else
            i2 = 0;
        localObject = outTradeNo;
        int i3;
        if (localObject != null)
            i3 = ((String)localObject).hashCode();
        else
            i3 = 0;
        return ((((((i * 31 + j) * 31 + k) * 31 + m) * 31 + n) * 31 + i1) * 31 + i2) * 31 + i3;
    }

    @Override
    @NotNull
    public String toString()
    {
        // Labels follow the JSON keys (appid, noncestr, partnerid, prepayid) rather than the field
        // names, and the prefix reads WXResponse; packageValue and outTradeNo keep camel case
        // because their JSON keys do.
        StringBuilder localStringBuilder = new StringBuilder("WXResponse(appid=");
        localStringBuilder.append(appId);
        localStringBuilder.append(", noncestr=");
        localStringBuilder.append(nonceStr);
        localStringBuilder.append(", packageValue=");
        localStringBuilder.append(packageValue);
        localStringBuilder.append(", partnerid=");
        localStringBuilder.append(partnerId);
        localStringBuilder.append(", prepayid=");
        localStringBuilder.append(prepayId);
        localStringBuilder.append(", sign=");
        localStringBuilder.append(sign);
        localStringBuilder.append(", timestamp=");
        localStringBuilder.append(timestamp);
        localStringBuilder.append(", outTradeNo=");
        localStringBuilder.append(outTradeNo);
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }
}
