/*
 * Receives app-update check results. When upgrade info is present, it shows the update dialog
 * through the JOS app update client and marks the dialog compulsory when the info says so. When no
 * upgrade info comes back, it shows a short toast only if the constructor flag asked for one. The
 * market and store error callbacks do nothing.
 */
package app.huawei;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateCallback implements CheckUpdateCallBack {

    public final Activity activity;
    public final String tag;
    /**
     * When true, a check that finds no upgrade info shows a toast on the activity; when false,
     * that case passes silently.
     */
    public final boolean showLatestToast;

    public UpdateCallback(@NotNull Activity gameActivity, boolean showLatestToast) {
        if (gameActivity == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("gameActivity");
            throw null;
        }
        activity = gameActivity;
        tag = "UpdateCallBack";
        this.showLatestToast = showLatestToast;
    }

    /**
     * Requires a non-null activity and info; the update client for that activity handles the
     * dialog and its compulsory flag.
     */
    public final void showUpdateDialog2(@NotNull Activity activity, @NotNull ApkUpgradeInfo info, boolean isCompulsory) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("activity");
            throw null;
        } else if (info == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("info");
            throw null;
        }

        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        client.showUpdateDialog(activity, info, isCompulsory);
    }

    public void onMarketInstallInfo(@NotNull Intent intent) {
        if (intent == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("intent");
            throw null;
        }
    }

    public void onMarketStoreError(int i) {

    }

    /**
     * A null intent is ignored, with neither dialog nor toast.
     */
    public void onUpdateInfo(@Nullable Intent intent) {
        if (intent != null) {
            int status = intent.getIntExtra("status", 0);
            int rtnCode = intent.getIntExtra("failcause", 0);
            String rtnMessage = intent.getStringExtra("failreason");
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            // Missing info, or info of another type, counts as no update.
            if (!(info instanceof ApkUpgradeInfo)) {
                if (showLatestToast) {
                    Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Only the value 1 makes the update compulsory; 0 or any other value gives an optional
            // dialog.
            boolean isCompulsory = ((ApkUpgradeInfo) info).getIsCompulsoryUpdate_() == 1;

            if (!isCompulsory) {
                this.showUpdateDialog2(activity, (ApkUpgradeInfo) info, false);
            } else {
                this.showUpdateDialog2(activity, (ApkUpgradeInfo) info, true);
                // Only compulsory updates log the upgrade info, after the dialog is requested.
                Log.i(tag, info.toString());
            }
        }
    }

    public void onUpdateStoreError(int i) {

    }

}
