package app.widget

import android.graphics.drawable.ColorDrawable

/** A divider for DividerItemDecoration: one colour, of the given width and height in pixels. */
class DividerDrawable(color: Int, private val width: Float, private val height: Float) : ColorDrawable(color) {

    override fun getIntrinsicWidth(): Int = width.toInt()

    override fun getIntrinsicHeight(): Int = height.toInt()
}
