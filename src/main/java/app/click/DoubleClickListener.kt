package app.click

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Delays a single click by the double-tap timeout so that a second click on the same item in time
 * is reported as a double click instead.
 */
open class DoubleClickListener(
    private val singleClick: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit,
    private val doubleClick: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit
) : BaseQuickAdapter.OnItemChildClickListener {

    class ClickArgs(val adapter: BaseQuickAdapter<*, *>, val view: View, val position: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is ClickArgs) {
                if (adapter == other.adapter && view == other.view && position == other.position) {
                    return true
                }
            }
            return false
        }

        override fun hashCode(): Int {
            var result = adapter.hashCode()
            result = 31 * result + view.hashCode()
            result = 31 * result + position
            return result
        }

        override fun toString(): String = "DoubleObj(adapter=$adapter, view=$view, position=$position)"
    }

    private var lastClickTime: Long = 0
    private var lastClickArgs: ClickArgs? = null
    /**
     * Bound to the main looper, so singleClick always runs on the main thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_SINGLE_CLICK) {
                (msg.obj as? ClickArgs)?.let {
                    singleClick(it.adapter, it.view, it.position)
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val args = ClickArgs(adapter, view, position)
        val pendingArgs = lastClickArgs.takeIf { handler.hasMessages(MSG_SINGLE_CLICK) }
        // Every click cancels any pending single click first.
        handler.removeCallbacksAndMessages(null)
        val timeDiff = SystemClock.uptimeMillis() - lastClickTime
        // A click on the same item within the double-tap timeout of the last recorded click is a
        // double click, and the removal above means the earlier single click never fires.
        if (timeDiff <= ViewConfiguration.getDoubleTapTimeout() && args == lastClickArgs) {
            //双击事件
            doubleClick(adapter, view, position)
        } else if (handler.hasMessages(MSG_SINGLE_CLICK).not()) {
            // A pending single click on a different item runs now rather than being dropped.
            pendingArgs?.let { singleClick(it.adapter, it.view, it.position) }
            val delayMillis = ViewConfiguration.getDoubleTapTimeout().toLong()
            val obtainMessage = handler.obtainMessage(MSG_SINGLE_CLICK)
            obtainMessage.obj = args
            handler.sendMessageDelayed(obtainMessage, delayMillis)
            // Only set when a single click is scheduled, so a third click within the timeout of
            // the first also counts as a double click.
            lastClickTime = SystemClock.uptimeMillis()
            lastClickArgs = args
        }
    }

    companion object {
        private const val MSG_SINGLE_CLICK = 1001
    }
}
