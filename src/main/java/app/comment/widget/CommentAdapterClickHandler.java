/*
 * Handles clicks on child views of a comment list row. It receives the adapter, the clicked view
 * and the row position as a three-argument Kotlin function and always returns Unit. A click on the
 * comment label works on a thread: on a top-level comment it either expands the row or asks the
 * dialog's view model to load its replies, and on a reply it collapses the parent row. Clicks on
 * the avatar or name open the profile of the comment's author, and the reply view is handled as
 * its own case.
 */
package app.comment.widget;

import android.content.Context;
import android.view.View;

import app.dynamic.remote.ChildCommentItem;
import app.dynamic.remote.TopCommentItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenmelin.base.model.SimpleUser;
import com.zenmelin.mf.android.R;
import com.zenmelin.mf.ui.user.VisitorUserActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommentAdapterClickHandler extends Lambda implements Function3 {

    public final CommentListDialog dialog;

    @Override
    public Object invoke(Object adapterArg, Object viewArg, Object positionArg) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) adapterArg;
        View view = (View) viewArg;
        // The position arrives boxed, so it is unwrapped through Number.
        int pos = ((Number) positionArg).intValue();

        if (adapter == null) {
            Intrinsics.throwNpe("adapter");
            throw null;
        } else if (view == null) {
            Intrinsics.throwNpe("view");
            throw null;
        } else {
            if (view.getId() == R.id.commentLabelView) {
                Object data = adapter.getItem(pos);
                // Items that are not a MultiItemEntity become null here and fall through both
                // branches below, so the click does nothing.
                MultiItemEntity cm = (MultiItemEntity) (data instanceof MultiItemEntity ? data : null);
                // Type 0 is treated as a top-level comment and type 1 as a reply; any other type
                // is ignored.
                if (cm == null || cm.getItemType() != 0) {
                    if (cm != null && cm.getItemType() == 1) {
                        adapter.collapse(((ChildCommentItem) cm).getParentPosition());
                    }
                } else {
                    TopCommentItem cmTopItem = (TopCommentItem) cm;
                    // When the item's expanded flag is set, the adapter expands the row at once;
                    // otherwise the replies are requested first.
                    if (cmTopItem.expanded) {
                        adapter.expand(pos);
                    } else {
                        // Passes the dialog's post id, this comment's id and the clicked row
                        // position pos, together with 100 and null.
                        this.dialog.getViewModel().loadCommentList(this.dialog.postId, Long.valueOf(cmTopItem.data.id), 100, null, pos);
                    }
                }
            } else if (view.getId() != R.id.avatarView && R.id.nameView != view.getId()) {
                // The reply view opens the replied-to user's profile, only for child comments
                // whose getReplyTo() is non-null. Every other case is ignored.
                if (R.id.replyView == view.getId()) {
                    Object data = adapter.getItem(pos);
                    if (data instanceof ChildCommentItem) {
                        SimpleUser user = ((ChildCommentItem)data).data.getReplyTo();
                        if (user != null) {
                            VisitorUserActivity.Launcher launcher = VisitorUserActivity.Launcher;
                            Context context = this.dialog.getContext();
                            // A dialog with no context throws NullPointerException rather than
                            // skipping the launch.
                            if (context == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.checkNotNullExpressionValue(context, "context!!");
                            launcher.start(context, user);
                        }
                    }
                }
            } else {
                // Avatar and name clicks: top-level and reply rows both open the author's profile
                // from their data.user, and any other item is ignored.
                Object data = adapter.getItem(pos);
                if (data instanceof TopCommentItem) {
                    VisitorUserActivity.Launcher launcher = VisitorUserActivity.Launcher;
                    Context context = this.dialog.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(context, "context!!");
                    launcher.start(context, ((TopCommentItem)data).data.user);
                } else if (data instanceof ChildCommentItem) {
                    VisitorUserActivity.Launcher launcher = VisitorUserActivity.Launcher;
                    Context context = this.dialog.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(context, "context!!");
                    launcher.start(context, ((ChildCommentItem)data).data.user);
                }
            }
            return Unit.INSTANCE;
        }
    }

    public CommentAdapterClickHandler(CommentListDialog dialog) {
        // Arity 3 for Kotlin's Lambda base matches the three parameters of invoke.
        super(3);
        this.dialog = dialog;
    }

}
