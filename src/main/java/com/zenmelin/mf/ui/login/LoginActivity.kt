/*
 * Runs the login screen, which either shows the login form or, when opened without the login flag
 * while a session exists, hands off to LoginSuccessRunnable after a one-second delay. Clicks for
 * phone-code login and third-party login (WeChat, QQ, Sina through the UMeng API, and Huawei
 * sign-in) go to LoginViewModel. Observers of the view model's LiveData drive the code countdown,
 * pick the next screen and shake the agreement row. onActivityResult passes every result to
 * UMShareAPI and HuaweiSignIn, and also handles the photo pick to crop step. initViews must run
 * before initData, because initData dereferences loadingDialog with !!.
 */
package com.zenmelin.mf.ui.login

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import app.ui.base.ActivityStack
import app.ui.base.LoadingSender
import app.cache.prefs.AppPrefs
import app.base.util.AppUtils
import app.base.util.TextCountdown
import app.pay.PermissionHelper
import app.pay.UpdateChecker
import app.login.LoginSuccessRunnable
import app.login.LoginViewModel
import app.login.LoginViewModelFactory
import app.login.ui.LoginViewAnimator
import app.login.ui.PhoneInputWatcher
import app.huawei.HuaweiSignIn
import app.huawei.PurchaseCallback
import app.ext.setThrottledClick
import android.widget.Toast
import com.bilibili.boxing.Boxing
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnKeyboardListener
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.widget.UICheckBox
import com.zenmelin.base.widget.UIRoundEditTextView
import com.zenmelin.base.widget.UITextView
import com.zenmelin.mf.App
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.registry.RegistryBindPhoneActivity
import com.zenmelin.mf.ui.registry.RegistryProfileActivity
import com.zenmelin.mf.ui.settings.WebViewActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yalantis.ucrop.UCropActivity
import kotlinx.android.synthetic.main.activity_login.*
import java.io.File

class LoginActivity : ViewModelActivity<LoginViewModel>(), PurchaseCallback {

    companion object {
        /**
         * Stores loginPage under the "login" extra. initData reads that extra with a default of
         * false, so only an explicit true forces the login form. NEW_TASK lets callers pass a
         * non-activity context.
         */
        fun start(context: Context, loginPage: Boolean = true) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("login", loginPage)
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * The watcher is attached to the phone field, and onDestroy removes it from that same field.
     */
    private var textWatcher: PhoneInputWatcher? = null
    private var loadingDialog: LoginViewAnimator? = null

    private var codeCountdown: TextCountdown? = null
    /**
     * Read and cleared only in onRestart, so a set flag opens MainActivity once, the next time
     * this screen returns from the background.
     */
    var needsMainRedirect = false

    /**
     * ViewModelLazy creates the view model on first access, using the factory that
     * LoginRepositoryProvider returns.
     */
    override val viewModel by ViewModelLazy(LoginViewModel::class, { viewModelStore }, LoginRepositoryProvider)

    /**
     * Builds the map expected by thirdLogin from the sign-in profile. For example, gender 1 is
     * sent as "女".
     */
    override fun onPayResult(openId: String, name: String, avatar: String, gender: Int) {
        // The gender code becomes text through toGenderText.
        val params = mapOf("uid" to openId,
            "name" to name,
            "iconurl" to avatar,
            "gender" to gender.toGenderText())
        viewModel.thirdLogin(params)
    }

    /**
     * LoadingSender.hide() returns an event that decides the outcome. If show is set, the top
     * activity shows its message, which must then be non-null because of !!, with the event's
     * cancel flag. Otherwise the top activity's loading is dismissed.
     */
    override fun onFinish() {
        LoadingSender.hide().let { event ->
            if (event.show) {
                ActivityStack.getTopActivity().showMessage(event.message!!, event.cancel)
            } else {
                ActivityStack.getTopActivity().dismissLoading()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (needsMainRedirect) {
            MainActivity.start(this)
            needsMainRedirect = false
        }
    }

    override fun shouldSkipInit(): Boolean {
        // an existing task was brought to the front: close this screen instead of showing it again
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return true
        }
        super.shouldSkipInit()
        return false
    }

    /**
     * Any code other than 0 or 1 becomes an empty string; for example, 2 gives "".
     */
    fun Int.toGenderText(): String = when(this) {
        0 -> "男"
        1 -> "女"
        else -> ""
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * The status bar starts full screen, and the font is dark unless isBlackStyle() is true.
     * enterLoginPage later turns full screen off. init() must come last so the settings above take
     * effect.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        val statusBar = ImmersionBar.with(this)
        statusBar.setOnKeyboardListener(KeyboardHeightListener)
        statusBar.statusBarDarkFont(!isBlackStyle(), 0.2f)
        statusBar.getBarParams().fullScreen = true
        statusBar.init()
    }

    override fun initViews() {
        val phoneEditText = findViewById<UIRoundEditTextView>(R.id.phoneView)
        val codeEditText = findViewById<UIRoundEditTextView>(R.id.codeView)
        val btnSend = findViewById<UITextView>(R.id.btnSend)
        textWatcher = PhoneInputWatcher(phoneEditText, codeEditText, btnSend)
        loadingDialog = LoginViewAnimator(this)
        // The countdown drives the send button's text using the "%ds" pattern and shows its final
        // text when it finishes.
        codeCountdown = TextCountdown(findViewById(R.id.btnSend), "%ds后重新获取", "重新获取验证码", 60, 1)
    }

    override fun initData() {
        val checkBox = findViewById<UICheckBox>(R.id.labeled)
        // Pushes the checkbox's starting state so the view model agrees with the UI before any
        // click. Afterwards the listener in initListeners keeps the two in sync.
        viewModel.setAgreed(checkBox.isChecked)
        val isLoggedIn = viewModel.isLoggedIn
        // For example, start(ctx, false) with a stored session resets the animator, hides the logo
        // and runs LoginSuccessRunnable 1000 ms later. With the extra true, or with no session,
        // the login form is shown.
        if (!intent.getBooleanExtra("login", false)) {
            loadingDialog!!.reset()
            if (isLoggedIn) {
                findViewById<AppCompatImageView>(R.id.logoView).visibility = View.GONE
                Handler().postDelayed(LoginSuccessRunnable(this), 1000)
            } else enterLoginPage()
        } else enterLoginPage()
    }

    /**
     * Swaps the window background to colorBackground and turns off full screen with a light
     * status-bar font. Then it runs channel-specific startup work and plays the entrance
     * animation. It can run again from onActivityResult when request 1000 returns OK.
     */
    fun enterLoginPage() {
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorBackground)))
        val statusBar = ImmersionBar.with(this)
        statusBar.getBarParams().fullScreen = false
        statusBar.statusBarDarkFont(false)
        statusBar.init()
        if (!AppUtils.INSTANCE.isTargetChannel()) {
            UpdateChecker.checkUpdate(false)
            PermissionHelper.requestPermissions()
        } else {
            // The group now references only btnHuawei, so the group's visibility settings apply to
            // that button alone.
            group.setReferencedIds(intArrayOf(R.id.btnHuawei))
            HuaweiSignIn.instance.checkUpdate(this, false)
            HuaweiSignIn.instance.enableAnalytics(this)
        }
        loadingDialog!!.playEntranceAnimation()
    }

    override fun initListeners() {
        // Registers this activity as HuaweiSignIn's login callback.
        HuaweiSignIn.instance.loginCallback = this
        btnLogin.setThrottledClick {
            // Sends the raw field text without checks here, then hides the keyboard.
            viewModel.loginWithPhone(phoneView.text.toString(), codeView.text.toString())
            val inputManager = phoneView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(phoneView.windowToken, 0)
        }

        btnSend.setThrottledClick {
            viewModel.requestPhoneCode(phoneView.text.toString())
        }

        btnHuawei.setThrottledClick {
            viewModel.startOAuth(this)
        }

        btnWechat.setThrottledClick {
            viewModel.startThirdPartyLogin(this, SHARE_MEDIA.WEIXIN)
        }

        btnQQ.setThrottledClick {
            viewModel.startThirdPartyLogin(this, SHARE_MEDIA.QQ)
        }

        btnSina.setThrottledClick {
            viewModel.startThirdPartyLogin(this, SHARE_MEDIA.SINA)
        }

        text.setThrottledClick {
            // The protocol page is titled with the link's own text.
            WebViewActivity.start(this, text.text.toString(), AppUtils.INSTANCE.buildAssetUrl("/protocols", "user_protocol.html"))
        }

        findViewById<UICheckBox>(R.id.labeled).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setAgreed(isChecked)
        }
    }

    override fun initObservers() {
        viewModel.loginFormState.observe(this, Observer { response ->
            when {
                // An error resets the countdown. While loading, the button shows a waiting text
                // and is disabled. On success the timer starts and the button stays disabled.
                response.isError() -> codeCountdown?.reset()

                response.isLoading() -> {
                    codeCountdown?.apply {
                        textView.text = "获取中请稍后"
                        textView.isEnabled = false
                    }
                }

                response.isSuccess() -> {
                    codeCountdown?.apply {
                        timer.start()
                        textView.isEnabled = false
                    }
                }
            }
        })

        viewModel.loginResultRes.observe(this, Observer { response ->
            when {
                // Code 402 is checked first, so it wins even when needInfo is true. If a 402
                // arrives with no thirdPartModel, nothing opens. A null data field falls through
                // to MainActivity.
                response.data?.code == 402 -> response.data?.thirdPartModel?.let { model ->
                    RegistryBindPhoneActivity.start(this, model)
                }

                response.data?.needInfo == true -> RegistryProfileActivity.start(this, response.data?.thirdPartModel)

                else -> MainActivity.start(this)
            }
        })

        viewModel.shareResultRes.observe(this, Observer { response ->
            run {
                // Only a non-null result of consume() is acted on.
                response.consume()?.let { sender ->
                    when (sender.status) {
                        1 -> viewModel.authorizeThirdParty(sender.shareMedia, sender.data)

                        3 -> {
                            // Both a null and an empty msg fall back to "授权失败"; for example, msg
                            // "" shows the fallback text.
                            showMessage(sender.msg?.ifEmpty { null } ?: "授权失败", Toast.LENGTH_SHORT)
                            dismissLoading()
                        }

                        else -> {
                            dismissLoading()
                            // The keyboard is hidden 100 ms later instead of right away.
                            phoneView.postDelayed({
                                val inputManager = phoneView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                inputManager.hideSoftInputFromWindow(phoneView.windowToken, 0)
                            }, 100)
                        }
                    }
                }
            }
        })

        viewModel.agreementPrompt.observe(this, Observer { response ->
            run {
                response.consume()?.let {
                    // shake the agreement row to point the user at it
                    val animator = ObjectAnimator.ofFloat(protocolLayout, "translationX", -20.0f, 0.0f, 20.0f)
                    // Each pass takes 200 ms, and repeatCount 3 adds three restarts, so the shake
                    // lasts about 800 ms.
                    animator.duration = 200
                    animator.interpolator = OvershootInterpolator()
                    animator.repeatCount = 3
                    animator.repeatMode = ValueAnimator.RESTART
                    animator.start()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to UMShareAPI with auth-on-user-info enabled, whatever the request
        // code. HuaweiSignIn receives it at the end as well.
        val umShareAPI = UMShareAPI.get(applicationContext)
        val shareConfig = UMShareConfig()
        shareConfig.isNeedAuthOnGetUserInfo = true
        umShareAPI.setShareConfig(shareConfig)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1000 && resultCode == Activity.RESULT_OK -> enterLoginPage()

            // A successful photo pick opens UCropActivity on the first selected file. The crop
            // uses a 1:1 aspect ratio, free-style cropping and Uri.EMPTY as output, under request
            // code 69.
            requestCode == 10001 && resultCode == Activity.RESULT_OK -> {
                val selectedMedia = Boxing.getResult(data)
                // An empty or missing selection only shows a toast; otherwise the first item is cropped.
                if (selectedMedia == null || selectedMedia.size == 0) {
                    showMessage("请选择相片", Toast.LENGTH_SHORT)
                } else {
                    val sourceUri = Uri.fromFile(File(selectedMedia!![0].path))
                    val bundle = Bundle().apply {
                        putParcelable("com.yalantis.ucrop.InputUri", sourceUri)
                        putParcelable("com.yalantis.ucrop.OutputUri", Uri.EMPTY)
                        putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f)
                        putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f)
                        putAll(Bundle().apply { putBoolean("com.yalantis.ucrop.FreeStyleCrop", true) })
                    }
                    val intent = Intent().apply {
                        setClass(this@LoginActivity, UCropActivity::class.java)
                        putExtras(bundle)
                    }
                    startActivityForResult(intent, 69)
                }
            }
        }
        HuaweiSignIn.instance.onActivityResult(requestCode, data)
    }

    override fun onBackPressed() {
        // Back presses go to App.handleExit instead of the default finish.
        App.instance.handleExit()
    }

    override fun onDestroy() {
        textWatcher?.let {
            it.phoneView.removeTextChangedListener(it)
        }
        super.onDestroy()
    }

    private object LoginRepositoryProvider : Function0<LoginViewModelFactory> {
        /**
         * Each call returns a new factory.
         */
        override fun invoke(): LoginViewModelFactory {
            return LoginViewModelFactory()
        }
    }

    // remembers the keyboard height once a real keyboard has been measured
    private object KeyboardHeightListener : OnKeyboardListener {
        override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
            // Heights of 300 or less are never stored. For example, 280 is skipped and 820 is
            // saved to AppPrefs.
            if (keyboardHeight > 300) {
                AppPrefs.keyboardHeight = keyboardHeight
            }
        }
    }

}
