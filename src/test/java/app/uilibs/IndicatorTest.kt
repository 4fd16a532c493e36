/*
 * Builds the tab row the way the screens do: a three-page ViewPager, and a WanyaCommonNavigator
 * fed by a TextTitleAdapter from a CommonNavigatorBuilder and bound to the pager by
 * ViewPagerHelper. The tests move the pager and read the title colours or the badges, or click a
 * title and read the pager. screen() returns all three parts. title() casts to
 * ScaleTransitionPagerTitleView, the view the adapter is expected to create when badges are off.
 */
package app.uilibs

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.indicator.config.CommonNavigatorBuilder
import app.indicator.config.TextTitleAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.ext.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.ext.WanyaCommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The tab row the home, message and member screens build: titles follow the pager and switch it. */
@RunWith(RobolectricTestRunner::class)
class IndicatorTest {

    private fun screen(showBadge: Boolean): Triple<ViewPager, MagicIndicator, WanyaCommonNavigator> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Gives the pager an id, as a pager inflated from a layout would have.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        // Three plain TextView pages. instantiateItem returns the view itself, so isViewFromObject
        // is an identity check.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                TextView(activity).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
        }
        val indicator = MagicIndicator(activity)
        val navigator = WanyaCommonNavigator(activity)
        // Titles "a", "b" and "c"; the selected title is red and the others blue, which the colour
        // assertions rely on.
        navigator.adapter = TextTitleAdapter(CommonNavigatorBuilder(pager, listOf("a", "b", "c")).apply {
            this.showBadge = showBadge
            selectedColor = Color.RED
            normalColor = Color.BLUE
        })
        indicator.navigator = navigator
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(indicator, LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100))
            addView(pager, LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400))
        })
        // Binding comes after the navigator is set and both views are laid out; the idle lets the
        // first selection settle.
        ViewPagerHelper.bind(indicator, pager)
        shadowOf(Looper.getMainLooper()).idle()
        return Triple(pager, indicator, navigator)
    }

    private fun title(navigator: WanyaCommonNavigator, index: Int) =
        navigator.getPagerTitleView(index) as ScaleTransitionPagerTitleView

    @Test
    fun titlesFollowThePagerAndClicksSwitchIt() {
        val (pager, _, navigator) = screen(showBadge = false)
        // Page 0 is selected at start, so its title is red.
        assertEquals(Color.RED, title(navigator, 0).currentTextColor)

        // Moving to page 2 must make title 2 red and turn title 0 back to blue.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color.RED, title(navigator, 2).currentTextColor)
        assertEquals(Color.BLUE, title(navigator, 0).currentTextColor)

        // No idle follows the click, so the title click must switch the pager at once.
        title(navigator, 1).performClick()
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aBadgeLastsUntilItsTabIsSelected() {
        val (pager, _, navigator) = screen(showBadge = true)
        // With showBadge on, titles are BadgePagerTitleView; tab 1 is given a badge view.
        val tab = navigator.getPagerTitleView(1) as BadgePagerTitleView
        tab.badgeView = View(pager.context)

        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        // Selecting a different tab leaves the badge in place; only selecting tab 1 itself clears
        // it.
        assertNotNull(tab.badgeView)

        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(tab.badgeView)
    }
}
