/*
 * Value object pairing a list position with whether an operation at that position succeeded. It is
 * compared and hashed by both fields, so two instances with the same position and flag are
 * interchangeable.
 */
package app.user.blacklist;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlacklistResult {
    public final int position;
    public final boolean succeeded;

    public BlacklistResult(int position, boolean result) {
        this.position = position;
        this.succeeded = result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof BlacklistResult) {
            BlacklistResult other = (BlacklistResult) o;
            return this.position == other.position && this.succeeded == other.succeeded;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: position 2 with success gives 2*31+1 = 63, and without success gives 62.
        // Objects that are equal therefore always share a hash.
        return this.position * 31 + (this.succeeded ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DelBlackSender(position=");
        sb.append(this.position);
        sb.append(", result=");
        sb.append(this.succeeded);
        sb.append(")");
        return sb.toString();
    }
}
