/*
 * Turns sign-in callbacks into values of result, each wrapped in a ConsumedEvent: success with the
 * returned map, failure with the error text, or cancel. Start sets nothing.
 */
package app.location

import androidx.lifecycle.MutableLiveData
import app.event.ConsumedEvent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/** Hands a third-party sign-in's outcome to the login screen as a LoginSender. */
class AuthListener(private val result: MutableLiveData<ConsumedEvent<LoginSender>>) : UMAuthListener {
    override fun onStart(platform: SHARE_MEDIA) {}

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
        result.value = ConsumedEvent(LoginSender.success(platform, action, data))
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        // A throwable with no message gives an empty string rather than null.
        result.value = ConsumedEvent(LoginSender.failure(platform, action, t.message ?: ""))
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        result.value = ConsumedEvent(LoginSender.cancel())
    }
}
