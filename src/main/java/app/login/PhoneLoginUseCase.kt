/*
 * Runs a phone login. It checks the phone, then the code, then the agreement flag on the view
 * model, and stops with a toast at the first failure. Only after all three pass does it show
 * loading, run the login on Dispatchers.IO and hand the result to handleLoginResult.
 */
package app.login

import app.event.ConsumedEvent
import app.ui.base.LoadingSender
import kotlinx.coroutines.Dispatchers

class PhoneLoginUseCase(
    private val viewModel: LoginViewModel,
    private val phone: String,
    private val code: String
) {
    suspend fun execute() {
        if (!viewModel.checkPhone(phone)) {
            viewModel.toastMsg.show("请输入正确的手机号码")
            return
        }
        if (!viewModel.isValidCode(code)) {
            viewModel.toastMsg.show("")
            return
        }
        if (!viewModel.userAgreed) {
            viewModel.toastMsg.show("请先同意服务协议和隐私条款")
            // Besides the toast, this posts a one-shot event asking the UI to show the agreement
            // prompt.
            viewModel.agreementRequest.value = ConsumedEvent(true)
            return
        }

        viewModel.loadingMsg.show(LoadingSender.showMessage(""))

        val result = viewModel.withContext(Dispatchers.IO) {
            viewModel.phoneLoginUseCase.execute(phone, code, null)
        }

        viewModel.handleLoginResult(result)
    }
}
