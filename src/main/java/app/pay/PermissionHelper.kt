/*
 * Groups permission and notification helpers for UI code. It exposes a fixed list of permission
 * labels with icons and checks whether notifications are enabled. When storage access is missing,
 * it shows PermissionDialog on the top activity. It also opens a notification settings page that
 * suits the API level.
 */
package app.pay

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import app.dialog.PermissionDialog
import app.ui.base.ActivityStack
import permissions.dispatcher.PermissionUtils
import com.zenmelin.mf.App
import com.zenmelin.mf.android.R

object PermissionHelper {
    /**
     * Built once on first use. getAllPermissions2 hands out this same mutable list, so a change
     * made by one caller is seen by every later caller.
     */
    private val allPermissions: ArrayList<Pair<String, Int>> by lazy {
        arrayListOf(
                Pair("文件存储", R.drawable.ic_permission_file_state),
                Pair("位置信息", R.drawable.ic_permission_location),
                Pair("电话状态", R.drawable.ic_permission_phone_state),
                Pair("拍摄照片", R.drawable.ic_permission_camera)
        )
    }

    fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(App.context).areNotificationsEnabled()
    }

    fun getAllPermissions2(): ArrayList<Pair<String, Int>> {
        return allPermissions
    }

    fun requestPermissions() {
        val needPermissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Both storage permissions must be granted. If either is missing, the dialog is shown
        // instead of a system request.
        if (!PermissionUtils.hasSelfPermissions(App.context, *needPermissions)) {
            val activity = ActivityStack.getTopActivity()
            activity.supportFragmentManager.run {
                // Showing a dialog after the manager has saved its state throws, so in that case,
                // or after destruction, nothing is shown.
                if (!isStateSaved && !isDestroyed) {
                    PermissionDialog.newInstance()
                        .show(this, "permissions")
                }
            }
        }
    }

    fun openNotificationSettings(fragment: Fragment) {
        // Throws before the try if the fragment has no context.
        val context = fragment.context!!
        try {
            val intent = Intent()
            // API 26+ passes only the package extra, 21 to 25 adds app_package and app_uid,
            // exactly 19 opens the app's details page, and anything older gets general settings.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                }
                Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT -> {
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:" + context.packageName)
                }
                else -> {
                    intent.action = "android.settings.SETTINGS"
                }
            }
            // If no activity matches, nothing starts and no fallback runs. The fallback below runs
            // only when an exception is thrown, and a second failure is only logged.
            if (intent.resolveActivity(context.packageManager) != null) {
                fragment.startActivityForResult(intent, 1047)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val intent = Intent("android.settings.SETTINGS")
                fragment.startActivityForResult(intent, 1047)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
