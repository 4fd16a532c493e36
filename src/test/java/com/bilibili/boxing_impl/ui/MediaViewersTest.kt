/*
 * Starts each full-screen viewer through its own static start or launch method from a host
 * activity, then builds the activity Robolectric recorded as started and checks the pager count,
 * indicator text, image loading, tap-to-close and player media. The local waitFor wraps
 * testing.waitFor with a 10-second limit.
 */
package com.bilibili.boxing_impl.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.net.Uri
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bilibili.boxing_impl.R
import com.zenmelin.mf.ui.home.dynamic.DynamicViewerActivity
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The full-screen viewers as their callers start them. */
@RunWith(RobolectricTestRunner::class)
class MediaViewersTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Each call consumes the host's next recorded intent, so it must follow exactly one start
     * call.
     */
    private inline fun <reified T : Activity> started(): T =
        Robolectric.buildActivity(T::class.java, shadowOf(host).nextStartedActivity).setup().get()

    @Test
    fun photoViewerOpensAtTheTappedPhotoAndCountsPages() {
        // The files are never written; only the paths are counted.
        val photos = arrayListOf(File(host.cacheDir, "a.jpg").path, File(host.cacheDir, "b.jpg").path)
        // Index 1 opens the second page, and the indicator is 1-based, giving "2/2".
        PhotoViewerActivity.start(host, photos, 1)
        val viewer = started<PhotoViewerActivity>()
        val pager = viewer.findViewById<ViewPager>(R.id.viewPager)
        val indicator = viewer.findViewById<TextView>(R.id.indicatorView)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals("2/2", indicator.text.toString())
        // No idle follows, so the indicator must update as soon as the page changes.
        pager.currentItem = 0
        assertEquals("1/2", indicator.text.toString())
    }

    @Test
    fun postPhotosViewerLoadsEachPageAndATapCloses() {
        val photo = File(host.cacheDir, "post.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The same path twice gives two pages.
        DynamicViewerActivity.start(host, arrayListOf(photo.path, photo.path))
        val viewer = started<DynamicViewerActivity>()
        assertEquals("1/2", viewer.findViewById<TextView>(com.zenmelin.mf.android.R.id.indicatorView).text.toString())
        // The first PhotoView with this id in the pager is used.
        val view = viewer.viewPager.findViewById<PhotoView>(com.zenmelin.mf.android.R.id.photo_view)
        waitFor { view.drawable != null }
        val now = SystemClock.uptimeMillis()
        // A down and an up 10 ms apart make a tap; after the one-second idle, the viewer is
        // expected to be finishing.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(viewer.isFinishing)
    }

    private fun waitFor(done: () -> Boolean) = testing.waitFor(10_000, done = done)

    @Test
    fun videoViewerPlaysTheGivenLocalVideo() {
        // 64 zero bytes are not a playable video; only the media item URI and playWhenReady are
        // checked.
        val video = File(host.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        BoxingVideoViewerActivity.launch(host, video.path, 1)
        val viewer = started<BoxingVideoViewerActivity>()
        val player = viewer.findViewById<PlayerView>(R.id.playerView).player!!
        // Uri.parse of a bare path gives a URI with no scheme.
        assertEquals(Uri.parse(video.path), player.currentMediaItem!!.playbackProperties!!.uri)
        assertTrue(player.playWhenReady)
    }

    @Test
    fun singleImageViewerShowsTheImage() {
        val image = File(host.cacheDir, "shot.png")
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        BoxingScaleActivity.launch(host, image.path)
        val view = started<BoxingScaleActivity>().findViewById<PhotoView>(R.id.scaleView)
        waitFor { view.drawable is BitmapDrawable }
        // A width of 8 shows the loaded bitmap came from this 8x8 file.
        assertEquals(8, (view.drawable as BitmapDrawable).bitmap.width)
    }
}
