/*
 * Drives the pickerview pickers with the app's layouts: build a picker, show it in the activity,
 * press the submit button found by id, and read what the listener received.
 */
package app.uilibs

import android.app.Activity
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zenmelin.mf.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/** The profile and post pickers: the confirmed selection reaches the listener. */
@RunWith(RobolectricTestRunner::class)
class PickerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Looks in the decor view because the shown picker attaches its layout there.
     */
    private fun submit() = activity.window.decorView.findViewById<View>(R.id.btnSubmit).performClick()

    @Test
    fun linkedOptionsReachTheListenerAndThePickerCloses() {
        var picked: List<Int>? = null
        // Records the three option indices; the fourth listener argument is ignored.
        val picker = OptionsPickerBuilder(activity) { o1, o2, o3, _ -> picked = listOf(o1, o2, o3) }
            .setSelectOptions(1, 1)
            .setLayoutRes(R.layout.pickerview_options, null)
            .build<String>()
        // There are only two levels: selection (1, 1) is "p1" then "c11", and the missing third
        // level gives index 0.
        picker.setPicker(listOf("p0", "p1"), listOf(listOf("c00"), listOf("c10", "c11")))
        picker.show()

        submit()

        assertEquals(listOf(1, 1, 0), picked)
        // The button is gone from the decor view, so submitting must also dismiss the picker.
        assertNull(activity.window.decorView.findViewById(R.id.btnSubmit))
    }

    @Test
    fun aDateBeforeTheRangeIsHeldAtItsStart() {
        var picked: Date? = null
        // Calendar.set keeps the current time of day, so only year, month and day are compared.
        val start = Calendar.getInstance().apply { set(1990, Calendar.MARCH, 5) }
        val end = Calendar.getInstance().apply { set(2000, Calendar.JANUARY, 1) }
        TimePickerBuilder(activity) { date, _ -> picked = date }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLayoutRes(R.layout.pickerview_time, null)
            .setRangDate(start, end)
            .setDate(Calendar.getInstance().apply { set(1980, Calendar.JUNE, 1) })
            .build()
            .show()

        submit()

        val result = Calendar.getInstance().apply { time = picked!! }
        assertEquals(listOf(1990, Calendar.MARCH, 5),
            listOf(result[Calendar.YEAR], result[Calendar.MONTH], result[Calendar.DAY_OF_MONTH]))
    }
}
