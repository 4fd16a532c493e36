/*
 * Shows another user's profile by hosting a UserInfoFragment built from a SimpleUser passed in the
 * intent. The launcher avoids stacking a second profile of the same user directly under the
 * current screen. After recreation the fragment tagged "user" is reused, not added again. Results
 * for request code 1004 are passed to HuaweiPay, which either verifies the purchase or clears the
 * loading state.
 */
package com.zenmelin.mf.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.blacklist.ui.UserInfoFragment
import app.huawei.HuaweiPay
import app.huawei.PayStateCallback
import app.pay.PayManager
import app.ui.base.ActivityStack
import app.ui.base.LoadingSender
import com.gyf.immersionbar.ImmersionBar
import com.zenmelin.base.BaseActivity
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.mf.android.R

class VisitorUserActivity : BaseActivity() {

    companion object Launcher {

        fun start(context: Context, user: SimpleUser) {
            // 如果底下是同一个VisitorUserActivity，那么入栈也没得意义
            val beforeTop = run {
                var r: BaseActivity? = null
                val stack = ActivityStack
                // Checks the activity just below the top when at least two are open.
                if (stack.activities.size >= 2) {
                    r = stack.activities[stack.activities.size - 2] as BaseActivity?
                }
                r
            }
            // Example: with a stack of [Home, VisitorUser(id 5), Chat], starting user 5 from Chat
            // finishes Chat and returns to the existing profile. A null userId compares as 0, and
            // a non-Activity context always starts a new screen.
            if (beforeTop is VisitorUserActivity && (beforeTop.userId ?: 0L) == user.id && context is Activity) {
                context.finish()
            } else {
                context.startActivity(Intent(context, VisitorUserActivity::class.java).apply {
                    putExtra("user", user)
                })
            }
        }
    }

    lateinit var user: SimpleUser

    /**
     * Exposed so the launcher can compare the screen under the top of the stack with the requested
     * user.
     */
    var userId: Long? = null

    override fun getLayoutId() = R.layout.activity_user_visitor2

    private var contentFragment: UserInfoFragment? = null

    override fun initViews() {
        user = intent.getParcelableExtra("user")!!
        userId = user.id
        var replace = false
        // After recreation the fragment manager already holds the "user" fragment, so a replace
        // happens only when a new instance had to be created.
        contentFragment = supportFragmentManager.findFragmentByTag("user") as? UserInfoFragment
            ?: kotlin.run {
                replace = true
                UserInfoFragment.newInstance(1, user)
            }
        if (replace) {
            supportFragmentManager.beginTransaction().replace(R.id.contentView, contentFragment!!, "user").commit()
        }
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).apply {
            // The fragment's view may not exist yet; in that case the title bar is looked up in
            // the activity's own layout.
            val view = contentFragment?.view
            if (view != null) {
                titleBar(view.findViewById<View?>(R.id.titleBarView), true)
            } else {
                findViewById<View?>(R.id.titleBarView)?.let { titleBar(it, true) }
            }
        }.init()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1004) {
            // Only request code 1004 is forwarded, and HuaweiPay reports back through the callback
            // below.
            HuaweiPay.shared.onPayResult(this, requestCode, data, object : PayStateCallback {
                override fun onResult(productId: String, orderId: Int, token: String) {
                    PayManager.verifyHuaweiPurchase(productId, orderId, token)
                }

                override fun onCancel() {
                    // hide() returns the loading state. If it says a message should be shown, the
                    // top activity shows that message; otherwise it just dismisses its loading
                    // indicator.
                    LoadingSender.hide().let {
                        if (it.show) {
                            ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                        } else {
                            ActivityStack.getTopActivity().dismissLoading()
                        }
                    }
                }
            })
        }
    }
}
