/*
 * Checks the shared widgets: the simple title bar's Next button, its click throttle and its back
 * action, and its text colours read from attributes. It also covers the tab badge's number rules
 * and the empty view's states. Each widget is built directly on an activity, with no layout
 * inflation around it.
 */
package com.zenmelin.base.widget

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.app.Activity
import com.zenmelin.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseWidgetsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity, and the
     * finish in the first test does not carry over.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun titleBarShowsNextOnlyWithTextThrottlesItAndGoesBack() {
        val bar = UISimpleTitleBar(activity)
        val next = bar.findViewById<TextView>(R.id.btnNext)
        assertEquals(View.GONE, next.visibility)
        bar.setNextText("完成")
        assertEquals(View.VISIBLE, next.visibility)

        var clicks = 0
        bar.setOnNextClickListener { clicks++ }
        next.performClick()
        next.performClick()
        // The second click right after the first is dropped by the throttle.
        assertEquals(1, clicks)
        // idleFor moves Robolectric's clock on by 600 ms, after which the throttle lets the next
        // click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        next.performClick()
        assertEquals(2, clicks)

        bar.performBackClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun titleBarKeepsWhiteTextColorsFromTheLayout() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#FFFFFF")
            .addAttribute(R.attr.btnNextTextColor, "#FFFFFF").build()
        // The constructor must read textColor and btnNextTextColor from the attribute set.
        val bar = UISimpleTitleBar(activity, attrs)
        assertEquals(Color.WHITE, bar.titleView.currentTextColor)
        assertEquals(Color.WHITE, bar.findViewById<TextView>(R.id.btnNext).currentTextColor)
    }

    @Test
    fun tabBadgeHidesAtZeroCapsAt99AndBlanksNegatives() {
        val tab = UIMainTabItemView(activity)
        val badge = tab.findViewById<TextView>(R.id.text2)
        tab.unreadCount = 5
        assertEquals("5", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
        // Counts above 99 show as "99+".
        tab.unreadCount = 120
        assertEquals("99+", badge.text.toString())
        tab.unreadCount = -1
        // A negative count shows a single space but keeps the badge visible; only 0 hides it.
        assertEquals(" ", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
        tab.unreadCount = 0
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun emptyViewStatesSetTextAndVisibility() {
        val empty = UIDataEmptyView(activity)
        val text = empty.findViewById<TextView>(R.id.text)
        // EMPTY puts its own fixed text in front of the given suffix.
        empty.showState(UIDataEmptyView.EmptyType.EMPTY, "，下拉刷新")
        assertEquals("空空如也，下拉刷新", text.text.toString())
        empty.showState(UIDataEmptyView.EmptyType.LOCATION_PERMISSION, helpText = "需要定位")
        assertEquals("需要定位", text.text.toString())
        empty.showState(UIDataEmptyView.EmptyType.HIDDEN)
        assertEquals(View.GONE, empty.visibility)
        empty.showState(UIDataEmptyView.EmptyType.FILL)
        assertEquals(View.VISIBLE, empty.visibility)
        // FILL only shows the view again, and keeps the text set by the previous state.
        assertEquals("需要定位", text.text.toString())
        assertFalse(empty.findViewById<View>(R.id.btnEmptyNext).isShown)
    }
}
