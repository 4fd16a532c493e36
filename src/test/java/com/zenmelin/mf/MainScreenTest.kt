/*
 * Opens MainActivity for a freshly added user on a server shared by all the tests. The checks
 * cover tab switching and back, double tap refresh events, the unread badge, the post upload
 * progress bar and the clearing of old post caches at start. Tokens, user info and IM registration
 * are set before each MainActivity is built, so the screen starts logged in. EventBus posts go
 * straight to the screen's subscribers, and the test reads the views right after.
 */
package com.zenmelin.mf

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.account.cache.AccessTokenStore
import app.account.cache.UserInfoStore
import app.event.CountEvent
import app.event.PostContentProgress
import app.event.PostContentStatus
import app.login.model.LoggedInUser
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.LocalImServer
import com.zenmelin.mf.android.R
import modules.core.common.event.FileDownloadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.Shadows.shadowOf
import stubs.server.AppServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The main screen of a logged-in user: three tabs, double tap, badge and the post upload bar. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * One server serves the whole class; it is started before the first test and stopped after the
     * last.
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

    private lateinit var main: MainActivity

    @Before
    fun openMain() {
        // The nanoTime suffix gives each test its own user on the shared server.
        val me = server.addUser("139" + System.nanoTime() % 100000000, "me")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(me.id)
        AccessTokenStore.getInstance().imToken = me.id.toString()
        UserInfoStore.getInstance().saveUserInfo(LoggedInUser(me.id, "me", null, 0, null, "", "", "", null))
        // The IM state is reset and then registered for this user, so registrations from earlier
        // tests do not remain.
        LocalImServer.reset()
        JMessageClient.register(me.id.toString(), me.id.toString(), null)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tab(index: Int) = main.findViewById<LinearLayout>(R.id.bottomNavBar).getChildAt(index)

    /**
     * Fails with a null error if the tag has no fragment at all; a shown tab is one whose fragment
     * is not hidden.
     */
    private fun shown(tag: String) = main.supportFragmentManager.findFragmentByTag(tag)!!.isHidden.not()

    @Test
    fun tabsSwitchWithoutDuplicatesAndBackReturnsHome() {
        // Visits message, user, home, then message again, ending on message.
        listOf(1, 2, 0, 1).forEach {
            tab(it).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(false, true, false), listOf("home", "message", "user").map { shown(it) })
        // Returning to a tab reuses its fragment, so each tag is present exactly once.
        assertEquals(3, main.supportFragmentManager.fragments.count { it.tag in setOf("home", "message", "user") })
        // Back from a tab other than home selects home instead of finishing the activity.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown("home") && tab(0).isSelected)
        assertFalse(main.isFinishing)
    }

    @Test
    fun doubleTapOnATabAsksItsListToRefresh() {
        val seen = mutableListOf<Int>()
        val listener = object {
            @Subscribe
            fun on(e: CountEvent) { seen.add(e.count) }
        }
        // EventBus delivers on the posting thread by default, so both events arrive before
        // unregister.
        EventBus.getDefault().register(listener)
        tab(1).performClick()
        tab(1).performClick()
        EventBus.getDefault().unregister(listener)
        // The first click selects the tab; only the second posts a CountEvent, with count 1.
        assertEquals(listOf(1), seen)
    }

    @Test
    fun unreadCountEventShowsOnTheMessageTab() {
        // This event, despite its name, drives the message tab's badge, here to 3.
        EventBus.getDefault().post(FileDownloadEvent(3))
        val badge = tab(1).findViewById<TextView>(R.id.text2)
        assertEquals("3" to View.VISIBLE, badge.text.toString() to badge.visibility)
    }

    @Test
    fun postUploadShowsItsProgressUntilItEnds() {
        val bar = main.findViewById<ProgressBar>(R.id.loading_progress)
        EventBus.getDefault().post(PostContentStatus(0))
        EventBus.getDefault().post(PostContentProgress(40))
        assertEquals(View.VISIBLE to 40, bar.visibility to bar.progress)
        EventBus.getDefault().post(PostContentStatus(1))
        // The end status both hides the bar and resets its progress to 0.
        assertEquals(View.GONE to 0, bar.visibility to bar.progress)
    }

    @Test
    fun startClearsTheEarlierDaysPostCache() {
        val post = File(main.cacheDir, "post")
        val today = File(post, SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date()))
        val files = listOf(File(post, "2020.01.01/a.jpg"), File(post, "loose.jpg"), File(today, "b.jpg"))
        files.forEach { it.parentFile!!.mkdirs(); it.writeText("x") }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Polls for up to about 5 s (500 × 10 ms) while either old file remains, instead of
        // asserting right after setup.
        for (i in 0 until 500) if (files[0].exists() || files[1].exists()) Thread.sleep(10)
        assertEquals(listOf(false, false, true), files.map { it.exists() })
    }
}
