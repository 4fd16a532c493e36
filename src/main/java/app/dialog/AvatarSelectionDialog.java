package app.dialog;

import android.content.Context;
import android.view.View;

import app.dialog2.BottomDialog;

import com.zenmelin.mf.android.R;

import o.q_2;
import o.w.d.h;

import org.jetbrains.annotations.NotNull;

import unnamed.AvatarSelectionClickListener;

/**
 * Bottom sheet with camera, album and cancel buttons. The listener index 0, 1 or 2 tells the
 * buttons apart.
 */
public final class AvatarSelectionDialog extends BottomDialog {
    public o.w.c.c<? super View, ? super Integer, q_2> onItemClick;

    public AvatarSelectionDialog(@NotNull Context context) {
        super(context);
        if (context == null) {
            h.a("context");
            throw null;
        }
        addContentLayout(R.layout.dialog_user_avatar_selection);
        View cameraButton = findView(R.id.btnCamera);
        // A button missing from the layout gets no listener and causes no failure.
        if (cameraButton != null) {
            cameraButton.setOnClickListener(new AvatarSelectionClickListener(0, this));
        }
        View albumButton = findView(R.id.btnAlbum);
        if (albumButton != null) {
            albumButton.setOnClickListener(new AvatarSelectionClickListener(1, this));
        }
        View cancelButton = findView(R.id.btnCancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new AvatarSelectionClickListener(2, this));
        }
        // Back press and an outside touch both dismiss the sheet.
        setCancelable(true);
        setCancelableOnTouchOutside(true);
    }
}
