/*
 * Checks the web page activity and the permission prompt under Robolectric, with no server.
 * webPage builds WebViewActivity on about:blank with an optional title. permissionPrompt calls
 * PermissionHelper.requestPermissions, idles the looper, and returns the PermissionDialog tagged
 * "permissions" together with its activity. The tests read the last permission request from the
 * shadow activity.
 */
package app.account.settings

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.dialog.PermissionDialog
import app.pay.PermissionHelper
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.settings.WebViewActivity
import com.zenmelin.mf.ui.settings.WebViewFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * A null title leaves the extra out entirely, which is how the default-title test is set up.
     */
    private fun webPage(title: String?) = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).apply {
            putExtra("url", "about:blank")
            title?.let { putExtra("title", it) }
        }).setup().get()

    @Test
    fun webPageShowsTitleAndLoadsInItsFragment() {
        val activity = webPage("用户协议")
        assertEquals("用户协议", activity.findViewById<TextView>(R.id.titleView).text)
        // The web view lives in a fragment tagged "web", and the URL extra is loaded there, not in
        // the activity.
        val fragment = activity.supportFragmentManager.findFragmentByTag("web") as WebViewFragment
        assertEquals("about:blank", shadowOf(fragment.webView).lastLoadedUrl)
    }

    @Test
    fun webPageTitleDefaults() {
        // With no title extra, the title bar falls back to its default text.
        assertEquals("详情", webPage(null).findViewById<TextView>(R.id.titleView).text)
    }

    private fun permissionPrompt(): Pair<WebViewActivity, PermissionDialog> {
        val activity = webPage("x")
        // requestPermissions is called without an activity; the dialog appears on the activity
        // just built, after the looper idles.
        PermissionHelper.requestPermissions()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("permissions") as PermissionDialog
        return activity to dialog
    }

    @Test
    fun permissionPromptAllowAsksForAllFive() {
        val (activity, dialog) = permissionPrompt()
        dialog.requireView().findViewById<android.view.View>(R.id.btnOk).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        // Allow makes a single request that covers all five permissions at once.
        assertEquals(5, request.requestedPermissions.size)
    }

    @Test
    fun permissionPromptCancelStillAsksForStorage() {
        val (activity, dialog) = permissionPrompt()
        dialog.requireView().findViewById<android.view.View>(R.id.btnCancel).performClick()
        // Cancel still requests the two storage permissions, write before read, in one call.
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun permissionPromptNotShownWhenStorageGranted() {
        val activity = webPage("x")
        // With both storage permissions already granted, the helper shows no prompt at all.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        PermissionHelper.requestPermissions()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("permissions"))
    }
}
