/*
 * Extends RecyclerView so that a BaseQuickAdapter gets an empty view inflated once from
 * layout_empty_view. Setters adjust that view's text, top icon, colour and vertical position.
 * setAdapter hands the view and the stored use-empty flag to each BaseQuickAdapter it receives.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenmelin.base.R

open class UIRecycleView : RecyclerView {

    private var useEmptyView = true

    private var emptyView: View? = null
    var mTextView: TextView? = null

    constructor(context: Context) : this(context, null)

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        super.setAdapter(adapter)
        // Other adapter types get no empty view.
        if (adapter is BaseQuickAdapter<*, *>) {
            adapter.setEmptyView(emptyView)
            adapter.isUseEmpty(useEmptyView)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
        mTextView = emptyView?.findViewById(R.id.textView)
    }

    fun setEmptyText(text: String) {
        mTextView?.text = text
    }

    /**
     * Puts the drawable from res above the empty text; 0 removes it.
     */
    fun setEmptyView(res: Int) {
        mTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, res, 0, 0)
    }

    fun setEmptyViewColor(color: Int) {
        mTextView?.setTextColor(color)
    }

    fun setEmptyViewVerticalBias(bias: Float) {
        // Does nothing if the text view is missing or does not have ConstraintLayout params.
        val layoutParams = mTextView?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        layoutParams.verticalBias = bias
        mTextView?.layoutParams = layoutParams
    }

    fun setEmptyViewVisible(visible: Boolean) {
        // The flag is stored so that an adapter set later also gets it, and the current adapter is
        // updated now.
        useEmptyView = visible
        val a = adapter
        if (a is BaseQuickAdapter<*, *>) {
            a.isUseEmpty(useEmptyView)
        }
    }
}
