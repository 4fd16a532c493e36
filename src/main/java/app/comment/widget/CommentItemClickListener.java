/*
 * Row click listener that opens the comment input, anchored at the stored view, for the clicked
 * comment. It also passes the position of that comment's top-level row. Items of other types are
 * ignored.
 */
package app.comment.widget;

import android.view.View;

import app.dynamic.remote.ChildCommentItem;
import app.dynamic.remote.TopCommentItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public final class CommentItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final CommentListDialog dialog;
    public final View anchor;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getItem(position);
        if (data instanceof TopCommentItem) {
            this.dialog.openCommentInput(this.anchor, ((TopCommentItem)data).data, Integer.valueOf(position));
        } else if (data instanceof ChildCommentItem) {
            // For a reply, the parent's position is passed instead of the reply's own, so both
            // cases hand over a top-level row position.
            this.dialog.openCommentInput(this.anchor, ((ChildCommentItem)data).data, Integer.valueOf(((ChildCommentItem)data).getParentPosition()));
        }
    }

    public CommentItemClickListener(CommentListDialog dialog, View anchor) {
        this.dialog = dialog;
        this.anchor = anchor;
    }
}
