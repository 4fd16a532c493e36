/*
 * Shows reward options as cells, three to a row, each with an amount label and an icon, and
 * highlights at most one selected cell. setSelectedPosition stores the chosen index and redraws
 * every row. convert then marks the row whose adapter position equals that index.
 */
package com.zenmelin.mf.ui.home.dynamic.adapter

import android.content.Context
import android.widget.ImageView
import app.media.image.glide.module.GlideApp
import app.model.misc.RewardItemModel
import app.base.util.ScreenUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.mf.android.R
import java.io.File

class ContentRewardItemAdapter(private val context: Context, data: List<RewardItemModel>) :
    BaseQuickAdapter<RewardItemModel, BaseViewHolder>(R.layout.item_content_reward, data) {

    /**
     * For example, a 1080px screen at 3x density gives (1080-240)/3 = 280px per cell.
     */
    private val itemWidth: Int = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 80f)) / 3
    /**
     * The value -1 matches no row, so nothing is highlighted until a selection is set.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {

        selectedPosition = position
        // A full redraw is needed because both the previously selected row and the new one must
        // update.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: RewardItemModel) {

        holder.setText(R.id.text, "${item.num}K币")
        holder.getView<ImageView>(R.id.image).apply {

            val icon = item.icon
            // An icon that starts with "http" is loaded from the network; any other non-null value
            // is treated as a local file path. A null icon leaves whatever image the recycled view
            // already held.
            if (icon?.startsWith("http") == true) {
                GlideApp.with(this).load(icon).into(this)
            } else if (icon != null) {
                GlideApp.with(this).asDrawable().load(File(icon)).into(this)
            }
        }

        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            width = itemWidth
        }

        holder.itemView.isSelected = holder.adapterPosition == selectedPosition
    }
}
