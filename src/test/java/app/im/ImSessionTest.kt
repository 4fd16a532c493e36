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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImSessionTest {
    private val im = ImManager.getInstance()
    private val seen = mutableListOf<String>()

    @Before
    fun setUp() {
        LocalImServer.reset()
        listOf("1", "2").forEach { LocalImServer.register(it, it, null) }
        assertTrue(im.init(RuntimeEnvironment.getApplication(), true, false))
        im.setListener(object : ImMessageListener {
            override fun onMessages(unread: Boolean, messages: List<Message>) { seen += "msg${messages.size}" }
            override fun onLoginError(code: Int, message: String) { seen += "err$code:$message" }
        })
        im.login("1")
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun messageFromAnotherUserRaisesUnreadCount() {
        assertTrue(im.isLoggedBefore())
        LocalImServer.sendText("2", "1", "hi")
        idle()
        assertEquals(1, JMessageClient.getSingleConversation("2").unReadMsgCnt)
        assertEquals(listOf("msg1"), seen)
    }

    @Test
    fun kickedOut() {
        LocalImServer.endSession("1", LoginStateChangeEvent.Reason.user_logout)
        assertFalse(im.isLoggedBefore())
        assertEquals(1, seen.size)
        println(seen)
    }
}
