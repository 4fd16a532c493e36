/*
 * Drives the login screen: phone-code login, verification-code requests, third-party platform
 * login and a silent Huawei sign-in. Except phone login and the result handlers, each is gated on
 * the user agreeing to the terms. Results reach the UI through LiveData: loginFormState for code
 * requests, loginResultRes for finished logins and shareResultRes for platform authorization.
 * Toasts and the loading indicator go through the base class's toastMsg and loadingMsg. loginJob
 * and shareJob keep at most one phone login and one authorization running at a time.
 */
package app.login

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.cache.UserSessionCache
import app.city.model.ThirdPartyModel
import app.event.ConsumedEvent
import app.huawei.HuaweiSignIn
import app.base.util.AppUtils
import app.image.request.ApiResult
import app.location.LoginSender
import app.login.data.LoginRepository2
import app.login.domain.LoggedInfo
import app.login.domain.LoginInteractor
import app.login.domain.LoginUseCase
import app.login.domain.LoginWithRequestUseCase
import app.ui.base.BaseViewModel
import app.ui.base.LoadingSender
import app.ui.base.Resource
import com.zenmelin.mf.ui.login.LoginActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class LoginViewModel(private val repository: LoginRepository2) : BaseViewModel() {
    //手机登录请求协程, 用于做请求互斥
    private var loginJob: Job? = null

    //授权请求协程，用于做请求互斥
    private var shareJob: Job? = null

    //缓存获取验证码后返回的 token
    private var token: String? = null

    //登录状态返回值
    private val loginState = MutableLiveData<Resource<Boolean>>()
    /**
     * Counts as logged in only when a non-empty access token is stored and the cached login user
     * has a non-empty nickname. A missing user or a null nickname counts as logged out.
     */
    val isLoggedIn: Boolean
        get() {
            val token = repository.accessTokenLocalDataSource.accessToken
            return !token.isNullOrEmpty() && UserSessionCache.getLoginUser()?.nickname?.isNotEmpty() == true
        }

    //登录结果返回值
    private val loginResult = MutableLiveData<Resource<LoggedInfo>>()

    //授权登录结果返回值
    private val shareResult = MutableLiveData<ConsumedEvent<LoginSender>>()

    //用户是否同意协议
    var userAgreed = false

    val agreementRequest = MutableLiveData<ConsumedEvent<Boolean>>()

    //授权操作请求用户同意协议
    val agreementPrompt: LiveData<ConsumedEvent<Boolean>> = agreementRequest

    val phoneLoginUseCase by lazy { LoginUseCase(repository) }

    private val getPhoneCodeUseCase by lazy { LoginInteractor(repository) }

    val thirdLoginUseCase by lazy { LoginWithRequestUseCase(repository) }

    val loginFormState: LiveData<Resource<Boolean>>
        get() {
            return loginState
        }

    val loginResultRes: LiveData<Resource<LoggedInfo>>
        get() = loginResult

    val shareResultRes: LiveData<ConsumedEvent<LoginSender>>
        get() = shareResult

    /**
     * Accepts any non-blank value of four or more characters, so "1234" passes and "123" fails.
     */
    fun isValidCode(value: String): Boolean {
        return value.isNotBlank() && value.length >= 4
    }

    fun checkPhone(value: String): Boolean {
        return AppUtils.INSTANCE.isValidPhone("86", value)
    }

    //最少八位
    private fun isValidPassword(value: String): Boolean {
        return value.isNotBlank() && value.length >= 8
    }

    //设置用户同意条款
    fun setAgreed(agreed: Boolean) {
        userAgreed = agreed
    }

    fun loginWithPhone(phone: String, code: String) {
        // While the previous job is still active, the call is rejected with a toast instead of
        // starting a second login. A finished or never-started job lets it through.
        if (loginJob?.isActive == true) {
            toastMsg.show("正在登录，请不要重复操作")
            return
        }
        loginJob = launch {
            PhoneLoginUseCase(
                viewModel = this,
                phone, code
            ).execute()
        }
    }

    fun requestPhoneCode(phone: String) {
        launch {
            if (!isValidPassword(phone)) {
                toastMsg.show("请输入手机号码")
                return@launch
            }
            // Without agreement, agreementRequest emits a one-shot event so the UI can prompt for
            // the terms, and no request is sent.
            if (!userAgreed) {
                toastMsg.show("请先同意服务协议和隐私条款")
                agreementRequest.value = ConsumedEvent(true)
                return@launch
            }
            // Loading is posted before the network call, then replaced by either success or error
            // below.
            loginState.postValue(Resource.loading(""))
            val result = withContext(Dispatchers.IO) {
                getPhoneCodeUseCase.loginRepository
                    .loginRemoteDataSource.requestPhoneCode(phone)
            }
            when (result) {
                is ApiResult.Success -> {
                    // The returned data is kept as token on this view model instance.
                    token = result.data
                    loginState.postValue(Resource.success(true))
                }
                is ApiResult.Error -> {
                    toastMsg.show(result.error.msg)
                    // The error state carries the server message together with false.
                    loginState.postValue(Resource.error(result.error.msg, false))
                }
            }
        }
    }

    fun startThirdPartyLogin(activity: LoginActivity, media: SHARE_MEDIA) {
        //检查用户协议是否同意
        if (!userAgreed) {
            toastMsg.show("请先同意服务协议和隐私条款")
            agreementRequest.value = ConsumedEvent(true)
            return
        }
        // 告诉界面开始Loading
        loadingMsg.show(LoadingSender.showMessage(""))
        // The platform login reports its authorization through shareResult. The loading shown
        // above is hidden in handleLoginResult.
        repository.loginRemoteDataSource.startPlatformLogin(shareResult, activity, media)
    }

    fun startOAuth(activity: Activity) {
        //检查用户协议是否同意
        if (!userAgreed) {
            toastMsg.show("请先同意服务协议和隐私条款")
            agreementRequest.value = ConsumedEvent(true)
            return
        }
        // 告诉界面开始Loading
        loadingMsg.show(LoadingSender.showMessage(""))
        // Unlike the platform path, no LiveData is passed here, and the sign-in receives only the
        // activity.
        HuaweiSignIn.instance.silentSignIn(activity)
    }

    //授权登录获得回调
    fun authorizeThirdParty(media: SHARE_MEDIA?, params: Map<String, String>?) {
        // Same guard as loginJob: an active authorization makes a repeat call show a toast and
        // return.
        if (shareJob?.isActive == true) {
            toastMsg.show("正在授权，请不要重复操作")
            return
        }
        shareJob = launch {
            ThirdPartyLoginUseCase(
                viewModel = this,
                media, params
            ).execute()
        }
    }

    fun thirdLogin(params: Map<String, String>?) {
        launch {
            // The use case runs on the IO dispatcher with a ThirdPartyModel whose first argument
            // is null and whose second is the given params.
            val result = withContext(Dispatchers.IO) {
                thirdLoginUseCase.execute(
                    ThirdPartyModel(null, params)
                )
            }
            // Handling happens back in the launch context after the IO work completes.
            handleLoginResult(result)
        }
    }

    fun handleLoginResult(result: ApiResult<LoggedInfo>) {
        if (result is ApiResult.Error) {
            // An error with a null message shows no toast, but the loading is still hidden below.
            result.error.msg?.let { toastMsg.show(it) }
        } else if (result is ApiResult.Success) {
            // This uses the LiveData value setter, so this method has to be called on the main
            // thread.
            loginResult.value = Resource.success(result.data)
        }
        // Loading is hidden after both success and error.
        loadingMsg.show(LoadingSender.hide())
    }

}
