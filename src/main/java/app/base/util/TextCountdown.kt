/*
 * Shows a second-by-second countdown in a TextView with an Android CountDownTimer, then restores
 * the retry text and re-enables the view on finish or reset. Nothing here starts the timer;
 * callers start the public timer themselves.
 */
package app.base.util

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.TextView

class TextCountdown(val textView: TextView, format: String, retryText: String, max: Int, interval: Int) {

    private val format = format //格式化参数。必须包一个整形的参数
    private val retryText = retryText //初始化文字
    private val max = max //倒计时最大值（单位：秒）
    private val interval = interval //倒计时间隔（单位：秒）

    var listener: Listener? = null

    interface Listener {

    }

    /**
     * The total is max seconds, and each tick comes 10 ms earlier than the interval, e.g. max 60
     * and interval 1 give 60000 ms with a 990 ms step.
     */
    val timer = object : CountDownTimer(max * 1000L, interval * 1000L - 10L) {

        override fun onFinish() {
            textView.isEnabled = true
            textView.text = retryText
            listener?.apply {

            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // The extra 15 ms keeps integer division from dropping a second for slightly early
            // ticks, e.g. 58990 ms gives 59005 / 1000 = 59.
            val seconds = ((millisUntilFinished + 15) / 1000).toInt()
            val countdownText = String.format(format, seconds)
            textView.text = countdownText
        }
    }

    fun reset() {
        textView.text = retryText
        // Cancelling does not call onFinish, so reset sets the text and enabled state itself.
        timer.cancel()
        textView.isEnabled = true
    }
}
