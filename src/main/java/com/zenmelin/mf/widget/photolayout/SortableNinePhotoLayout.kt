/*
 * A three-column RecyclerView that lets the user add, remove, reorder and tap photos, backed by
 * SortableNinePhotoAdapter. The max count and the plus-cell option come from XML attributes and
 * are fixed when the adapter is built in init. Drag sorting runs through an ItemTouchHelper with
 * PhotoSortCallback. Taps, removals and reorders are reported to a PhotoSortListener. photoCount
 * and dirty are tracked here apart from the adapter data: photoCount is set by setNewItems and
 * lowered by removeItem, and dirty marks changes made after the first load.
 */
package com.zenmelin.mf.widget.photolayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.util.ScreenUtil
import app.widget.DividerDrawable
import app.click.item.PhotoSortCallback
import app.click.item.PhotoSortListener
import app.click.item.UrlItem
import com.bilibili.boxing_impl.HackGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenmelin.mf.R

/**
 * 可拖动的九宫格
 */
class SortableNinePhotoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs),
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private val photoAdapter: SortableNinePhotoAdapter
    private val layoutManager: GridLayoutManager
    private val spanCount = 3
    private val dragCallback: PhotoSortCallback
    private val itemTouchHelper: ItemTouchHelper
    private var showPlus = true
    private var maxCount: Int = 9

    private var listener: PhotoSortListener? = null

    /**
     * Counts photos only, never the plus cell; addData on the adapter does not update it.
     */
    var photoCount = 0

    private var dirty = false

    init {
        // Index 0 is read as the max count (default 9) and index 1 as showPlus (default true).
        val array = context.obtainStyledAttributes(attrs, R.styleable.SortableNinePhotoLayout)
        try {
            maxCount = array.getInt(0, maxCount)
            showPlus = array.getBoolean(1, true)
        } finally {
            array.recycle()
        }


        photoAdapter = SortableNinePhotoAdapter(maxCount, showPlus)
        photoAdapter.setOnItemClickListener(this)
        photoAdapter.setOnItemChildClickListener(this)

        layoutManager = HackGridLayoutManager(context, spanCount)
        setLayoutManager(layoutManager)

        val divider = DividerDrawable(Color.TRANSPARENT, ScreenUtil.dpToPx(context, 4f).toFloat(), ScreenUtil.dpToPx(context, 5f).toFloat())
        val vertical = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        vertical.setDrawable(divider)
        addItemDecoration(vertical)

        val horizontal = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        horizontal.setDrawable(divider)
        addItemDecoration(horizontal)

        setAdapter(photoAdapter)

        // The listener is still null here, so setPhotoLayoutListener must also set it on the
        // callback.
        dragCallback = PhotoSortCallback(photoAdapter, null, dirty)
        dragCallback.listener = listener
        itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(this)
    }

    fun addFooter(view: View) {
        photoAdapter.addFooterView(view)
    }

    fun getItemCount(): Int = photoCount

    /**
     * Returns the items before the first plus cell. It is a subList view of the adapter's data, so
     * changes through it alter the adapter.
     */
    fun getSortableItems(): MutableList<UrlItem> {
        val items = photoAdapter.data
        val plus = UrlItem.createEmpty()
        val nextIndex = items.indexOf(plus)
        val data = if (nextIndex != -1) {
            items.subList(0, nextIndex)
        } else {
            items
        }
        return data
    }

    fun getSortableItemsKeys(): ArrayList<String> {
        return java.util.ArrayList(getSortableItems().filter { it.itemType == 0 }.mapNotNull { it.key })
    }

    fun getSortableItemsList(): ArrayList<String> {
        // Throws if any photo item has a null url.
        return java.util.ArrayList(getSortableItems().filter { it.itemType == 0 }.map { it.url!! })
    }

    private var initialLoad = true

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        dirty = true
        removeItem(position)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val type = adapter.getItemViewType(position)
        when (type) {
            -1, 273 -> {
                listener?.onSortReset()
            }
            0 -> {
                listener?.let {
                    val item = adapter.getItem(position) as UrlItem
                    it.onItemChanged(position, item)
                }
            }
        }
    }


    /**
     * Only calls after the first one mark the layout dirty. photoCount is capped at maxCount,
     * matching how the adapter trims the list, and it is measured before the adapter appends the
     * plus cell to this same list.
     */
    fun setNewItems(list: MutableList<UrlItem>) {
        if (!initialLoad) {
            dirty = true
        }
        val size = list.size
        photoCount = if (size <= maxCount) {
            list.size
        } else {
            maxCount
        }
        initialLoad = false
        photoAdapter.setNewData(list)
    }

    fun setNewItemsList(photos: List<String>?) {
        // A null or empty list is ignored, so this cannot clear the grid.
        if (photos.isNullOrEmpty()) return
        val list = photos.map { UrlItem.createUrl(it, null) }
        setNewItems(ArrayList<UrlItem>(list.size).apply { addAll(list) })


    }

    fun setPhotoLayoutListener(listener: PhotoSortListener) {
        this.listener = listener
        dragCallback.listener = listener
    }

    /**
     * The removal goes ahead when there is no listener or canMoveTo returns true; false blocks it.
     * photoCount is decremented without checking what kind of item sits at the index.
     */
    fun removeItem(index: Int) {
        val can = listener?.canMoveTo(index)
        if (can == true || can == null) {
            photoCount--
            dirty = true
            photoAdapter.remove(index)
        }
    }


}
