package com.bilibili.boxing_impl.adapter

import android.widget.ImageView
import com.bilibili.boxing.BoxingMediaLoader
import app.base.util.ScreenUtil
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.data.BaseMediaWrap
import app.avatar.PlaceholderItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 已选媒体的编辑列表，不足 9 项时末尾追加一个添加按钮
 */

class BoxingPhotoEditAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
    java.util.ArrayList<MultiItemEntity>()
) {

    /**
     * Both item types share one layout; convert() tells them apart by itemType and only swaps the
     * mask and image.
     */
    init {
        addItemType(0, R.layout.layout_boxing_small_process_item)
        addItemType(1, R.layout.layout_boxing_small_process_item)
    }
    var selectedMedia: BaseMediaWrap? = null

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Type 1 is always a BaseMediaWrap, whose getItemType() returns 1. Anything else is drawn
        // as the add button.
        if (item.itemType == 1) {
            val image = item as BaseMediaWrap
            // The mask is hidden only on the item whose media id matches the selected one. It
            // stays shown on every other item.
            helper.setGone(R.id.masked, selectedMedia?.media?.id != image.media.id)
            val width = ScreenUtil.dpToPx(mContext, 30f)
            BoxingMediaLoader.getInstance().displayThumbnail(helper.getView<ImageView>(R.id.image), image.media.path, width, width)
        } else {
            helper.setGone(R.id.masked, false)
            helper.setImageResource(R.id.image, R.drawable.btn_tianjia_small_n)
        }

    }

    override fun addData(newData: Collection<MultiItemEntity>) {
        // Drop the old add button before appending, so at most one stays and it stays last.
        // remove() also tells the list view, so its rows stay in step with the data.
        data.indexOfFirst { it is PlaceholderItem }.let { if (it >= 0) remove(it) }
        super.addData(newData)
        // The list caps at 9. When 9 or more items are present, no add button is appended.
        if (data.size < 9) {
            super.addData(PlaceholderItem())
        }
    }

    override fun setNewData(newData: MutableList<MultiItemEntity>?) {
        super.setNewData(newData)
        if (data.size < 9) {
            super.addData(PlaceholderItem() as MultiItemEntity?)
        }

    }

    fun selectItem(position: Int) {
        // If the position holds no item, the last item is used instead. When that is the add
        // button, the cast yields null and nothing is selected.
        selectedMedia = (getItem(position) ?: getItem(itemCount - 1)) as? BaseMediaWrap
        notifyDataSetChanged()
    }

}
