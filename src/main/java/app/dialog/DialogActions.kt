package app.dialog

import android.content.DialogInterface

/** Hands the dialog's dismiss to the owner's onDismissAction. */
class DismissAction(private val owner: BottomDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        owner.onDismissAction?.invoke(dialog)
    }
}

/** Hands the dialog's show to the owner's onShowAction. */
class OnShowAction(private val owner: BottomDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        owner.onShowAction?.invoke(dialog)
    }
}
