package app.chat.send

import androidx.lifecycle.Observer
import app.account.cache.PageState
import app.ui.base.Resource
import app.util.ext.showMessage
import app.util.ext.showPageState

/**
 * owner must be a NotificationFragment. Kind values other than 0 and 1 are ignored.
 */
class DataObserver<T : Any>(private val kind: Int, private val owner: Any) : Observer<T> {
    override fun onChanged(t: T) {
        when (kind) {
            0 -> (t as PageState).also { showPageState(owner as NotificationFragment, it) }
            1 -> (t as Resource<*>).also {
                // An idle Resource is taken as a successful comment, so the input is cleared and
                // the dialog closed.
                if (it.isIdle()) {
                    (owner as NotificationFragment).apply {
                        showMessage("评论成功")
                        commentPopup?.clearInput()
                        commentPopup?.dismiss()
                        if (commentPopup?.isShowing == true) {
                            // do nothing
                        }
                    }
                }
            }
        }
    }
}
