/*
 * Drives the app's API client against an in-process AppServer under Robolectric, and checks how
 * server responses reach the UI and the stored session. One server starts before all tests and
 * stops after them, so users, tokens and SMS codes added by one test stay on it for the rest; each
 * test therefore uses its own phone number. Tests that expect a dialog or toast first build a
 * TestScreen, then set the access token and make a call, and drain the main looper before
 * asserting.
 */
package app.net

import android.os.Looper
import android.view.View
import app.account.cache.AccessTokenStore
import app.dialog.MessageDialog
import app.image.request.ApiClient
import app.ui.base.TestScreen
import com.zenmelin.mf.android.R
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Runs every task queued on the main looper; the dialogs and toasts these tests look for are
     * only found after this queued main-thread work has run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun callsCarryTheSignedInToken() = runBlocking {
        Robolectric.buildActivity(TestScreen::class.java).setup()
        val user = server.addUser("13800000001", "a").apply { balance = 7 }
        // The client takes its token from the shared AccessTokenStore singleton, so this line
        // makes the server treat the call as this user's; the 7 read back is the balance set just
        // above.
        AccessTokenStore.getInstance().accessToken = server.tokenFor(user.id)
        assertEquals(7, ApiClient.userApi.getKcoin().data)
    }

    @Test
    fun expiredSessionAsksToSignInAgainAndLogsOut() {
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        AccessTokenStore.getInstance().accessToken = "stale"
        // A token the server never issued gets 401, and the call still returns a result object
        // carrying that code, which is why .code can be read here.
        assertEquals(401, runBlocking { ApiClient.userApi.getKcoin() }.code)
        idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("dialog") as MessageDialog
        // Confirming the dialog must clear the stored token and finish the screen.
        dialog.requireView().findViewById<View>(R.id.btnOk).performClick()
        assertNull(AccessTokenStore.getInstance().accessToken)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun expiredSessionMetInTheBackgroundStillAsksOnReturn() {
        // The screen is paused before the first 401 arrives; the dialog is only required to exist
        // after the screen resumes and a second call is made.
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().pause()
        AccessTokenStore.getInstance().accessToken = "stale"
        runBlocking { ApiClient.userApi.getKcoin() }
        idle()
        screen.resume()
        runBlocking { ApiClient.userApi.getKcoin() }
        idle()
        assertNotNull(screen.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun frozenAccountMetInTheBackgroundAsksOnReturn() {
        // Like the test above, but the screen is also stopped, and the token is valid and belongs
        // to a frozen account; the check is again on the call made after restart and resume.
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().pause().stop()
        AccessTokenStore.getInstance().accessToken = server.tokenFor(server.addUser("13800000006", "c").apply { frozen = true }.id)
        runBlocking { ApiClient.userApi.getKcoin() }
        idle()
        screen.restart().resume()
        runBlocking { ApiClient.userApi.getKcoin() }
        idle()
        assertNotNull(screen.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun unknownPageShowsAToast() {
        Robolectric.buildActivity(TestScreen::class.java).setup()
        AccessTokenStore.getInstance().accessToken = server.tokenFor(server.addUser("13800000005", "b").id)
        // The call runs synchronously through execute() rather than in a coroutine, on a path the
        // test never set up on the server, and the toast asserted is the one the client shows for
        // that response.
        ApiClient.appApi.downloadFile(server.url() + "missing").execute()
        idle()
        assertEquals("请求被拒绝，页面不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun smsCodeStaysOnTheServerAndIsCheckedOnceAtLogin() = runBlocking {
        // Sending the code returns no data, so the test reads the code from the server's smsCodes
        // map.
        assertNull(ApiClient.authApi.sendSmsCode("13800000002").data)
        val code = server.smsCodes["13800000002"]!!
        // Chooses a code that is sure to differ from the real one: 000001 if the server's code is
        // 000000, otherwise 000000.
        val wrong = if (code == "000000") "000001" else "000000"
        assertEquals(400, ApiClient.authApi.mobileLogin(null, "13800000002", wrong, null, null).code)
        val login = ApiClient.authApi.mobileLogin(null, "13800000002", code, null, null)
        // The first login with the right code on a number with no user reports needInfo true.
        assertEquals(true, login.data?.needInfo)
        // Reusing the same code passes only if the repeat returns a code other than 0.
        assertNotEquals(0, ApiClient.authApi.mobileLogin(null, "13800000002", code, null, null).code)
    }

    @Test
    fun tipWithTooFewCoinsAnswers511AndMovesNothing() = runBlocking {
        Robolectric.buildActivity(TestScreen::class.java).setup()
        val author = server.addUser("13800000003", "author")
        val fan = server.addUser("13800000004", "fan").apply { balance = 5 }
        val post = server.addPost(author.id, "hi")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(fan.id)
        // Takes the reward item whose num is 10, which is more than the fan's balance of 5.
        val item = ApiClient.appApi.getRewardItems().data!!.first { it.num == 10 }
        // The server answers 511, and neither the fan's nor the author's balance changes.
        assertEquals(511, ApiClient.appApi.rewardPost(mapOf("postId" to post.id, "rewardId" to item.id)).code)
        assertEquals(5, fan.balance)
        assertEquals(0, author.balance)
    }
}
