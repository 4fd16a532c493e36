/*
 * Checks the push path under Robolectric: a UmengPushHandler builds tray notifications and handles
 * custom messages, PushCmdDispatcher is started as a tapped push would start it, and the Umeng
 * registration callback is fired so that the user alias request shows up in the log. A stub
 * AppServer is started once for the whole class and stopped after it. Only the alias test needs
 * it, for a real user id and token. NewMessageEvent deliveries are collected by one EventBus
 * subscriber into a shared list, so each test that counts events registers the subscriber first
 * and unregisters it at the end.
 */
package app.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.account.cache.AccessTokenStore
import app.account.cache.UserInfoStore
import app.error.UmengPushHandler
import app.event.NewMessageEvent
import app.login.model.LoggedInUser
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.PushCmdDispatcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.AppServer

/** Umeng push as App joins it: tray notifications per type, the push tap, the new-message event. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    companion object {
        /**
         * Set in startServer before any test runs and shared by every test in the class.
         */
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Grows only while the subscriber is registered. JUnit builds a new test instance for each
     * test method, so the list starts empty in every test.
     */
    private val events = mutableListOf<NewMessageEvent>()
    private val subscriber = object {
        @Subscribe fun on(e: NewMessageEvent) { events += e }
    }

    /**
     * Builds the JSON a push carries, keyed by builderId. For example, 4 gives msg_id "m4", title
     * "t4" and builder_id 4, which is the value the channel assertions below vary.
     */
    private fun body(builderId: Int) = JSONObject().put("msg_id", "m$builderId").put("display_type", "notification")
        .put("body", JSONObject().put("title", "t$builderId").put("text", "x").put("ticker", "k").put("builder_id", builderId))

    private fun message(builderId: Int) = UMessage(body(builderId))

    @Test
    fun eachPushTypeGetsItsOwnChannel() {
        val handler = UmengPushHandler()
        // Builder ids 1 to 5 must map, in this order, to the comment, reward, praise, chatting and
        // system channels.
        val channels = (1..5).map { handler.getNotification(context, message(it)).channelId }
        assertEquals(listOf("channel_app_post_comment", "channel_app_post_reward", "channel_app_post_praise",
            "channel_app_user_chatting", "channel_app_sys_push"), channels)
        // The channels are read from the system manager after getNotification, so building a
        // notification must also have registered them.
        val manager = context.getSystemService(NotificationManager::class.java)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("channel_app_post_reward").importance)
        assertEquals("channel_group_post_opt", manager.getNotificationChannel("channel_app_post_praise").group)
        assertEquals("t4", handler.getNotification(context, message(4)).extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun postPushesRaiseANewMessageEvent() {
        EventBus.getDefault().register(subscriber)
        val handler = UmengPushHandler()
        // Two custom messages with builder ids 4 and 2 must give exactly one event, so one of
        // these two types raises none.
        handler.dealWithCustomMessage(context, message(4))
        handler.dealWithCustomMessage(context, message(2))
        assertEquals(1, events.size)
        EventBus.getDefault().unregister(subscriber)
    }

    @Test
    fun pushTapOpensTheApp() {
        EventBus.getDefault().register(subscriber)
        val tap = Intent(context, PushCmdDispatcher::class.java)
        // create() alone must make the dispatcher start another activity with ACTION_MAIN.
        val controller = Robolectric.buildActivity(PushCmdDispatcher::class.java, tap).create()
        val started = shadowOf(controller.get()).nextStartedActivity
        assertNotNull(started)
        assertEquals(Intent.ACTION_MAIN, started.action)
        // A body with builder id 1 (the comment type) passed to onMessage must raise one event.
        controller.get().onMessage(Intent().putExtra("body", body(1).toString()))
        assertEquals(1, events.size)
        EventBus.getDefault().unregister(subscriber)
    }

    @Test
    fun theLoggedInUserIsBoundAsAliasOnceUmengRegistrationSucceeds() {
        // App has registered with Umeng at start, with its handler for incoming pushes
        val agent = PushAgent.getInstance(context)
        assertTrue(agent.messageHandler is UmengPushHandler)
        assertEquals("消息通知", agent.notificationChannelName)
        // Set before the user and MainActivity exist; the loop below watches the UMengPushMgr log
        // tag.
        PushManager.debugEnabled = true
        val me = server.addUser("13500000001", "me")
        // The token and the user info are stored before MainActivity starts, so the app sees a
        // logged-in user whose id forms the expected alias "dev_<id>".
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        UserInfoStore.getInstance().userInfo = LoggedInUser(me.id, "me", "", 1, null, "", "", "", "")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Calls the registered callback directly, as a successful Umeng registration would.
        agent.registerCallback.onSuccess("device-token")
        // Umeng cannot reach its own server here and reports the alias it was asked to add as failed
        val end = System.currentTimeMillis() + 5000
        while (ShadowLog.getLogsForTag("UMengPushMgr").none { it.msg.contains("alias:dev_${me.id}") }) {
            check(System.currentTimeMillis() < end) { ShadowLog.getLogsForTag("UMengPushMgr").map { it.msg }.toString() }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
