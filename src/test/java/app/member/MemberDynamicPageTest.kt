package app.member

import android.view.View
import android.widget.TextView
import app.account.cache.AccessTokenStore
import app.account.cache.UserExtraLocalDataSource
import app.login.model.LoggedInExtra
import app.member.ui.MemberDynamicFragment
import app.ui.base.TestScreen
import com.zenmelin.mf.android.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer

@RunWith(RobolectricTestRunner::class)
class MemberDynamicPageTest {

    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun waitFor(done: () -> Boolean) = testing.waitFor(advanceMillis = 10, done = done)

    @Test
    fun dynamicMembershipOrderedByWeChatStaysUnpaidWithoutTheWeChatApp() {
        val me = server.addUser("1360000" + System.nanoTime() % 10000, "me")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        UserExtraLocalDataSource.getInstance().setUserExtra(LoggedInExtra(null, null, false, 0))
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        val page = MemberDynamicFragment.newInstance()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val label = page.requireView().findViewById<TextView>(R.id.btnTextView)
        waitFor { page.selectedOrder != null }
        assertEquals("p2", page.selectedOrder!!.id)
        assertEquals("立即开通动态会员", label.text.toString())

        page.requireView().findViewById<View>(R.id.btnPay).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnWechat).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未安装微信" }
        assertFalse(server.orders.values.single { it.userId == me.id && it.productId == "p2" && it.method == "WX" }.paid)
        assertNull(me.vipExpire)
        assertEquals("立即开通动态会员", label.text.toString())
    }
}
