/*
 * Runs the membership, K-coin recharge and profile purchase screens end to end against an
 * in-process AppServer, with the test standing in for the payment providers. On the Huawei store
 * path, tapping pay starts the store's screen for a result. The test takes that intent, builds
 * purchase data signed with its own RSA key (trusted through HuaweiPay.publicKey, set in signIn),
 * marks the order paid on the server and hands the result back with receiveResult. For WeChat Pay
 * it installs a fake WeChat package, captures the PayReq the OpenSDK sends, and replies through
 * the SDK's message channel into WXPayEntryActivity. Each test signs in as a new user, so order
 * and balance checks only see that user's data.
 */
package app.pay

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.cache.AccessTokenStore
import app.account.cache.UserExtraLocalDataSource
import app.huawei.HuaweiPay
import app.login.model.LoggedInExtra
import app.member.ui.MemberDynamicFragment
import app.member.ui.MemberPrimaryFragment
import com.huawei.hms.support.api.iap.json.IapClient
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenmelin.mf.R
import com.zenmelin.mf.android.wxapi.WXPayEntryActivity
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import com.zenmelin.mf.ui.member.MemberActivity
import android.widget.EditText
import app.account.cache.UserInfoStore
import app.account.cache.UserSessionCache
import app.dialog.PrimaryMemberDialog
import app.dialog.WxNumberDialog
import app.login.model.LoggedInUser
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The purchase screens on the Huawei store: nothing is bought until the test pays and the server confirms. */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreensTest {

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
     * Created for each test in signIn; assertions on balance, orders and expiry dates read this
     * server object's fields directly.
     */
    private lateinit var me: AppServer.User

    /** The test acts as the store: it signs purchase data with a key the app is given to trust. */
    private val store = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()

    @Before
    fun signIn() {
        // The phone number ends in System.nanoTime() modulo 10000, a value from 0 to 9999, so each
        // test's user gets its own number on the shared server.
        me = server.addUser("1370000" + System.nanoTime() % 10000, "me")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        // Replaces the locally cached user extra with a blank LoggedInExtra, so state cached by an
        // earlier test doesn't carry over.
        UserExtraLocalDataSource.getInstance().setUserExtra(LoggedInExtra(null, null, false, 0))
        // The app gets the public half of the test's key pair, so purchase data that pay() signs
        // with store.private passes its signature check.
        HuaweiPay.publicKey = Base64.encodeToString(store.public.encoded, Base64.DEFAULT)
    }

    /** The build's channel, as the manifest meta-data would carry it. */
    private fun onChannel(name: String) {
        val app = RuntimeEnvironment.getApplication()
        // Replaces the whole meta-data bundle with one that holds only the zenmelin_channel entry.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("zenmelin_channel", name) }
    }

    private fun waitFor(done: () -> Boolean) = testing.waitFor(30_000, 10, done = done)

    /** The store's purchase screen that the tap opened. */
    private fun purchaseScreen(screen: Activity): Intent {
        // The purchase screen can start after the tap has returned, so the test polls for a
        // recorded start-for-result; nextStartedActivityForResult then removes it, so a later
        // purchase finds its own intent.
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        return shadowOf(screen).nextStartedActivityForResult.intent
    }

    /** The test's own payment: the store takes it and tells the server, which marks the order paid. */
    private fun pay(): Intent {
        // The order number travels to the store inside the buy request's developerPayload JSON,
        // and the purchase token is made from "t" followed by that number.
        val order = JSONObject(IapClient.lastBuyRequest.developerPayload).getString("orderNo")
        val data = JSONObject(mapOf("productId" to IapClient.lastBuyRequest.productId, "purchaseToken" to "t$order")).toString()
        // Registers the token as a Huawei purchase of this order and marks the order paid, as the
        // store would; both happen before the app sees any result.
        server.huaweiPurchases["t$order"] = order
        server.markPaid(order)
        // Signs the exact JSON string with SHA256WithRSA; the app receives the data and the Base64
        // signature, and the two must match byte for byte.
        val sign = Signature.getInstance("SHA256WithRSA").run { initSign(store.private); update(data.toByteArray()); sign() }
        return IapClient.paidResult(data, Base64.encodeToString(sign, Base64.DEFAULT))
    }

    /** WeChat on the device as its OpenSDK checks it: Tencent's certificate (the SDK's own copy), its SDK level and pay entry. */
    private fun installWeChat() {
        // Reads the OpenSDK's private static WX_APP_SIGNATURE by reflection, so the fake package
        // carries the certificate the SDK compares against.
        val tencent = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        // The fake package declares the OpenSDK's own SDK_INT as its SDK version, and names a pay
        // entry class in its meta-data.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(android.content.pm.Signature(tencent))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply {
                    putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT)
                    putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity")
                }
            }
        })
    }

    /** Taps WeChat Pay on the page and returns the pay request the OpenSDK sent to WeChat. */
    private fun payWithWeChat(page: View): PayReq {
        page.findViewById<View>(R.id.btnPay).performClick()
        // After pay, the method dialog's WeChat button leads the SDK to start an activity in the
        // com.tencent.mm package; the test waits for that start.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnWechat).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        // Rebuilds the PayReq from the started intent's extras; its prepayId is what links the
        // request to a server order.
        return PayReq().apply { fromBundle(app.nextStartedActivity.extras) }
    }

    /** WeChat's answer, sent as WeChat sends it (its message channel, its token) to the app's WXPayEntryActivity. */
    private fun weChatAnswers(errCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        // The ContextWrapper reports WeChat's package name, so the message looks as if it came
        // from WeChat; the token entry is put in the bundle next to the PayResp fields.
        MMessageActV2.send(object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://pay"
            bundle = Bundle().apply {
                PayResp().also { it.errCode = errCode }.toBundle(this)
                putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            }
        })
        // send only records an activity start; the test builds WXPayEntryActivity from that intent
        // itself so the activity handles the answer.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    @Test
    fun dynamicMembershipPaidWithWeChatShowsItsExpiry() {
        installWeChat()
        val screen = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        val page = screen.supportFragmentManager.fragments.filterIsInstance<MemberDynamicFragment>().single()
        waitFor { page.selectedOrder != null }

        // WeChat answers that the payment failed: the order stays unpaid.
        payWithWeChat(page.requireView())
        // errCode -1 is the failure answer; the order from this first attempt must stay unpaid.
        weChatAnswers(-1)
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // single also checks that this user has exactly one order at this point.
        assertFalse(server.orders.values.single { it.userId == me.id }.paid)

        val request = payWithWeChat(page.requireView())
        // The second attempt has its own PayReq, and its prepayId picks out the server order to
        // mark paid, leaving the failed order untouched.
        server.markPaid(server.orders.values.single { it.prepayId == request.prepayId }.orderNo)
        weChatAnswers(0)
        // Waits for the server to set vipExpire and for the label to leave its unset text; the
        // label must then show that expiry as yyyy/MM/dd.
        waitFor { me.vipExpire != null && screen.findViewById<TextView>(R.id.expiredView).text != "未开通" }
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date(me.vipExpire!!)), screen.findViewById<TextView>(R.id.expiredView).text.toString())
    }

    @Test
    fun privateChatMembershipShowsItsExpiryOnceBoughtAndTheScreenCloses() {
        onChannel("")
        // The extra page = 1 opens MemberActivity on the page that holds exactly one
        // MemberPrimaryFragment, as the next line requires.
        val screen = Robolectric.buildActivity(MemberActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MemberActivity::class.java).putExtra("page", 1)).setup().get()
        val page = screen.supportFragmentManager.fragments.filterIsInstance<MemberPrimaryFragment>().single()
        val expiry = screen.findViewById<TextView>(R.id.expiredView)
        waitFor { page.selectedOrder != null }
        assertEquals("未开通", expiry.text.toString())

        // The store's screen comes back without a payment: nothing is bought.
        page.requireView().findViewById<View>(R.id.btnPay).performClick()
        // A cancelled result with no data stands for leaving the store's screen: the app shows its
        // cancel toast, and the expiry stays unset on the server and on screen.
        shadowOf(screen).receiveResult(purchaseScreen(screen), Activity.RESULT_CANCELED, null)
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast())
        assertNull(me.chatVipExpire)
        assertEquals("未开通", expiry.text.toString())

        page.requireView().findViewById<View>(R.id.btnPay).performClick()
        shadowOf(screen).receiveResult(purchaseScreen(screen), Activity.RESULT_OK, pay())
        // A confirmed purchase finishes the screen, and the label on the finishing activity must
        // show the server's chatVipExpire.
        waitFor { screen.isFinishing }
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date(me.chatVipExpire!!)), expiry.text.toString())
    }

    @Test
    fun dynamicMembershipShowsItsExpiryAndTheLabelTurnsToRenewOnceBought() {
        onChannel("huawei")
        val screen = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        val page = screen.supportFragmentManager.fragments.filterIsInstance<MemberDynamicFragment>().single()
        waitFor { page.selectedOrder != null }
        page.requireView().findViewById<View>(R.id.btnPay).performClick()
        shadowOf(screen).receiveResult(purchaseScreen(screen), Activity.RESULT_OK, pay())
        waitFor { me.vipExpire != null && screen.findViewById<TextView>(R.id.expiredView).text != "未开通" }
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date(me.vipExpire!!)), screen.findViewById<TextView>(R.id.expiredView).text.toString())
        // Once bought, the pay button's label switches to the renewal text.
        assertEquals("立即续费动态会员", page.requireView().findViewById<TextView>(R.id.btnTextView).text.toString())
    }

    @Test
    fun kCoinBalanceGrowsOnlyOncePaid() {
        onChannel("huawei")
        val screen = Robolectric.buildActivity(KBiRechargeActivity::class.java).setup().get()
        val balance = screen.findViewById<TextView>(R.id.balanceView)
        // Waits until the list holds exactly one recharge item and the balance shows "0" before
        // paying.
        waitFor { screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 && balance.text == "0" }

        screen.findViewById<View>(R.id.btnPay).performClick()
        shadowOf(screen).receiveResult(purchaseScreen(screen), Activity.RESULT_CANCELED, null)
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast())
        assertEquals(0, me.balance)

        screen.findViewById<View>(R.id.btnPay).performClick()
        shadowOf(screen).receiveResult(purchaseScreen(screen), Activity.RESULT_OK, pay())
        // After one paid recharge, both the screen and the server must show 60.
        waitFor { balance.text == "60" }
        assertEquals(60, me.balance)
    }

    @Test
    fun kCoinRechargeByAlipayStaysUnpaid() {
        val screen = Robolectric.buildActivity(KBiRechargeActivity::class.java).setup().get()
        waitFor { screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        screen.findViewById<View>(R.id.btnPay).performClick()
        // Alipay is picked from the method dialog the pay button opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAlipay).performClick()
        // The Alipay SDK, with no Alipay to reach, answers with its own failure code (5000).
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The asserted toast text is the app's message for the SDK's failure code.
        assertEquals("重复的支付请求", ShadowToast.getTextOfLatestToast())
        // Only this user's ALI order is checked: it stays unpaid, and the balance stays 0 on the
        // server and on screen.
        assertFalse(server.orders.values.single { it.userId == me.id && it.method == "ALI" }.paid)
        assertEquals(0, me.balance)
        assertEquals("0", screen.findViewById<TextView>(R.id.balanceView).text.toString())
    }

    @Test
    fun oneOffPurchaseUnlocksTheOtherUsersWeChatNumberButNoMembership() {
        onChannel("")
        // A second user whose weixin value is what the one-off purchase should reveal.
        val other = server.addUser("1360000" + System.nanoTime() % 10000, "other").apply { weixin = "other_wx" }
        // Saves me as the locally stored user info before the profile screen opens.
        UserInfoStore.getInstance().saveUserInfo(LoggedInUser(me.id, "me", null, 1, null, null, null, null, null))
        val screen = Robolectric.buildActivity(VisitorUserActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            VisitorUserActivity::class.java).putExtra("user", SimpleUser(other.id, "other", null))).setup().get()
        val page = screen.supportFragmentManager.findFragmentByTag("user")!!.requireView()
        waitFor { page.findViewById<TextView>(R.id.nameView).text == "other" }
        page.findViewById<View>(R.id.btnWx).performClick()
        // The first WeChat tap opens PrimaryMemberDialog, and its text1 option starts the one-off
        // purchase.
        waitFor { ShadowDialog.getLatestDialog() is PrimaryMemberDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text1).performClick()
        shadowOf(screen).receiveResult(purchaseScreen(screen), Activity.RESULT_OK, pay())
        waitFor { ShadowToast.getTextOfLatestToast() == "支付成功" }
        // The server order records the other user as targetUid, while the cached extra's
        // primaryVipExpired stays null, so no membership came with the purchase.
        assertEquals(other.id, server.orders.values.single { it.userId == me.id }.targetUid)
        assertNull(UserSessionCache.getUserExtra()!!.primaryVipExpired)

        // Moves the main looper's clock on one second, so delayed main-thread work runs before the
        // second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.findViewById<View>(R.id.btnWx).performClick()
        waitFor { ShadowDialog.getLatestDialog() is WxNumberDialog }
        // The second tap opens WxNumberDialog, filled with the other user's number.
        assertEquals("other_wx", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.wx_number_edit).text.toString())
    }

    @Test
    fun rechargePaidInTheStoreButNeverConfirmedIsDeliveredAtTheNextStart() {
        onChannel("huawei")
        UserInfoStore.getInstance().saveUserInfo(LoggedInUser(me.id, "me", null, 1, null, null, null, null, null))
        val recharge = Robolectric.buildActivity(KBiRechargeActivity::class.java).setup().get()
        waitFor { recharge.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        recharge.findViewById<View>(R.id.btnPay).performClick()
        // Called only to wait for the store's screen and consume its start; the recharge screen
        // never receives a result.
        purchaseScreen(recharge)
        // The store takes the payment, but the app is gone before the store's screen answers.
        pay()
        // Counted after pay(); the test then expects the next start to consume this purchase,
        // leaving one fewer owned.
        val owned = IapClient.ownedCount()

        // Starting MainActivity is all that delivers the paid but unconfirmed recharge; after the
        // consume, 60 must appear on the server and in the cached extra.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { IapClient.ownedCount() == owned - 1 }
        assertEquals(60, me.balance)
        assertEquals(60, UserSessionCache.getUserExtra()!!.kbBalance)
    }
}
