/*
 * Exercises the home feed, post detail, comment sheet, tipping, more-menu, one user's post list,
 * occupation list and reward list screens under Robolectric against a shared local app server.
 * signIn clears posts and tips, adds two users and caches a token, user info and extra for "me".
 * Tests needing paid features first call buyDynamicMembership, which orders, marks paid and
 * validates through the API client before copying the result into the cached extra. Screens are
 * built with Robolectric; tap advances the paused main looper around each click and waitFor polls
 * until async loads land. Assertions check both the views and what the server recorded.
 */
package app.comment

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.account.cache.AccessTokenStore
import app.account.cache.UserExtraLocalDataSource
import app.account.cache.UserInfoStore
import app.account.cache.UserSessionCache
import app.comment.ui.HomeFragment
import app.comment.widget.CommentListDialog
import app.comment.widget.DynamicListFragment
import app.dynamic.remote.ChildCommentItem
import app.event.CountEvent
import app.image.request.ApiClient
import app.login.model.LoggedInExtra
import app.login.model.LoggedInUser
import app.occupation.view.OccupationListFragment
import app.reward.ui.RewardListFragment
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.dynamic.DynamicDetailActivity
import com.zenmelin.mf.ui.home.dynamic.UserDynamicListActivity
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import com.zenmelin.mf.ui.user.ReportActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedScreensTest {

    /**
     * The server is started once and shared by all tests of the class.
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
    private lateinit var other: AppServer.User
    private lateinit var host: MainActivity

    @Before
    fun signIn() {
        // Only posts and tips are cleared; users from earlier tests remain on the server, which is
        // why some tests look up their own user's row by id.
        server.posts.clear()
        server.tips.clear()
        // The suffix is nanoTime modulo 10000 without padding, e.g. nanoTime ending in 98765 gives
        // "8765", so the numbers differ per test.
        me = server.addUser("1390000" + System.nanoTime() % 10000, "me")
        other = server.addUser("1370000" + System.nanoTime() % 10000, "other")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        UserInfoStore.getInstance().userInfo = LoggedInUser(me.id, "me", "", 1, null, "", "", "", "")
        UserExtraLocalDataSource.getInstance().setUserExtra(LoggedInExtra(null, null, false, 0))
    }

    /**
     * Delegates to the shared helper, advancing 10 ms per poll.
     */
    private fun waitFor(done: () -> Boolean) = testing.waitFor(advanceMillis = 10, done = done)

    /** A tap past the click throttles and the double-tap wait. */
    private fun tap(view: View) {
        // Advancing 600 ms of looper time on both sides keeps each tap at least 600 ms from the
        // previous one and lets delayed click handling run before the helper returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun RecyclerView.row(position: Int): View {
        // findViewHolderForAdapterPosition is null until that position has been bound and laid
        // out, so the helper waits for it first.
        waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The grid of the bottom sheet that shows next (the reward items or the more-menu rows). */
    private fun sheetRow(grid: Int, position: Int): View {
        // Waits until the newest dialog contains the given grid, because the sheet is shown after
        // the tap returns.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(grid) != null }
        return latestDialog().findViewById<RecyclerView>(grid).row(position)
    }

    private fun FragmentManager.dialog(tag: String): DialogFragment {
        // Dialog fragments appear only after their transaction runs, hence the wait before the
        // cast.
        waitFor { findFragmentByTag(tag) != null }
        return findFragmentByTag(tag) as DialogFragment
    }

    /** The dynamic membership, ordered, paid and confirmed through the server. */
    private fun buyDynamicMembership() {
        // blockingFirst makes the Rx call synchronous; the order response data is a JSON string
        // carrying the outTradeNo.
        val order = JSONObject(ApiClient.mainApi.preOrder("WX", "p2", null).blockingFirst().data!!).getString("outTradeNo")
        // Marking the order paid before validation is what lets validateWxPay return the
        // membership data.
        server.markPaid(order)
        val member = ApiClient.mainApi.validateWxPay(order, null).blockingFirst().data!!
        // The validated membership is merged into the cached extra and written back, so later gate
        // checks see it.
        UserExtraLocalDataSource.getInstance().setUserExtra(UserSessionCache.getUserExtra()!!.apply { copyFrom(member) })
    }

    private fun home(): HomeFragment {
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { host.supportFragmentManager.findFragmentByTag("home")?.view != null }
        return host.supportFragmentManager.findFragmentByTag("home") as HomeFragment
    }

    private inline fun <reified F : Fragment> HomeFragment.page(index: Int): F {
        // Setting currentItem makes the ViewPager create that page; the wait returns the first
        // child fragment of type F once its view exists.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index
        waitFor { childFragmentManager.fragments.any { it is F && it.view != null } }
        return childFragmentManager.fragments.first { it is F } as F
    }

    private fun feed(rows: Int): DynamicListFragment {
        val list = home().page<DynamicListFragment>(0)
        // Waits for the exact row count, so a caller's count must match what the first load
        // returns.
        waitFor { list.mAdapter.data.size == rows }
        return list
    }

    private fun DynamicListFragment.contents() = mAdapter.data.map { (it as DynamicModel).content }

    private fun DynamicListFragment.tapChild(position: Int, id: Int) = tap(recyclerView.row(position).findViewById(id))

    @Test
    fun feedPagesRefreshesOnDoubleTapAndShowsPublishToVerified() {
        // A verified user is expected to see the publish button once the feed loads.
        me.identify = true
        (1..12).forEach { server.addPost(other.id, "post $it") }
        val list = feed(10)
        waitFor { host.findViewById<View>(R.id.btnPublish).visibility == View.VISIBLE }
        // Posts come newest first: of 12 posts, the first page holds 10, starting with "post 12".
        assertEquals("post 12", list.contents().first())
        // Scrolling to the last item triggers the next page, bringing the remaining two and ending
        // with "post 1".
        list.recyclerView.scrollToPosition(list.mAdapter.itemCount - 1)
        waitFor { list.mAdapter.data.size == 12 }
        assertEquals("post 1", list.contents().last())
        server.addPost(other.id, "newest")
        // Posting CountEvent(0) makes the feed reload from its first page.
        EventBus.getDefault().post(CountEvent(0))
        waitFor { list.contents().first() == "newest" }
        // The reload replaces the list: 13 posts on the server still give a first page of 10, with
        // "newest" on top.
        assertEquals(10, list.mAdapter.data.size)
    }

    @Test
    fun praiseIsGatedUntilTheMembershipIsBoughtThenToggles() {
        val post = server.addPost(other.id, "hello")
        val list = feed(1)
        // Without membership, the praise tap opens a gate dialog tagged "dialog" and no praise
        // reaches the server.
        list.tapChild(0, R.id.praiseImageView)
        list.childFragmentManager.dialog("dialog").dismiss()
        assertTrue(post.praisedBy.isEmpty())

        buyDynamicMembership()
        list.tapChild(0, R.id.praiseImageView)
        // After buying, one tap records the praise on the server and selects the icon; the next
        // tap clears both.
        waitFor { post.praisedBy.contains(me.id) && list.recyclerView.row(0).findViewById<View>(R.id.praiseImageView).isSelected }
        list.tapChild(0, R.id.praiseImageView)
        waitFor { post.praisedBy.isEmpty() && !list.recyclerView.row(0).findViewById<View>(R.id.praiseImageView).isSelected }
    }

    @Test
    fun detailShowsThePost() {
        // The detail screen reads its post from the server by postId; the location and comment
        // count set here must show in the views.
        val post = server.addPost(other.id, "detail text").apply { location = "Here"; commentNum = 3 }
        val detail = Robolectric.buildActivity(DynamicDetailActivity::class.java,
            android.content.Intent().putExtra("postId", post.id)).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.nameView).text == "other" }
        assertEquals("detail text", detail.findViewById<TextView>(R.id.contentView).text.toString())
        assertEquals("3", detail.findViewById<TextView>(R.id.commentView).text.toString())
        // The extra line is the location, a dot, then the read count, which is 1 after this single
        // open.
        assertEquals("Here·1次阅读", detail.findViewById<TextView>(R.id.extraView).text.toString())
    }

    @Test
    fun detailMoreMenuNotInterestedScreensThePost() {
        buyDynamicMembership()
        val post = server.addPost(other.id, "not for me")
        val detail = Robolectric.buildActivity(DynamicDetailActivity::class.java,
            android.content.Intent().putExtra("postId", post.id)).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.nameView).text == "other" }
        tap(detail.findViewById(R.id.btnMore))
        val menu = latestDialog()
        // The third row of the more-menu screens the post; the menu closes and the server records
        // the post for "me".
        tap(sheetRow(R.id.more_operators, 2))
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        assertFalse(menu.isShowing)
        assertTrue(me.screenedPosts.contains(post.id))
    }

    @Test
    fun commentThenReplyUnderIt() {
        buyDynamicMembership()
        val post = server.addPost(other.id, "talk")
        val list = feed(1)
        list.tapChild(0, R.id.commentView)
        // The comment sheet is a CommentListDialog tagged "TAG_COMMENT"; its comment layout
        // becomes visible once loaded.
        val sheet = list.childFragmentManager.dialog("TAG_COMMENT") as CommentListDialog
        waitFor { sheet.requireView().findViewById<View>(R.id.commentLayout).visibility == View.VISIBLE }
        // Tapping the input field opens a separate input dialog that holds the editable text and
        // its send button.
        tap(sheet.requireView().findViewById(R.id.inputView))
        sheet.inputDialog!!.inputView!!.setText("first")
        tap(latestDialog().findViewById(R.id.btnSend))
        // The first row brings the load-more footer, whose reload of the first page settles the list.
        waitFor { sheet.adapter!!.data.size == 1 && sheet.adapter!!.loadMoreViewCount == 0 }
        // Exactly one comment must exist for the post, and its text must be the one typed.
        val first = server.comments.values.single { it.postId == post.id }
        assertEquals("first", first.content)
        sheet.inputDialog!!.dismiss()

        // Tapping the comment row makes the next send a reply to it, so the reply's parentId must
        // be that comment's id.
        tap(sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0))
        sheet.inputDialog!!.inputView!!.setText("reply")
        tap(latestDialog().findViewById(R.id.btnSend))
        waitFor { sheet.adapter!!.data.any { it is ChildCommentItem } }
        assertEquals(first.id, server.comments.values.single { it.content == "reply" }.parentId)
        // The feed row's count reaches 2, counting the comment and its reply.
        assertEquals("2", (list.recyclerView.row(0).findViewById<TextView>(R.id.commentView)).text.toString())

        sheet.inputDialog!!.dismiss()
        // Reopening the sheet loads only the top-level comment, with its reply folded behind a
        // label showing the count 1.
        sheet.dismiss()
        list.tapChild(0, R.id.commentView)
        val again = list.childFragmentManager.dialog("TAG_COMMENT") as CommentListDialog
        waitFor { again.adapter!!.data.size == 1 }
        val rows = again.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("展开1条回复", rows.row(0).findViewById<TextView>(R.id.numView).text.toString())
        // Tapping the label expands the reply into the list, giving two items.
        tap(rows.row(0).findViewById(R.id.commentLabelView))
        waitFor { again.adapter!!.data.size == 2 }
        assertEquals("reply", rows.row(1).findViewById<TextView>(R.id.commentView).text.toString())
    }

    @Test
    fun commentsEndLoadingAfterTheLastFullPage() {
        buyDynamicMembership()
        val post = server.addPost(other.id, "talk")
        // Twenty comments are created through the suspend API under runBlocking before the sheet
        // opens.
        runBlocking { repeat(20) { ApiClient.appApi.postComment(mapOf("postId" to post.id, "content" to "c$it")) } }
        val list = feed(1)
        list.tapChild(0, R.id.commentView)
        val sheet = list.childFragmentManager.dialog("TAG_COMMENT") as CommentListDialog
        waitFor { sheet.adapter!!.data.size == 20 }
        // Position 20 is one past the last comment, which reaches the load-more row; the next load
        // finds nothing and the status becomes STATUS_END.
        sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(20)
        waitFor { sheet.adapter!!.loadMoreStatus == com.chad.library.adapter.base.BaseQuickAdapter.STATUS_END }
    }

    @Test
    fun aReplyWithoutTargetShowsNoneInARowThatShowedOne() {
        buyDynamicMembership()
        val post = server.addPost(other.id, "talk")
        // Creates comment a with reply a1 and comment b with reply b1, returning b1.
        val b1 = runBlocking {
            val a = ApiClient.appApi.postComment(mapOf("postId" to post.id, "content" to "a")).data!!
            ApiClient.appApi.postComment(mapOf("postId" to post.id, "content" to "a1", "replyTo" to a.id))
            val b = ApiClient.appApi.postComment(mapOf("postId" to post.id, "content" to "b")).data!!
            ApiClient.appApi.postComment(mapOf("postId" to post.id, "content" to "b1", "replyTo" to b.id)).data!!
        }
        // Removing b1's reply user on the server gives a reply with no target.
        server.comments[b1.id]!!.replyUserId = null
        val list = feed(1)
        list.tapChild(0, R.id.commentView)
        val sheet = list.childFragmentManager.dialog("TAG_COMMENT") as CommentListDialog
        waitFor { sheet.adapter!!.data.size == 2 }
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // rows: b, a; open a's replies, close them, then open b's
        tap(rows.row(1).findViewById(R.id.commentLabelView))
        waitFor { sheet.adapter!!.data.size == 3 }
        // a's expanded reply shows its target "me".
        assertEquals("@me", rows.row(2).findViewById<TextView>(R.id.replyView).text.toString())
        // Collapsing a's replies and then expanding b's lets the row that showed "@me" be rebound
        // for b1.
        tap(rows.row(2).findViewById(R.id.commentLabelView))
        tap(rows.row(0).findViewById(R.id.commentLabelView))
        waitFor { sheet.adapter!!.data.size == 3 }
        assertEquals("b1", rows.row(1).findViewById<TextView>(R.id.commentView).text.toString())
        // A reply with no target must show an empty reply text, not the leftover "@me".
        assertEquals("", rows.row(1).findViewById<TextView>(R.id.replyView).text.toString())
    }

    @Test
    fun tipWithTooFewCoinsOffersARechargeThenTipsOnceFunded() {
        buyDynamicMembership()
        val post = server.addPost(other.id, "tip me")
        val list = feed(1)
        list.tapChild(0, R.id.admireView)
        // With a zero balance, choosing the first reward item opens the "kbi" recharge dialog,
        // whose OK button starts the recharge screen.
        tap(sheetRow(R.id.more_operators, 0))
        val recharge = list.childFragmentManager.dialog("kbi")
        tap(recharge.requireView().findViewById(R.id.btnOk))
        assertEquals(KBiRechargeActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // With 5 coins, the same first item tips 1 coin: the balance drops to 4 and the post's
        // reward becomes 1.
        server.users[me.id]!!.balance = 5
        list.tapChild(0, R.id.admireView)
        tap(sheetRow(R.id.more_operators, 0))
        waitFor { !latestDialog().isShowing }
        assertEquals(4, server.users[me.id]!!.balance)
        assertEquals(1, post.reward)
    }

    @Test
    fun moreMenuShareWithoutAccountIsCancelledDeleteOwnPostAndHideAnother() {
        buyDynamicMembership()
        val theirs = server.addPost(other.id, "theirs")
        // Added last, "mine" is newest, so it is row 0.
        val mine = server.addPost(me.id, "mine")
        val list = feed(2)
        list.tapChild(0, R.id.btnMore)
        val menu = latestDialog()
        // Choosing the first share platform with no account closes the menu without sharing.
        tap(menu.findViewById<RecyclerView>(R.id.third_platforms).row(0))
        assertFalse(menu.isShowing)

        list.tapChild(0, R.id.btnMore)
        // On one's own post, the first menu row deletes it; the list is left with "theirs" and the
        // delete toast shows.
        tap(sheetRow(R.id.more_operators, 0))
        waitFor { list.contents() == listOf("theirs") }
        assertTrue(mine.deleted)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())

        list.tapChild(0, R.id.btnMore)
        // On another's post, the third menu row screens it, which empties the list.
        tap(sheetRow(R.id.more_operators, 2))
        waitFor { list.mAdapter.data.isEmpty() }
        assertTrue(me.screenedPosts.contains(theirs.id))
    }

    @Test
    fun moreMenuBlocksTheAuthorAndReportsThePost() {
        buyDynamicMembership()
        val theirs = server.addPost(other.id, "theirs")
        val list = feed(1)
        list.tapChild(0, R.id.btnMore)
        tap(sheetRow(R.id.more_operators, 0))
        // The first menu row on another's post opens a confirmation whose block button adds the
        // author to the blacklist of "me".
        tap(latestDialog().findViewById(R.id.btnBlack))
        waitFor { server.users[me.id]!!.blacklist.contains(other.id) }
        waitFor { ShadowToast.getTextOfLatestToast() == "拉黑成功" }

        list.tapChild(0, R.id.btnMore)
        // The second row opens the report screen with the author's id and the post id as extras.
        tap(sheetRow(R.id.more_operators, 1))
        val report = shadowOf(host).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals(other.id, report.getLongExtra("userId", 0))
        assertEquals(theirs.id, report.getLongExtra("postId", 0))
    }

    @Test
    fun oneUsersPostsContinueTheCallersPaging() {
        buyDynamicMembership()
        (1..12).forEach { server.addPost(other.id, "u$it") }
        val profile = Robolectric.buildActivity(VisitorUserActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VisitorUserActivity::class.java).putExtra("user", SimpleUser(other.id, "other", null))).setup().get()
        val posts = profile.findViewById<RecyclerView>(R.id.recyclerView)
        // The profile's first page holds at least 10 of the 12 posts before a row is tapped.
        waitFor { posts.adapter!!.itemCount >= 10 }
        tap(posts.row(0))
        val opened = shadowOf(profile).nextStartedActivity
        // The opened screen carries over the profile's loaded posts; scrolling to position 10
        // fetches the next page, bringing data to all 12.
        val screen = Robolectric.buildActivity(UserDynamicListActivity::class.java, opened).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rv.adapter!!.itemCount == 11 }
        rv.scrollToPosition(10)
        waitFor { rv.adapter!!.itemCount >= 12 && (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 12 }

        screen.onBackPressed()
        // Robolectric does not deliver results by itself, so the result the back press set is
        // passed to the profile by hand; the profile then holds all 12 posts.
        shadowOf(profile).receiveResult(opened, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(12, (posts.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size)
    }

    /** The posts screen of [owner], opened from the first row of their profile after adding [count] posts. */
    private fun userPosts(owner: AppServer.User, count: Int): UserDynamicListActivity {
        (1..count).forEach { server.addPost(owner.id, "u$it") }
        val profile = Robolectric.buildActivity(VisitorUserActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VisitorUserActivity::class.java).putExtra("user", SimpleUser(owner.id, owner.nickname, null))).setup().get()
        val posts = profile.findViewById<RecyclerView>(R.id.recyclerView)
        // The profile's first page holds at most 10 posts, so it waits for the smaller of count
        // and 10.
        waitFor { posts.adapter!!.itemCount >= minOf(count, 10) }
        tap(posts.row(0))
        return Robolectric.buildActivity(UserDynamicListActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
    }

    /**
     * The h1000dp qualifier gives a tall screen so both rows are laid out at once.
     */
    @Test @Config(qualifiers = "h1000dp")
    fun quickTapsOnTwoPostsOpenTheFirstOnesCommentsInsteadOfADoubleTap() {
        val screen = userPosts(me, 2)
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val first = rv.row(0).findViewById<View>(R.id.commentView)
        val second = rv.row(1).findViewById<View>(R.id.commentView)
        // The two clicks run with no idle between them, well inside any double-tap window; the
        // comment sheet tagged "comment" must still open.
        first.performClick()
        second.performClick()
        waitFor { screen.supportFragmentManager.findFragmentByTag("comment") != null }
    }

    @Test
    fun oneUsersPostsEndLoadingAfterTheLastFullPage() {
        // With 20 posts, the screen loads a second page when scrolled to position 10, then reports
        // STATUS_END when scrolled past the twentieth.
        val rv = userPosts(other, 20).findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        waitFor { rv.adapter!!.itemCount == 11 }
        rv.scrollToPosition(10)
        waitFor { adapter.data.size == 20 }
        rv.scrollToPosition(20)
        waitFor { adapter.loadMoreStatus == com.chad.library.adapter.base.BaseQuickAdapter.STATUS_END }
    }

    @Test
    fun occupationsListVerifiedUsersAndOpenTheirProfile() {
        // Only verified users are listed; the profession text joins company and occupation with a
        // middle dot.
        server.users[other.id]!!.apply { identify = true; company = "Acme"; occupation = "Chef" }
        val page = home().page<OccupationListFragment>(1)
        waitFor { page.mAdapter.data.any { it.id == other.id } }
        // Other users remain from earlier tests, so the row is found by id rather than by
        // position.
        val row = page.recyclerView.row(page.mAdapter.data.indexOfFirst { it.id == other.id })
        assertEquals("Acme·Chef", row.findViewById<TextView>(R.id.professionView).text.toString())
        tap(row)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(VisitorUserActivity::class.java.name, started.component!!.className)
        assertEquals(other.id, started.getParcelableExtra<SimpleUser>("user")!!.id)
    }

    @Test
    fun rewardsListTipsAndOpenThePost() {
        val post = server.addPost(other.id, "tipped").apply { coverUrl = server.url() + "file/x.png" }
        // The tip is stored under the post id and credits 10 coins from "me" to "other"; the row
        // text must name both users and the amount.
        server.tips[post.id] = AppServer.Tip().apply { id = post.id; postId = post.id; fromUserId = me.id; toUserId = other.id; coin = 10 }
        val page = home().page<RewardListFragment>(2)
        waitFor { page.mAdapter.data.isNotEmpty() }
        val row = page.recyclerView.row(0)
        assertEquals("me 打赏了10K币给 other 的动态", row.findViewById<TextView>(R.id.text).text.toString())
        // Tapping the cover opens the post's detail screen with the post id as an extra.
        tap(row.findViewById(R.id.photoView))
        val started = shadowOf(host).nextStartedActivity
        assertEquals(DynamicDetailActivity::class.java.name, started.component!!.className)
        assertEquals(post.id, started.getLongExtra("postId", 0))
    }
}
