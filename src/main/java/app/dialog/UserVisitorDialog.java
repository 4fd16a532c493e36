/*
 * Bottom sheet of actions on a visited user: report, a blacklist toggle, and cancel. Each button
 * is wired to a listener tagged 0, 1 or 2 that holds this dialog. At construction it asks
 * ImManager whether the user id, as a string, is blacklisted. It then sets the text2 label and
 * blacklistState to match, so the stored state tells block from unblock. The sheet is cancellable
 * and uses the slide-up animation style.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.im.ImManager;

import com.zenmelin.mf.android.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserVisitorDialog extends BottomDialog {
    /**
     * 1 means the label offers blocking and 2 offers unblocking. It stays 1 when the text2 view is
     * absent, because the lookup is then skipped.
     */
    public int blacklistState = 1;
    public kotlin.jvm.functions.Function1<? super Integer, Unit> onAction;
    public final long userId;

    public UserVisitorDialog(@NotNull Context context, long userId) {
        super(context);
        if (context == null) {
            Intrinsics.throwNpe("context");
            throw null;
        }
        this.userId = userId;
        addContentLayout(R.layout.dialog_method_user_visitor);
        View reportButton = findViewInContent(R.id.btnReport);
        if (reportButton != null) {
            reportButton.setOnClickListener(new IndexedClickListener(0, this));
        }
        View blackButton = findViewInContent(R.id.btnBlack);
        if (blackButton != null) {
            blackButton.setOnClickListener(new IndexedClickListener(1, this));
        }
        View cancelButton = findViewInContent(R.id.btnCancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new IndexedClickListener(2, this));
        }
        setCancelable(true);
        setCancelableOnTouchOutside(true);
        setAnimStyle(R.style.SlideBottomDialogAnimStyle);
        TextView textView = (TextView) findViewInContent(R.id.text2);
        if (textView != null) {
            String text;
            // The id is checked as text: id 42 is looked up as "42". If that user is listed, the
            // label becomes the unblock text and the state becomes 2.
            if (ImManager.getInstance().isBlacklisted(String.valueOf(this.userId))) {
                text = "解除拉黑";
                this.blacklistState = 2;
            } else {
                text = "拉黑";
                this.blacklistState = 1;
            }
            textView.setText(text);
        }
    }

    @Override
    public void onDialogCreated(@NotNull Dialog dialog) {
        if (dialog != null) {
            return;
        }
        Intrinsics.throwNpe("dialog");
        throw null;
    }
}
