/*
 * Carries a single comment entity on a post at a given level, with an optional parent position.
 * equals, hashCode and toString use all four fields.
 */
package app.chat.sender;


import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentSingleSender {
    public final long postId;
    public final int level;
    @NotNull
    public final MultiItemEntity data;
    @Nullable
    public final Integer parentPos;

    public CommentSingleSender(long postId, int level, @NotNull MultiItemEntity data, @Nullable Integer parentPos) {
        // data is required; a null one throws NullPointerException naming data before any field is
        // set.
        if (data == null) {
            Intrinsics.throwNpe("data");
            throw null;
        }
        this.postId = postId;
        this.level = level;
        this.data = data;
        this.parentPos = parentPos;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof CommentSingleSender) {
                CommentSingleSender commentSingleSender = (CommentSingleSender) other;
                // Any differing field returns false; parentPos is compared null-safely, so two
                // nulls match.
                if (!(this.postId == commentSingleSender.postId) || this.level != commentSingleSender.level || !Intrinsics.areEqual(this.data, commentSingleSender.data) || !Intrinsics.areEqual(this.parentPos, commentSingleSender.parentPos)) {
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
        long id = this.postId;
        // parentPos is added without a further multiply by 31. Example: postId 2, level 3, data
        // hash 10 and parentPos 4 give (2×31+3)×31+10 = 2025, then 2029; a null parentPos adds 0.
        int result = (((((int) (id ^ (id >>> 32))) * 31) + this.level) * 31) + this.data.hashCode();
        Integer num = this.parentPos;
        return result + (num != null ? num.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("CommentSingleSender(postId=");
        builder.append(this.postId);
        builder.append(", level=");
        builder.append(this.level);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", parentPos=");
        builder.append(this.parentPos);
        builder.append(")");
        return builder.toString();
    }
}
