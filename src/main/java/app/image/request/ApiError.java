/*
 * Immutable value describing a failed request: a numeric code, an optional message and an optional
 * exception, compared field by field. The four-argument constructor fills defaults from a bit
 * mask, and the no-argument constructor relies on it with every bit set.
 */
package app.image.request;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiError {

    public final int code;

    @Nullable
    public final String msg;

    @Nullable
    public final Exception exception;

    public ApiError(int code, @Nullable String msg,
                    @Nullable Exception exception) {
        this.code = code;
        this.msg = msg;
        this.exception = exception;
    }

    @Override
    @NotNull
    public String toString() {
        return "Error with code = " + this.code + " , msg = " + this.msg + "  , exception = " + this.exception;
    }

    /**
     * Mask 7 sets bits 1, 2 and 4, so this yields code -1 with a null message and a null
     * exception, not code 0.
     */
    public ApiError() {
        this(0, null, null, 7);
    }

    /**
     * Bits of {@code mask} select defaults: 1 sets the code to -1, 2 the message to null, 4 the exception to null.
     */
    public ApiError(int code, String msg, Exception exception, int mask) {
        if ((mask & 1) != 0) {
            code = -1;
        }

        if ((mask & 2) != 0) {
            msg = null;
        }

        if ((mask & 4) != 0) {
            exception = null;
        }

        this.code = code;
        this.msg = msg;
        this.exception = exception;
    }


    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once; otherwise fields go through null-safe equality, and
        // two exceptions match only when their own equals says so.
        if (this != other) {
            if (!(other instanceof ApiError)) {
                return false;
            }

            ApiError that = (ApiError) other;
            if (this.code != that.code) {
                return false;
            }

            if (!Intrinsics.areEqual(this.msg, that.msg)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.exception, that.exception)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Standard fold with the 31 multiplier; a null message or exception adds 0.
        int result = this.code * 31;
        String message = this.msg;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        Exception error = this.exception;
        return result + (error != null ? error.hashCode() : 0);
    }
}
