/*
 * Dialog that, on dismiss, hides the soft keyboard through the focused view's window token when an
 * EditText holds focus, then dismisses normally.
 */
package app.dialog

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatDialog

class KeyboardAwareDialog(context: Context, themeId: Int) : AppCompatDialog(context, themeId) {

    override fun dismiss() {
        val currentView = currentFocus

        // Hide the soft keyboard before the dialog goes away
        if (currentView is EditText) {
            val imm = currentView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentView.windowToken, 0)
        }
        super.dismiss()
    }

}
