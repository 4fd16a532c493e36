/*
 * Runs the post upload path through a real WorkManager whose executors run each task on the
 * calling thread, against an in-process AppServer, and watches the outcome as EventBus events.
 * setUp fakes a validated internet connection, installs that WorkManager, registers an Events
 * collector and has PostWorkTracker observe a Screen that is always resumed. Each test submits a
 * PostRequest as the composer does, and awaitEnd drives the main looper until a final status
 * arrives. By the last test's mapping, status 0 means queued or running, 1 success and -1 failure.
 */
package app.post

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.account.cache.AccessTokenStore
import app.account.cache.PostWorkTracker
import app.event.PostContentProgress
import app.event.PostContentStatus
import app.location.ToastHelper
import app.post.request.PostRepository
import app.post.request.PostRequest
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PostWorkTest {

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
        /**
         * Every progress value and status received, in order; tests read the last status or the
         * whole list.
         */
        val progress = CopyOnWriteArrayList<Int>()
        val status = CopyOnWriteArrayList<Int>()

        @Subscribe fun on(e: PostContentProgress) { progress.add(e.progress) }

        @Subscribe fun on(e: PostContentStatus) { status.add(e.status) }
    }

    /** Stands where the main screen stands: the owner PostWorkTracker reports through. */
    class Screen : LifecycleOwner {
        /**
         * The registry starts as RESUMED, so anything observing through this owner is active from
         * the start.
         */
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = Events()

    @Before
    fun setUp() {
        // WorkManager as the app starts it, with its work run on the calling thread
        // the device is on a working network
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The active network gets INTERNET and VALIDATED, so work that needs a connection can run.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Both executors run each Runnable right away on the calling thread, so enqueued work
        // starts without a background pool.
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // setDelegate replaces WorkManager's shared instance with this one, so the repository's
        // enqueue uses the synchronous setup.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // The collector is registered before tracking starts and removed in tearDown, so each
        // test's collector only sees that test's events.
        EventBus.getDefault().register(events)
        PostWorkTracker.observe(Screen())
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(events)

    /** What the composer's submit does: enqueue the upload and record its id. */
    private fun submit(request: PostRequest): UUID =
        PostRepository().remoteDataSource.enqueue2(request).also { PostWorkTracker.preTrack(it) }

    private fun awaitEnd() {
        val deadline = System.currentTimeMillis() + 20_000
        // Stops at the first status of 1 or -1, or after 20 seconds; a timeout returns quietly and
        // the assertions that follow decide the result.
        while (1 !in events.status && -1 !in events.status && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each round drains the main looper, then sleeps 20 ms.
            Thread.sleep(20)
        }
    }

    @Test
    fun postWithoutPhotoPathsFailsWithItsMessage() {
        // A request with no photo paths must end in failure status and the asserted toast.
        submit(PostRequest(0, 0, emptyList(), "x", null))
        awaitEnd()
        assertEquals(-1, events.status.last())
        assertEquals("动态发布失败:图片路劲丢失，请稍候重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPhotoThatFailsToUploadFailsThePost() {
        AccessTokenStore.getInstance().accessToken = server.tokenFor(server.addUser("139" + System.nanoTime() % 100000000, "poster").id)
        // Writes two three-byte files into the cache directory and passes their paths as the
        // photos.
        val photos = listOf("a.jpg", "b.jpg").map { File(app.cacheDir, it).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path }
        // This entry is meant to make the server fail the b.jpg upload; the post must then fail,
        // and no post with this content may exist.
        server.failingUploads.add("-b.jpg")
        submit(PostRequest(0, 0, photos, "two photos", null))
        awaitEnd()
        assertEquals(-1, events.status.last())
        assertEquals("动态发布失败:图片上传异常，请稍候重试", ShadowToast.getTextOfLatestToast())
        assertTrue(server.posts.values.none { it.content == "two photos" })
    }

    @Test
    fun workStatesBecomeQueuedSuccessOrFailureStatuses() {
        val observer = PostWorkTracker.WorkStateObserver(ToastHelper())
        // Builds WorkInfo directly, with a random id, empty data and no tags.
        fun info(state: WorkInfo.State) = WorkInfo(UUID.randomUUID(), state, Data.EMPTY, emptyList(), Data.EMPTY, 0)
        listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING, WorkInfo.State.SUCCEEDED,
            WorkInfo.State.CANCELLED, WorkInfo.State.FAILED).forEach { observer.onChanged(info(it)) }
        // ENQUEUED, BLOCKED and RUNNING become 0, SUCCEEDED becomes 1, and CANCELLED and FAILED
        // become -1, each posted as a status event to the registered collector.
        assertEquals(listOf(0, 0, 0, 1, -1, -1), events.status)
    }
}
