/*
 * Rationale callback for the full permission set. It keeps only a weak reference, so the dialog
 * can be collected while the request waits, and each action does nothing once the dialog is gone.
 * Proceeding re-requests all permissions with code 1, which onPermissionsResult expects.
 * Cancelling reports a storage denial to the dialog.
 */
package app.dialog;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AllPermissionsRationale implements PermissionRequest {
    public final WeakReference<PermissionDialog> target;

    public AllPermissionsRationale(@NotNull PermissionDialog permissionDialog) {
        if (permissionDialog != null) {
            this.target = new WeakReference<>(permissionDialog);
        } else {
            Intrinsics.throwNpe("target");
            throw null;
        }
    }

    @Override
    public void proceed() {
        PermissionDialog permissionDialog = this.target.get();
        if (permissionDialog != null) {
            Intrinsics.checkNotNullExpressionValue(permissionDialog, "weakTarget.get() ?: return");
            permissionDialog.requestPermissions(PermissionsKt.ALL_PERMISSIONS, 1);
        }
    }

    @Override
    public void cancel() {
        PermissionDialog permissionDialog = this.target.get();
        if (permissionDialog != null) {
            Intrinsics.checkNotNullExpressionValue(permissionDialog, "weakTarget.get() ?: return");
            permissionDialog.onStoragePermissionDenied();
        }
    }
}
