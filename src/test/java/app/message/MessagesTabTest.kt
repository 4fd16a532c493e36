/*
 * Runs MainActivity's messages tab against one AppServer shared by the class.
 * myPostCommentedByAFan seeds the server through the app's own API clients: two users, a post, a
 * comment by the fan and, if asked, a paid membership. It leaves the local stores logged in as the
 * post's owner. Tests then open the main screen, switch to the tab, read the pager titles and
 * badge through the MagicIndicator navigator, and move the pager to the notifications page. They
 * wait for its adapter to fill before acting on the first row.
 */
package app.message

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.account.cache.AccessTokenStore
import app.account.cache.UserExtraLocalDataSource
import app.account.cache.UserInfoStore
import app.account.cache.UserSessionCache
import app.cache.prefs.AppPrefs
import app.chat.model.ConversationFragment
import app.chat.send.NotificationFragment
import app.dialog.MessageDialog
import app.error.UmengPushHandler
import app.image.request.ApiClient
import app.login.model.LoggedInExtra
import app.login.model.LoggedInUser
import com.umeng.message.entity.UMessage
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.dynamic.DynamicDetailActivity
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.ext.WanyaCommonNavigator
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import testing.waitFor

/** The messages tab of the main screen: chats and notifications pages, the new-notification badge, acting on a notification, the prompt to allow notifications. */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest {

    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** Logs in "me" with a post that "fan" has commented on; returns the comment's id. */
    private fun myPostCommentedByAFan(vip: Boolean): Long {
        // Numbers come from the current user count. With 3 users, me gets "13700001003", and fan,
        // added right after, gets "13700001004", so numbers do not repeat while users are only
        // added.
        val me = server.addUser("1370000" + (1000 + server.users.size), "me")
        val fan = server.addUser("1370000" + (1000 + server.users.size), "fan")
        // The cover points at the server's file endpoint, so the row's post image loads from it.
        val post = server.addPost(me.id, "p").apply { coverUrl = server.url() + "file/cover" }
        // The comment is posted with the fan's token so the fan is its author; the token is
        // switched back to me straight after.
        AccessTokenStore.getInstance().accessToken = server.tokenFor(fan.id)
        val comment = runBlocking { ApiClient.appApi.postComment(mapOf("postId" to post.id, "content" to "nice")) }.data!!
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        UserInfoStore.getInstance().userInfo = LoggedInUser(me.id, "me", "", 1, null, "", "", "", "")
        // Starts as a non-member; only the vip path replaces it.
        val extra = LoggedInExtra(null, null, false, 0)
        if (vip) {
            // the dynamics membership, bought through the server
            ApiClient.mainApi.preOrder("WX", "p2", null).blockingFirst()
            // Relies on the order of server.orders, taking the last entry as the order preOrder
            // just created. It is marked paid before validation, and the extra returned by
            // validation is copied in.
            val order = server.orders.values.last().orderNo
            server.markPaid(order)
            extra.copyFrom(ApiClient.mainApi.validateWxPay(order, null).blockingFirst().data!!)
        }
        UserExtraLocalDataSource.getInstance().setUserExtra(extra)
        return comment.id
    }

    private fun openMessagesTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 1 of the bottom bar is the messages tab; the idle lets the fragment transaction
        // and first layout run.
        main.findViewById<LinearLayout>(R.id.bottomNavBar).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * The tab fragment is found by its "message" tag; !! fails if the tab has not been added yet.
     */
    private fun tab(main: MainActivity): View = main.supportFragmentManager.findFragmentByTag("message")!!.requireView()

    private fun notificationsBadge(main: MainActivity): View? {
        val navigator = tab(main).findViewById<MagicIndicator>(R.id.indicatorView).navigator as WanyaCommonNavigator
        // Title 1 is the notifications page; badgeView is null while no badge is shown.
        return (navigator.getPagerTitleView(1) as BadgePagerTitleView).badgeView
    }

    private fun showNotifications(main: MainActivity): NotificationFragment {
        tab(main).findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // The notifications page is a child fragment of the tab, created once the pager reaches
        // item 1.
        val page = main.supportFragmentManager.findFragmentByTag("message")!!.childFragmentManager.fragments
            .first { it is NotificationFragment } as NotificationFragment
        waitFor { page.mAdapter.itemCount > 0 }
        return page
    }

    @Test
    fun tabShowsChatsAndNotificationsAndClearsTheBadgeWhenTheNotificationsShow() {
        myPostCommentedByAFan(vip = false)
        val main = openMessagesTab()
        val navigator = tab(main).findViewById<MagicIndicator>(R.id.indicatorView).navigator as WanyaCommonNavigator
        assertEquals(listOf("消息", "通知"), (0..1).map {
            ((navigator.getPagerTitleView(it) as BadgePagerTitleView).innerPagerTitleView as TextView).text.toString()
        })
        assertTrue(main.supportFragmentManager.findFragmentByTag("message")!!.childFragmentManager.fragments.any { it is ConversationFragment })
        // and no unread check of the main screen still on its way, whose answer would raise the badge again
        waitFor { notificationsBadge(main) != null && main.viewModel.viewModelScope.coroutineContext[Job]!!.children.none() }

        val page = showNotifications(main)
        // Showing the notifications clears both the badge and the cached new-message flag.
        assertNull(notificationsBadge(main))
        assertFalse(UserSessionCache.hasNewMsg)
        val row = page.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        // The row title is the commenter's nickname followed by the action text; the content is
        // the comment.
        assertEquals("fan评论了你的动态", row.findViewById<TextView>(R.id.text).text.toString())
        assertEquals("nice", row.findViewById<TextView>(R.id.content).text.toString())
    }

    @Test
    fun aNotificationOpensItsSenderItsPostOrTheMembershipGate() {
        myPostCommentedByAFan(vip = false)
        val main = openMessagesTab()
        val page = showNotifications(main)
        val row = page.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.avatarView).performClick()
        // nextStartedActivity takes each intent off the queue, so each assertion sees only the
        // start caused by the click before it.
        assertEquals(VisitorUserActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        row.findViewById<View>(R.id.photoView).performClick()
        assertEquals(DynamicDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // replying to someone else's comment needs the dynamics membership
        row.findViewById<View>(R.id.content).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A non-member gets a MessageDialog tagged "dialog"; its OK button leads to
        // MemberActivity.
        val gate = page.childFragmentManager.findFragmentByTag("dialog") as MessageDialog
        gate.requireView().findViewById<View>(R.id.btnOk).performClick()
        assertEquals(MemberActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMemberRepliesToTheComment() {
        val commentId = myPostCommentedByAFan(vip = true)
        val page = showNotifications(openMessagesTab())
        page.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.content).performClick()
        // As a member, tapping the comment opens the reply popup; it must exist and be showing.
        val dialog = page.commentPopup!!.dialog!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.inputView).setText("thanks")
        dialog.findViewById<View>(R.id.btnSend).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "评论成功" }
        // After the success toast, the popup is closed, and the newest server comment is the
        // reply, with the fan's comment as its parent.
        assertFalse(dialog.isShowing)
        assertEquals(commentId, server.comments.values.last().parentId)
        assertEquals("thanks", server.comments.values.last().content)
    }

    @Test
    fun aPostPushRefreshesTheShownNotifications() {
        // getValue fails the test at once if the comment id is not on the server.
        val comment = server.comments.getValue(myPostCommentedByAFan(vip = false))
        val page = showNotifications(openMessagesTab())
        val mine = AccessTokenStore.getInstance().accessToken
        // The praise is made with the commenter's token, then my token is restored so the page
        // reloads as me.
        AccessTokenStore.getInstance().accessToken = server.tokenFor(comment.userId)
        runBlocking { ApiClient.appApi.praisePost(comment.postId) }
        AccessTokenStore.getInstance().accessToken = mine
        // A custom push whose body carries builder_id 3, handed to the app's push handler as if it
        // had arrived.
        val praise = JSONObject().put("msg_id", "m3").put("display_type", "custom").put("body", JSONObject().put("builder_id", 3))
        UmengPushHandler().dealWithCustomMessage(page.requireContext(), UMessage(praise))
        // The shown list is expected to reload to two items, with the new praise first.
        waitFor { page.mAdapter.data.size == 2 }
        assertEquals("赞了你的动态", page.mAdapter.getItem(0)!!.title)
    }

    @Test
    fun promptToAllowNotificationsWaitsEightDaysAfterItWasDismissed() {
        myPostCommentedByAFan(vip = false)
        // Notifications are turned off so that the prompt can appear at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        AppPrefs.ignoreNotifyDialogTimestamp = System.currentTimeMillis() - 7 * AppServer.DAY
        // Dismissed 7 days ago: no prompt. Dismissed 9 days ago: a prompt tagged
        // "notify_permission" is shown.
        assertNull(openMessagesTab().supportFragmentManager.findFragmentByTag("notify_permission"))
        AppPrefs.ignoreNotifyDialogTimestamp = System.currentTimeMillis() - 9 * AppServer.DAY
        assertNotNull(openMessagesTab().supportFragmentManager.findFragmentByTag("notify_permission"))
    }
}
