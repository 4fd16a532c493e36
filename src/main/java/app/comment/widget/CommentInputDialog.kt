/*
 * A bottom dialog for typing a comment on a post or a reply to another comment. Before showing,
 * the owner sets the post, the reply target and the list position through setReplyTarget. trySend
 * rejects blank text with a toast. Otherwise it passes all four values to the action callback and
 * hides the keyboard. The hint follows the current reply target, and a keyboard task is queued on
 * the input view each time the dialog is shown.
 */
package app.comment.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import app.core.AppHolder
import app.dialog.BottomDialog
import app.ext.setThrottledClick
import app.location.Analytics
import app.model.misc.CommentModel
import com.zenmelin.mf.android.R

class CommentInputDialog(context: Context, private val action: (Long, CommentModel?, String, Int?) -> Unit) :
        BottomDialog(context) {

    /**
     * The list position is handed back unchanged to the action, and is null when the caller gave
     * none.
     */
    private var position: Int? = null
    private var postId: Long = 0
    private var replyTarget: CommentModel? = null
    private val sendButton: View
    internal var inputView: EditText? = null

    init {
        addContentLayout(R.layout.dialog_comment_input)
        // The layout must contain the send button; if it is missing, construction fails at once.
        sendButton = findViewInContent<View>(R.id.btnSend)
                ?: throw NullPointerException()
        inputView = findViewInContent<EditText>(R.id.inputView)
        sendButton.setThrottledClick { trySend() }
        inputView?.setOnEditorActionListener(EditorDoneListener(this))
        setCancelable(true)
        setCancelableOnTouchOutside(true)
        setAnimStyle(R.style.AlphaDialogAnimStyle)
        // Posts the keyboard task to the input view's queue, so it runs after the show call has
        // been handled.
        onShowAction = {
            inputView?.post(ShowKeyboardTask(this))
        }
    }

    fun trySend(): Boolean {
        // Text made only of whitespace counts as empty, so nothing is sent.
        if (inputView?.text?.toString()?.trim()?.isEmpty() == true) {
            Toast.makeText(AppHolder.application!!.applicationContext, "请输入评论内容",
                              0)?.also {
                it.setGravity(Gravity.BOTTOM, 0, 180)
            }?.show()
            return false
        }
        Analytics.trackEvent("dynamic_comment_input")
        // The text is passed untrimmed, and the field is not cleared here; clearInput does that
        // separately.
        action.invoke(postId, replyTarget, inputView!!.text.toString(), position)
        (inputView!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            inputView!!.windowToken, 0)
        return true
    }

    fun clearInput(): Boolean {
        val length = inputView?.text?.length ?: 0
        this.inputView?.setText("")
        this.inputView?.hint = "有爱评论，说点好听的"
        replyTarget = null
        // Returns true only when there was text to clear. For example, a 3-character draft returns
        // true and an empty field returns false.
        return length != 0
    }

    fun updateHint() {
        val replyTarget = this.replyTarget
        if (replyTarget != null) {
            inputView?.hint = "回复 @${replyTarget.user.nickname}:"
        } else {
            inputView?.hint = "有爱评论，说点好听的"
        }
    }

    /**
     * Changing to a different reply target clears the draft. Keeping the same target, or a
     * top-level target while a top-level draft exists, leaves the text alone.
     */
    fun setReplyTarget(postId: Long, replyTarget: CommentModel?, position: Int?) {
        this.postId = postId
        this.position = position
        if (replyTarget == null) {
            // A pending top-level draft is kept as it is; a draft of a reply is dropped
            if (inputView?.text?.isNotEmpty() == true && this.replyTarget == null) {
                return
            }
            inputView?.setText("")
            this.replyTarget = null
            updateHint()
            return
        }
        // If the same comment id arrives again, the newer model is kept but the draft and the hint
        // stay as they are.
        if (replyTarget!!.id == this.replyTarget?.id) {
            this.replyTarget = replyTarget
            return
        } else {
            this.replyTarget = replyTarget
            inputView?.setText("")
            updateHint()
        }
    }
}
