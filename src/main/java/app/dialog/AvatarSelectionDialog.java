/*
 * Bottom sheet with camera, album and cancel buttons. Each button found in the layout gets a
 * listener tagged 0, 1 or 2 that holds this dialog, so one listener class can tell the buttons
 * apart. Buttons missing from the layout are skipped, and back or an outside touch dismisses the
 * sheet.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.zenmelin.mf.android.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AvatarSelectionDialog extends BottomDialog {
    /**
     * This field is not set in the constructor, so it stays null until a caller assigns it.
     */
    public kotlin.jvm.functions.Function2<? super View, ? super Integer, Unit> onSelected;

    public AvatarSelectionDialog(@NotNull Context context) {
        super(context);
        if (context == null) {
            Intrinsics.throwNpe("context");
            throw null;
        }
        addContentLayout(R.layout.dialog_user_avatar_selection);
        View cameraButton = findViewInContent(R.id.btnCamera);
        if (cameraButton != null) {
            cameraButton.setOnClickListener(new ViewClickListener(0, this));
        }
        View albumButton = findViewInContent(R.id.btnAlbum);
        if (albumButton != null) {
            albumButton.setOnClickListener(new ViewClickListener(1, this));
        }
        View cancelButton = findViewInContent(R.id.btnCancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ViewClickListener(2, this));
        }
        setCancelable(true);
        setCancelableOnTouchOutside(true);
    }
}
