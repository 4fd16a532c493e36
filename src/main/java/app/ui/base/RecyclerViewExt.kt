package app.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The lists' common look: no over-scroll glow. */
fun RecyclerView.applyDefaultStyle() {
    overScrollMode = View.OVER_SCROLL_NEVER
}
