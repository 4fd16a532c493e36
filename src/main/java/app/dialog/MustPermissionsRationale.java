/*
 * Rationale callback for the storage-only permission set. It holds the dialog weakly, and each
 * action is skipped once the dialog has been collected. Proceeding requests the required
 * permissions again with code 2, which routes the result to the branch for this set. Cancelling
 * opens the settings dialog instead of reporting a denial.
 */
package app.dialog;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MustPermissionsRationale implements PermissionRequest {
    public final WeakReference<PermissionDialog> target;

    public MustPermissionsRationale(@NotNull PermissionDialog permissionDialog) {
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
            permissionDialog.requestPermissions(PermissionsKt.MUST_PERMISSIONS, 2);
        }
    }

    @Override
    public void cancel() {
        PermissionDialog permissionDialog = this.target.get();
        if (permissionDialog != null) {
            Intrinsics.checkNotNullExpressionValue(permissionDialog, "weakTarget.get() ?: return");
            permissionDialog.showSettingsDialog();
        }
    }
}
