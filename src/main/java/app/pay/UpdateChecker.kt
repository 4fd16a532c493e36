/*
 * Checks for app updates by joining the app server's version response with the result the Xiaomi
 * update agent reports through a listener. The zipped result is reduced to a status: -1 means
 * nothing to show, 1 means a forced update, and any other value means an optional update. A dialog
 * or a short message is then shown on the top activity on the main thread. With showFeedback set,
 * the check also shows progress and reports "up to date" and network failures, which are otherwise
 * silent.
 */
package app.pay

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.widget.Toast
import app.cache.prefs.AppPrefs
import app.dialog.MessageDialog
import app.image.request.ApiClient
import app.location.UpdateCheckResult
import app.location.UpdateResult
import app.location.UpdateResultZipper
import app.location.XiaomiUpdateListener
import app.ui.base.ActivityStack
import com.zenmelin.mf.App
import com.xiaomi.market.sdk.XiaomiUpdateAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

object UpdateChecker {


    fun getVersionName(): String? {
        val pm = App.instance.packageManager
        val pi: PackageInfo = try {
            pm.getPackageInfo(App.instance.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed package lookup returns null, and checkUpdate then uses its fixed fallback
            // version name.
            return null
        }
        return pi.versionName
    }

    /**
     * Compares dot-separated versions part by part, numerically where both parts are numbers, so
     * "1.10" sorts above "1.9". A missing part counts as "0".
     */
    fun compareVersions(a: String, b: String): Int {
        val pa = a.split('.')
        val pb = b.split('.')
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i) ?: "0"
            val y = pb.getOrNull(i) ?: "0"
            val nx = x.toLongOrNull()
            val ny = y.toLongOrNull()
            // A part that is not numeric on both sides is compared as a string: for "1.2b" against
            // "1.2", "2b" sorts after "2" and the result is positive. "1" against "1.0" pads to
            // "0" and returns 0.
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    @SuppressLint("CheckResult")
    fun checkUpdate(showFeedback: Boolean) {
        if (showFeedback) {
            // A user-started check clears the stored ignored version before the comparison runs.
            AppPrefs.ignoreVersion = null
            ActivityStack.getTopActivity().showMessage("检查ing...", true)
        }

        // If the installed version name cannot be read, this fixed string is what gets compared.
        val versionName = getVersionName() ?: "1.1.2"

        val activity = ActivityStack.getTopActivity()
        val debug = App.instance.isDebug
        val serverInfo = ApiClient.appApi.version()
        // The Xiaomi update listener publishes its result into this subject
        val xiaomiInfo = ReplaySubject.create<UpdateResult>()
        XiaomiUpdateAgent.setUpdateAutoPopup(false)
        XiaomiUpdateAgent.setUpdateListener(XiaomiUpdateListener(xiaomiInfo))
        XiaomiUpdateAgent.update(activity, debug)

        // zip emits only once both sources have produced a value. Because the subject replays, a
        // Xiaomi result that arrives before this subscription is still paired with the server
        // response.
        Observable.zip(
            serverInfo,
            xiaomiInfo,
            UpdateResultZipper(versionName, showFeedback)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateResultConsumer(showFeedback), UpdateErrorConsumer(showFeedback))
    }

    class UpdateErrorConsumer(private val showFeedback: Boolean) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            ActivityStack.getTopActivity().dismissLoading()
            if (showFeedback) {
                ActivityStack.getTopActivity().showMessage("你的网络开小差了...", Toast.LENGTH_SHORT)
            }
        }

    }

    class UpdateResultConsumer(private val showFeedback: Boolean) : Consumer<UpdateCheckResult> {
        override fun accept(updateInfo: UpdateCheckResult) {
            ActivityStack.getTopActivity().dismissLoading()
            // Both branches dismiss the loading indicator first, so the progress shown for a
            // manual check is always cleared.
            if (updateInfo.getStatus() == -1) {
                if (showFeedback) {
                    ActivityStack.getTopActivity().showMessage("当前为最新版本", Toast.LENGTH_SHORT)
                }
            } else {
                val versionInfo = updateInfo.versionInfo
                val updateResult = updateInfo.updateResult
                // With a forced update (status 1), the cancel button is hidden, so the dialog
                // offers only the update action.
                val hasForceUpdate = updateInfo.getStatus() == 1
                val versionDialog = MessageDialog.create(versionInfo.description, "应用更新")
                genArgsByNewVersion(versionDialog)
                versionDialog.setOkAction(UpdateDialogAction(hasForceUpdate, updateResult, versionInfo))
                versionDialog.setCancelVisible(hasForceUpdate.not())
                versionDialog.setCancelAction(DialogDismissAction(versionInfo))
                versionDialog.show(ActivityStack.getTopActivity().supportFragmentManager, "update")
            }
        }

        private fun genArgsByNewVersion(dialog: MessageDialog) {
            // If the dialog has no arguments bundle, the safe calls leave the default button
            // labels unchanged.
            dialog.arguments?.putString("ok_text", "更新")
            dialog.arguments?.putString("cancel_text", "忽略")
        }
    }
}
