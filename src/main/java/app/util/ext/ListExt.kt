package app.util.ext

import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Child-view clicks of the adapter's rows; a click within 500 ms of the last accepted one is
 * dropped, so a double tap does not run the action twice.
 */
fun BaseQuickAdapter<*, *>.setOnItemChildSingleClickListener(action: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
    var lastClick = -500L
    setOnItemChildClickListener { adapter, view, position ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 500L) {
            lastClick = now
            action(adapter, view, position)
        }
    }
}

/** A short toast, when the fragment is attached. */
fun Fragment.toast(msg: String) {
    context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
}
