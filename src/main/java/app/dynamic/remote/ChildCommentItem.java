/*
 * Reply-level entry in a multi-type comment list, reporting item type 1. It holds an int exposed
 * through getParentPosition, the comment model, and a lastOne flag, and it compares by value over
 * all three fields.
 */
package app.dynamic.remote;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.model.misc.CommentModel;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChildCommentItem implements MultiItemEntity {
    public final int position;
    @NotNull
    public final CommentModel data;
    /**
     * The only mutable field. Because it takes part in equals and hashCode, changing it while the
     * item is a hash set member or a map key makes the item unfindable there.
     */
    public boolean lastOne;

    @Override
    public int getItemType() {
        // Differs from TopCommentItem's type 0, so an adapter can choose a separate layout for
        // each.
        return 1;
    }

    public ChildCommentItem(int position, @NotNull CommentModel data, boolean lastOne) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.position = position;
        this.data = data;
        this.lastOne = lastOne;
    }

    public final int getParentPosition() {
        return this.position;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("CommentLevel1(parentPosition=");
        builder.append(this.position);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", lastOne=");
        builder.append(this.lastOne);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Standard multiplier-31 combination of position, data and lastOne. For example, position
        // 2, data hash 10 and lastOne true give (62 + 10) * 31 + 1 = 2233.
        int i = this.position * 31;
        CommentModel commentModel = this.data;
        int hashCode = (i + (commentModel != null ? commentModel.hashCode() : 0)) * 31;
        boolean z = this.lastOne;
        if (z) {
            z = true;
        }
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ChildCommentItem) {
            ChildCommentItem childCommentItem = (ChildCommentItem) obj;
            // All three fields must match; data is compared with equals through areEqual, which
            // also treats two nulls as equal.
            if (this.position == childCommentItem.position && Intrinsics.areEqual(this.data, childCommentItem.data) && this.lastOne == childCommentItem.lastOne) {
                return true;
            }
        }
        return false;
    }
}
