/*
 * Guards the post screen's location request behind the coarse location permission.
 * requestLocationWithPermissionCheck calls requestLocation at once when the permission is held,
 * and otherwise asks the system using request code 0. The activity must forward its permission
 * result to onRequestPermissionsResult, which calls requestLocation after a grant.
 */
package app.post.ui;

import androidx.core.app.ActivityCompat;

import com.zenmelin.mf.ui.post.PostContentActivity;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LocationPermissionKt {

    public static final String[] permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};

    public static final void requestLocationWithPermissionCheck(@NotNull PostContentActivity $this$requestLocationWithPermissionCheck) {
        if($this$requestLocationWithPermissionCheck == null) {
            Intrinsics.throwNpe("$this$requestLocationWithPermissionCheck");
            throw null;
        } else {
            // The permission array is passed as a copy to the varargs check.
            if(PermissionUtils.hasSelfPermissions($this$requestLocationWithPermissionCheck, Arrays.copyOf(permissions, permissions.length))) {
                $this$requestLocationWithPermissionCheck.requestLocation();
            } else {
                ActivityCompat.requestPermissions(($this$requestLocationWithPermissionCheck), permissions, 0);
            }
        }
    }

    public static final void onRequestPermissionsResult(@NotNull PostContentActivity $this$onRequestPermissionsResult, int requestCode, @NotNull int[] grantResults) {
        if($this$onRequestPermissionsResult == null) {
            Intrinsics.throwNpe("$this$onRequestPermissionsResult");
            throw null;
        }
        if(grantResults == null) {
            Intrinsics.throwNpe("grantResults");
            throw null;
        }
        // Results with any request code other than 0 are ignored. For code 0, requestLocation runs
        // only when verifyPermissions accepts the grant results, and a denial does nothing.
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    $this$onRequestPermissionsResult.requestLocation();
                }
                break;
            default:
                break;
        }
    }
}
