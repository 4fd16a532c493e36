/*
 * Binds action entries into text cells of fixed width. Each cell takes its label from item.second
 * and draws item.third as an icon above the text; item.first is not read here.
 */
package com.zenmelin.mf.ui.home.dynamic.adapter

import android.content.Context
import android.widget.TextView
import app.base.util.ScreenUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.mf.android.R
import app.dynamic.remote.Triple

class ContentMoreOperateItemAdapter(private val context: Context) :
    BaseQuickAdapter<Triple<Int, String, Int>, BaseViewHolder>(R.layout.item_content_more_share) {

    /**
     * Four cells share the screen width left after 125dp. For example, a 1080px screen at 3x
     * density gives (1080-375)/4 = 176px.
     */
    private val itemWidth: Int = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 125f)) / 4

    override fun convert(holder: BaseViewHolder, item: Triple<Int, String, Int>) {

        holder.getView<TextView>(R.id.text).apply {

            text = item.second
            setCompoundDrawablesWithIntrinsicBounds(0, item.third, 0, 0)
            layoutParams = layoutParams.apply {
                width = itemWidth
            }
        }
    }

}
