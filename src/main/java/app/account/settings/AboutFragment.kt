/*
 * Shows the installed version name and a dot that marks a newer version, and starts a manual
 * update check. The version label and the dot both read the package's versionName from the package
 * manager. The dot also uses the server version stored in AppPrefs. kfView is shown or hidden from
 * the hosting activity, and the version button picks an update path by channel.
 */
package app.account.settings

import android.view.View
import app.ext.setThrottledClick
import app.base.util.AppUtils
import app.cache.prefs.AppPrefs
import app.huawei.HuaweiSignIn
import app.pay.UpdateChecker
import app.ui.base.BaseFragment
import com.zenmelin.mf.App
import com.zenmelin.mf.android.R
import kotlinx.android.synthetic.main.fragment_about.*

/**
 * 关于界面
 *
 */
@Suppress("unused")
class AboutFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_about

    override fun initViews(view: View) {
        // 版本号
        var versionName: String?
        val pm = App.context.packageManager
        // getPackageInfo can throw when the package is not found, and versionName itself may be
        // null. String.format prints a null argument as the text null, so the label would read
        // "Version:null".
        try {
            val pi = pm.getPackageInfo(App.context.packageName, 0)
            versionName = pi.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            versionName = null
        }
        versionView.text = String.format("Version:%s", versionName)

        // 是否有新版本
        val serverVer = AppPrefs.serverVersion
        var currentVer: String? = null
        val currentPm = App.context.packageManager
        try {
            currentVer = currentPm.getPackageInfo(App.context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dot shows when the stored server version sorts after the installed one, comparing
        // dot-separated components numerically.
        dotView.visibility =
                if (serverVer != null && currentVer != null) {
                    if (UpdateChecker.compareVersions(serverVer, currentVer) > 0) View.VISIBLE else View.GONE
                } else {
                    // If either version is missing, the stored updateShown flag decides the dot
                    // instead.
                    if (AppPrefs.updateShown) View.VISIBLE else View.GONE
                }

    }

    override fun initData() {
        // The != false test shows kfView when baseActivity is null or isKfEnabled returns true.
        // Only an explicit false hides it.
        kfView.visibility = if (baseActivity?.isKfEnabled() != false) View.VISIBLE else View.GONE
    }

    override fun setupListeners(view: View) {
        btnVersion.setThrottledClick {
            // On the channel AppUtils reports as the target, the check goes through HuaweiSignIn
            // with the hosting activity, and activity!! throws if the fragment is detached. Every
            // other build uses UpdateChecker instead.
            if (AppUtils.INSTANCE.isTargetChannel()) {
                HuaweiSignIn.instance.checkUpdate(activity!!, true)
            } else {
                UpdateChecker.checkUpdate(true)
            }
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        fun newInstance(): AboutFragment = AboutFragment()
    }
}
