/*
 * Immutable event that pairs an integer code with a message; ImEventBridge posts it on an IM login
 * error. Equality uses both fields, so two events with the same code and text compare equal.
 * toString labels the value IMLoginStateEvent.
 */
package app.event;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginStateEvent {
    public final int code;
    @NotNull
    public final String message;

    public LoginStateEvent(int code, @NotNull String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof LoginStateEvent) {
                LoginStateEvent loginStateEvent = (LoginStateEvent) o;
                if (code == loginStateEvent.code && Intrinsics.areEqual(message, loginStateEvent.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the code plus the message hash. For example, code 2 gives 62 plus
        // the string hash. A null message, which the annotation rules out, would add 0.
        int i = code * 31;
        String str = message;
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "IMLoginStateEvent(code=" + code + ", message=" + message + ")";
    }
}
