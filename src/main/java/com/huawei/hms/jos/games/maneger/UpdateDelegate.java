/*
 * Acts as the bridge-activity delegate for game update prompts: when its host activity is created
 * and still alive, it shows an update-failed dialog. Each dialog listener ends by finishing the
 * host activity if it is not already finishing or destroyed. The install button first opens the
 * game assistant's detail page through AppUpdateManager. The activity result, key and
 * configuration callbacks do nothing.
 */
package com.huawei.hms.jos.games.maneger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.activity.IBridgeActivityDelegate;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.DecimalFormat;

public class UpdateDelegate implements IBridgeActivityDelegate {
    /**
     * The number of bytes in one megabyte, 1024 × 1024.
     */
    public static final int ONE_MB = 1048576;
    public static final String PATTERN = "0.00";
    public static final String TAG = "UpdateDelegate";
    /**
     * Holds the dialog created last, and each show method overwrites it.
     */
    public AlertDialog alertDialog;

    @Override
    public int getRequestCode() {
        // This delegate starts no activity for a result, and onBridgeActivityResult always returns
        // false.
        return 0;
    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        if (!(activity == null || activity.isFinishing())) {
            if (!activity.isDestroyed()) {
                Intent intent = activity.getIntent();
                if (intent == null) {
                    return;
                }
                try {
                    // The extra's value is not kept, and a failed read is only logged, so the
                    // failed-update dialog below still shows.
                    intent.getIntExtra("app_assistant_apk_size", 0);
                } catch (Exception e) {
                    HMSLog.e(TAG, "get AppAssistant_apk_size exception");
                }
                showUpdateFailedDialog(activity);
            }
        }
    }

    @Override
    public void onBridgeActivityDestroy() {
    }

    @Override
    public void onBridgeConfigurationChanged() {
    }

    @Override
    public boolean onBridgeActivityResult(int i, int i2, Intent intent) {
        return false;
    }

    @Override
    public void onKeyUp(int i, KeyEvent keyEvent) {
    }

    /**
     * Shows the size in megabytes with two decimals, filled into the success message: 5242880
     * bytes gives 5242880 / 1048576 = 5.00. Install opens the market detail page, while cancel or
     * dismissing finishes the activity.
     */
    private void showUpdateSuccessDialog(Activity activity, float f) {
        int stringId = ResourceLoaderUtil.getStringId("hms_game_check_update_success_content");
        String format = new DecimalFormat(PATTERN).format((double) (f / 1048576.0f));
        String string = activity.getResources().getString(stringId, format);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(string);
        builder.setPositiveButton(ResourceLoaderUtil.getStringId("c_buoycircle_install"), new DialogPositiveButtonListener(activity));
        builder.setNegativeButton(ResourceLoaderUtil.getStringId("c_buoycircle_cancel"), new DialogNegativeButtonListener(activity, this.alertDialog));
        builder.setOnCancelListener(new DialogOnCancelListener(activity));
        this.alertDialog = builder.create();
        this.alertDialog.show();
    }

    /**
     * Its only button reuses the negative listener, so confirming and dismissing both just finish
     * the host activity.
     */
    public void showUpdateFailedDialog(Activity activity) {
        int stringId = ResourceLoaderUtil.getStringId("hms_game_check_update_failed_content");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(stringId);
        builder.setPositiveButton(ResourceLoaderUtil.getStringId("c_buoycircle_confirm"), new DialogNegativeButtonListener(activity, this.alertDialog));
        builder.setOnCancelListener(new DialogOnCancelListener(activity));
        this.alertDialog = builder.create();
        this.alertDialog.show();
    }

    public static class DialogPositiveButtonListener implements DialogInterface.OnClickListener {
        public final Activity activity;

        public DialogPositiveButtonListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Opens the detail page before finishing. It uses the current activity tracked by
            // InnerActivityManager rather than this listener's activity.
            AppUpdateManager.get().jumpToAppDetail("com.huawei.gameassistant");
            Activity activity = this.activity;
            if (activity != null && !activity.isFinishing() && !this.activity.isDestroyed()) {
                this.activity.finish();
            }
        }
    }

    public static class DialogNegativeButtonListener implements DialogInterface.OnClickListener {
        public final AlertDialog alertDialog;
        public final Activity activity;

        public DialogNegativeButtonListener(Activity activity, AlertDialog alertDialog) {
            this.activity = activity;
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (this.activity != null && !this.activity.isFinishing()) {
                if (!this.activity.isDestroyed()) {
                    // Cancels the dialog handed in at construction, which may be null, before
                    // finishing.
                    AlertDialog alertDialog = this.alertDialog;
                    if (alertDialog != null) {
                        alertDialog.cancel();
                    }
                    this.activity.finish();
                }
            }
        }
    }

    public static class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        public final Activity activity;

        public DialogOnCancelListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            Activity activity = this.activity;
            // Finishing is skipped if the activity is already finishing or destroyed, the same
            // guard as in the button listeners.
            if (activity != null && !activity.isFinishing() && !this.activity.isDestroyed()) {
                this.activity.finish();
            }
        }
    }
}
