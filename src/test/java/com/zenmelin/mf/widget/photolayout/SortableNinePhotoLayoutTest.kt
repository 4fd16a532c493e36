/*
 * Robolectric tests for SortableNinePhotoLayout. Each test builds a grid of numbered photo paths
 * inside a themed AppCompatActivity, lays it out, and checks what the layout, its adapter and
 * PhotoSortCallback report. One test covers the nine-photo cap and when the trailing plus cell
 * appears. The other drags a photo, then checks the new order and that the plus cell refuses a
 * drop.
 */
package com.zenmelin.mf.widget.photolayout

import androidx.appcompat.app.AppCompatActivity
import app.click.item.PhotoSortCallback
import app.click.item.UrlItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortableNinePhotoLayoutTest {

    private fun grid(count: Int): SortableNinePhotoLayout {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val layout = SortableNinePhotoLayout(activity)
        activity.setContentView(layout)
        layout.setNewItems((1..count).map { UrlItem.createUrl("/p$it.jpg", null) }.toMutableList())
        // A real measure and layout pass creates the item views; without it
        // findViewHolderForAdapterPosition returns null and the drag test fails on its !! calls.
        layout.measure(0, 0)
        layout.layout(0, 0, 1080, 1920)
        return layout
    }

    @Test
    fun gridKeepsAtMostNinePhotosAndShowsThePlusCellOnlyBelowNine() {
        // Ten paths go in but only nine are kept, and a full grid shows no plus cell, so the
        // adapter counts nine as well.
        val full = grid(10)
        assertEquals(9, full.getItemCount())
        assertEquals(9, full.getSortableItemsList().size)
        assertEquals(9, full.adapter!!.itemCount)

        val three = grid(3)
        assertEquals(listOf("/p1.jpg", "/p2.jpg", "/p3.jpg"), three.getSortableItemsList())
        assertTrue((three.adapter as SortableNinePhotoAdapter).isPlusItem(3))

        full.removeItem(0)
        assertEquals(8, full.getItemCount())
        assertTrue((full.adapter as SortableNinePhotoAdapter).isPlusItem(8))
    }

    @Test
    fun draggingAPhotoReordersTheListButNeverOntoThePlusCell() {
        val layout = grid(4)
        val adapter = layout.adapter as SortableNinePhotoAdapter
        val callback = PhotoSortCallback(adapter, null, false)
        val first = layout.findViewHolderForAdapterPosition(0)!!
        val third = layout.findViewHolderForAdapterPosition(2)!!
        assertTrue(callback.onMove(layout, first, third))
        // Moving position 0 to 2 takes /p1.jpg out and puts it after /p3.jpg, so p1,p2,p3,p4
        // becomes p2,p3,p1,p4.
        callback.onMoved(layout, first, 0, third, 2, 0, 0)
        assertEquals(listOf("/p2.jpg", "/p3.jpg", "/p1.jpg", "/p4.jpg"), layout.getSortableItemsList())
        // With four photos, position 4 is the plus cell, so a drop there is refused.
        assertFalse(callback.onMove(layout, first, layout.findViewHolderForAdapterPosition(4)!!))
    }
}
