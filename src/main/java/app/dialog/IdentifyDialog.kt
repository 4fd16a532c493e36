/*
 * Shows a dimmed dialog whose tip text is formatted from a string resource, with a close button
 * that dismisses it.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.zenmelin.mf.android.R

class IdentifyDialog(context: Context?) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_identify_shown)

        window?.apply {
            setBackgroundDrawableResource(R.color.colorTransparent)
            setDimAmount(0.9f)
        }
        val tips = findViewById<TextView>(R.id.text)
        val btnIKnow = findViewById<View>(R.id.btn_close)

        btnIKnow?.setOnClickListener {
            dismiss()
        }

        // The tip string receives the fixed value as its format argument.
        tips?.text = context.getString(R.string.identify_tips,"wx_service_demo")

        // Applied once the dialog is shown: the back key still closes it, but taps outside do not.
        setOnShowListener {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }

    }
}
