/*
 * Checks that ImageLoader.loadImage puts a decoded bitmap from a local file path into an ImageView
 * through the app's Glide setup, and that PhotoView reports a single tap to its view-tap listener.
 * Each test gets its own Robolectric activity and drives the main looper by hand.
 */
package app.uilibs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import app.base.util.ImageLoader
import app.image.request.AppRequestManager
import app.media.image.glide.module.GlideApp
import com.github.chrisbanes.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/** Image loading as the list adapters and viewers use it. */
@RunWith(RobolectricTestRunner::class)
class ImageLoadTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aLocalImageReachesItsView() {
        val file = File(activity.cacheDir, "avatar.png")
        // Writes a real 8x8 PNG, so the path points at a decodable file.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = ImageView(activity)
        // The fixed 64x64 size gives Glide a target size to load into.
        activity.setContentView(view, android.view.ViewGroup.LayoutParams(64, 64))
        // Shows that the app's generated Glide module, with its own request manager, is in use.
        assertTrue(GlideApp.with(view) is AppRequestManager)

        ImageLoader.loadImage(view, file.path)

        val deadline = System.currentTimeMillis() + 10_000
        // Glide decodes off the main thread, so the loop sleeps and drains the looper until a
        // bitmap arrives or 10 seconds pass; the assert after it fails on timeout.
        while (view.drawable !is BitmapDrawable && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(view.drawable is BitmapDrawable)
    }

    @Test
    fun aTapOnAPhotoReachesItsListener() {
        val photo = PhotoView(activity)
        var taps = 0
        photo.setOnViewTapListener { _, _, _ -> taps++ }
        photo.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        activity.setContentView(photo, android.view.ViewGroup.LayoutParams(100, 100))
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point 10 ms apart make one tap; the one-second idle lets
        // any delayed tap confirmation run before the count is read.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50f, 50f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(1, taps)
    }
}
