/*
 * Drives the user pages end to end under Robolectric against a stub AppServer and a local IM
 * server. Before each test, "me" and "other" are added to the server, me's token and cached
 * profile are stored, both are registered with the IM stub, and me is logged in. Pages come from
 * MainActivity's third tab or from VisitorUserActivity for "other". Work finishes off the main
 * thread, so each step polls with waitUntil. Later sends wait for later(), which advances looper
 * time a second.
 */
package app.blacklist

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account.cache.AccessTokenStore
import app.account.cache.UserInfoStore
import app.blacklist.ui.UserInfoFragment
import app.dialog.PrimaryMemberDialog
import app.dialog.WxNumberDialog
import app.huawei.HuaweiPay
import app.im.ImManager
import app.login.model.LoggedInUser
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.model.LocalImServer
import com.bilibili.boxing.Boxing
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.huawei.hms.support.api.iap.json.IapClient
import com.umeng.socialize.sina.helper.MD5
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import com.zenmelin.mf.ui.user.BlackListActivity
import com.zenmelin.mf.ui.user.ReportActivity
import com.zenmelin.mf.ui.user.UserEditActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.io.File
import java.security.KeyPairGenerator
import java.security.Signature
import java.time.Duration

/** The user pages: "me" signed in, "other" another user with a WeChat number. */
@RunWith(RobolectricTestRunner::class)
class UserScreensTest {
    /**
     * One server for the whole class; the nanoTime phone numbers keep users apart across tests.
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

    @Before
    fun signIn() {
        me = server.addUser("139" + System.nanoTime() % 100000000, "me")
        other = server.addUser("137" + System.nanoTime() % 100000000, "other")
        other.weixin = "other_wx"
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        // Gender 1 and occupation are cached here, so the edit test can check that saving a new
        // name keeps them.
        UserInfoStore.getInstance().saveUserInfo(LoggedInUser(me.id, "me", null, 1, null, "教师", "c", "上海", null))
        // The IM stub is reset each time, and both users are registered with their ids as user
        // names, the form the chat code compares against.
        LocalImServer.reset()
        listOf(me.id, other.id).forEach { JMessageClient.register(it.toString(), it.toString(), null) }
        ImManager.getInstance().login(me.id.toString())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 300 times with a 10 ms sleep, draining the main looper each round, then fails
     * with "timed out".
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Plain dialogs, not dialog fragments, so the latest shown one is read from ShadowDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    private fun FragmentActivity.userPage() = (supportFragmentManager.findFragmentByTag("user") as UserInfoFragment).requireView()

    /**
     * Returns only after other's name has loaded, so later taps act on a filled page.
     */
    private fun visitor(): VisitorUserActivity {
        val activity = Robolectric.buildActivity(VisitorUserActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VisitorUserActivity::class.java)
                .putExtra("user", SimpleUser(other.id, "other", null))).setup().get()
        waitUntil { activity.userPage().findViewById<TextView>(R.id.nameView).text == "other" }
        return activity
    }

    private fun myTab(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The third child of the bottom bar opens the "user" fragment; its view is awaited because
        // the tab is added asynchronously.
        main.findViewById<LinearLayout>(R.id.bottomNavBar).getChildAt(2).performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("user")?.view != null }
        val page = main.userPage()
        waitUntil { page.findViewById<TextView>(R.id.nameView).text == "me" }
        return page
    }

    @Test
    fun userTabShowsMyProfileBalanceAndPostsPageByPage() {
        // 12345 is shown as "1.2W": 12345 / 10000 = 1.2345, kept to one decimal.
        me.balance = 12345
        me.weixin = "12345678"
        // Eleven posts against a first page of 10, so the last one only arrives through loading
        // more.
        repeat(11) { server.addPost(me.id, "post $it") }
        val page = myTab()
        waitUntil { page.findViewById<TextView>(R.id.balanceView).text == "1.2W" }
        assertEquals("12345678", page.findViewById<TextView>(R.id.wxView).text.toString())
        val posts = page.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = posts.adapter as BaseQuickAdapter<*, *>
        waitUntil { adapter.data.size == 10 }
        // Laying the list out 100000 pixels tall binds every row down to the end, which triggers
        // the second page.
        posts.measure(0, 0); posts.layout(0, 0, 1080, 100000)
        waitUntil { adapter.data.size == 11 }
    }

    @Test
    fun kCoinsBoughtInTheStoreShowOnMyTab() {
        val page = myTab()
        waitUntil { page.findViewById<TextView>(R.id.balanceView).text == "0" }
        // A fresh RSA key pair stands for the store: HuaweiPay verifies with the public half, and
        // the test signs with the private half.
        val store = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        HuaweiPay.publicKey = Base64.encodeToString(store.public.encoded, Base64.DEFAULT)
        val app = RuntimeEnvironment.getApplication()
        // The "huawei" channel in the app's metadata makes the recharge screen pay through
        // HuaweiPay.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("zenmelin_channel", "huawei") }
        val recharge = Robolectric.buildActivity(KBiRechargeActivity::class.java).setup().get()
        waitUntil { recharge.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        recharge.findViewById<View>(R.id.btnPay).performClick()
        // Paying starts the store's purchase screen for a result; the test waits until that intent
        // exists.
        waitUntil { shadowOf(recharge).peekNextStartedActivityForResult() != null }
        // The test pays in the store; the server confirms the order.
        val order = JSONObject(IapClient.lastBuyRequest.developerPayload).getString("orderNo")
        val data = JSONObject(mapOf("productId" to IapClient.lastBuyRequest.productId, "purchaseToken" to "t$order")).toString()
        // The purchase token "t" plus the order number is mapped to that order, and the order is
        // marked paid, before the result comes back.
        server.huaweiPurchases["t$order"] = order
        server.markPaid(order)
        // The signature covers the exact data string passed back, so verification with
        // HuaweiPay.publicKey succeeds.
        val sign = Signature.getInstance("SHA256WithRSA").run { initSign(store.private); update(data.toByteArray()); sign() }
        shadowOf(recharge).receiveResult(shadowOf(recharge).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            IapClient.paidResult(data, Base64.encodeToString(sign, Base64.DEFAULT)))
        waitUntil { page.findViewById<TextView>(R.id.balanceView).text == "60" }
    }

    @Test
    fun myWeChatNumberIsClearedFromMyPage() {
        me.weixin = "12345678"
        val page = myTab()
        page.findViewById<View>(R.id.btnWx).performClick()
        waitUntil { dialog() is WxNumberDialog }
        val input = dialog().findViewById<EditText>(R.id.wx_number_edit)
        assertEquals("12345678", input.text.toString())
        // An empty number is saved as is; the server and the page both end up with an empty
        // string.
        input.setText("")
        dialog().findViewById<View>(R.id.btnOk).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "资料更新成功" }
        assertEquals("", me.weixin)
        assertEquals("", page.findViewById<TextView>(R.id.wxView).text.toString())
    }

    @Test
    fun weChatNumberStaysLockedUntilThePurchaseIsDelivered() {
        val page = visitor().userPage()
        page.findViewById<View>(R.id.btnWx).performClick()
        // Without an unlock, the visitor's number button opens the member dialog instead of the
        // number.
        waitUntil { dialog() is PrimaryMemberDialog }
        // Pay once by WeChat: an order for this user's number reaches the server, but nothing is paid.
        dialog().findViewById<View>(R.id.text1).performClick()
        dialog().findViewById<View>(R.id.btnWechat).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "未安装微信" }
        val order = server.orders.values.last()
        // The order names product "p5" and targets other, so the purchase is tied to this user's
        // number.
        assertEquals("p5" to other.id, order.productId to order.targetUid)
        assertFalse(order.paid)
        assertEquals("", page.findViewById<TextView>(R.id.wxView).text.toString())

        // The server delivers the paid order; now the number shows.
        me.wxUnlocked.add(other.id)
        later()
        page.findViewById<View>(R.id.btnWx).performClick()
        waitUntil { dialog() is WxNumberDialog }
        assertEquals("other_wx", dialog().findViewById<EditText>(R.id.wx_number_edit).text.toString())
    }

    @Test
    fun blockFromTheProfileMenuThenUnblockInTheBlacklist() {
        val profile = visitor()
        // btnBlack is tapped twice: once in the profile menu and once in the confirming dialog
        // that then becomes the latest.
        profile.userPage().findViewById<View>(R.id.btnNext).performClick()
        dialog().findViewById<View>(R.id.btnBlack).performClick()
        dialog().findViewById<View>(R.id.btnBlack).performClick()
        waitUntil { profile.isFinishing && ShadowToast.getTextOfLatestToast() == "拉黑成功" }
        assertTrue(other.id in me.blacklist)
        assertTrue(ImManager.getInstance().isBlacklisted(other.id.toString()))
        val tip = JMessageClient.getSingleConversation(other.id.toString()).latestMessage.content as TextContent
        // Blocking leaves a tip message in the IM conversation whose msgType extra is 1000.
        assertEquals(1000, tip.getNumberExtra("msgType"))

        val list = Robolectric.buildActivity(BlackListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        val blocked = rows.adapter as BaseQuickAdapter<*, *>
        waitUntil { blocked.data.size == 1 }
        // btnNext comes before the row tap, since the unblock button belongs to unblock mode.
        list.findViewById<View>(R.id.btnNext).performClick()
        // Without a layout pass the RecyclerView has no children, and getChildAt(0) would be null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        rows.getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        waitUntil { blocked.data.isEmpty() }
        assertTrue(me.blacklist.isEmpty())
        assertFalse(ImManager.getInstance().isBlacklisted(other.id.toString()))
    }

    @Test
    fun reportWithAScreenshotReachesTheServerForThatUser() {
        val profile = visitor()
        profile.userPage().findViewById<View>(R.id.btnNext).performClick()
        dialog().findViewById<View>(R.id.btnReport).performClick()
        // ReportActivity is built from the intent the profile started, so it carries other as the
        // target.
        val report = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // A 4×4 PNG in the cache dir serves as the screenshot; its path is what the picker result
        // hands back.
        val shot = File(report.cacheDir, "shot.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val grid = report.findViewById<RecyclerView>(R.id.ninePhotoLayout)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        // The first grid cell opens the image picker; its result is fed back as one ImageMedia for
        // the file.
        grid.getChildAt(0).performClick()
        shadowOf(report).receiveResult(shadowOf(report).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, arrayListOf(ImageMedia("1", shot.path))))
        // The screenshot's upload fails once: nothing is sent and the form stays open.
        server.failingUploads.add(MD5.hexdigest(shot.path))
        report.findViewById<View>(R.id.btnNext).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "图片上传失败" }
        assertFalse(report.isFinishing)
        assertTrue(server.reports.none { it["fromUid"] == me.id })
        server.failingUploads.clear()
        later()
        report.findViewById<View>(R.id.btnNext).performClick()
        waitUntil { report.isFinishing }
        val sent = server.reports.last()
        // The server holds the parsed JSON number as a Double, so the id is compared as one.
        assertEquals(other.id.toDouble(), sent["toUid"])
        val key = "avatar/" + MD5.hexdigest(shot.path)
        assertEquals(listOf(key), sent["screenShot"])
        assertNotNull(server.file(key))
    }

    @Test
    fun reportWithoutATargetIsRefused() {
        // Started with no extras, the report has no target and is refused before anything is sent.
        val report = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        report.findViewById<View>(R.id.btnNext).performClick()
        idle()
        assertEquals("被举报对象不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(server.reports.none { it["fromUid"] == me.id })
    }

    @Test
    fun editProfileSavesNameAndKeepsGenderAndProfession() {
        // Only the name is changed; the rest of the form keeps the cached profile's values.
        val edit = Robolectric.buildActivity(UserEditActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.nameView).setText("newme")
        edit.findViewById<View>(R.id.btnNext).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("newme", me.nickname)
        assertEquals(1, me.gender)
        assertEquals("教师", me.occupation)
        assertEquals("newme", UserInfoStore.getInstance().userInfo!!.nickname)
    }

    @Test
    fun editProfileWithNoBirthdayOpensTheBirthdayPicker() {
        // With no birthday cached, tapping the field adds the date picker view to the window.
        val edit = Robolectric.buildActivity(UserEditActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.birthdayView).performClick()
        assertNotNull(edit.window.decorView.findViewById<View>(R.id.timepicker))
    }

    @Test
    fun myTabShowsTheSavedProfile() {
        val page = myTab()
        // The edit screen opens while the tab is already showing, so the tab must pick up the
        // saved name by itself.
        val edit = Robolectric.buildActivity(UserEditActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.nameView).setText("newme")
        Thread.sleep(5000) // the tab's own user is cached for 5 s
        edit.findViewById<View>(R.id.btnNext).performClick()
        waitUntil { page.findViewById<TextView>(R.id.nameView).text == "newme" }
    }
}
