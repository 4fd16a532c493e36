/*
 * Checks the base UI layer: the status flags of Resource, the hook order of ViewModelActivity and
 * its tracking in ActivityStack, a view model toast reaching the screen, and the button callbacks
 * of MessageDialog. TestScreen is a minimal ViewModelActivity that appends a word to hooks from
 * each init hook, so the order the base class calls them in can be compared.
 */
package app.ui.base

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.dialog.MessageDialog
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.mf.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TestScreen : ViewModelActivity<BaseViewModel>() {
    override val viewModel by lazy { ViewModelProvider(this).get(BaseViewModel::class.java) }
    val hooks = mutableListOf<String>()
    /**
     * Any existing layout works here; the screen's content is never checked.
     */
    override fun getLayoutId() = R.layout.dialog_base_bottom
    override fun initViews() { hooks += "views" }
    override fun initData() { hooks += "data" }
    override fun initListeners() { hooks += "listeners" }
    override fun initObservers() { hooks += "observers" }
}

@RunWith(RobolectricTestRunner::class)
class BaseLayerTest {

    @Test
    fun resourceErrorIsNotSuccess() {
        assertTrue(Resource.error<Int>("failed").isError())
        assertFalse(Resource.error<Int>("failed").isSuccess())
        assertTrue(Resource.success(1).isSuccess())
    }

    @Test
    fun activityRunsHooksInOrderAndLeavesTheStackOnFinish() {
        val first = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        val second = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        // The base class must call the hooks as views, observers, data, then listeners; reordering
        // them in the base class breaks this test.
        assertEquals(listOf("views", "observers", "data", "listeners"), first.hooks)
        // The activity created last is expected on top of the stack.
        assertEquals(second, ActivityStack.getTopActivity())

        // finishAll must finish every tracked activity and leave the stack with no top.
        ActivityStack.finishAll()
        assertTrue(first.isFinishing && second.isFinishing)
        assertEquals(null, ActivityStack.getTopActivityOrNull())
    }

    @Test
    fun viewModelToastShowsOnTheScreen() {
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        screen.viewModel.toastMsg.show("saved")
        // The looper is drained first so that a toast shown through a posted task is counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun messageDialogButtonsRunTheirActions() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pressed = mutableListOf<String>()
        // No title is given, so titleView is expected to be GONE below.
        val dialog = MessageDialog.create("body", null)
            .setOkAction { pressed += "ok"; it.dismiss() }
            .setCancelAction { pressed += "cancel" }
        dialog.show(host.supportFragmentManager, "message")
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.titleView).visibility)
        view.findViewById<View>(R.id.btnCancel).performClick()
        view.findViewById<View>(R.id.btnOk).performClick()
        // The cancel action does not dismiss, so the OK button is still there to click; the list
        // order follows the click order.
        assertEquals(listOf("cancel", "ok"), pressed)
    }
}
