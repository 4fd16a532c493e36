/*
 * Binds each product's name and description to a row and keeps one selected position. The row at
 * that position is marked selected so its layout can style it. The activity reads selectedItem to
 * place the order.
 */
package com.zenmelin.mf.ui.kbi

import app.model.misc.ProductModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.mf.android.R

class KBiRechargeAdapter : BaseQuickAdapter<ProductModel, BaseViewHolder>(R.layout.item_kbi_recharge) {

    /**
     * Starts at 0, so the first product counts as selected as soon as data arrives.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: ProductModel) {
        if (helper.adapterPosition == selectedPosition) {
            helper.itemView.isSelected = true
        } else {
            helper.itemView.isSelected = false
        }
        helper.setText(R.id.text, item.name)
        helper.setText(R.id.text2, item.desc)
    }

    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        // Rebinding both the old and the new row lets convert clear the old highlight and set the
        // new one; picking the same row rebinds it twice.
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    val selectedItem : ProductModel?
    get() = getItem(selectedPosition)
}
