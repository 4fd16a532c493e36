/*
 * Runs a third-party login. Without user agreement it shows a toast and posts an agreement
 * request. Otherwise, when platform and params are both present, it wraps them in a
 * ThirdPartyModel, runs the third-party login on Dispatchers.IO and passes the result to
 * handleLoginResult.
 */
package app.login

import app.city.model.ThirdPartyModel
import app.event.ConsumedEvent
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.Dispatchers

class ThirdPartyLoginUseCase(
    private val viewModel: LoginViewModel,
    private val media: SHARE_MEDIA?,
    private val params: Map<String, String>?
) {
    suspend fun execute() {
        if (!viewModel.userAgreed) {
            viewModel.toastMsg.show("请先同意服务协议和隐私条款")
            viewModel.agreementRequest.value = ConsumedEvent(true)
            return
        }
        // If either value is null, only a toast is shown and no request is made.
        if (media != null && params != null) {
            val result = viewModel.withContext(Dispatchers.IO) {
                val data = ThirdPartyModel(media, params)
                viewModel.thirdLoginUseCase.execute(data)
            }
            viewModel.handleLoginResult(result)
        } else {
            viewModel.toastMsg.show("")
        }
    }
}
