/*
 * Turns HTTP error codes into feedback for the user. 401 and 403 open a login dialog on the top
 * activity that cannot be cancelled, and its ok action logs the app out. 404, 417 and 503 post a
 * short toast through a shared Runnable, and any other code is ignored. A single flag keeps at
 * most one auth dialog open, and the toast path does nothing when no activity is on the stack.
 */
package app.error

import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import app.base.util.ScreenUtil
import app.core.AppHolder
import app.dialog.MessageDialog
import app.image.request.RequestMarker
import app.ui.base.ActivityStack
import com.zenmelin.mf.App

class HttpErrorHandler(val app: App) : RequestMarker {

    @JvmField
    var lastErrorTime = 0L

    /**
     * Set before the dialog is posted to the UI thread, so a second 401 or 403 that arrives before
     * the dialog appears is already turned away. It stays true until the ok action runs.
     */
    private var dialogShown = false

    override fun handleErrorCode(code: Int) {
        when(code) {
            403 -> {
                // dialogShown is shared by 403 and 401, so repeated auth errors open at most one
                // dialog. Only the ok action clears it. Like the 401 dialog, it is shown only while
                // the current activity is resumed, as a stopped one can no longer add a fragment.
                if (dialogShown || !ActivityStack.getTopActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    return
                }
                dialogShown = true
                ActivityStack.getTopActivity().runOnUiThread {
                    MessageDialog.create(
                        "请求被拒绝，您的账号已经被冻结",
                        "登录提示"
                    ).apply {
                        okAction = { dialog ->
                            dialog.dismiss()
                            dialogShown = false
                            app.logout()
                        }
                        setCancelVisible(false)
                        // The ok button label travels in the dialog's arguments. If create left
                        // them null, nothing is put.
                        arguments?.putString("ok_text", "重新登录")
                    }.show(ActivityStack.getTopActivity().supportFragmentManager, "dialog")
                }
            }
            401 -> {
                if (dialogShown) {
                    return
                }
                val lifecycle = ActivityStack.getTopActivity().lifecycle
                // The 401 dialog is shown, and the flag set, only while the current activity is
                // resumed; a 401 that arrives otherwise leaves the next one free to ask.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    dialogShown = true
                    ActivityStack.getTopActivity().runOnUiThread {
                        MessageDialog.create(
                            "授权失效，请重新登录",
                            "登录提示"
                        ).apply {
                            okAction = { dialog ->
                                dialog.dismiss()
                                dialogShown = false
                                app.logout()
                            }
                            setCancelVisible(false)
                            arguments?.putString("ok_text", "重新登录")
                        }.show(ActivityStack.getTopActivity().supportFragmentManager, "dialog")
                    }
                }
            }
            417 -> {
                // With no activity on the stack, a 417 shows nothing. The activity only supplies
                // the UI thread, because the Runnable itself uses the application context.
                ActivityStack.getTopActivityOrNull()?.runOnUiThread(ErrorToastTask.BAD_RESPONSE)
            }
            404 -> {
                ActivityStack.getTopActivityOrNull()?.runOnUiThread(ErrorToastTask.PAGE_NOT_FOUND)
            }
            503 -> {
                ActivityStack.getTopActivityOrNull()?.runOnUiThread(ErrorToastTask.MAINTENANCE)
            }
        }


    }

    /**
     * Maps a private code of 0, 1 or 2 to a toast message, and the companion holds one shared
     * instance per message. Any other code makes run a no-op.
     */
    class ErrorToastTask constructor(private val code: Int) : Runnable {

        companion object {
            val PAGE_NOT_FOUND = ErrorToastTask(0)

            val BAD_RESPONSE = ErrorToastTask(1)

            val MAINTENANCE = ErrorToastTask(2)
        }

        override fun run() {
            when(code) {
                0 -> showToast("请求被拒绝，页面不存在")
                1 -> showToast("服务器返回内容不满足期望，联系服务端")
                2 -> showToast("服务器停机维护中")
            }
        }

        private fun showToast(message: String) {
            // The toast holds the application context rather than an activity. The !! throws if
            // AppHolder has no application set.
            val context = AppHolder.application!!.applicationContext
            Toast.makeText(context, message, Toast.LENGTH_SHORT).apply {
                // Lifts the toast 180 dp above the bottom edge, converted to pixels for the
                // screen's density.
                setGravity(Gravity.BOTTOM, 0, ScreenUtil.dpToPx(context, 180f))
            }.show()
        }

    }
}
