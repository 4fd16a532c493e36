/*
 * Wraps phone-and-code login and passes errors straight through. A success becomes a LoggedInfo
 * with code 0, the response's needInfo and user, and no third-party model.
 */
package app.login.domain

import app.city.model.ThirdPartyModel
import app.image.request.ApiResult
import app.login.data.LoginRepository2
import app.ui.base.UseCase

class LoginUseCase(private val loginRepository: LoginRepository2) : UseCase {

    suspend fun execute(
        phone: String,
        code: String,
        thirdPartyModel: ThirdPartyModel?,
    ): ApiResult<LoggedInfo> {
        return when (val loginResult = loginRepository.login(phone, code, thirdPartyModel)) {
            is ApiResult.Error -> loginResult

            is ApiResult.Success -> {
                // If the response data is null, needInfo and user are both null, but the result is
                // still a success.
                ApiResult.Success(
                    LoggedInfo(
                        0,
                        loginResult.data?.needInfo,
                        loginResult.data?.user,
                        null
                    )
                )
            }
        }
    }
}
