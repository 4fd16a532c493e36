/*
 * Runs the settings, about and logout pages under Robolectric against one stub AppServer started
 * for the whole class. Before each test a fresh user is added, and its token and cached info are
 * stored, so the app acts as that user. Pages are opened through AppDefaultActivity with a "page"
 * extra, and page dialogs are found in the page fragment's child fragment manager. Server replies
 * arrive off the main thread, so the tests poll with waitUntil, which keeps draining the main
 * looper.
 */
package app.account.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.account.cache.AccessTokenStore
import app.account.cache.UserInfoStore
import app.dialog.MessageDialog
import app.login.model.LoggedInUser
import com.zenmelin.mf.android.R
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.ui.settings.AppDefaultActivity
import com.zenmelin.mf.ui.settings.WebViewActivity
import com.zenmelin.mf.ui.user.BlackListActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import java.time.Duration

/** Settings, about with its update check, and deleting the account, for the signed-in "me". */
@RunWith(RobolectricTestRunner::class)
class AccountPagesTest {
    /**
     * The server is shared by every test in the class, so each test adds its own user instead of
     * resetting it.
     */
    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var me: AppServer.User

    @Before
    fun signIn() {
        // The nanoTime suffix (up to eight digits after "139") keeps each test's phone number, and
        // so its user, distinct on the shared server.
        me = server.addUser("139" + System.nanoTime() % 100000000, "me")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        UserInfoStore.getInstance().saveUserInfo(LoggedInUser(me.id, "me", null, 0, null, null, null, null, null))
        // The current and forced versions start equal to the app's 1.0.0 shown on the about page,
        // so no update is offered unless a test raises them.
        server.version["version"] = "1.0.0"
        server.version["forceUpdateVersion"] = "1.0.0"
    }

    /**
     * Up to 300 rounds of running queued main-thread work and sleeping 10 ms, about 3 s or more,
     * before failing with "timed out".
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * setup drives the activity through create, start and resume; the page name is also passed as
     * the title.
     */
    private fun page(page: String) = Robolectric.buildActivity(AppDefaultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AppDefaultActivity::class.java).putExtra("page", page).putExtra("title", page))
        .setup().get()

    /**
     * The page fragment is tagged with the same name passed in the "page" extra; the !! fails the
     * test if it is missing.
     */
    private fun FragmentActivity.pageFragment() = supportFragmentManager.findFragmentByTag(intent.getStringExtra("page"))!!

    /**
     * Returns null when no dialog fragment is shown, which lets a test assert that a dialog was
     * dismissed.
     */
    private fun FragmentActivity.dialog() = pageFragment().childFragmentManager.findFragmentByTag("dialog") as MessageDialog?

    private fun FragmentActivity.inDialog(button: Int) {
        // Idling first commits the pending dialog fragment so its view exists; idling after runs
        // what the button click posted.
        shadowOf(Looper.getMainLooper()).idle()
        dialog()!!.requireView().findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsOpenTheBlacklistAndTheAgreementAndLogOut() {
        val settings = page("settings")
        settings.findViewById<View>(R.id.btnBlack).performClick()
        // nextStartedActivity takes the oldest started intent off the queue, so each check sees
        // the intent from the click just before it.
        assertEquals(BlackListActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        val agreement = settings.findViewById<TextView>(R.id.btnProtocol)
        agreement.performClick()
        val web = shadowOf(settings).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(agreement.text.toString(), web.getStringExtra("title"))
        settings.findViewById<View>(R.id.btnExit).performClick()
        settings.inDialog(R.id.btnOk)
        // Logging out clears the stored token but leaves the user on the server, unlike deleting
        // the account below.
        assertNull(AccessTokenStore.getInstance().accessToken)
        assertEquals(true, me.id in server.users)
    }

    @Test
    fun aboutShowsTheUpdateWhenTheServerHasANewerVersion() {
        val about = page("about")
        assertEquals("Version:1.0.0", about.findViewById<TextView>(R.id.versionView).text)
        server.version["version"] = "1.0.1"
        server.version["description"] = "修复问题"
        about.findViewById<View>(R.id.btnVersion).performClick()
        waitUntil { about.supportFragmentManager.findFragmentByTag("update") != null }
        val dialog = about.supportFragmentManager.findFragmentByTag("update") as MessageDialog
        assertEquals("修复问题", dialog.requireView().findViewById<TextView>(R.id.text).text)
    }

    @Test
    fun aboutSaysLatestWhenTheServerHasTheSameVersion() {
        val about = page("about")
        about.findViewById<View>(R.id.btnVersion).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "当前为最新版本" }
        assertNull(about.supportFragmentManager.findFragmentByTag("update"))
    }

    @Test
    fun aboutComparesVersionPartsAsNumbers() {
        val app = RuntimeEnvironment.getApplication()
        // 1.9.0 against 1.10.0: compared part by part as numbers, 10 > 9 means newer, while a text
        // comparison would put "1.10.0" first.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.9.0"
        server.version["version"] = "1.10.0"
        val about = page("about")
        about.findViewById<View>(R.id.btnVersion).performClick()
        waitUntil { about.supportFragmentManager.findFragmentByTag("update") != null }
        // A second about page also shows the dot, so the newer-version result outlasts the page
        // that found it.
        assertEquals(View.VISIBLE, page("about").findViewById<View>(R.id.dotView).visibility)
    }

    @Test
    fun forcedUpdateAtStartHasNoIgnoreButton() {
        server.version["version"] = "2.0.0"
        server.version["forceUpdateVersion"] = "2.0.0"
        // Opening MainActivity alone triggers the update check; no page or tap is needed.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { main.supportFragmentManager.findFragmentByTag("update") != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("update") as MessageDialog
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.btnCancel).visibility)
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServerAndSignsOut() {
        val logout = page("logout")
        logout.findViewById<View>(R.id.btn_logout).performClick()
        // Cancel closes the dialog without deleting anything; the token is still set at this
        // point.
        logout.inDialog(R.id.btnCancel)
        assertNull(logout.dialog())
        // The repeat tap comes a second of looper time after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        logout.findViewById<View>(R.id.btn_logout).performClick()
        logout.inDialog(R.id.btnOk)
        waitUntil { AccessTokenStore.getInstance().accessToken == null }
        // Unlike logging out, the user is gone from the server.
        assertFalse(me.id in server.users)
    }
}
