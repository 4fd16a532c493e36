/*
 * Pairs an arbitrary nullable reward payload with a list position; equals and hashCode use both.
 */
package app.chat.sender;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostRewardSender {
    /**
     * The payload is typed as Object, so equality rests on the payload's own equals. A null
     * payload equals only another null and hashes as 0.
     */
    @Nullable
    public final Object data;
    public final int position;

    public PostRewardSender(@Nullable Object data, int position) {
        this.data = data;
        this.position = position;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PostRewardSender) {
                PostRewardSender postRewardSender = (PostRewardSender) other;
                if (!Intrinsics.areEqual(this.data, postRewardSender.data) || this.position != postRewardSender.position) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object obj = this.data;
        // Example: a payload hashing to 10 at position 2 gives 10×31+2 = 312.
        return ((obj != null ? obj.hashCode() : 0) * 31) + this.position;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("PostRewardSender(data=");
        builder.append(this.data);
        builder.append(", position=");
        return builder.append(this.position).append(")").toString();
    }
}
