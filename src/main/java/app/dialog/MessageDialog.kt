/*
 * Shows a message dialog that the user cannot cancel. Its text, button labels and button
 * visibility all come from its arguments bundle, while the OK and cancel callbacks are fields on
 * the instance. create fills the bundle, and the chainable setters add to it or set callbacks.
 * onViewCreated reads everything back when it binds the inflated layout. Taps go through
 * ButtonClickListener, which passes the framework dialog to the stored callback and leaves closing
 * it to that callback.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import app.base.util.Logger
import com.zenmelin.mf.android.R

class MessageDialog : AppCompatDialogFragment() {

    companion object {

        /**
         * The title may be null, in which case onViewCreated hides the title view. Callers can put
         * the optional keys ok_text and cancel_text into the same bundle before show.
         */
        fun create(message: String, title: String?): MessageDialog {
            return MessageDialog().apply {
                this.arguments = Bundle().apply {
                    putString("message", message)
                    putString("title", title)
                }
            }
        }
    }

    /**
     * Kept only on this instance, not in the arguments bundle. While a callback is null, its
     * button only writes the log line.
     */
    var okAction: ((DialogInterface) -> Unit)? = null
    var cancelAction: ((DialogInterface) -> Unit)? = null

    /**
     * Writes into the bundle made by create and returns this for chaining. On an instance built
     * without arguments the call has no effect.
     */
    fun setCancelVisible(visible: Boolean): MessageDialog {
        arguments?.putBoolean("cancel_show", visible)
        return this
    }

    fun setOkVisible(visible: Boolean): MessageDialog {
        arguments?.putBoolean("ok_show", visible)
        return this
    }

    fun setCancelAction(cancelAction: (DialogInterface) -> Unit): MessageDialog {
        this@MessageDialog.cancelAction = cancelAction
        return this
    }

    fun setOkAction(okAction: (DialogInterface) -> Unit): MessageDialog {
        this@MessageDialog.okAction = okAction
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置dialog的数据
        val titleText = arguments?.getString("title")
        val M = arguments?.getString("message")
        val O = arguments?.getString("ok_text")
        val C = arguments?.getString("cancel_text")
        // Both buttons are visible when their key is absent, and also when there is no bundle at
        // all.
        val okShow = arguments?.getBoolean("ok_show", true) ?: true
        val cancelShow = arguments?.getBoolean("cancel_show", true) ?: true

        val titleView = view.findViewById<TextView>(R.id.titleView)
        val messageView = view.findViewById<TextView>(R.id.text)
        val cancelView = view.findViewById<TextView>(R.id.btnCancel)
        val okView = view.findViewById<TextView>(R.id.btnOk)

        titleView.text = titleText
        messageView.text = M
        titleView.visibility = if (titleText == null) View.GONE else View.VISIBLE
        cancelView.visibility = if (cancelShow) View.VISIBLE else View.GONE
        okView.visibility = if (okShow) View.VISIBLE else View.GONE
        // A label is replaced only when one is given; otherwise the layout's own text stays.
        if (O != null) { okView.text = O }
        if (C != null) { cancelView.text = C }
        okView.setOnClickListener(ButtonClickListener(0, this))
        cancelView.setOnClickListener(ButtonClickListener(1, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_normal_message, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(R.color.colorTransparent)
        // Back presses and outside touches are ignored, so only a button callback can close the
        // dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ButtonClickListener(private val kind: Int, private val owner: MessageDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    // dialog is read at click time, while the dialog is showing. The log line runs
                    // after the callback.
                    owner.okAction?.invoke(owner.dialog!!)
                    Logger.log("TAG", "对话框确认")
                }
                1 -> {
                    owner.cancelAction?.invoke(owner.dialog!!)
                    Logger.log("TAG", "对话框取消")
                }
            }
        }
    }
}
