/*
 * Forwards each load-more request from the list adapter to the comment list dialog's loadMore; the
 * listener itself holds no state.
 */
package app.comment.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class CommentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    public final CommentListDialog dialog;

    @Override
    public final void onLoadMoreRequested() {
        dialog.loadMore();
    }

    public CommentLoadMoreListener(CommentListDialog dialog) {
        this.dialog = dialog;
    }
}
