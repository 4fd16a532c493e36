/*
 * Shows a loading dialog with one line of text from a fixed layout and background drawable. The
 * constructor resolves defaults and keeps the message and dismissal flags in final fields.
 * onCreate, run when the dialog is created, puts the message into the layout and applies those
 * flags.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.zenmelin.base.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingDialog extends AppCompatDialog {

    @NotNull
    public final String message;
    public final boolean cancelable;
    public final boolean canceledOnTouchOutside;

    // Bits of defaultsMask pick the default for message (2), cancelable (4) and canceledOnTouchOutside (8)
    public LoadingDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside, int defaultsMask) {
        super(context);

        // Defaults are applied before the null check, so with bit 2 set a null message is
        // accepted. For example, mask 12 keeps the given message but forces cancelable true and
        // canceledOnTouchOutside false.
        if ((defaultsMask & 2) != 0) {
            message = "";
        }
        if ((defaultsMask & 4) != 0) {
            cancelable = true;
        }
        if ((defaultsMask & 8) != 0) {
            canceledOnTouchOutside = false;
        }
        if (message == null) {
            Intrinsics.throwNpe("message");
            throw null;
        }
        this.message = message;

        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // The layout must be set before findViewById. Otherwise findViewById returns null and
        // setText throws.
        setContentView(R.layout.dialog_common_loading);
        ((TextView) findViewById(R.id.text)).setText(message);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // -2 is WRAP_CONTENT, so the window sizes itself to the layout.
                attributes.width = -2;
                attributes.height = -2;
                window.setAttributes(attributes);
            }
        }

        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shape_common_loading_dialog);
        }

        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
    }
}
