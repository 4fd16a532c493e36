/*
 * Fills each list row from a pair of drawable resource id and text.
 */
package com.zenmelin.mf.ui.member

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.mf.android.R

class MemberEquityAdapter(
    data: MutableList<Pair<Int, String>>
) : BaseQuickAdapter<Pair<Int, String>, BaseViewHolder>(R.layout.item_member_equity, data) {

    /**
     * The id is drawn at the start of the TextView at its own size. An id of 0 leaves the row
     * without an icon.
     */
    override fun convert(helper: BaseViewHolder, item: Pair<Int, String>) {
        with(helper.getView<TextView>(R.id.text)) {
            text = item.second
            setCompoundDrawablesWithIntrinsicBounds(item.first, 0, 0, 0)
        }
    }
}
