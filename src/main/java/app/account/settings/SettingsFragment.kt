/*
 * Settings menu that routes each throttled button to another screen or to sign-out. Most buttons
 * start an activity with context!!, which throws if the fragment is no longer attached. The exit
 * button instead shows a MessageDialog, and App.instance.logout() runs only from its OK action.
 */
package app.account.settings

import android.view.View
import app.account.cache.UserSessionCache
import app.ext.setThrottledClick
import app.dialog.MessageDialog
import app.ui.base.BaseFragment
import com.zenmelin.mf.App
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.settings.AppDefaultActivity
import com.zenmelin.mf.ui.settings.WebViewActivity
import com.zenmelin.mf.ui.user.BlackListActivity
import kotlinx.android.synthetic.main.fragment_settings.*

/**
 * 设置Fragment
 *
 */
@Suppress("unused")
class SettingsFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun initViews(view: View) {

    }

    override fun initData() {

    }

    override fun setupListeners(view: View) {
        btnBlack.setThrottledClick {
            BlackListActivity.start(context!!)
        }
        btnProtocol.setThrottledClick {
            // The WebViewActivity title is the button's own label, so relabelling the button in
            // the layout also changes the page title.
            WebViewActivity.start(context!!, btnProtocol.text.toString(), "http://app.example/docs/user_policy.html")
        }
        btnPrivacy.setThrottledClick {
            WebViewActivity.start(context!!, btnPrivacy.text.toString(), "http://app.example/docs/privacy_policy.html")
        }
        btnAbout.setThrottledClick {
            // About and account cancellation share AppDefaultActivity. Only the constant and the
            // label string passed to it differ.
            AppDefaultActivity.start(context!!, AppDefaultActivity.ABOUT, "关于")
        }
        btnLogout.setThrottledClick {
            AppDefaultActivity.start(context!!, AppDefaultActivity.LOGOUT, "注销账号")
        }
        btnExit.setThrottledClick {
            // With no logged-in user or a null nickname, the prompt falls back to empty quotes:
            // 确定要退出账号“”吗？
            val nickname = UserSessionCache.getLoginUser()?.nickname ?: ""
            val dialog = MessageDialog.create(
                "确定要退出账号“$nickname”吗？",
                title = "退出登录").apply {
                arguments?.putString("ok_text", "退出账号")
                arguments?.putString("cancel_text", "取消")
                // Logout runs only on confirm. Cancel only closes the dialog.
                setOkAction { App.instance.logout() }
                // Cancel uses the same shared DialogDismissHandler.INSTANCE as the account-cancel
                // screen.
                setCancelAction(DialogDismissHandler.INSTANCE)
            }
            dialog.show(childFragmentManager, "dialog")
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SettingsFragment = SettingsFragment()
    }
}
