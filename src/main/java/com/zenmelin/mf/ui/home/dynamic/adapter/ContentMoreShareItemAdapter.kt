/*
 * Binds share targets, passed in through the constructor, into text cells of fixed width. Each
 * cell takes its label from item.second and draws item.third as an icon above the text. The
 * SHARE_MEDIA value in item.first is not read while binding.
 */
package com.zenmelin.mf.ui.home.dynamic.adapter

import android.content.Context
import android.widget.TextView
import app.base.util.ScreenUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.mf.android.R
import app.dynamic.remote.Triple
import com.umeng.socialize.bean.SHARE_MEDIA

class ContentMoreShareItemAdapter(
    private val context: Context,
    data: List<Triple<SHARE_MEDIA, String, Int>>
) : BaseQuickAdapter<Triple<SHARE_MEDIA, String, Int>, BaseViewHolder>(
    R.layout.item_content_more_share,
    data
) {

    /**
     * Integer division rounds down. For example, a 720px screen at 2x density gives (720-250)/4 =
     * 117px per cell.
     */
    private val itemWidth: Int = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 125f)) / 4

    override fun convert(holder: BaseViewHolder, item: Triple<SHARE_MEDIA, String, Int>) {

        holder.getView<TextView>(R.id.text).apply {

            text = item.second
            setCompoundDrawablesWithIntrinsicBounds(0, item.third, 0, 0)
            layoutParams = layoutParams.apply {
                width = itemWidth
            }
        }

    }

}
