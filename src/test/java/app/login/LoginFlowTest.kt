/*
 * Runs the start-up gate, login page, third-party sign-in, phone binding, profile completion and
 * logout against one AppServer shared by the class. Each test starts from cleared session caches
 * and a reset LocalImServer, and the WeChat and Huawei test accounts are cleared after each test.
 * Screens are built with Robolectric and driven by typing into and clicking their views.
 * Background work is waited out either by advancing the main looper clock (later) or by polling a
 * condition (waitUntil). signIn writes a new server user's tokens and profile straight into the
 * local stores, which is the state the launcher and logout read.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.account.cache.AccessTokenStore
import app.account.cache.UserInfoStore
import app.account.cache.UserSessionCache
import app.city.model.ThirdPartyModel
import app.login.model.LoggedInUser
import app.ui.dialog.LoadingDialog
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.LocalImServer
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.sina.helper.MD5
import com.zenmelin.mf.App
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.login.LoginActivity
import com.zenmelin.mf.ui.registry.RegistryBindPhoneActivity
import com.zenmelin.mf.ui.registry.RegistryProfileActivity
import com.zenmelin.mf.ui.settings.WebViewActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.io.File
import java.time.Duration

/** Start-up gate, login page, third-party sign-in, phone binding, registration and logout. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    companion object {
        /**
         * Started once before the first test and stopped after the last, so users and SMS codes
         * from earlier tests stay on it; phone() gives each test a number of its own.
         */
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * A getter, so each use reads the application Robolectric currently provides.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedOut() {
        UserSessionCache.clearAll()
        LocalImServer.reset()
    }

    @After
    fun noAccounts() {
        UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, null)
        HuaweiIdSignIn.setTestAccount(null)
    }

    /**
     * "139" followed by the last eight digits of System.nanoTime, zero-padded. For example, a
     * nanoTime ending in 00001234 gives "13900001234": an 11-digit number that changes from call
     * to call.
     */
    private fun phone() = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')

    /**
     * Moves the main looper clock forward and runs every task that falls due. For example,
     * later(2) runs anything posted with a delay of up to 2000 ms.
     */
    private fun later(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Idles the main looper, then checks the condition, up to 300 times with a 10 ms sleep in
     * between (about 3 s). Results posted back from background threads therefore get to run before
     * each check. Throws AssertionError if the condition never holds.
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * setup() takes the activity through creation to the resumed, visible state before it is
     * returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent) = Robolectric.buildActivity(cls, intent).setup().get()

    private fun launcher(): LoginActivity =
        open(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun loginPage(agreed: Boolean = true) =
        open(LoginActivity::class.java, Intent(app, LoginActivity::class.java).putExtra("login", true)).apply {
            // The agreement box is ticked by default, because sending a code without it is
            // refused.
            findViewById<CheckBox>(R.id.labeled).isChecked = agreed
        }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.next() = shadowOf(this).nextStartedActivity

    private fun signIn(): AppServer.User {
        val user = server.addUser(phone(), "me")
        // The token comes from the server for this user, so authenticated calls resolve to them;
        // the IM token is just the user id as text.
        AccessTokenStore.getInstance().accessToken = server.tokenFor(user.id)
        AccessTokenStore.getInstance().imToken = user.id.toString()
        UserInfoStore.getInstance().saveUserInfo(LoggedInUser(user.id, "me", null, 0, null, "", "", "", null))
        return user
    }

    /**
     * Registers a package under WeChat's package name, so the app finds WeChat installed; each
     * WeChat test calls this before clicking the WeChat button.
     */
    private fun installWeChat() = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = SHARE_MEDIA.WEIXIN.packageName })

    /**
     * The profile WeChat returns; later tests expect nickname "Neo" and location "浙江省 宁波市", which
     * joins province and city.
     */
    private fun weChat(uid: String) = mapOf("uid" to uid, "name" to "Neo", "gender" to "男", "province" to "浙江省", "city" to "宁波市")

    @Test
    fun launcherOpensTheMainScreenForALoggedInUser() {
        signIn()
        val gate = launcher()
        // The gate navigates after a delay, so the clock is moved on before the started activity
        // is read.
        later()
        assertEquals(MainActivity::class.java.name, gate.next().component!!.className)
    }

    @Test
    fun launcherShowsTheLoginPageWhenLoggedOut() {
        val gate = launcher()
        // After two seconds with no navigation, the gate shows the login page, with its logo
        // visible.
        later(2)
        assertNull(gate.next())
        assertEquals(View.VISIBLE, gate.findViewById<View>(R.id.logoView).visibility)
    }

    @Test
    fun sendCodeAsksTheServerAndStartsTheCountdown() {
        val page = loginPage()
        val mobile = phone()
        page.type(R.id.phoneView, mobile)
        page.click(R.id.btnSend)
        val send = page.findViewById<TextView>(R.id.btnSend)
        // Waits for both the server to hold a code for this number and the button to show the
        // 60-second countdown text.
        waitUntil { server.smsCodes.containsKey(mobile) && send.text == "60s后重新获取" }
        assertFalse(send.isEnabled)
    }

    @Test
    fun phoneAndCodeLogInAnExistingUser() {
        val mobile = phone()
        val user = server.addUser(mobile, "me")
        val page = loginPage()
        page.type(R.id.phoneView, mobile)
        page.click(R.id.btnSend)
        waitUntil { server.smsCodes.containsKey(mobile) }
        // Types the code the server recorded for this number, as the user would receive it by SMS.
        page.type(R.id.codeView, server.smsCodes[mobile]!!)
        page.click(R.id.btnLogin)
        waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, page.next().component!!.className)
        // server.tokens maps each issued token to a user id, so this proves the stored token
        // belongs to this user.
        assertEquals(user.id, server.tokens[AccessTokenStore.getInstance().accessToken])
        assertEquals(user.id.toString(), AccessTokenStore.getInstance().imToken)
    }

    @Test
    fun malformedPhoneOrEmptyCodeIsRefused() {
        val page = loginPage()
        // "13900" is too short, so it is refused with a toast. The second attempt has a valid
        // number but no code. In neither case may an access token be stored.
        page.type(R.id.phoneView, "13900")
        page.click(R.id.btnLogin)
        later()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        page.type(R.id.phoneView, phone())
        page.click(R.id.btnLogin)
        later()
        assertEquals("", ShadowToast.getTextOfLatestToast())
        assertNull(AccessTokenStore.getInstance().accessToken)
    }

    @Test
    fun theAgreementMustBeAcceptedAndCanBeRead() {
        val page = loginPage(agreed = false)
        val mobile = phone()
        page.type(R.id.phoneView, mobile)
        page.click(R.id.btnSend)
        later()
        assertEquals("请先同意服务协议和隐私条款", ShadowToast.getTextOfLatestToast())
        // The refused send must not reach the server at all.
        assertFalse(server.smsCodes.containsKey(mobile))
        // Tapping the agreement text opens the bundled user protocol page in WebViewActivity.
        page.click(R.id.text)
        val web = page.next()
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("file:///android_asset/protocols/user_protocol.html", web.getStringExtra("url"))
    }

    @Test
    fun cancelledWeChatSignInStaysOnTheLoginPage() {
        // No WeChat test account is set, so the sign-in ends without an account. The page must
        // stay put and the loading dialog must be closed.
        installWeChat()
        val page = loginPage()
        page.click(R.id.btnWechat)
        later()
        assertNull(page.next())
        assertFalse((ShadowDialog.getLatestDialog() as LoadingDialog).isShowing)
    }

    @Test
    fun unboundWeChatAccountIsAskedToBindAPhone() {
        installWeChat()
        UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, weChat("wx-unbound"))
        val page = loginPage()
        page.click(R.id.btnWechat)
        waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val bind = page.next()
        assertEquals(RegistryBindPhoneActivity::class.java.name, bind.component!!.className)
        // The server knows no account for this uid, so the phone-binding screen opens with the
        // WeChat profile passed as a ThirdPartyModel under "third".
        assertEquals("wx-unbound", (bind.getSerializableExtra("third") as ThirdPartyModel).data!!["uid"])
    }

    @Test
    fun unknownHuaweiAccountIsAskedToBindAPhone() {
        HuaweiIdSignIn.setTestAccount(SignInHuaweiId("hw-1", "Hua", "http://a/b.png", 1, "tok"))
        val page = loginPage()
        page.click(R.id.btnHuawei)
        waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val model = page.next().getSerializableExtra("third") as ThirdPartyModel
        // Huawei sign-in needs no package install. The account built with 1 in its fourth argument
        // is expected to arrive with gender "女".
        assertEquals(listOf("hw-1", "女", "Hua"), listOf(model.data!!["uid"], model.gender, model.data!!["name"]))
    }

    @Test
    fun bindingANewPhoneLinksTheAccountAndOpensRegistration() {
        val model = ThirdPartyModel(SHARE_MEDIA.WEIXIN, weChat("wx-new"))
        val bind = open(RegistryBindPhoneActivity::class.java,
            Intent(app, RegistryBindPhoneActivity::class.java).putExtra("third", model))
        val mobile = phone()
        bind.type(R.id.phoneView, mobile)
        bind.click(R.id.btnSend)
        // Waits on the view model's result, not the server map, so the code is typed only after
        // the screen has handled the reply.
        waitUntil { bind.viewModel.phoneCodeSent.value?.isSuccess() == true }
        bind.type(R.id.codeView, server.smsCodes[mobile]!!)
        bind.click(R.id.btnSubmit)
        waitUntil { shadowOf(bind).peekNextStartedActivity() != null }
        assertEquals(RegistryProfileActivity::class.java.name, bind.next().component!!.className)
        val user = server.users.values.single { it.mobile == mobile }
        // server.thirdParty keys links as "<platform ordinal>:<uid>"; after submitting, "wx-new"
        // must point at the user created for this number.
        assertEquals(user.id, server.thirdParty["${SHARE_MEDIA.WEIXIN.ordinal}:wx-new"])
    }

    @Test
    fun completingTheProfileUploadsTheAvatarAndLogsIntoIm() {
        val user = signIn()
        // Only the stored profile is removed; the tokens from signIn stay.
        UserInfoStore.getInstance().saveUserInfo(null)
        // Registers the IM account that the profile screen is expected to log into, using the user
        // id as name and password.
        JMessageClient.register(user.id.toString(), user.id.toString(), null)
        val avatar = File(app.cacheDir, "a.png").apply {
            // A 4×4 PNG written to the cache dir, passed as "iconurl" so the upload reads a local
            // file. The server is expected to store it under "avatar/" plus the MD5 hex of that
            // path.
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val model = ThirdPartyModel(SHARE_MEDIA.WEIXIN, weChat("wx-2") + ("iconurl" to avatar.path))
        val profile = open(RegistryProfileActivity::class.java,
            Intent(app, RegistryProfileActivity::class.java).putExtra("third", model))
        later()
        assertEquals(user.id.toString(), JMessageClient.getMyInfo().userName)
        profile.click(R.id.btnNext)
        waitUntil { shadowOf(profile).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, profile.next().component!!.className)
        // The server user ends up with the WeChat nickname, gender 0 and the province and city
        // joined by a space. The local session shows the same nickname.
        assertEquals(listOf("Neo", 0, "浙江省 宁波市"), listOf(user.nickname, user.gender, user.location))
        assertEquals("Neo", UserSessionCache.getLoginUser()!!.nickname)
        assertNotNull(server.file("avatar/" + MD5.hexdigest(avatar.path)))
    }

    @Test
    fun cityPickerStartsAtTheShownCityFromTheDataFile() {
        val model = ThirdPartyModel(SHARE_MEDIA.WEIXIN, weChat("wx-3"))
        val profile = open(RegistryProfileActivity::class.java,
            Intent(app, RegistryProfileActivity::class.java).putExtra("third", model))
        profile.click(R.id.locationView)
        // The picker is added to the window, not to the activity's content, so its confirm button
        // is looked up through the decor view, after waiting for it to appear.
        waitUntil { profile.window.decorView.findViewById<View>(R.id.btnSubmit) != null }
        profile.window.decorView.findViewById<View>(R.id.btnSubmit).performClick()
        // Confirming without scrolling keeps the starting city, which is the one taken from the
        // WeChat profile.
        assertEquals("浙江省 宁波市", profile.findViewById<TextView>(R.id.locationView).text.toString())
    }

    @Test
    fun logoutClearsTheSessionAndOpensTheLoginPage() {
        signIn()
        App.instance.logout()
        // The login page is started from the application, not from an activity, with "login" set
        // so it opens the login page itself; both tokens are cleared.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(true, next.getBooleanExtra("login", false))
        assertEquals(listOf(null, null), listOf(AccessTokenStore.getInstance().accessToken,
            AccessTokenStore.getInstance().imToken))
    }
}
