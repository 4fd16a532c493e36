/*
 * Message telling a view to show or hide a loading dialog; hide carries no text, and cancel
 * defaults to true.
 */
package app.ui.base

data class LoadingSender(
    val show: Boolean,
    val message: String?,
    val cancel: Boolean = true
) {

    companion object LoadingSenderFactory {
        fun showMessage(msg: String): LoadingSender = LoadingSender(true, msg)
        fun showMessageCancelable(msg: String, cancel: Boolean): LoadingSender =
            LoadingSender(true, msg, cancel)

        fun hide(): LoadingSender = LoadingSender(false, null)
    }
}
