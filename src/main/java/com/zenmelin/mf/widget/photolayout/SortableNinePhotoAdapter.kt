/*
 * Shows up to maxCount local image files in a grid, optionally followed by one trailing "plus"
 * cell (view type -1) that photos (view type 0) never follow. The insert, replace and remove
 * methods each restore that invariant: the plus cell is dropped when the list reaches maxCount and
 * re-added when it falls below. The other addData overloads do nothing but print, so single-item
 * addData is the only way to append. Cell widths are set in convert for three columns, and
 * moveItem reorders the backing list during drag sorting.
 */
package com.zenmelin.mf.widget.photolayout

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.view.ext.pxi
import app.image.request.AppRequestBuilder
import app.base.util.ScreenUtil
import app.click.item.UrlItem
import app.media.image.glide.module.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.mf.android.R
import java.io.File
import java.util.Collections

class SortableNinePhotoAdapter(private val maxCount: Int,
                               private val showPlus: Boolean)
    : BaseMultiItemQuickAdapter<UrlItem, BaseViewHolder>(null) {

    /**
     * Starts with only the plus cell when showPlus is set, so an empty layout still offers a way
     * to add photos.
     */
    init {
        addItemType(0, R.layout.item_sortable_photo)
        addItemType(-1, R.layout.item_sortable_photo_plus)
        val dataList = mutableListOf<UrlItem>()
        if (showPlus) {
            dataList.add(UrlItem.createEmpty())
        }
        setNewData(dataList)
    }

    override fun addData(newData: Collection<UrlItem>) {
        println("不支持的操作")
    }

    override fun addData(position: Int, newData: Collection<UrlItem>) {
        println("不支持的操作")
    }

    override fun addData(position: Int, data: UrlItem) {
        println("不支持的操作")
    }

    /**
     * Example with maxCount 9: eight photos plus the plus cell make nine, so the plus cell is
     * removed; the last item is then a photo, so the new one is appended and setNewData sees nine
     * items and keeps all of them, leaving no plus cell.
     */
    override fun addData(data: UrlItem) {
        if (this.data.size == maxCount && showPlus) {
            this.data.removeAt(this.data.size - 1)
        }
        val index = this.data.size - 1
        // Inserting just before the plus cell keeps it last.
        if (isPlusItem(index)) {
            super.addData(index, data)
        } else {
            this.data.add(data)
            super.setNewData(this.data)
        }
    }

    /**
     * The list passed in is mutated: the plus cell is appended to the caller's list when it is
     * absent. Whether it is absent depends on UrlItem equality with a fresh createEmpty(). Lists
     * of maxCount or more are cut to their first maxCount items, and no plus cell is added.
     */
    override fun setNewData(dataList: MutableList<UrlItem>?) {
        if (dataList != null && dataList.size >= maxCount) {
            super.setNewData(dataList.subList(0, maxCount))
            return
        }
        if (dataList == null) {
            var list: MutableList<UrlItem>? = null
            if (showPlus) {
                list = mutableListOf(UrlItem.createEmpty())
            }
            super.setNewData(list)
        } else {
            if (showPlus) {
                val plus = UrlItem.createEmpty()
                if (!dataList.contains(plus)) {
                    dataList.add(plus)
                }
            }
            super.setNewData(dataList)
        }
    }

    /**
     * After any removal the grid is below maxCount, so the plus cell comes back if it was dropped
     * on reaching the limit.
     */
    override fun remove(position: Int) {
        super.remove(position)
        if (showPlus) {
            val plus = UrlItem.createEmpty()
            if (data.size < maxCount && !data.contains(plus)) {
                super.addData(plus)
            }
        }

    }

    override fun convert(helper: BaseViewHolder, item: UrlItem) {
        if (item.itemType != -1) {
            // Images are loaded from the url as a file path; the memory cache is skipped, so a
            // changed file at the same path is reloaded.
            item.url?.let { url ->
                val imageView = helper.getView<ImageView>(R.id.image)
                (GlideApp.with(imageView).asDrawable().load(File(url)) as AppRequestBuilder<*>)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
            }
            // The close button's clicks reach the layout's onItemChildClick, which removes the
            // item.
            helper.addOnClickListener(R.id.btn_close)
        }
        if (item.itemType == 0 || item.itemType == -1) {
            // three cells per row: screen width minus side margins and gaps
            val view = helper.itemView
            val param = view.layoutParams as ViewGroup.MarginLayoutParams
            val p15 = 15.pxi
            val screen = ScreenUtil.getScreenWidth(mContext)
            val totalMargin = 2 * p15 + 2 * 4.pxi
            // Illustration: if 15.pxi were 45 and 4.pxi were 12 on a 1080-wide screen, w = (1080 -
            // 114) / 3 = 322.
            val w = (screen - totalMargin) / 3
            param.width = w
            view.layoutParams = param
        }

    }

    fun isPhotoItem(index: Int): Boolean {
        return getItemViewType(index) == 0
    }

    fun isPlusItem(index: Int): Boolean {
        return getItemViewType(index) == -1
    }

    fun hasMultipleItems(): Boolean {
        return itemCount > 1
    }

    /**
     * Moves the source item to the target position by adjacent swaps, shifting everything in
     * between by one; for example, i = 1 and j = 4 swap (1,2), (2,3) and (3,4). Positions outside
     * mData are ignored.
     */
    fun moveItem(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        var i = source.adapterPosition
        val j = target.adapterPosition
        if (i in 0 until mData.size && j in 0 until mData.size) {
            if (i < j) {
                while (i < j) {
                    Collections.swap(mData, i, i + 1)
                    i++
                }
            } else if (i >= j + 1) {
                while (i >= j + 1) {
                    Collections.swap(mData, i, i - 1)
                    i--
                }
            }
            notifyItemMoved(source.adapterPosition, target.adapterPosition)
        }
    }
}
