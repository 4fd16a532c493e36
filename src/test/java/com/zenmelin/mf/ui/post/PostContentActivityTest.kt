/*
 * Covers posting end to end against a local server, from the home tab through the picker, photo
 * editor and composer, and checks the stored post. WorkManager is installed with inline executors,
 * so upload work runs on the calling thread. An Events subscriber records every progress and
 * status event. The answer helper builds each screen a previous one asked for with a result, runs
 * the test's action, and returns its result. compose then types, submits and waits for the upload
 * to end. Other tests cover an upload queued offline and then resumed, the location wheel, and the
 * photo count limits.
 */
package com.zenmelin.mf.ui.post

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.account.cache.AccessTokenStore
import app.account.cache.PostWorkTracker
import app.account.cache.UserInfoStore
import app.event.PostContentProgress
import app.event.PostContentStatus
import app.image.request.ApiClient
import app.login.model.LoggedInUser
import app.post.request.PostRepository
import app.post.request.PostRequest
import boxing.media.FakeMediaStore
import boxing.ui.PhotoEditFragment
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.bilibili.boxing_impl.data.BaseMediaWrap
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bilibili.boxing_impl.ui.BoxingPhotoEditActivity
import com.zenmelin.mf.MainActivity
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
import org.junit.Rule
import org.junit.BeforeClass
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostContentActivityTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last.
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

    /**
     * Collects upload progress and status values in thread-safe lists, so events and the polling
     * in pump cannot conflict.
     */
    class Events {
        val progress = CopyOnWriteArrayList<Int>()
        val status = CopyOnWriteArrayList<Int>()

        @Subscribe fun on(e: PostContentProgress) { progress.add(e.progress) }

        @Subscribe fun on(e: PostContentStatus) { status.add(e.status) }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = Events()

    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Marks the active network as having validated internet, so work that needs a network
        // counts as online; the offline test changes this.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Both executors run each task at once on the calling thread, so enqueued uploads run
        // synchronously.
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // Replaces the WorkManager singleton with one built on that inline configuration.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        EventBus.getDefault().register(events)
        // two photos on the device: a 4:3 one (newest) and a square one
        FakeMediaStore.install()
        for ((name, w, h) in listOf(Triple("square.jpg", 300, 300), Triple("wide.jpg", 400, 300))) {
            // The square photo gets 1 and the wide one 2, making wide.jpg the newest; add returns
            // the file, which is then filled with a JPEG of that size.
            val file = FakeMediaStore.add(tmp.root, name, "cam", if (w == h) 1 else 2, w = w, h = h)
            file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(events)

    /**
     * Same waiting as elsewhere, with a 20 s limit for uploads.
     */
    private fun pump(until: () -> Boolean) = testing.waitFor(20_000, 100, done = until)

    /** Starts the activity [from] asked for with a result, and hands its result back to [from]. */
    private fun <T : Activity> answer(from: Activity, type: Class<T>, act: (T) -> Unit) {
        // Robolectric only records the start for a result, so the intent is taken here and the
        // screen is built by hand.
        val request = shadowOf(from).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(type, request.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        act(screen)
        pump { screen.isFinishing }
        // Delivers the screen's result to the requesting activity, as Android would after it
        // finishes.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** A verified user is signed in. */
    private fun signIn() {
        // identify marks the user as verified, which the publish flow below needs.
        val user = server.addUser("139" + System.nanoTime() % 100000000, "poster").apply { identify = true }
        AccessTokenStore.getInstance().accessToken = server.tokenFor(user.id)
        UserInfoStore.getInstance().saveUserInfo(LoggedInUser(user.id, "poster", null, 0, null, null, null, null, null))
    }

    /** The main screen of a verified user, with the publish picker opened from the home tab. */
    private fun openPublishPicker(): MainActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val publish = main.findViewById<View>(R.id.btnPublish)
        // The publish button only becomes visible after the main screen has loaded.
        pump { publish.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // The click starts the picker for a result, which answer picks up.
        publish.performClick()
        return main
    }

    private fun BoxingActivity.tap(vararg positions: Int) {
        val grid = findViewById<RecyclerView>(R.id.media_recycleview)
        for (i in positions) {
            // Each position is waited for and then tapped, in the order given.
            pump { grid.findViewHolderForAdapterPosition(i) != null }
            grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
    }

    /** The composer the main screen opened: types [text], submits, and waits for the upload's end. */
    private fun compose(main: MainActivity, text: String) {
        // The composer is started with a plain start, not for a result.
        val screen = Robolectric.buildActivity(PostContentActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.inputView).setText(text)
        screen.findViewById<View>(R.id.btnNext).performClick()
        // Submitting closes the composer at once; the upload goes on in the background.
        assertTrue(screen.isFinishing)
        // Either status ends the wait; the next line then requires that only 0 and 1 were seen.
        pump { 1 in events.status || -1 in events.status }
        assertEquals(listOf(0, 1), events.status.distinct())
        assertEquals("动态发布成功", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, main.findViewById<View>(R.id.loading_progress).visibility)
        // A finished upload must leave no tracked work ids.
        assertTrue(PostWorkTracker.trackedIds.isEmpty())
    }

    /**
     * Reads the first of the server's ten newest posts.
     */
    private fun newestPost() = runBlocking { ApiClient.appApi.getPosts(10, null) }.data!!.items.first()

    @Test
    fun photosPickedOnTheHomeTabArePostedInTheBackgroundAndShowInTheFeed() {
        val main = openPublishPicker()
        answer(main, BoxingActivity::class.java) { picker ->
            // the camera tile comes first
            picker.tap(1, 2)
            picker.findViewById<View>(R.id.btnNext).performClick()
        }
        answer(main, BoxingPhotoEditActivity::class.java) { editor ->
            // Next opens once the editor has a page for each photo
            pump { editor.supportFragmentManager.fragments.filterIsInstance<PhotoEditFragment>().size == 2 && editor.findViewById<View>(R.id.btnNext).isEnabled }
            editor.findViewById<View>(R.id.btnNext).performClick()
        }
        compose(main, "first post")

        // Two photos give progress steps of 45, 90 and 100.
        assertEquals(listOf(45, 90, 100), events.progress)
        val post = newestPost()
        assertEquals("first post", post.content)
        assertEquals(2, post.photos!!.size)
        // the first photo is 4:3, so the cover is the 1.33 one
        assertEquals(1, post.cover!!.scale)
    }

    @Test
    fun aPickedVideoIsPostedWithItsFirstFrameAsCover() {
        // Order 3 makes the video the newest row, so tap(1) picks it.
        val video = FakeMediaStore.add(tmp.root, "clip.mp4", "cam", 3, video = true, w = 640, h = 360)
        // the frame the retriever's getFrameAtTime() hands back (the shadow reads it at time 1)
        ShadowMediaMetadataRetriever.addFrame(video.path, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        val main = openPublishPicker()
        answer(main, BoxingActivity::class.java) { it.tap(1) }
        compose(main, "a clip")

        // A video gives progress steps of 70, 90 and 100.
        assertEquals(listOf(70, 90, 100), events.progress)
        val post = newestPost()
        assertEquals("a clip", post.content)
        assertEquals(1, post.postType)
        assertTrue(post.videoPath!!.endsWith("clip.mp4"))
        // The cover is the frame given above, uploaded as a PNG.
        assertTrue(post.cover!!.url!!.endsWith(".png"))
    }

    @Test
    fun anUploadWaitingForTheNetworkIsFollowedByTheRestartedMainScreen() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val online = cm.activeNetworkInfo
        // The active network reports disconnected, so the upload queued below waits.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        signIn()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Queues an upload of square.jpg directly, and preTrack records its id before the first
        // screen ends.
        val id = PostRepository().remoteDataSource.enqueue2(PostRequest(0, 0, arrayListOf(File(tmp.root, "square.jpg").path), "later", null))
        PostWorkTracker.preTrack(id)
        // Destroying the first screen lets it save the tracked ids.
        first.pause().stop().destroy()
        // the process ends with the screen: only the ids the main screen saved remain
        PostWorkTracker.trackedIds.clear()

        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup()
        val bar = restarted.get().findViewById<View>(R.id.loading_progress)
        // The restarted screen shows the bar for the saved ids.
        pump { bar.visibility == View.VISIBLE }
        assertTrue(id in PostWorkTracker.trackedIds)
        // back online: the queued upload runs and the new main screen follows it to the end
        shadowOf(cm).setActiveNetworkInfo(online)
        // The capabilities are applied again after going back online, next to the network info
        // reset just before.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, cm.getNetworkCapabilities(cm.activeNetwork))
        pump { 1 in events.status }
        // Only the 90 and 100 steps are seen here.
        assertEquals(listOf(90, 100), events.progress)
        assertEquals("动态发布成功", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, bar.visibility)
        assertTrue(PostWorkTracker.trackedIds.isEmpty())
        assertEquals("later", newestPost().content)
        // Ends the restarted screen, so it does not outlive this test.
        restarted.pause().stop().destroy()
    }

    /** Taps the row [rows] below the wheel's centre row. */
    private fun tapRow(wheel: View, rows: Int) {
        // A row is a fifth of the wheel's height: on a 500 px wheel, rows = 2 gives y = 250 + 200
        // = 450.
        val y = wheel.height / 2f + rows * wheel.height / 5f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A DOWN and an UP at the same point, with equal times, read as a tap.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, wheel.width / 2f, y, 0))
        }
    }

    @Test
    fun theProvinceAndCityChosenInTheComposerGoWithThePost() {
        // location is allowed, but AMap cannot locate here: the place stays empty for the picker
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val video = FakeMediaStore.add(tmp.root, "clip.mp4", "cam", 3, video = true, w = 640, h = 360)
        ShadowMediaMetadataRetriever.addFrame(video.path, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens the composer directly with one video wrap, skipping the picker.
        PostContentActivity.start(main, listOf(BaseMediaWrap(VideoMedia("9", video.path)).updateTypeAndScale()), 1)
        val screen = Robolectric.buildActivity(PostContentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val location = screen.findViewById<TextView>(R.id.locationView)
        location.performClick()
        // The wheels exist only once the location picker has opened.
        pump { screen.findViewById<View>(R.id.options1) != null }
        shadowOf(Looper.getMainLooper()).idle()
        // Two rows below the centre in the first wheel and one in the second give the province and
        // city checked below.
        tapRow(screen.findViewById(R.id.options1), 2)
        tapRow(screen.findViewById(R.id.options2), 1)
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("广东省 深圳市", location.text.toString())

        // The chosen place is sent with the post and stored by the server.
        screen.findViewById<View>(R.id.btnNext).performClick()
        pump { 1 in events.status }
        assertEquals("广东省 深圳市", newestPost().location)
    }

    @Test
    fun aPostTakesOneToNinePhotos() {
        val wrap = BaseMediaWrap(ImageMedia("1", File(tmp.root, "square.jpg").path)).updateTypeAndScale()
        val model = Robolectric.buildActivity(PostContentActivity::class.java, Intent(app, PostContentActivity::class.java)
            .putParcelableArrayListExtra("list", arrayListOf(wrap))).setup().get().viewModel
        // Ten paths are over the limit: submitPost gives null and sets the toast.
        assertNull(model.submitPost(0, 0, ArrayList((1..10).map { "p$it" }), "", null))
        // The toast value is read only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("图片数量最多为9张", model.toastMsg.value)
        // An empty list is refused too, with a different toast.
        assertNull(model.submitPost(0, 0, arrayListOf(), "", null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请选择照片", model.toastMsg.value)
    }
}
