/*
 * Checks the BaseQuickAdapter behaviour the lists rely on: when load-more fires, its fail, retry
 * and end footer, the empty view through UIRecycleView, and expanding and collapsing
 * AbstractExpandableItem. Item is a level-0 expandable row with optional replies, and Adapter
 * binds its name into simple_list_item_1. list() places a fixed-size RecyclerView in an activity.
 * settle() drains the looper and forces a measure and layout pass, so that rows bind and the
 * load-more check runs.
 */
package app.uilibs

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.zenmelin.base.widget.UIRecycleView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The list rules the paged lists and the comment list rest on. */
@RunWith(RobolectricTestRunner::class)
class QuickAdapterTest {

    class Item(val name: String, vararg replies: Item) : AbstractExpandableItem<Item>() {
        init {
            // Sub-items are set only when replies are given, so leaf items carry none.
            if (replies.isNotEmpty()) setSubItems(replies.toMutableList())
        }

        override fun getLevel() = 0
    }

    class Adapter : BaseQuickAdapter<Item, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(helper: BaseViewHolder, item: Item) {
            helper.setText(android.R.id.text1, item.name)
        }
    }

    private fun list(adapter: Adapter): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        activity.setContentView(rv, ViewGroup.LayoutParams(400, 2000))
        return rv
    }

    private fun settle(rv: RecyclerView) {
        shadowOf(Looper.getMainLooper()).idle()
        rv.measure(400, 2000)
        rv.layout(0, 0, 400, 2000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun loadMoreText(rv: RecyclerView): String {
        // The load-more footer is the last child; the footer's second child is read as its status
        // text.
        val row = rv.getChildAt(rv.childCount - 1) as ViewGroup
        return (row.getChildAt(1) as TextView).text.toString()
    }

    @Test
    fun loadMoreAsksOnceThenRetriesAfterFailureAndStopsAtTheEnd() {
        val adapter = Adapter()
        var requests = 0
        val rv = list(adapter)
        // The listener is set before the data, so the first layout after setNewData binds the
        // footer and asks once.
        adapter.setOnLoadMoreListener({ requests++ }, rv)
        adapter.setNewData(mutableListOf(Item("a"), Item("b")))
        settle(rv)
        assertEquals(1, requests)

        // After a failure the footer shows the library's failure text, and a click on it must ask
        // again (2 requests).
        adapter.loadMoreFail()
        settle(rv)
        assertEquals("加载失败，点击重试", loadMoreText(rv))
        rv.getChildAt(rv.childCount - 1).performClick()
        settle(rv)
        assertEquals(2, requests)

        adapter.addData(Item("c"))
        // After end, the footer shows the end text and no further request is made; itemCount 4 is
        // the three items plus the footer row.
        adapter.loadMoreEnd()
        settle(rv)
        assertEquals("没有更多了", loadMoreText(rv))
        assertEquals(2, requests)
        assertEquals(4, adapter.itemCount)
    }

    @Test
    fun theListsEmptyViewShowsOnlyWhileThereAreNoItems() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = Adapter()
        // Assigning the adapter to UIRecycleView is expected to give it an empty view, so position
        // 0 is EMPTY_VIEW while there is no data.
        UIRecycleView(activity).adapter = adapter
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0))

        adapter.addData(Item("a"))
        // One item gives a count of 1 and type 0: the empty row is gone, and there is no footer
        // because no load-more listener was set.
        assertEquals(listOf(1, 0), listOf(adapter.itemCount, adapter.getItemViewType(0)))
    }

    @Test
    fun expandInsertsRepliesUnderTheirParentAndCollapseRemovesThem() {
        val adapter = Adapter()
        val top = Item("top", Item("r1"), Item("r2"))
        adapter.setNewData(mutableListOf(top, Item("next")))

        // expand(0) must put r1 and r2 right after "top" and before "next"; collapse(0) must take
        // them out again.
        adapter.expand(0)
        assertEquals(listOf("top", "r1", "r2", "next"), adapter.data.map { it.name })

        adapter.collapse(0)
        assertEquals(listOf("top", "next"), adapter.data.map { it.name })
    }
}
