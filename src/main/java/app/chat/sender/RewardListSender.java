/*
 * Carries a reward list tied to an id and a list position, with equals, hashCode and toString over
 * all three fields.
 */
package app.chat.sender;

import app.model.misc.RewardItemModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardListSender {
    public final long id;
    public final int position;
    @Nullable
    public final List<RewardItemModel> data;

    public RewardListSender(long id, int position, @Nullable List<RewardItemModel> data) {
        this.id = id;
        this.position = position;
        // The list is kept as passed, so changes the caller makes afterwards show through in
        // equals and hashCode.
        this.data = data;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof RewardListSender) {
            RewardListSender rewardListSender = (RewardListSender) other;
            // id and position are compared first as primitives. The list is then compared
            // null-safely by its own equals, so two lists with equal items in the same order
            // match.
            if (!(this.id == rewardListSender.id) || this.position != rewardListSender.position || !Intrinsics.areEqual(this.data, rewardListSender.data)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long idValue = this.id;
        // Example: id 3, position 1 and a null list give (3×31+1)×31 = 2914; a non-null list adds
        // its own hash.
        int result = ((((int) (idValue ^ (idValue >>> 32))) * 31) + this.position) * 31;
        List<RewardItemModel> list = this.data;
        return result + (list != null ? list.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("RewardListSender(id=");
        builder.append(this.id);
        builder.append(", position=");
        builder.append(this.position);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(")");
        return builder.toString();
    }
}
