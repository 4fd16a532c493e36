// Chat screen tests kept out of the test build until MemberActivity (purchases area) and
// VisitorUserActivity (user area) are in build.sources. Then add app/chat/action/PrivateChatMenuAction.java
// and app/chat/action/AvatarClickListener.java to build.sources, and in PrivateChatActivity:
//   initListeners():        messageAdapter.avatarClickListener = AvatarClickListener<MessageItem>(this)
//   chatPermission observer: if (it.isSuccess()) it.data?.let { p -> gateDialog = PrimaryMemberDialog(p, PrivateChatMenuAction(this, p), this).apply { show() } }
// and move this file to src/test/java/app/chat.
package app.chat

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.cache.AccessTokenStore
import app.dialog.PrimaryMemberDialog
import app.im.ImManager
import app.ui.base.TestScreen
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.LocalImServer
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.AppServer

@RunWith(RobolectricTestRunner::class)
class ChatGateDialogTest {
    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** "me" signed in, chatting with "other", who has sent "hi". */
    private fun chat(): PrivateChatActivity {
        LocalImServer.reset()
        val me = server.addUser("136" + System.nanoTime() % 100000000, "me")
        val other = server.addUser("135" + System.nanoTime() % 100000000, "other")
        listOf(me.id, other.id).forEach { JMessageClient.register("$it", "$it", null) }
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        ImManager.getInstance().login("${me.id}")
        idle()
        LocalImServer.sendText("${other.id}", "${me.id}", "hi")
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        PrivateChatActivity.start(screen, SimpleUser(other.id, "other", ""))
        return Robolectric.buildActivity(PrivateChatActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
    }

    @Test
    fun gateOffersAMembershipAndItsCancelClosesTheChat() {
        val chat = chat()
        waitUntil { ShadowDialog.getLatestDialog() is PrimaryMemberDialog }
        val gate = ShadowDialog.getLatestDialog()
        gate.findViewById<View>(R.id.text2).performClick()
        assertEquals(MemberActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        gate.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(chat.isFinishing)
    }

    @Test
    fun avatarOfAReceivedMessageOpensTheProfile() {
        val chat = chat()
        val list = chat.findViewById<RecyclerView>(R.id.msgListView)
        waitUntil { list.adapter!!.itemCount > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).findViewById<View>(R.id.chatAvatar).performClick()
        assertEquals(VisitorUserActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
    }
}
