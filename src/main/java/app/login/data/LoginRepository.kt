/*
 * Wraps the auth API for login. Each request method maps a successful response to
 * ApiResult.Success with its data, and any other response to ApiResult.Error with its code and
 * message. A paired method runs each request inside safeApiCall. startPlatformLogin drives the
 * Umeng share SDK for platform authorization and reports through a LiveData of one-shot events.
 */
package app.login.data

import androidx.lifecycle.MutableLiveData
import app.base.util.AppUtils
import app.city.model.ThirdPartyModel
import app.util.safeApiCall
import app.event.ConsumedEvent
import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.location.AuthListener
import app.location.LoginSender
import app.login.model.LoginInfo
import app.ui.base.DataSource
import com.zenmelin.mf.App
import com.zenmelin.mf.ui.login.LoginActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

class LoginRepository : DataSource {

    suspend fun requestLogin(phone: String, code: String, model: ThirdPartyModel?): ApiResult<LoginInfo> {
        val channel = AppUtils.INSTANCE.getChannel(App.context)
        // With no third-party model, uid and shareMediaCode are both null and only channel, phone
        // and code are sent. With a model, its uid and platform code go in the same request.
        val uid = model?.data?.get("uid")
        val shareMediaCode = model?.shareMediaCode
        val response = ApiClient.authApi.mobileLogin(channel = channel, mobile = phone, smsCode = code, shareMediaCode = shareMediaCode, uid = uid)
        return if (response.isSuccess) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(ApiError(response.code, response.msg))
        }
    }

    suspend fun loginWithPhone(phone: String, code: String, model: ThirdPartyModel?): ApiResult<LoginInfo> {
        // Gives the same result as requestLogin, but the call runs inside safeApiCall instead of
        // directly.
        return safeApiCall({ requestLogin(phone, code, model) }, "")
    }

    suspend fun requestPhoneCode(phone: String): ApiResult<String> {
        return safeApiCall({
            val response = ApiClient.authApi.sendSmsCode(mobile = phone)
            if (response.isSuccess) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.msg))
        }, "")
    }

    suspend fun fetchToken(accessToken: String): ApiResult<String> {
        return safeApiCall({ requestToken(accessToken) }, "")
    }

    suspend fun requestToken(accessToken: String): ApiResult<String> {
        val response = ApiClient.authApi.validateMobile(accessToken = accessToken)
        return if (response.isSuccess) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(ApiError(response.code, response.msg))
        }
    }

    suspend fun fetchUserInfo(model: ThirdPartyModel): ApiResult<LoginInfo> {
        // A model with no data, or with data lacking a uid, throws IllegalArgumentException before
        // any request is sent. When called through loadUserInfo, this throw happens inside
        // safeApiCall's block.
        val uid = (model.data?.get("uid")
            ?: throw IllegalArgumentException(""))
        val response = ApiClient.authApi.thirdLogin(openId = uid, shareMediaCode = model.shareMediaCode)
        return if (response.isSuccess) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(ApiError(response.code, response.msg))
        }
    }

    suspend fun loadUserInfo(model: ThirdPartyModel): ApiResult<LoginInfo> {
        return safeApiCall({ fetchUserInfo(model) }, "")
    }

    fun startPlatformLogin(
        dispatch: MutableLiveData<ConsumedEvent<LoginSender>>,
        activity: LoginActivity, type: SHARE_MEDIA
    ) {
        val context =activity.applicationContext
        val share = UMShareAPI.get(context.applicationContext)
        val config = UMShareConfig()
        // The config is set on the shared API before either branch below, so it is in place when
        // getPlatformInfo is called.
        config.isNeedAuthOnGetUserInfo = true
        share.setShareConfig(config)
        // If the platform's app is not installed, no SDK login call is made. A failure with code
        // -1 is posted instead.
        if (!share.isInstall(activity, type)) {
            val errorSource = LoginSender.failure(
                type,
                -1,
                buildString {
                    // The message begins with text chosen by platform family: QQ and QZONE share
                    // one, WEIXIN and WEIXIN_CIRCLE share one, SINA has its own, and all others
                    // get a fallback. A common suffix is appended after it.
                    when (type) {
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> {
                            append("")
                        }
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> {
                            append("")
                        }
                        SHARE_MEDIA.SINA -> {
                            append("")
                        }
                        else -> {
                            append("")
                        }
                    }
                    append("")
                }
            )
            // Setting value directly requires the main thread, as LiveData enforces.
            dispatch.value = ConsumedEvent(errorSource)
        } else {
            // AuthListener receives the same dispatch LiveData that the not-installed branch
            // writes to.
            share.getPlatformInfo(activity,type, AuthListener(dispatch))
        }
    }
}
