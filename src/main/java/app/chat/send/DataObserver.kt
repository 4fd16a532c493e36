/*
 * Forwards LiveData values to a NotificationFragment, with handling picked by the kind fixed at
 * construction. Kind 0 treats each value as a notification page state for the fragment's
 * page-state handler, and kind 1 treats it as a Resource from posting a comment.
 */
package app.chat.send

import androidx.lifecycle.Observer
import app.account.cache.PageState
import app.ui.base.Resource
import android.widget.Toast
import app.util.ext.handlePageState
import com.zenmelin.base.model.NotificationModel

class DataObserver<T : Any>(private val kind: Int, private val owner: Any) : Observer<T> {
    override fun onChanged(t: T) {
        // Any other kind ignores updates, and a kind that mismatches the value type fails the
        // cast.
        when (kind) {
            0 -> (t as PageState<NotificationModel>).also { (owner as NotificationFragment).handlePageState(it) }
            1 -> (t as Resource<*>).also {
                // A successful comment clears the input and closes the dialog.
                if (it.isSuccess()) {
                    (owner as NotificationFragment).apply {
                        showMessage("评论成功", Toast.LENGTH_SHORT)
                        commentPopup?.clearInput()
                        commentPopup?.dismiss()
                        if (commentPopup?.isShowing() == true) {
                            // do nothing
                        }
                    }
                }
            }
        }
    }
}
