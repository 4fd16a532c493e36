package app.comment.widget

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

internal class ShowKeyboardTask(private val dialog: CommentInputDialog) : Runnable {

    /**
     * Requires dialog.inputView to be non-null. The field is made focusable and focused before the
     * keyboard is requested.
     */
    override fun run() {
        val editText: EditText? = dialog.inputView
        editText!!.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm: InputMethodManager = editText.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }
}
