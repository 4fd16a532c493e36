/*
 * Asks the user to turn on app notifications. One button opens the system notification settings
 * and the other closes the prompt. Back and outside touches are ignored, so the dialog stays until
 * the user declines or notifications are found enabled on return.
 */
package app.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import app.cache.prefs.AppPrefs
import app.pay.PermissionHelper
import com.zenmelin.mf.android.R

class NotificationPermissionDialog: AppCompatDialogFragment() {

    companion object {

        fun newInstance() = NotificationPermissionDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_notification_permission, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(R.color.colorTransparent)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.btnOk)?.setOnClickListener(ButtonClickListener(0, this))
        view.findViewById<View>(R.id.btnCancel)?.setOnClickListener(ButtonClickListener(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result for request code 1047 is checked. The dialog closes if notifications are
        // now enabled and otherwise stays up for another try; dismissAllowingStateLoss lets that
        // happen even after the host has saved its state.
        if (requestCode == 1047) {
            if (PermissionHelper.isNotificationEnabled()) {
                dismissAllowingStateLoss()
            }
        }
    }

    class ButtonClickListener(private val kind: Int, private val owner: NotificationPermissionDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    PermissionHelper.openNotificationSettings(owner)
                }
                1 -> {
                    owner.dismiss()
                    // Stores the decline time, in milliseconds since the epoch, in AppPrefs.
                    AppPrefs.ignoreNotifyDialogTimestamp = System.currentTimeMillis()
                }
            }
        }
    }
}
