/*
 * Reusable dialog callback that only dismisses the dialog it receives.
 */
package app.chat.send

import android.content.DialogInterface

object DialogDismissAction : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = dialog.dismiss()
}
