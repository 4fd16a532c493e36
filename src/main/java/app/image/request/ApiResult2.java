/*
 * Generic response envelope that Gson reads through the serialized names code, data, msg and time,
 * with code 0 taken as success. Equality, hashing and the text form cover all four fields, and a
 * second constructor fills defaults from a bit mask.
 */
package app.image.request;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiResult2<T> {

    @SerializedName("code")
    public final int code;

    @SerializedName("data")
    @Nullable
    public final T data;

    @SerializedName("msg")
    @Nullable
    public final String msg;

    @SerializedName("time")
    public final long time;

    public ApiResult2(int code, @Nullable T data, @Nullable String msg, long time) {
        this.code = code;
        this.data = data;
        this.msg = msg;
        this.time = time;
    }

    /**
     * Returns true when the code is 0.
     */
    public final boolean isSuccess() {
        return this.code == 0;
    }

    /**
     * Bits of {@code mask} select defaults: 1 sets the code to 0, 4 sets the message to null.
     */
    public ApiResult2(int code, Object data, String msg, long time, int mask) {
        // Only bits 1 and 4 are read; data and time are always taken as passed. For mask 5 the
        // result has code 0 and a null message.
        int resolvedCode = (mask & 1) != 0 ? 0 : code;
        String resolvedMsg = (mask & 4) != 0 ? null : msg;
        this.code = resolvedCode;
        // Unchecked cast: a data value of the wrong type is not caught here but only where it is
        // later read as T.
        this.data = (T) data;
        this.msg = resolvedMsg;
        this.time = time;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once; data and message are compared with null-safe
        // equality.
        if (this != other) {
            if (!(other instanceof ApiResult2)) {
                return false;
            }

            ApiResult2 that = (ApiResult2) other;
            if (this.code != that.code) {
                return false;
            }

            if (!Intrinsics.areEqual(this.data, that.data)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.msg, that.msg)) {
                return false;
            }

            if (this.time != that.time) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int part = this.code;
        int result = part * 31;
        Object field = this.data;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        field = this.msg;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        // Folds the 64-bit time by xoring its high and low halves: a time of 4294967297 has both
        // halves equal to 1, so it contributes 0.
        part = (int) (this.time ^ this.time >>> 32);
        return result + part;
    }

    @Override
    @NotNull
    public String toString() {
        return "Result(code=" + this.code + ", data=" + this.data + ", msg=" + this.msg + ", time=" + this.time + ')';
    }
}
