/*
 * Applies the results of comment requests to a comment list dialog, with kind picking the observed
 * stream and target holding the dialog. For kind 0, a success or error result reveals the comment
 * layout and hides the progress bar. A successful load then either fills or appends a page of
 * top-level comments and moves the paging cursor, or attaches loaded replies under one top item
 * and expands it. Kind 1 handles a posted comment: only when the input dialog reports a cleared
 * input does it raise the comment count and insert the new comment at the top level or under its
 * parent.
 */
package app.comment.widget;

import android.view.View;

import androidx.lifecycle.Observer;

import app.ui.base.Resource;
import app.dynamic.remote.ChildCommentItem;
import app.dynamic.remote.TopCommentItem;
import app.chat.sender.CommentListSender;
import app.chat.sender.CommentSingleSender;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenmelin.mf.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CommentObserver<T> implements Observer<T> {
    public final Object target;
    public final int kind;

    public CommentObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(T t) {
        switch (kind) {
            case 0: {
                Resource<CommentListSender> it = (Resource<CommentListSender>) t;
                // A resource that is neither success nor error falls through to the final return
                // without touching any view.
                if (it.isSuccess()) {
                    ((CommentListDialog) target).findCachedView(R.id.commentLayout).setVisibility(View.VISIBLE);
                    ((CommentListDialog) target).findCachedView(R.id.loading_progress).setVisibility(View.GONE);
                    CommentListSender data = it.getData();
                    // A null payload counts as no refresh, though in that case nothing below runs
                    // anyway.
                    boolean refresh = data != null ? data.refresh : false;
                    if (data != null) {
                        // level 0 pages through top-level comments, level 1 loads the replies of one item
                        if (data.level == 0 && data.data != null) {
                            // After the adapter update, the dialog's from cursor is set to
                            // data.next, so the next load-more request continues after this page.
                            List<MultiItemEntity> next = data.data;
                            // A refresh replaces the adapter's items with this page, and otherwise
                            // the page is appended after the rows already shown. A null adapter
                            // skips the update silently.
                            if (refresh) {
                                BaseQuickAdapter baseQuickAdapter = ((CommentListDialog) target).adapter;
                                if (baseQuickAdapter != null) {
                                    baseQuickAdapter.setNewData(next);
                                }
                            } else {
                                BaseQuickAdapter baseQuickAdapter1 = ((CommentListDialog) target).adapter;
                                if (baseQuickAdapter1 != null) {
                                    baseQuickAdapter1.addData(next);
                                }
                            }
                            {
                                // A page shorter than pageSize, or one without a next cursor,
                                // means there are no more pages: a null next would load the first
                                // page again. With pageSize 20, a page of 12 ends loading more.
                                if (data.data.size() < ((CommentListDialog) target).pageSize || data.next == null) {
                                    BaseQuickAdapter baseQuickAdapter2 = ((CommentListDialog) target).adapter;
                                    if (baseQuickAdapter2 != null) {
                                        baseQuickAdapter2.loadMoreEnd(true);
                                    }
                                } else {
                                    BaseQuickAdapter baseQuickAdapter3 = ((CommentListDialog) target).adapter;
                                    if (baseQuickAdapter3 != null) {
                                        baseQuickAdapter3.loadMoreComplete();
                                    }
                                }
                            }
                            ((CommentListDialog) target).from = data.next;
                            return;
                        }
                        // Level 1 replies are matched to the row at data.position. If the adapter
                        // is null or that row is not a TopCommentItem, the replies are dropped.
                        if (data.level == 1) {
                            BaseQuickAdapter baseQuickAdapter = ((CommentListDialog) target).adapter;
                            MultiItemEntity itemLevel1 = baseQuickAdapter != null ? (MultiItemEntity) baseQuickAdapter.getItem(data.position) : null;
                            if (itemLevel1 instanceof TopCommentItem) {
                                AbstractExpandableItem expandableItem = (AbstractExpandableItem) itemLevel1;
                                List<MultiItemEntity> replies = data.data;
                                if (replies != null) {
                                    List subItems = expandableItem.getSubItems();
                                    // Sub-items can start out null, so an empty list is installed
                                    // first. New replies are then added after any already loaded
                                    // instead of replacing them.
                                    expandableItem.setSubItems(subItems == null ? new ArrayList<>() : subItems);
                                    expandableItem.getSubItems().addAll(replies);
                                }
                                ((TopCommentItem) itemLevel1).expanded = true;
                                BaseQuickAdapter baseQuickAdapter1 = ((CommentListDialog) target).adapter;
                                if (baseQuickAdapter1 != null) {
                                    baseQuickAdapter1.expand(data.position);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                    }
                } else if (it.isError()) {
                    ((CommentListDialog) target).findCachedView(R.id.commentLayout).setVisibility(View.VISIBLE);
                    ((CommentListDialog) target).findCachedView(R.id.loading_progress).setVisibility(View.GONE);
                    // On error the spinner is still hidden, and loadMoreFail marks the pending
                    // load-more request as failed.
                    BaseQuickAdapter baseQuickAdapter1 = ((CommentListDialog) target).adapter;
                    if (baseQuickAdapter1 != null) {
                        baseQuickAdapter1.loadMoreFail();
                        return;
                    }
                }
                return;
            }
            case 1: {
                Resource<CommentSingleSender> it = (Resource<CommentSingleSender>) t;
                if (it.isSuccess()) {
                    CommentInputDialog commentInputDialog = ((CommentListDialog) target).inputDialog;
                    // Comparing with true treats a null input dialog, or any clearInput result
                    // other than true, as a stop. In that case the count and the list stay as they
                    // were.
                    if (!(Intrinsics.areEqual(((commentInputDialog != null) ? commentInputDialog.clearInput() : null), true))) {
                        return;
                    }
                    ((CommentListDialog) target).setCommentCount(((CommentListDialog) target).commentCount + 1);
                    CommentSingleSender body = it.getData();
                    if (body != null) {
                        // level 0 appends a new top-level comment, level 1 adds a reply under its parent item
                        int level = body.level;
                        // Levels other than 0 and 1 leave the list alone.
                        if (level != 0) {
                            if (level != 1) {
                                return;
                            }
                            BaseQuickAdapter baseQuickAdapter = ((CommentListDialog) target).adapter;
                            // A null parentPos falls back to row 0, and the collapse and expand
                            // calls below use the same fallback.
                            MultiItemEntity itemLevel1 = baseQuickAdapter != null ? (MultiItemEntity) baseQuickAdapter.getItem(body.parentPos != null ? body.parentPos : 0) : null;
                            if (itemLevel1 instanceof TopCommentItem) {
                                if (((TopCommentItem) itemLevel1).hasSubItem()) {
                                    List<MultiItemEntity> subItems = ((TopCommentItem) itemLevel1).getSubItems();
                                    // The last existing reply sits at index size minus 1. For
                                    // example, with three replies getSubItem(2) is taken and its
                                    // lastOne flag is cleared before the new reply goes after it.
                                    MultiItemEntity itemLevel2 = ((TopCommentItem) itemLevel1).getSubItem(subItems.size() - 1);
                                    if (itemLevel2 != null) {
                                        ((ChildCommentItem) itemLevel2).lastOne = false;
                                    }
                                }
                                ((TopCommentItem) itemLevel1).addSubItem(body.data);
                                ((TopCommentItem) itemLevel1).expanded = true;
                                ((TopCommentItem) itemLevel1).data.replyNum++;
                                // Collapsing and then re-expanding the parent row refreshes the
                                // rows shown under it, so the appended reply and the raised
                                // replyNum appear.
                                BaseQuickAdapter baseQuickAdapter1 = ((CommentListDialog) target).adapter;
                                if (baseQuickAdapter1 != null) {
                                    baseQuickAdapter1.collapse((body.parentPos != null ? body.parentPos : 0), false, false);
                                }
                                BaseQuickAdapter baseQuickAdapter2 = ((CommentListDialog) target).adapter;
                                if (baseQuickAdapter2 != null) {
                                    baseQuickAdapter2.expand((body.parentPos != null ? body.parentPos : 0), false, true);
                                    return;
                                }
                                return;
                            }
                            return;
                        } else {
                            // A new top-level comment is appended after the last loaded row, not
                            // at the top.
                            BaseQuickAdapter baseQuickAdapter = ((CommentListDialog) target).adapter;
                            if (baseQuickAdapter != null) {
                                baseQuickAdapter.addData(body.data);
                                return;
                            }
                            return;
                        }
                    }
                }
                return;
            }
            default:
                // Kinds other than 0 and 1 end in throw null, which raises a NullPointerException.
                throw null;
        }
    }
}
