/*
 * Logs in through the remote source and, when the call succeeds with a body, stores the returned
 * access token, the user id as imToken, and the user's info and extra data locally. Both login
 * methods return the remote result unchanged, so callers get the same success or error as the
 * remote call. Storing local state is the only side effect.
 */
package app.login.data

import app.account.cache.AccessTokenStore
import app.account.cache.UserExtraLocalDataSource
import app.account.cache.UserInfoStore
import app.image.request.ApiResult
import app.login.model.LoginInfo
import app.ui.base.PostRepositoryContract
import app.city.model.ThirdPartyModel
import app.util.toUserExtra
import app.util.toUserInfo

class LoginRepository2(
    private val loginUserLocalDataSource: UserInfoStore,
    private val userExtraLocalDataSource: UserExtraLocalDataSource,
    val accessTokenLocalDataSource: AccessTokenStore,
    val loginRemoteDataSource: LoginRepository
) :
    PostRepositoryContract {

    suspend fun login(
        phone: String,
        code: String,
        thirdPartyModel: ThirdPartyModel?
    ): ApiResult<LoginInfo> {
        val result = loginRemoteDataSource.loginWithPhone(phone, code, thirdPartyModel)
        if (result is ApiResult.Success) {
            // A success whose data is null saves nothing, so the local stores keep their earlier
            // values.
            result.data?.let { loginData -> saveLoginData(loginData) }
        }
        return result
    }

    suspend fun loginWithRequest(thirdPartyModel: ThirdPartyModel): ApiResult<LoginInfo> {
        val result = loginRemoteDataSource.loadUserInfo(thirdPartyModel)
        if (result is ApiResult.Success) {
            result.data?.let { loginData -> saveLoginData(loginData) }
        }
        return result
    }

    fun saveLoginData(loginData: LoginInfo) {
        accessTokenLocalDataSource.accessToken = loginData.accessToken
        // With no user, imToken is assigned null and the user stores below are left untouched.
        accessTokenLocalDataSource.imToken = loginData.user?.id?.toString()
        loginData.user?.let { loginUser ->
            loginUserLocalDataSource.saveUserInfo(loginUser.toUserInfo())
            userExtraLocalDataSource.setUserExtra(loginUser.toUserExtra())
        }
    }
}
