/*
 * Holds the raw result JSON from the Alipay SDK and splits it once, in the constructor, into the
 * response, sign and signType strings. Those three fields stay public and mutable but play no part
 * in equals, hashCode or toString, which look only at resultJson.
 */
package app.pay.alipay;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlipayResult {

    public AlipayResult(@Nullable String resultJson) {
        this.resultJson = resultJson;
        response = "";
        sign = "";
        signType = "";
        // Null or empty input skips parsing and leaves all three derived fields as empty strings;
        // optString with a fallback also yields an empty string for each missing key.
        if (resultJson != null && resultJson.length() > 0) {
            try {
                JSONObject obj = new JSONObject(resultJson);
                response = obj.optString("alipay_trade_app_pay_response", "");
                sign = obj.optString("sign", "");
                signType = obj.optString("sign_type", "");
            } catch (JSONException e) {
                // Malformed JSON escapes the constructor as the original JSONException, unchecked.
                throw sneakyThrow(e);
            }
        }
    }

    @Nullable
    public final String resultJson;

    @NotNull
    public String response;

    @NotNull
    public String sign;

    @NotNull
    public String signType;

    @Override
    public boolean equals(@Nullable Object paramObject) {
        if (this != paramObject) {
            if ((paramObject instanceof AlipayResult)) {
                AlipayResult localAlipayResult = (AlipayResult)paramObject;
                if (Intrinsics.areEqual((Object)resultJson, (Object)localAlipayResult.resultJson))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object localObject = resultJson;
        if (localObject != null)
            return ((String)localObject).hashCode();
        return 0;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder("AlipayResult(ext=");
        localStringBuilder.append(resultJson);
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // treats the statement as never completing; the cast to T is erased, so the original
        // exception object is thrown as is.
        throw (T) thrown;
    }
}
