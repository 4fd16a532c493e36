/*
 * Top-level entry of an expandable comment list, reporting item type 0 and level 0 and holding a
 * comment model. As an AbstractExpandableItem it can carry sub-items, such as ChildCommentItem
 * entries, beneath it.
 */
package app.dynamic.remote;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.model.misc.CommentModel;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TopCommentItem extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
    public boolean expanded;
    @NotNull
    public final CommentModel data;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public TopCommentItem(@NotNull CommentModel data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.data = data;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("CommentLevel0(data=");
        builder.append(this.data);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Hash and equality depend only on data, so two items wrapping equal comments are equal even
     * if their expansion state or sub-items differ.
     */
    @Override
    public int hashCode() {
        CommentModel commentModel = this.data;
        return commentModel != null ? commentModel.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof TopCommentItem) && Intrinsics.areEqual(this.data, ((TopCommentItem) obj).data)) {
            return true;
        }
        return false;
    }
}
