/*
 * Carries one page of comment-list data tied to a post, with equals, hashCode and toString based
 * on all seven final fields. Two instances are equal only when every field matches, with the
 * nullable fields compared null-safely. hashCode is built from the same fields, so equal instances
 * hash alike.
 */
package app.chat.sender;


import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentListSender {
    public final long postId;
    @Nullable
    public final Long commentId;
    public final int level;
    @Nullable
    public final List<MultiItemEntity> data;
    public final int position;
    public final boolean refresh;
    @Nullable
    public final String next;

    public CommentListSender(long postId, @Nullable Long commentId, int level, @Nullable List<? extends MultiItemEntity> data, int position, boolean refresh, @Nullable String next) {
        this.postId = postId;
        this.commentId = commentId;
        this.level = level;
        // The list is stored as given, not copied, so later changes by the caller alter this
        // instance's equals and hashCode.
        this.data = (List<MultiItemEntity>) data;
        this.position = position;
        this.refresh = refresh;
        this.next = next;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof CommentListSender) {
            CommentListSender commentListSender = (CommentListSender) other;
            // Fields are checked in declaration order and the first mismatch returns false; a null
            // data list equals only another null.
            if ((this.postId == commentListSender.postId) && Intrinsics.areEqual(this.commentId, commentListSender.commentId)) {
                if (this.level == commentListSender.level && Intrinsics.areEqual(this.data, commentListSender.data)) {
                    if (this.position == commentListSender.position) {
                        if (!(this.refresh == commentListSender.refresh) || !Intrinsics.areEqual(this.next, commentListSender.next)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long id = this.postId;
        // This is Long's hash of postId, folding the high and low 32 bits together; each further
        // field is then added and the sum multiplied by 31. Example: postId 5, level 1, position
        // 2, refresh true and the other fields null give 155, then 148986, then 143175608, then
        // 143175609 × 31. That product wraps past the int range to 143476583.
        int idHash = ((int) (id ^ (id >>> 32))) * 31;
        Long comment = this.commentId;
        int levelHash = (((idHash + (comment != null ? comment.hashCode() : 0)) * 31) + this.level) * 31;
        List<MultiItemEntity> list = this.data;
        int positionHash = (((levelHash + (list != null ? list.hashCode() : 0)) * 31) + this.position) * 31;
        boolean flag = this.refresh;
        if (flag) {
            flag = true;
        }
        // refresh adds 1 when true and 0 when false.
        int refreshHash = (positionHash + (flag ? 1 : 0)) * 31;
        String str = this.next;
        return refreshHash + (str != null ? str.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("CommentListSender(postId=");
        builder.append(this.postId);
        builder.append(", commentId=");
        builder.append(this.commentId);
        builder.append(", level=");
        builder.append(this.level);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", position=");
        builder.append(this.position);
        builder.append(", refresh=");
        builder.append(this.refresh);
        builder.append(", next=");
        return builder.append(this.next).append(")").toString();
    }
}
