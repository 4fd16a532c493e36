/*
 * Drives the conversation list fragment and the private chat screen under Robolectric, against a
 * shared local app server and a local IM server, with two fresh users per test. setUp registers
 * both users with the IM client, stores the server token for "me" and logs "me" into the IM
 * manager, so each test starts acting as "me". Tests push messages into the IM layer and build
 * screens through showList, openChat or chatWith. They then poll with waitUntil until background
 * loads reach the main looper, and assert on rows, dialogs, started intents and the server's
 * recorded state. The server is started once for the class, so per-test data is kept apart only by
 * the freshly added users.
 */
package app.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.cache.AccessTokenStore
import app.account.cache.UserExtraLocalDataSource
import app.login.model.LoggedInExtra
import android.text.Spanned
import android.text.style.ClickableSpan
import app.blacklist.data.UserRepository
import app.chat.model.ConversationFragment
import app.user.blacklist.BlockUserUseCase
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.model.Conversation
import com.bilibili.boxing_impl.ui.BoxingScaleActivity
import com.zenmelin.base.model.SimpleUser
import kotlinx.coroutines.runBlocking
import java.io.File
import app.dialog.MessageDialog
import app.dialog.PrimaryMemberDialog
import app.event.ResetEvent
import app.huawei.HuaweiPay
import app.im.ImManager
import app.ui.base.TestScreen
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.model.LocalImServer
import cn.jpush.im.android.api.model.UserInfo
import com.huawei.hms.support.api.iap.json.IapClient
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import java.security.KeyPairGenerator
import java.security.Signature

/** Conversation list and private chat: this device's user "me" and "other" acting through the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatScreensTest {
    /**
     * One server serves every test of the class; tests add their own users rather than clearing
     * it, so users from earlier tests stay registered.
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

    private lateinit var me: String
    private lateinit var other: String

    @Before
    fun setUp() {
        // Resetting the IM server first keeps conversations from earlier tests out of the row
        // counts asserted below.
        LocalImServer.reset()
        UserExtraLocalDataSource.getInstance().setUserExtra(LoggedInExtra(null, null, false, 0))
        // The phone number is a fixed prefix plus nanoTime modulo 100000000, at most eight digits,
        // so users added to the shared server by earlier tests get different numbers; e.g.
        // nanoTime 123456789012 gives suffix 56789012.
        val meUser = server.addUser("139" + System.nanoTime() % 100000000, "me")
        me = meUser.id.toString()
        other = server.addUser("137" + System.nanoTime() % 100000000, "other").id.toString()
        // Both users must exist on the IM side before messages can pass between them; each id is
        // passed as both of the first two arguments.
        listOf(me, other).forEach { JMessageClient.register(it, it, null) }
        // From here on, REST calls carry the server token of "me" and the IM token is the id of
        // "me", so the IM login below is for the same user.
        AccessTokenStore.getInstance().accessToken = server.tokenFor(meUser.id)
        AccessTokenStore.getInstance().imToken = me
        ImManager.getInstance().login(me)
        // Flushes whatever the login posted to the main looper before any test body runs.
        idle()
    }

    /**
     * Robolectric keeps the main looper paused, so posted callbacks run only when this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets background work (IM list loads, REST calls) finish and its results reach the main thread. */
    private fun waitUntil(done: () -> Boolean) {
        // Polls up to 1000 times with a 10 ms sleep, roughly ten seconds plus idling. The sleep
        // matters because the awaited work runs on real background threads that idle() alone
        // cannot advance.
        for (i in 0 until 1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Rows exist as RecyclerView children only after a measure and layout pass. Forcing a
     * 1080x1920 pass creates them, so the result holds only the rows that fit that height, not
     * every adapter item.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun showList(): ConversationFragment {
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        val fragment = ConversationFragment.newInstance()
        // commitNow attaches the fragment synchronously, so its view exists when the caller reads
        // it.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun listRows(fragment: ConversationFragment, count: Int): List<View> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for an exact count also serves to wait for an emptied list when count is 0.
        waitUntil { list.adapter!!.itemCount == count }
        return rows(list)
    }

    private fun openChat(): PrivateChatActivity {
        // The message is sent after the list is already showing, so the single expected row has to
        // come from a message arriving while the fragment is live.
        val row = listRows(showList().also { LocalImServer.sendText(other, me, "hi") }, 1)[0]
        row.performClick()
        // Robolectric only records the intent a click starts; the chat activity is built from that
        // recorded intent by hand.
        val intent = shadowOf(row.context as TestScreen).nextStartedActivity
        return Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
    }

    private fun chatWith(user: String): PrivateChatActivity {
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        // Opens the chat through the public start helper instead of the list, using the id as the
        // display name and an empty avatar.
        PrivateChatActivity.start(screen, SimpleUser(user.toLong(), user, ""))
        return Robolectric.buildActivity(PrivateChatActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
    }

    private fun chatRows(chat: PrivateChatActivity) = rows(chat.findViewById(R.id.msgListView))

    @Test
    fun listShowsAnotherUsersMessageWithItsUnreadCount() {
        LocalImServer.sendText(other, me, "hi")
        LocalImServer.sendText(other, me, "there")
        idle()
        // Two messages from the same sender fold into one row that shows the latest text and an
        // unread count of 2.
        val row = listRows(showList(), 1)[0]
        assertEquals(other, row.findViewById<TextView>(R.id.nameView).text)
        assertEquals("there", row.findViewById<TextView>(R.id.messageView).text)
        assertEquals("2", row.findViewById<TextView>(R.id.unreadView).text)
    }

    @Test
    fun longPressDeletesTheConversation() {
        LocalImServer.sendText(other, me, "hi")
        val fragment = showList()
        listRows(fragment, 1)[0].performLongClick()
        idle()
        // The long press shows a MessageDialog tagged "delete" in the fragment's child manager;
        // its OK button confirms the deletion.
        val dialog = fragment.childFragmentManager.findFragmentByTag("delete") as MessageDialog
        dialog.requireView().findViewById<View>(R.id.btnOk).performClick()
        // Waiting for zero rows proves the list refreshed after the deletion, before the IM client
        // is checked.
        listRows(fragment, 0)
        assertNull(JMessageClient.getSingleConversation(other))
    }

    @Test
    fun bannerRetriesTheImLogin() {
        // With the IM logged out, the banner view is visible when the list is built.
        ImManager.getInstance().logout()
        val fragment = showList()
        val banner = fragment.requireView().findViewById<View>(R.id.labeled)
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        idle()
        // The refresh is requested explicitly after the retry click, and the banner is then polled
        // until it hides.
        fragment.refreshConversations()
        waitUntil { banner.visibility == View.GONE }
        assertTrue(ImManager.getInstance().isLoggedBefore())
    }

    @Test
    fun chatSendsAMessageThatLandsInTheOtherUsersConversation() {
        // Unlocking this pair on the server first means the chat gate should not block sending.
        server.users[me.toLong()]!!.chatUnlocked.add(other.toLong())
        val chat = openChat()
        // Two rows are the received "hi" and the safety warning; a non-null allowOne2One means the
        // gate query has answered.
        waitUntil { chatRows(chat).size == 2 && chat.viewModel.allowOne2One.value != null }
        chat.findViewById<TextView>(R.id.chatInput).text = "hello"
        chat.findViewById<View>(R.id.btnSend).performClick()
        // Sending must reach the server twice: as an event named "msg" and as a recorded chat
        // push.
        waitUntil { server.events.any { it["eventName"] == "msg" } && server.chatPushes.isNotEmpty() }
        // the received message, the safety warning, the sent one
        assertEquals(listOf("hi", null, "hello"), chatRows(chat).map { it.findViewById<TextView>(R.id.chatText)?.text?.toString() })
        // Logging the IM client in as "other" lets the test read the conversation from the
        // receiver's side.
        JMessageClient.login(other, other, null)
        idle()
        assertEquals("hello", (JMessageClient.getSingleConversation(me).latestMessage.content as TextContent).text)
    }

    @Test
    fun gateOffersTheChatOrAMembershipToANonMemberWithoutAnAllowedChat() {
        // Without an unlocked chat, opening the conversation brings up the PrimaryMemberDialog
        // gate.
        val chat = openChat()
        waitUntil { ShadowDialog.getLatestDialog() is PrimaryMemberDialog }
        val gate = ShadowDialog.getLatestDialog()
        // The gate's second option leads to the membership screen.
        gate.findViewById<View>(R.id.text2).performClick()
        assertEquals(MemberActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        chat.findViewById<TextView>(R.id.chatInput).text = "hello"
        chat.findViewById<View>(R.id.btnSend).performClick()
        // the send asks the gate again, which shows anew
        waitUntil { ShadowDialog.getLatestDialog() !== gate && ShadowDialog.getLatestDialog().isShowing }
        val gateAgain = ShadowDialog.getLatestDialog()
        // The blocked send leaves no "hello" in the conversation.
        assertFalse(JMessageClient.getSingleConversation(other).allMessage.any { (it.content as TextContent).text == "hello" })
        // once the chat is paid for, the purchase event asks the gate again and it closes
        server.users[me.toLong()]!!.chatUnlocked.add(other.toLong())
        EventBus.getDefault().post(ResetEvent())
        waitUntil { !gateAgain.isShowing }
        assertEquals(true, chat.viewModel.allowOne2One.value?.data)
    }

    @Test
    fun chatBoughtInTheStoreIsConfirmedAndTheGateClosesSoAMessageIsSent() {
        val app = RuntimeEnvironment.getApplication()
        // The channel meta-data is set before the chat opens, so it is in place when the gate's
        // buy option runs.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("zenmelin_channel", "huawei") }
        // the test acts as the store: it signs the purchase with a key the app is given to trust
        val store = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        // The app receives the Base64 form of the encoded public key, so signatures made with the
        // matching private key below can be checked.
        HuaweiPay.publicKey = Base64.encodeToString(store.public.encoded, Base64.DEFAULT)
        val chat = openChat()
        waitUntil { ShadowDialog.getLatestDialog() is PrimaryMemberDialog }
        val gate = ShadowDialog.getLatestDialog()
        gate.findViewById<View>(R.id.text1).performClick()
        var storeScreen: Intent? = null
        // Polls for the intent started for a result whose action is the store's pay action; it is
        // kept so the result can be delivered to it later.
        waitUntil { storeScreen = shadowOf(chat).nextStartedActivityForResult?.intent; storeScreen?.action == IapClient.ACTION_PAY }
        // the store takes the payment and tells the server, which marks the order paid
        val order = JSONObject(IapClient.lastBuyRequest.developerPayload).getString("orderNo")
        // The purchase token is "t" followed by the order number, e.g. order "A1" gives "tA1"; the
        // server maps that token back to the order.
        val data = JSONObject(mapOf("productId" to IapClient.lastBuyRequest.productId, "purchaseToken" to "t$order")).toString()
        server.huaweiPurchases["t$order"] = order
        server.markPaid(order)
        // The signature covers the exact bytes of data, so the string passed as purchase data must
        // not change after signing.
        val sign = Signature.getInstance("SHA256WithRSA").run { initSign(store.private); update(data.toByteArray()); sign() }
        // Delivers an OK result to the chat as if the store screen had returned with the signed
        // purchase.
        shadowOf(chat).receiveResult(storeScreen!!, Activity.RESULT_OK, IapClient.paidResult(data, Base64.encodeToString(sign, Base64.DEFAULT)))
        // Waits for the payment success toast and for the gate to close, which shows the server
        // confirmed the unlock.
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付成功" && !gate.isShowing }
        assertTrue(server.users[me.toLong()]!!.chatUnlocked.contains(other.toLong()))
        chat.findViewById<TextView>(R.id.chatInput).text = "hello"
        chat.findViewById<View>(R.id.btnSend).performClick()
        idle()
        assertEquals("hello", (JMessageClient.getSingleConversation(other).latestMessage.content as TextContent).text)
    }

    @Test
    fun avatarOfAReceivedMessageOpensTheProfile() {
        LocalImServer.sendText(other, me, "hi")
        val chat = chatWith(other)
        // The two rows are the received message and the safety warning.
        waitUntil { chatRows(chat).size == 2 }
        chatRows(chat)[0].findViewById<View>(R.id.chatAvatar).performClick()
        assertEquals(VisitorUserActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
    }

    @Test
    fun newConversationShowsTheSafetyWarningOnce() {
        val chat = chatWith(other)
        waitUntil { chatRows(chat).size == 1 }
        val warning = JMessageClient.getSingleConversation(other).latestMessage.content as TextContent
        // The warning is stored as an ordinary text message, told apart by its msgType number
        // extra.
        assertEquals(1002, warning.getNumberExtra("msgType"))
        assertEquals(warning.text, chatRows(chat)[0].findViewById<TextView>(R.id.ease_message_view).text.toString())
        // the list leaves out a chat holding only the warning; opening the chat again adds none
        listRows(showList(), 0)
        // A second chat screen for the same user must still show only the one warning row.
        waitUntil { chatRows(chatWith(other)).size == 1 }
        assertEquals(1, JMessageClient.getSingleConversation(other).allMessage.size)
    }

    @Test
    fun blockingStopsTheOtherUsersMessagesAndItsTipUnblocks() {
        LocalImServer.sendText(other, me, "hi")
        idle()
        // addToBlacklist is a suspend function, so it is run under runBlocking.
        runBlocking { BlockUserUseCase(UserRepository()).addToBlacklist(other.toLong()) }
        idle()
        LocalImServer.sendText(other, me, "still there?")
        idle()
        // Zero rows means the blocked user's conversation is left out of the list.
        listRows(showList(), 0)
        val chat = chatWith(other)
        // The two rows are the earlier "hi" and the block tip; the message sent after blocking is
        // not shown.
        waitUntil { chatRows(chat).size == 2 }
        val tip = chatRows(chat)[1].findViewById<TextView>(R.id.ease_message_view)
        (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java).single().onClick(tip)
        // After unblocking, only "hi" remains and the IM manager no longer lists "other" as
        // blacklisted.
        waitUntil { chatRows(chat).size == 1 && !ImManager.getInstance().isBlacklisted(other) }
        assertTrue(server.users[me.toLong()]!!.blacklist.isEmpty())
        LocalImServer.sendText(other, me, "back")
        waitUntil { chatRows(chat).size == 2 }
        // The message sent while blocked was never stored; only messages before and after the
        // block remain.
        assertEquals(listOf("hi", "back"), JMessageClient.getSingleConversation(other).allMessage.map { (it.content as TextContent).text })
    }

    @Test
    fun tappingAnImageOpensTheViewer() {
        // An empty temp file serves as the image, and its absolute path is what the viewer must
        // receive.
        val file = File.createTempFile("pic", ".png")
        // The IM client logs in as "other" to send the image to "me", then switches back before
        // the chat opens.
        JMessageClient.login(other, other, null)
        idle()
        JMessageClient.sendMessage(Conversation.createSingleConversation(me).createSendMessage(ImageContent(file)))
        idle()
        JMessageClient.login(me, me, null)
        val chat = chatWith(other)
        waitUntil { chatRows(chat).size == 2 }
        chatRows(chat)[0].findViewById<View>(R.id.chatImage).performClick()
        val viewer = shadowOf(chat).nextStartedActivity
        assertEquals(BoxingScaleActivity::class.java.name, viewer.component!!.className)
        assertEquals(file.absolutePath, viewer.getStringExtra("path"))
    }

    @Test
    fun profileSyncShowsTheNewNicknameAndAvatarToTheOtherUser() {
        // Gender code 2 is expected to come through as female on the receiving side.
        ImManager.getInstance().updateUserInfo("Me", "http://img/me.png", 2)
        idle()
        LocalImServer.sendText(me, other, "hi")
        // Logging "other" in through the IM manager lets the list and conversation be read as the
        // receiver.
        ImManager.getInstance().login(other)
        idle()
        assertEquals("Me", listRows(showList(), 1)[0].findViewById<TextView>(R.id.nameView).text)
        val info = JMessageClient.getSingleConversation(me).targetInfo as UserInfo
        assertEquals("http://img/me.png", info.getExtra("user_avatar"))
        assertEquals(UserInfo.Gender.female, info.gender)
    }
}
