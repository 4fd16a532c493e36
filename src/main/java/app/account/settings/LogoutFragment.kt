/*
 * Lets the user cancel their account after a confirmation dialog. The throttled button builds a
 * MessageDialog whose OK action is a DialogConfirmHandler holding this fragment. logout() is
 * public, so code outside the fragment can start the request. It calls cancelAccount on the IO
 * dispatcher, then shows a toast and, on success only, ends the session through
 * App.instance.logout().
 */
package app.account.settings

import android.view.View
import android.widget.Toast
import app.ext.setThrottledClick
import app.dialog.MessageDialog
import app.image.request.ApiResult2
import app.image.request.ApiClient
import app.ui.base.BaseFragment
import com.zenmelin.mf.App
import com.zenmelin.mf.android.R
import kotlinx.android.synthetic.main.fragment_logout_user.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 注销界面
 *
 */
@Suppress("unused")
class LogoutFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_logout_user

    override fun initViews(view: View) {

    }

    override fun initData() {

    }

    override fun setupListeners(view: View) {
        btn_logout.setThrottledClick {
            val dialog = MessageDialog.create(
                    message = "确定要注销账号吗？",
                    title = "注销账号").apply {
                // With arguments?, these button texts are written only if create() attached a
                // bundle. Without one, these calls do nothing.
                arguments?.putString("ok_text", "确定")
                arguments?.putString("cancel_text", "取消")
                setOkAction(DialogConfirmHandler(this@LogoutFragment))
                setCancelAction(DialogDismissHandler.INSTANCE)
            }
            dialog.show(childFragmentManager, "dialog")
        }
    }

    fun logout() {
        // GlobalScope ties the coroutine to the process rather than to this fragment. The request
        // keeps running after the view is gone, and its result is handled on Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            // withContext suspends the main-thread coroutine until the IO block yields an
            // ApiResult2, whether from the API or from the catch.
            val resp: ApiResult2<*> = withContext(Dispatchers.IO) {
                try {
                    val service = ApiClient.userApi
                    service.cancelAccount()
                } catch (e: Exception) {
                    // Any exception becomes a failed result with code -1, so one branch covers both
                    // network errors and server refusals.
                    ApiResult2(code=-1, msg="注销失败")
                }
            }
            if (resp.isSuccess()) {
                showMessage("注销成功", Toast.LENGTH_SHORT)
                // The success toast is queued before the session is ended.
                App.instance.logout()
            } else {
                showMessage("注销失败，请稍后重试", Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LogoutFragment = LogoutFragment()
    }
}
