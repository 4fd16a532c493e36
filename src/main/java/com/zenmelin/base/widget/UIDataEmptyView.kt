/*
 * Shows a placeholder for screens with no content: an image, a prompt and an optional extra
 * button, all inflated into this ConstraintLayout. Each setter looks up its child by id on every
 * call, so the layout must hold image (UIImageView), text (UITextView) and btnEmptyNext
 * (UIButton). showState sets visibility, image and prompt for an EmptyType in one call, using
 * setImageResource and setText. The button setters work on their own, and showState never changes
 * the button.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmelin.base.R

class UIDataEmptyView : ConstraintLayout {

    /**
     * [UIDataEmptyView].type
     */
    enum class EmptyType() {
        /**
         * Each constant picks one branch of showState; HIDDEN and FILL change only visibility and
         * keep whatever image and text were set before.
         */
        EMPTY,
        LOCATION_PERMISSION,
        LOCATION_SERVICE,
        HIDDEN,
        PROFILE,
        FILL
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // Attaching the layout's views as children of this view is what lets the findViewById
        // calls below find them.
        ViewGroup.inflate(context, R.layout.layout_data_empty, this)
    }

    /**
     * Hides only the image, not the whole view; the text and button stay as they are.
     */
    fun setEmptyViewIsVisible(isVisible: Boolean) {
        findViewById<UIImageView>(R.id.image).visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Clicks go to the image alone, so taps on the text or the empty area fire nothing.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<UIImageView>(R.id.image).setOnClickListener(l)
    }

    /**
     * 设置主提示语
     */
    fun setText(text: CharSequence?) {
        findViewById<UITextView>(R.id.text).text = text
    }

    /**
     * 设置补充的图片
     */
    fun setImageResource(@DrawableRes resid: Int) {
        findViewById<UIImageView>(R.id.image).setImageResource(resid)
    }

    /**
     * 设置辅助的按钮是否显示
     */
    fun setNextButtonShown(isShown: Boolean) {
        findViewById<UIButton>(R.id.btnEmptyNext).visibility = if (isShown) VISIBLE else GONE
    }

    /**
     * 设置辅助按钮的样式
     */
    fun setNextButtonBackground(@DrawableRes resid: Int) {
        findViewById<UIButton>(R.id.btnEmptyNext).setBackgroundResource(resid)
    }

    /**
     * 设置辅助按钮的文字
     */
    fun setNextButtonText(text: CharSequence?) {
        findViewById<UIButton>(R.id.btnEmptyNext).text = text
    }

    /**
     * 设置辅助按钮的click事件
     */
    fun setNextButtonClickListener(action: ((View) -> Unit)) {
        findViewById<UIButton>(R.id.btnEmptyNext).setOnClickListener { action.invoke(it) }
    }

    /**
     * 按类型切换显示状态；helpText 不为空时替换默认提示语，text 追加在默认提示语之后
     */
    fun showState(type: EmptyType, text: CharSequence? = "", helpText: String? = null) {
        when (type) {
            EmptyType.EMPTY -> {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_empty_data)
                // Example: showState(EMPTY, "!") shows the built-in prompt followed by "!"; with
                // the default text "" the prompt shows alone, and any non-null helpText replaces
                // it entirely.
                if (helpText == null) {
                    setText("空空如也$text")
                } else {
                    setText(helpText)
                }
            }
            EmptyType.HIDDEN -> {
                visibility = GONE
            }
            EmptyType.LOCATION_PERMISSION -> {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_empty_permission)
                if (helpText == null) {
                    setText("请在手机设置中开启定位权限$text")
                } else {
                    setText(helpText)
                }
            }
            EmptyType.LOCATION_SERVICE -> {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_empty_permission)
                if (helpText == null) {
                    setText("请在手机设置中开启位置信息服务$text")
                } else {
                    setText(helpText)
                }
            }
            EmptyType.PROFILE -> {
                visibility = View.VISIBLE
                setImageResource(R.drawable.bg_nopeople)
                if (helpText == null) {
                    // This branch never uses text; only helpText can change the prompt.
                    setText("偷偷告诉你，去完善资料\n有助于吸引更多人关注哦~")
                } else {
                    setText(helpText)
                }
            }
            EmptyType.FILL -> {
                visibility = View.VISIBLE
            }
        }
    }


}
