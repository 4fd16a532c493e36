/*
 * Builds a bottom-anchored dialog around a shared base layout. The constructor inflates the root,
 * makes it transparent and gives the content container full width and wrapped height. It then
 * creates a KeyboardAwareDialog whose window fills the screen width at the bottom with a slide
 * animation. Callers add layouts with addContentLayout, find views with findViewInContent and
 * drive visibility through the wrapper methods, each of which does nothing while dialog is null.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenmelin.base.R

open class BottomDialog(protected val context: Context) {

    /**
     * Inflated with no parent, so the XML root's layout params are dropped; the window layout set
     * below supplies the size.
     */
    var rootView: ViewGroup? = LayoutInflater.from(context).inflate(R.layout.dialog_base_bottom, null, false) as ViewGroup?
    private var contentView: ViewGroup?

    var dialog: Dialog? = null
    var onShowAction: ((DialogInterface) -> Unit)? = null
    var onDismissAction: ((DialogInterface) -> Unit)? = null

    init {
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the content layout's own background shows.
        rootView!!.setBackgroundColor(Color.TRANSPARENT)
        contentView = rootView!!.findViewById<View>(R.id.content) as ViewGroup
        contentView!!.layoutParams = params

        if (rootView != null) {
            dialog = KeyboardAwareDialog(context, R.style.SlideBottomDialogStyle).apply {
                // Subclass hook that runs inside this constructor, before the content view and
                // window settings, so subclass property initializers have not run yet.
                onDialogCreated(this)

                setContentView(rootView!!)

                window?.let {
                    it.setGravity(Gravity.BOTTOM)
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                setOnDismissListener(DismissAction(this@BottomDialog))
                setOnShowListener(OnShowAction(this@BottomDialog))
            }

            setAnimStyle(R.style.SlideBottomDialogAnimStyle)
        }
    }

    open fun onDialogCreated(dialog: Dialog) {

    }

    fun setAnimStyle(resId: Int) {
        dialog?.window?.setWindowAnimations(resId)
    }

    fun addContentLayout(layoutId: Int) {
        // Attaches the inflated layout to the content container, so repeated calls stack layouts
        // inside it.
        LayoutInflater.from(context).inflate(layoutId, contentView)
    }

    fun <T : View> findViewInContent(id: Int): T? = contentView?.findViewById(id)

    fun setCancelableOnTouchOutside(b: Boolean) = dialog?.setCanceledOnTouchOutside(b)

    fun show() {
        dialog?.show()
    }

    fun setCancelable(b: Boolean) {
        dialog?.setCancelable(b)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun isShowing() = dialog?.isShowing ?: false

}
