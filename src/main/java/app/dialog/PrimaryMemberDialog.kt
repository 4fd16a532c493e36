/*
 * Shows a non-cancelable dialog whose first text is HTML built from the product's desc. Taps reach
 * the caller through action: 0 for the first text, 1 for the second and -1 for cancel. Only the
 * cancel path dismisses the dialog itself.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.text.HtmlCompat
import app.model.misc.ProductModel
import com.zenmelin.mf.android.R

class PrimaryMemberDialog(private val productModel: ProductModel, private val action: (Int) -> Unit, context: Context?) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_primary_member)
        window?.setBackgroundDrawableResource(R.color.colorTransparent)
        val text1 = findViewById<TextView>(R.id.text1)
        val text2 = findViewById<TextView>(R.id.text2)!!

        // The string resource is formatted with productModel.desc and then parsed as compact HTML,
        // so markup in either one is rendered as spans.
        text1!!.text = HtmlCompat.fromHtml(context.getString(R.string.one_to_one_price, productModel.desc), HtmlCompat.FROM_HTML_MODE_COMPACT)

        text1.setOnClickListener(ButtonClickListener(0, this))
        text2.setOnClickListener(ButtonClickListener(1, this))
        findViewById<View>(R.id.btnCancel)?.setOnClickListener(ButtonClickListener(2, this))

        // Applied when the dialog is shown, so back presses and outside touches are ignored from
        // then on.
        setOnShowListener {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    class ButtonClickListener(private val kind: Int, private val dialog: PrimaryMemberDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    dialog.action(0)
                }
                1 -> {
                    dialog.action(1)
                }
                2 -> {
                    // Dismisses before calling action, so the callback runs after the dialog has
                    // closed.
                    dialog.dismiss()
                    dialog.action(-1)
                }
            }
        }
    }
}
