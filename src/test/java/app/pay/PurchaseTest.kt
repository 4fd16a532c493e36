/*
 * Tests PayManager and HuaweiPay without the purchase screens. A Huawei order is started from a
 * bare TestScreen, the test plays the store by signing purchase JSON with its own RSA key, and the
 * result goes straight to HuaweiPay.shared.onPayResult with a callback that forwards to
 * PayManager.verifyHuaweiPurchase. One test expects a store-signed, server-paid purchase to be
 * consumed and the cached vip expiry to match the server's. The other expects a purchase that
 * fails the app's check to end in onCancel, with the server order never delivered.
 */
package app.pay

import android.util.Base64
import app.account.cache.AccessTokenStore
import app.account.cache.UserExtraLocalDataSource
import app.account.cache.UserSessionCache
import app.huawei.HuaweiPay
import app.login.model.LoggedInExtra
import app.huawei.PayStateCallback
import app.model.misc.ProductModel
import app.product.ProductRepository
import app.ui.base.TestScreen
import com.huawei.hms.support.api.iap.json.IapClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.AppServer
import java.security.KeyPairGenerator
import java.security.Signature
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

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
    private lateinit var screen: TestScreen

    @Before
    fun signIn() {
        // The first test waits for vipExpired to turn non-zero, so the cached extra starts from
        // zeroed values.
        UserExtraLocalDataSource.getInstance().setUserExtra(LoggedInExtra(0L, 0L, false, 0))
        me = server.addUser("1380000" + System.nanoTime() % 10000, "me")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
    }

    /**
     * Loads products of the given type through the repository and takes the first; the cast fails
     * the test unless the load returned Success.
     */
    private fun product(type: Int): ProductModel = (runBlocking { ProductRepository.getInstance().loadProducts(type) }
            as app.image.request.ApiResult.Success<List<ProductModel>>).data!!.first()

    /** The test acts as the store: it signs purchase data with a key the app is given to trust. */
    private val store = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()

    private fun storeSigned(data: String): String = Base64.encodeToString(Signature.getInstance("SHA256WithRSA").run {
        initSign(store.private); update(data.toByteArray()); sign()
    }, Base64.DEFAULT)

    /** Starts a Huawei purchase from the screen and returns its server order number. */
    private fun startHuaweiPurchase(payType: Int, product: ProductModel): String {
        PayManager.createHuaweiOrder(screen, payType, "HW", product)
        // The buy request reaches the store screen through a start-for-result, so the test waits
        // for it and checks request code 1004, the code later passed to onPayResult.
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        assertEquals(1004, shadowOf(screen).nextStartedActivityForResult.requestCode)
        return JSONObject(IapClient.lastBuyRequest.developerPayload).getString("orderNo")
    }

    private val screenCallback = object : PayStateCallback {
        // Hands every store result to PayManager.verifyHuaweiPurchase; onCancel does nothing here.
        override fun onResult(goodsId: String, status: Int, message: String) = PayManager.verifyHuaweiPurchase(goodsId, status, message)
        override fun onCancel() = Unit
    }

    @Test
    fun paidHuaweiPurchaseIsConsumedThenConfirmedByTheServer() {
        HuaweiPay.publicKey = Base64.encodeToString(store.public.encoded, Base64.DEFAULT)
        val order = startHuaweiPurchase(0, product(2))
        val data = JSONObject(mapOf("productId" to IapClient.lastBuyRequest.productId, "purchaseToken" to "t$order")).toString()
        // Counted before the paid result exists; at the end the count must be back to this value,
        // so the purchase the result adds has been consumed.
        val owned = IapClient.ownedCount()
        val result = IapClient.paidResult(data, storeSigned(data))
        server.huaweiPurchases["t$order"] = order
        server.markPaid(order)

        HuaweiPay.shared.onPayResult(screen, 1004, result, screenCallback)
        // Waits for the cached vipExpired to change from 0, then requires it to equal the server's
        // vipExpire for this user.
        waitFor { UserSessionCache.getUserExtra()!!.vipExpired != 0L }
        assertEquals(me.vipExpire, UserSessionCache.getUserExtra()!!.vipExpired)
        assertEquals(owned, IapClient.ownedCount())
    }

    @Test
    fun purchaseNotSignedByTheStoreNeverReachesTheServer() {
        val order = startHuaweiPurchase(0, product(2))
        // The productId here is p2BPA rather than the buy request's, and this test does not set
        // HuaweiPay.publicKey to its own key; the server is primed as paid, so only the app's
        // check can stop delivery.
        val data = JSONObject(mapOf("productId" to "p2BPA", "purchaseToken" to "t$order")).toString()
        server.huaweiPurchases["t$order"] = order
        server.markPaid(order)
        var cancelled = false
        HuaweiPay.shared.onPayResult(screen, 1004, IapClient.paidResult(data, storeSigned(data)), object : PayStateCallback {
            override fun onResult(goodsId: String, status: Int, message: String) = PayManager.verifyHuaweiPurchase(goodsId, status, message)
            override fun onCancel() { cancelled = true }
        })
        // Asserted straight after onPayResult with no wait, so the cancel is expected within that
        // call.
        assertEquals(true, cancelled)
        assertFalse(server.orders[order]!!.delivered)
    }
}
