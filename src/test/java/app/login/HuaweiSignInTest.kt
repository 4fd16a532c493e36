/*
 * Checks HuaweiSignIn's silent sign-in on a Robolectric Activity. With no test account set on
 * HuaweiIdSignIn, it starts an interactive sign-in for result and reports nothing. With an account
 * set, it passes that account straight to loginCallback. The callback logs each result as
 * "productId/purchaseData/code" and each onFinish as "finish", so the list shows what arrived and
 * in what order. tearDown clears both the test account and loginCallback because
 * HuaweiSignIn.instance is shared between tests.
 */
package app.login

import android.app.Activity
import app.huawei.HuaweiSignIn
import app.huawei.PurchaseCallback
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HuaweiSignInTest {

    /**
     * Ordered log of callback calls, compared as a whole in each test.
     */
    private val results = mutableListOf<String>()
    private val callback = object : PurchaseCallback {
        override fun onPayResult(productId: String, purchaseData: String, signature: String, code: Int) {
            // signature is left out of the log; only these three values are checked.
            results.add("$productId/$purchaseData/$code")
        }

        override fun onFinish() {
            results.add("finish")
        }
    }

    @After
    fun tearDown() {
        HuaweiIdSignIn.setTestAccount(null)
        HuaweiSignIn.instance.loginCallback = null
    }

    @Test
    fun signInWithoutAccountOpensInteractiveSignInAndReportsNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        HuaweiSignIn.instance.loginCallback = callback
        HuaweiSignIn.instance.silentSignIn(activity)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The interactive sign-in is expected to start with request code 8086. The next line feeds
        // the same code back with null data.
        assertEquals(8086, started.requestCode)
        HuaweiSignIn.instance.onActivityResult(8086, null)
        // A result with no data must produce neither a pay result nor "finish".
        assertEquals(emptyList<String>(), results)
    }

    @Test
    fun signedInAccountReachesTheCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        HuaweiIdSignIn.setTestAccount(SignInHuaweiId("open-1", "Hua", "http://a/b.png", 1, "tok"))
        HuaweiSignIn.instance.loginCallback = callback
        HuaweiSignIn.instance.silentSignIn(activity)
        // The account's first two values and its 1 arrive as productId, purchaseData and code. No
        // "finish" follows, and no interactive sign-in is started.
        assertEquals(listOf("open-1/Hua/1"), results)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
