package com.zenmelin.mf.ui.post

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.account.cache.AccessTokenStore
import app.account.cache.PostWorkTracker
import app.click.item.PhotoSortCallback
import app.event.PostContentProgress
import app.event.PostContentStatus
import app.image.request.ApiClient
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing_impl.data.BaseMediaWrap
import com.zenmelin.base.widget.UISimpleTitleBar
import com.zenmelin.mf.android.R
import com.zenmelin.mf.widget.photolayout.SortableNinePhotoAdapter
import com.zenmelin.mf.widget.photolayout.SortableNinePhotoLayout
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PostingTest {

    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** Collects the events the main screen's progress bar listens to. */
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

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val events = Events()

    @Before
    fun setUp() {
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(events)

    /** A photo on the device, as the editor hands it to the composer (its output under post/). */
    private fun photo(name: String, w: Int, h: Int): BaseMediaWrap {
        val file = File(app.getExternalFilesDir("Pictures"), name)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val media = ImageMedia(name, file.path).apply { width = w; height = h }
        val wrap = BaseMediaWrap(media).updateTypeAndScale()
        file.copyTo(File(wrap.createPostUri().path!!), true)
        return wrap
    }

    private fun composer(wraps: List<BaseMediaWrap>): PostContentActivity {
        val intent = Intent(app, PostContentActivity::class.java)
            .putParcelableArrayListExtra("list", ArrayList(wraps)).putExtra("postType", 0)
        return Robolectric.buildActivity(PostContentActivity::class.java, intent).setup().get()
    }

    @Test
    fun composedPhotoPostIsUploadedAndShowsInTheFeed() {
        val user = server.addUser("13900000001", "poster")
        AccessTokenStore.getInstance().accessToken = server.tokenFor(user.id)
        PostWorkTracker.observe(Screen())
        val screen = composer(listOf(photo("a.jpg", 40, 30), photo("b.jpg", 30, 30)))
        screen.findViewById<EditText>(R.id.inputView).setText("first post")
        screen.findViewById<UISimpleTitleBar>(R.id.titleBarView).findViewById<android.view.View>(R.id.btnNext).performClick()
        assertTrue(screen.isFinishing)

        val deadline = System.currentTimeMillis() + 20_000
        while (1 !in events.status && -1 !in events.status && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(45, 90, 100), events.progress)
        assertTrue(events.status.containsAll(listOf(0, 1)))
        val feed = runBlocking { ApiClient.appApi.getPosts(10, null) }.data!!.items
        val post = feed.first()
        assertEquals("first post", post.content)
        assertEquals(2, post.photos!!.size)
        // the first photo is 4:3, so the cover is 1.33 high
        assertEquals(1, post.cover!!.scale)
    }

    @Test
    fun photoCountMustBeOneToNine() {
        val screen = composer(listOf(photo("c.jpg", 30, 30)))
        val model = screen.viewModel
        assertEquals(null, model.submitPost(0, 0, arrayListOf(), "", null))
        assertEquals(null, model.submitPost(0, 0, ArrayList((1..10).map { "p$it" }), "", null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("图片数量最多为9张", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun gridHoldsAtMostNinePhotosAndDropsThePlusCellWhenFull() {
        val screen = composer((1..10).map { photo("n$it.jpg", 30, 30) })
        val layout = screen.findViewById<SortableNinePhotoLayout>(R.id.photoLayout)
        assertEquals(9, layout.getItemCount())
        assertEquals(9, layout.getSortableItemsList().size)
        assertEquals(9, (layout.adapter as SortableNinePhotoAdapter).data.size)
    }

    @Test
    fun draggingAPhotoChangesTheOrderThatIsSubmitted() {
        val screen = composer((1..4).map { photo("s$it.jpg", 30, 30) })
        val layout = screen.findViewById<SortableNinePhotoLayout>(R.id.photoLayout)
        layout.measure(0, 0); layout.layout(0, 0, 1080, 1920)
        val before = layout.getSortableItemsList()
        val from = layout.findViewHolderForAdapterPosition(0)!!
        val to = layout.findViewHolderForAdapterPosition(2)!!
        val callback = PhotoSortCallback(layout.adapter as SortableNinePhotoAdapter, null, false)
        assertTrue(callback.onMove(layout, from, to))
        callback.onMoved(layout, from, 0, to, 2, 0, 0)
        assertEquals(listOf(before[1], before[2], before[0], before[3]), layout.getSortableItemsList())
    }

    @Test
    fun workStatesBecomeRunningSuccessOrFailureStatuses() {
        PostWorkTracker.observe(Screen())
        val observer = PostWorkTracker.WorkStateObserver(app.location.ToastHelper())
        fun info(state: WorkInfo.State, out: Data = Data.EMPTY) =
            WorkInfo(UUID.randomUUID(), state, out, emptyList(), Data.EMPTY, 0)
        listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING, WorkInfo.State.SUCCEEDED,
            WorkInfo.State.CANCELLED).forEach { observer.onChanged(info(it)) }
        observer.onChanged(info(WorkInfo.State.FAILED, Data.Builder().putString("msg", "图片上传异常").build()))
        assertEquals(listOf(0, 0, 0, 1, -1, -1), events.status)
        assertEquals("动态发布失败:图片上传异常", ShadowToast.getTextOfLatestToast())
    }
}
