package app.location

import android.widget.Toast
import app.core.AppHolder

/** Shows a short toast from the application context. */
class ToastHelper {

    fun showToast(msg: String) {
        Toast.makeText(AppHolder.application!!.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
