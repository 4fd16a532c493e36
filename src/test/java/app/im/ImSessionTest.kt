/*
 * Runs ImManager against LocalImServer on Robolectric's main looper. Before each test the server
 * is reset, accounts "1", "2" and "3" are registered, a listener is installed that logs every
 * callback as a string in seen, and "1" logs in. Tests then act on the server side, idle the
 * looper so queued callbacks run, and compare the logged strings with the session state.
 */
package app.im

import android.os.Looper
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.event.LoginStateChangeEvent
import cn.jpush.im.android.api.model.LocalImServer
import cn.jpush.im.android.api.model.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The IM session as App starts it: users "1" (this device) and "2", "3" acting through the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class ImSessionTest {
    /**
     * ImManager is a shared instance, so its listener and login state would carry over between
     * tests; setUp installs a new listener and logs in again every time.
     */
    private val im = ImManager.getInstance()
    /**
     * Callbacks logged in arrival order as "messages:<unread>:<count>" or
     * "error:<code>:<message>", so one equality assertion checks both order and content.
     */
    private val seen = mutableListOf<String>()

    @Before
    fun setUp() {
        LocalImServer.reset()
        // Each id is passed as both the first and the second argument.
        listOf("1", "2", "3").forEach { LocalImServer.register(it, it, null) }
        im.setListener(object : ImMessageListener {
            override fun onMessages(unread: Boolean, messages: List<Message>) { seen += "messages:$unread:${messages.size}" }
            override fun onLoginError(code: Int, message: String) { seen += "error:$code:$message" }
        })
        im.login("1")
        // The login result comes back through the main looper, so the tests can assume "1" is
        // logged in only after this idle.
        idle()
    }

    /**
     * Runs every task queued on the main looper, which is how server events reach the listener in
     * these tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun messagesFromAnotherUserRaiseTheUnreadCount() {
        LocalImServer.sendText("2", "1", "hi")
        idle()
        // sent while "1" is offline: reported after the next login
        im.logout()
        LocalImServer.sendText("3", "1", "hello")
        idle()
        im.login("1")
        idle()
        // The message from "2" arrives while online and is reported with unread true; the one from
        // "3" is reported after the second login with unread false. Each report holds one message,
        // yet both count as unread: 2 in total, 1 in the conversation with "2".
        assertEquals(listOf("messages:true:1", "messages:false:1"), seen)
        assertEquals(2, JMessageClient.getAllUnReadMsgCount())
        assertEquals(1, JMessageClient.getSingleConversation("2").unReadMsgCnt)
    }

    @Test
    fun kickedOutReportsTheReasonAndEndsTheSession() {
        assertTrue(im.isLoggedBefore())
        // No idle follows, so the session end and the error callback are expected to happen inside
        // this call; the reason's ordinal becomes the error code.
        LocalImServer.endSession("1", LoginStateChangeEvent.Reason.user_logout)
        assertFalse(im.isLoggedBefore())
        assertEquals(listOf("error:${LoginStateChangeEvent.Reason.user_logout.ordinal}:消息服务异常：用户已经被删除!"), seen)
    }

    @Test
    fun failedLoginLeavesTheSessionLoggedOut() {
        // "9" was never registered, so this login fails and the earlier session must not survive
        // it.
        im.login("9")
        idle()
        assertFalse(im.isLoggedBefore())
    }

    @Test
    fun blacklistFollowsTheLoggedInAccount() {
        im.addToBlacklist("2")
        idle()
        assertTrue(im.isBlacklisted("2"))
        // another account's login replaces the list with its own
        im.login("3")
        idle()
        assertFalse(im.isBlacklisted("2"))
    }
}
