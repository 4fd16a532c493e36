/*
 * Permission flow helpers for PermissionDialog. Each request entry point first checks its set. If
 * all are granted it dismisses the dialog. If the system says a rationale is due it shows a
 * message with a retry callback, and otherwise it requests directly. Request codes 1 (all) and 2
 * (storage only) link those requests to onPermissionsResult, which routes on the code.
 */
package app.dialog;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionsKt {
    /**
     * The full set is storage write and read, fine location, phone state and camera;
     * MUST_PERMISSIONS is its storage subset.
     */
    public static final String[] ALL_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    public static final String[] MUST_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final void requestAllPermissions(@NotNull PermissionDialog permissionDialog) {
        if (permissionDialog == null) {
            Intrinsics.throwNpe("$this$requestAllWithPermissionCheck");
            throw null;
        }
        FragmentActivity activity = permissionDialog.requireActivity();
        // Arrays.copyOf hands each call a fresh array, so the shared static array is never passed
        // out.
        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(ALL_PERMISSIONS, ALL_PERMISSIONS.length))) {
            permissionDialog.dismissAllowingStateLoss();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(permissionDialog, Arrays.copyOf(ALL_PERMISSIONS, ALL_PERMISSIONS.length))) {
            permissionDialog.show("权限被拒绝，可能会影响部分功能的正常使用，可在设置中打开", new AllPermissionsRationale(permissionDialog));
        } else {
            // Code 1 must match the branch in onPermissionsResult and the code
            // AllPermissionsRationale uses.
            permissionDialog.requestPermissions(ALL_PERMISSIONS, 1);
        }
    }

    public static final void requestMustPermissions(@NotNull PermissionDialog permissionDialog) {
        if (permissionDialog == null) {
            Intrinsics.throwNpe("$this$requestMustWithPermissionCheck");
            throw null;
        }
        FragmentActivity activity = permissionDialog.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(MUST_PERMISSIONS, MUST_PERMISSIONS.length))) {
            permissionDialog.dismissAllowingStateLoss();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(permissionDialog, Arrays.copyOf(MUST_PERMISSIONS, MUST_PERMISSIONS.length))) {
            permissionDialog.show("必须赋予文件存储、读取权限，否则应用的正常使用将受到影响", new MustPermissionsRationale(permissionDialog));
        } else {
            permissionDialog.requestPermissions(MUST_PERMISSIONS, 2);
        }
    }

    /**
     * Codes other than 1 and 2 are ignored. For example, code 2 with results {0, -1} fails
     * verification and opens settings, while code 1 with all zeros (granted) dismisses.
     */
    public static final void onPermissionsResult(@NotNull PermissionDialog permissionDialog, int requestCode, @NotNull int[] grantResults) {
        if (permissionDialog == null) {
            Intrinsics.throwNpe("$this$onRequestPermissionsResult");
            throw null;
        }
        if (grantResults == null) {
            Intrinsics.throwNpe("grantResults");
            throw null;
        }
        if (requestCode != 1) {
            if (requestCode == 2) {
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    permissionDialog.dismissAllowingStateLoss();
                } else {
                    // Denied with or without "never ask again": both lead to the settings dialog.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(permissionDialog, Arrays.copyOf(MUST_PERMISSIONS, MUST_PERMISSIONS.length))) {
                        permissionDialog.showSettingsDialog();
                    } else {
                        permissionDialog.showSettingsDialog();
                    }
                }
            }
        } else if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
            permissionDialog.dismissAllowingStateLoss();
        } else {
            // A denial of the full set goes to onStoragePermissionDenied, not to the settings
            // dialog used for the storage-only set.
            permissionDialog.onStoragePermissionDenied();
        }
    }
}
