package com.zenmelin.mf.ui.post

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.account.cache.AccessTokenStore
import app.account.cache.PostWorkTracker
import app.event.PostContentProgress
import app.event.PostContentStatus
import app.image.request.ApiClient
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing_impl.data.BaseMediaWrap
import com.zenmelin.mf.android.R
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PostContentActivityTest {

    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    class Events {
        val progress = CopyOnWriteArrayList<Int>()
        val status = CopyOnWriteArrayList<Int>()

        @Subscribe fun on(e: PostContentProgress) { progress.add(e.progress) }

        @Subscribe fun on(e: PostContentStatus) { status.add(e.status) }
    }

    /** Stands where the main screen stands: the owner PostWorkTracker reports through. */
    class Screen : LifecycleOwner {
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = Events()

    @Before
    fun setUp() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        EventBus.getDefault().register(events)
        PostWorkTracker.observe(Screen())
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(events)

    /** A photo on the device, as the photo editor hands it on (its output under post/). */
    private fun photo(name: String, w: Int, h: Int): BaseMediaWrap {
        val file = File(app.getExternalFilesDir("Pictures"), name)
        file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val wrap = BaseMediaWrap(ImageMedia(name, file.path).apply { width = w; height = h }).updateTypeAndScale()
        file.copyTo(File(wrap.createPostUri().path!!), true)
        return wrap
    }

    private fun composer(wraps: List<BaseMediaWrap>): PostContentActivity {
        val intent = Intent(app, PostContentActivity::class.java)
            .putParcelableArrayListExtra("list", ArrayList(wraps)).putExtra("postType", 0)
        return Robolectric.buildActivity(PostContentActivity::class.java, intent).setup().get()
    }

    @Test
    fun composedPhotoPostIsPublishedInTheBackgroundAndShowsInTheFeed() {
        val user = server.addUser("13900000011", "poster")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(user.id)
        val screen = composer(listOf(photo("a.jpg", 40, 30), photo("b.jpg", 30, 30)))
        screen.findViewById<EditText>(R.id.inputView).setText("first post")
        screen.findViewById<View>(R.id.btnNext).performClick()
        assertTrue(screen.isFinishing)

        val deadline = System.currentTimeMillis() + 20_000
        while (1 !in events.status && -1 !in events.status && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(45, 90, 100), events.progress)
        assertEquals(listOf(0, 1), events.status.distinct())
        val post = runBlocking { ApiClient.appApi.getPosts(10, null) }.data!!.items.first()
        assertEquals("first post", post.content)
        assertEquals(2, post.photos!!.size)
        // the first photo is 4:3, so the cover is the 1.33 one
        assertEquals(1, post.cover!!.scale)
    }

    @Test
    fun aPostTakesOneToNinePhotos() {
        val model = composer(listOf(photo("c.jpg", 30, 30))).viewModel
        assertNull(model.submitPost(0, 0, ArrayList((1..10).map { "p$it" }), "", null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("图片数量最多为9张", model.toastMsg.value)
        assertNull(model.submitPost(0, 0, arrayListOf(), "", null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请选择照片", model.toastMsg.value)
    }
}
