/*
 * Lets a user bind a phone number: it requests a verification code for the typed phone and then
 * logs in with that phone and code through the shared LoginViewModel. An optional third-party
 * model arrives as the "third" intent extra and is passed along to the login and profile steps.
 * Observers drive the rest: a loading code request starts a countdown on the send button, and a
 * successful login routes by its status value.
 */
package com.zenmelin.mf.ui.registry

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import app.ext.setThrottledClick
import app.base.util.TextCountdown
import app.city.viewmodel.CityViewModelFactory
import app.city.viewmodel.LoginViewModel
import app.city.model.ThirdPartyModel
import com.gyf.immersionbar.ImmersionBar
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.android.R
import kotlinx.android.synthetic.main.activity_registry_bind_phone.*

class RegistryBindPhoneActivity : ViewModelActivity<LoginViewModel>() {

    private val viewModelLazy: Lazy<LoginViewModel> = viewModels { CityViewModelFactory() }
    override val viewModel: LoginViewModel by viewModelLazy

    private var codeTimer: TextCountdown? = null
    private var thirdPartyModel: ThirdPartyModel? = null

    override fun initWidgets() {
        // Stays null when the extra is absent or is not a ThirdPartyModel, because the as? cast
        // yields null.
        thirdPartyModel = if (intent.hasExtra("third")) intent.getSerializableExtra("third") as? ThirdPartyModel else null
    }

    override fun initListeners() {
        btnSubmit.setThrottledClick {
            viewModel.loginByPhone(phoneView.text.toString(), codeView.text.toString(), thirdPartyModel)

        }

        btnSend.setThrottledClick {
            viewModel.sendPhoneCode(phoneView.text.toString())
        }
    }

    override fun initObservers() {
        viewModel.phoneCodeSent.observe(this) {
            if (it.isError()) {
                // Calls reset only if a countdown was already created; an error before any
                // countdown does nothing.
                codeTimer?.reset()
            } else if (it.isLoading()) {
                // The countdown starts on the loading state, when the request begins, and is
                // created once then reused on later sends.
                if (codeTimer == null) {
                    codeTimer = TextCountdown(btnSend, "%ds后重新获取", "获取验证码", 60, 1)
                }
                codeTimer!!.run {
                    timer.start()
                    textView.isEnabled = false
                }
            }
        }
        viewModel.loginStatus.observe(this) {
            if (it.isSuccess()) {
                val loginStatus: Int? = it.data
                // Status 1 opens MainActivity and 0 opens profile setup; null or any other value
                // leaves the user here.
                if (loginStatus == 1) {
                    MainActivity.start(this)
                } else if (loginStatus == 0) {
                    RegistryProfileActivity.start(this, thirdPartyModel)
                }
            }
        }
    }

    override fun onDestroy() {
        // The countdown was built around btnSend, so it is reset when this activity is destroyed.
        codeTimer?.reset()
        super.onDestroy()
    }

    companion object {

        fun start(context: Context, thirdPartModel: ThirdPartyModel) {
            val intent = Intent(context, RegistryBindPhoneActivity::class.java)
            // The key must match the "third" key read in initWidgets.
            intent.putExtra("third", thirdPartModel)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_registry_bind_phone

    override fun initViews() {}

    override fun initData() {}

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).run {
            titleBar(titleBarView)
            init()
        }
    }
}
