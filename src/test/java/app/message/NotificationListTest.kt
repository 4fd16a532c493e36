/*
 * Tests NotificationViewModel with NotificationRepository against one AppServer shared by the
 * class, and NotificationPermissionDialog on a TestScreen. load asks for a page of 10 after the
 * given cursor. It then waits until notificationList holds a different object, so each call
 * returns the state its own request produced. A null cursor is expected to give PageState.Refresh,
 * a cursor from the previous page PageState.Load, and a failed request PageState.Error.
 */
package app.message

import android.app.NotificationManager
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import app.account.cache.AccessTokenStore
import app.account.cache.PageState
import app.cache.prefs.AppPrefs
import app.chat.send.repo.NotificationRepository
import app.chat.send.repo.NotificationViewModel
import app.dialog.NotificationPermissionDialog
import app.image.request.ApiClient
import app.ui.base.TestScreen
import com.zenmelin.base.model.NotificationModel
import com.zenmelin.mf.android.R
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AppServer
import testing.waitFor

/** Notifications of comments, praise and tips on my posts, paged by the server's cursor; the prompt to allow them. */
@RunWith(RobolectricTestRunner::class)
class NotificationListTest {

    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun load(vm: NotificationViewModel, lastId: String?): PageState<NotificationModel> {
        // Compared by identity, so a new state that equals the old one still counts; if no new
        // value is posted, waitFor gives up.
        val before = vm.notificationList.value
        vm.loadNotifications(lastId, 10)
        waitFor { vm.notificationList.value !== before }
        return vm.notificationList.value!!
    }

    @Test
    fun commentsPraiseAndTipsOnMyPostsComeNewestFirstPageByPage() {
        val me = server.addUser("13900000001", "me")
        // The balance lets the fan pay the reward below.
        val fan = server.addUser("13900000002", "fan").apply { balance = 100 }
        val post = server.addPost(me.id, "p")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(fan.id)
        runBlocking {
            // Ten comments c0 to c9, then one praise and one reward with the first reward item: 12
            // notifications in all.
            repeat(10) { ApiClient.appApi.postComment(mapOf("postId" to post.id, "content" to "c$it")) }
            ApiClient.appApi.praisePost(post.id)
            ApiClient.appApi.rewardPost(mapOf("postId" to post.id, "rewardId" to ApiClient.appApi.getRewardItems().data!![0].id))
        }
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        assertTrue(runBlocking { ApiClient.userApi.hasNewMessage() }.data!!)

        val vm = NotificationViewModel(NotificationRepository())
        val first = (load(vm, null) as PageState.Refresh).page!!
        // Newest first: the reward, the praise, then c9 and on down, 10 to a page.
        assertEquals(listOf("打赏了你的动态", "赞了你的动态", "评论了你的动态"), first.items.take(3).map { it.title })
        assertEquals("fan", first.items[0].fromUser.nickname)
        assertEquals("c9", first.items[2].content)
        assertEquals(10, first.items.size)
        // the first page read clears the new-notification state on the server
        assertFalse(runBlocking { ApiClient.userApi.hasNewMessage() }.data!!)

        // The cursor from the first page is passed as text. The last two comments follow, and next
        // 0 ends the list.
        val second = (load(vm, first.next.toString()) as PageState.Load).page!!
        assertEquals(listOf("c1", "c0"), second.items.map { it.content })
        assertEquals(0, second.next)
    }

    @Test
    fun failedLoadReportsAnErrorPage() {
        AccessTokenStore.getInstance().accessToken = server.tokenFor(server.addUser("13900000003", "x").id)
        // With the server down, the request fails. Because it was a first-page load, the error is
        // marked as a refresh. finally starts a new server so the class's other tests still have
        // one.
        server.stop()
        try {
            val state = load(NotificationViewModel(NotificationRepository()), null) as PageState.Error
            assertTrue(state.refresh)
            assertEquals("通知列表获取失败", state.msg)
        } finally {
            server = AppServer.start()
        }
    }

    @Test
    fun permissionPromptIsSnoozedOrOpensTheSettings() {
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        val settings = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
        val component = ComponentName("com.android.settings", "Settings")
        shadowOf(screen.packageManager).addActivityIfNotPresent(component)
        // Registers an activity that answers the notification settings action with the default
        // category, so the intent the OK button sends resolves.
        shadowOf(screen.packageManager).addIntentFilterForActivity(component, IntentFilter(settings.action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val dialog = NotificationPermissionDialog.newInstance()
        dialog.show(screen.supportFragmentManager, "notify_permission")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<View>(R.id.btnOk).performClick()
        assertEquals(settings.action, shadowOf(screen).nextStartedActivity.action)
        // back from the settings with notifications allowed: the prompt closes
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        // Feeds back a result with request code 1047 while notifications are now on; the dialog is
        // expected to dismiss itself.
        dialog.onActivityResult(1047, 0, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.supportFragmentManager.findFragmentByTag("notify_permission"))

        val again = NotificationPermissionDialog.newInstance()
        again.show(screen.supportFragmentManager, "notify_permission")
        shadowOf(Looper.getMainLooper()).idle()
        again.requireView().findViewById<View>(R.id.btnCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel stores the current time as the dismissal time, within 5 s of this check, and
        // closes the dialog.
        assertTrue(System.currentTimeMillis() - AppPrefs.ignoreNotifyDialogTimestamp < 5000)
        assertNull(screen.supportFragmentManager.findFragmentByTag("notify_permission"))
    }
}
