/*
 * Logs in with only a third-party model and maps the result to LoggedInfo, always attaching the
 * given model. An error with code 402 is turned into a success with code 402, needInfo false and
 * no user, so callers branch on the code. Other errors pass through unchanged.
 */
package app.login.domain

import app.city.model.ThirdPartyModel
import app.image.request.ApiResult
import app.login.data.LoginRepository2
import app.ui.base.UseCase

class LoginWithRequestUseCase(private val repository: LoginRepository2) :
    UseCase {

    suspend fun execute(thirdPartyModel: ThirdPartyModel): ApiResult<LoggedInfo> {
        return when (val loginResult = repository.loginWithRequest(thirdPartyModel)) {
            is ApiResult.Error -> {
                // The repository saves only on success, so this 402 path leaves the token and user
                // stores unchanged.
                if (loginResult.error.code == 402) {
                    // A 402 error is reported as a success carrying code 402 and the third-party model
                    ApiResult.Success(
                        LoggedInfo(
                            402,
                            false,
                            null,
                            thirdPartyModel
                        )
                    )
                } else {
                    loginResult
                }
            }

            is ApiResult.Success -> {
                // Code 0 marks a normal login, and unlike phone login the model is kept here.
                ApiResult.Success(
                    LoggedInfo(
                        0,
                        loginResult.data?.needInfo,
                        loginResult.data?.user,
                        thirdPartyModel
                    )
                )
            }
        }
    }
}
