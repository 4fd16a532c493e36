/*
 * Drives the Boxing picker, photo editor and crop screens under Robolectric with native graphics.
 * Before each test a media store is filled with two 400 × 300 PNGs and one video row. Robolectric
 * does not start the next activity by itself, so each test builds every following screen from the
 * intent the previous one recorded. Results go back with receiveResult, or are passed on as the
 * next screen's starting intent. The helpers set the shared BoxingManager config before the picker
 * is built, and wait for grid rows before tapping them.
 */
package com.bilibili.boxing_impl.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.avatar.PlaceholderItem
import boxing.media.FakeMediaStore
import boxing.ui.AlbumFragment
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.BoxingManager
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.config.BoxingCropOption
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.adapter.BoxingPhotoEditAdapter
import com.bilibili.boxing_impl.data.BaseMediaWrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

/** Picking from the device's albums, editing the picked photos, and the avatar crop, from the screens the app opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickAndEditTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun fillDevice() {
        FakeMediaStore.install()
        // The last argument orders the rows, higher being newer. With the newest first and the
        // camera tile at 0, the publish grid reads camera, clip.mp4 (3), shot.png (2), cam.png
        // (1), so tap(2) picks shot.png and tap(3) picks cam.png.
        FakeMediaStore.add(tmp.root, "cam.png", "cam", 1)
        FakeMediaStore.add(tmp.root, "shot.png", "shots", 2)
        FakeMediaStore.add(tmp.root, "clip.mp4", "cam", 3, video = true)
        // real 400 x 300 images behind the store's rows
        for (name in listOf("cam.png", "shot.png")) {
            val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            // Only the two PNGs get pixels on disk, as full-quality PNGs. The crop test relies on
            // their 400 × 300 size to expect a 1.33 frame.
            File(tmp.root, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /**
     * Repeats through testing.waitFor until the condition holds, so the checks below wait on a
     * state instead of asserting right after setup.
     */
    private fun pump(until: () -> Boolean) = testing.waitFor(10_000, 100, done = until)

    private fun openPicker(config: BoxingConfig): Pair<BoxingActivity, RecyclerView> {
        // BoxingManager is a process-wide singleton, so the config is replaced before the activity
        // is built and every test sets its own.
        BoxingManager.getInstance().boxingConfig = config
        val picker = Robolectric.buildActivity(BoxingActivity::class.java).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.media_recycleview)
        // Waits for both a non-empty adapter and a laid-out row 0; tapping needs a view holder,
        // not just an item count.
        pump { (grid.adapter?.itemCount ?: 0) > 0 && grid.findViewHolderForAdapterPosition(0) != null }
        return picker to grid
    }

    private fun RecyclerView.tap(position: Int) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out yet, so
        // the tap waits for the holder first.
        pump { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The publish setup: camera tile, paging and the EDIT viewer. The tests show this grid mixes
     * videos with photos.
     */
    private fun publishConfig() = BoxingConfig(BoxingConfig.Mode.VIDEO).needCamera(R.drawable.ic_boxing_camera)
        .needPaging(true).withViewer(BoxingConfig.ViewMode.EDIT)

    /** Picks one photo for a post and opens the photo editor on it; gives the editor and its strip. */
    private fun openEditorOnOnePhoto(): Pair<BoxingPhotoEditActivity, RecyclerView> {
        val (picker, grid) = openPicker(publishConfig())
        // Position 2 is shot.png, so the editor opens on that single photo.
        grid.tap(2)
        picker.findViewById<View>(R.id.btnNext).performClick()
        // The picker's result intent, carrying the picked media, becomes the editor's starting
        // intent.
        val editor = Robolectric.buildActivity(BoxingPhotoEditActivity::class.java, shadowOf(picker).resultIntent).setup().get()
        // Runs main-looper work posted up to one second ahead, so the editor's strip can fill.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        return editor to editor.findViewById(R.id.recyclerView)
    }

    @Test
    fun picksPhotosFromTheAlbumsAndReturnsThem() {
        val (picker, grid) = openPicker(publishConfig())
        // the publish picker lists the camera tile, then videos with the photos, newest first
        assertEquals(4, grid.adapter!!.itemCount)
        // Tapping shot.png and then cam.png; the result below keeps this tap order, not the grid
        // order.
        grid.tap(2)
        grid.tap(3)
        picker.findViewById<View>(R.id.btnNext).performClick()

        // Next must both set RESULT_OK and leave the picked media in the result intent for
        // Boxing.getResult.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val picked = Boxing.getResult(shadowOf(picker).resultIntent)!!
        assertEquals(listOf("shot.png", "cam.png"), picked.map { File(it.path).name })
    }

    @Test
    fun cameraTileOpensTheCameraScreen() {
        val (picker, grid) = openPicker(publishConfig())
        // Position 0 is the camera tile, and it starts the camera screen with a plain start, not
        // one for a result.
        grid.tap(0)
        val camera = shadowOf(picker).nextStartedActivity
        assertEquals(BoxingCameraActivity::class.java.name, camera.component!!.className)
        // Building the camera activity from the recorded intent checks that the intent is enough
        // for that screen to set up and show.
        assertTrue(Robolectric.buildActivity(BoxingCameraActivity::class.java, camera).setup().get().window.decorView.isShown)
    }

    @Test
    fun switchingAlbumShowsItsMediaAndName() {
        val (picker, grid) = openPicker(publishConfig())
        // single() also asserts that the picker holds exactly one fragment.
        val fragment = picker.supportFragmentManager.fragments.single() as AlbumFragment
        // Three albums: the "all" entry plus the cam and shots albums of the rows added in setup.
        pump { fragment.albumAdapter!!.itemCount == 3 }
        // Tapping the title opens the album popup read on the next line.
        AlbumFragment.getTitleBar(fragment)!!.titleView.performClick()
        val albums = fragment.popupWindow!!.contentView.findViewById<RecyclerView>(R.id.album_recycleview)

        // albums: all, then the newest one first ("shots")
        albums.tap(1)
        // The shots album holds only shot.png, so two items means camera tile plus that photo.
        pump { grid.adapter!!.itemCount == 2 }
        assertEquals("album shots", AlbumFragment.getTitleBar(fragment)!!.titleView.text.toString())
        // Choosing an album must also dismiss the popup.
        assertTrue(!fragment.popupWindow!!.isShowing)
    }

    @Test
    fun albumPopupFitsBelowTheTitleBar() {
        val (picker, _) = openPicker(publishConfig())
        val fragment = picker.supportFragmentManager.fragments.single() as AlbumFragment
        val bar = AlbumFragment.getTitleBar(fragment)!!
        bar.titleView.performClick()
        // The popup may take at most the screen height left under the title bar.
        assertTrue(fragment.popupWindow!!.height <= picker.resources.displayMetrics.heightPixels - bar.height)
    }

    @Test
    fun editedPhotosAreCroppedToFilesForTheComposer() {
        val (picker, grid) = openPicker(publishConfig())
        // Picks shot.png, whose 4:3 size sets the expected crop frame below.
        grid.tap(2)
        picker.findViewById<View>(R.id.btnNext).performClick()
        // the result handler passes the picker's result on to the editor
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A bare fragment is attached with commitNow, so launch can start the editor for a result
        // from a fragment that is already added.
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        BoxingPhotoEditActivity.launch(fragment, shadowOf(picker).resultIntent, 10003)

        // The editor is built from the host activity's recorded start-for-result, which is the
        // intent launch produced.
        val editor = Robolectric.buildActivity(BoxingPhotoEditActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        editor.findViewById<View>(R.id.btnNext).performClick()
        // Next crops in the background; the result intent is read only once the editor is
        // finishing.
        pump { editor.isFinishing }

        val wraps = shadowOf(editor).resultIntent
            .getParcelableArrayListExtra<BaseMediaWrap>("com.bilibili.boxing.Boxing.result.wrap")!!
        // The cropped file keeps the source name, shot.png.
        val out = File(wraps.single().createPostUri().path!!)
        assertEquals("shot.png", out.name)
        // a 4:3 photo gets the 1.33 frame
        val size = BitmapFactory.decodeFile(out.path).let { it.width.toFloat() / it.height }
        // 400 / 300 = 1.333, checked within 0.02.
        assertEquals(1.33f, size, 0.02f)
    }

    @Test
    fun editorAddsMoreFromAPickerOfPhotosOnly() {
        val (editor, strip) = openEditorOnOnePhoto()
        pump { strip.findViewHolderForAdapterPosition(0) != null }
        // A long press on the first strip item starts a new picker for a result.
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val more = Robolectric.buildActivity(BoxingActivity::class.java, shadowOf(editor).nextStartedActivityForResult.intent)
            .setup().get().findViewById<RecyclerView>(R.id.media_recycleview)
        // Waits past a single item, so more than the camera tile has loaded.
        pump { more.adapter!!.itemCount > 1 }
        // the camera tile and the two photos; the video is not offered to the photo editor
        assertEquals(3, more.adapter!!.itemCount)
    }

    @Test
    fun editorStripKeepsItsAddButtonLastWhenPhotosAreAdded() {
        val (_, strip) = openEditorOnOnePhoto()
        val adapter = strip.adapter as BoxingPhotoEditAdapter
        // Adds a second photo; with the first one at 0 and the new one at 1, the add placeholder
        // must move to position 2.
        adapter.addData(listOf(BaseMediaWrap(ImageMedia("9", File(tmp.root, "cam.png").path))))
        pump { strip.findViewHolderForAdapterPosition(2) != null }
        assertTrue(adapter.getItem(2) is PlaceholderItem)
    }

    @Test
    fun avatarCropWritesASquareFileThatThePickerReturns() {
        // No camera tile is asked for here, so position 0 is a photo, and a crop option makes
        // tapping it start the crop screen for a result.
        val (picker, grid) = openPicker(BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
            .withViewer(BoxingConfig.ViewMode.EDIT).withCropOption(BoxingCropOption(Uri.EMPTY)))
        grid.tap(0)
        val cropRequest = shadowOf(picker).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(BoxingCropActivity::class.java, cropRequest.intent).setup().get()
        val cropView = crop.findViewById<com.lyft.android.scissors.CropView>(R.id.cropView)
        // Saving needs the loaded image, so the test waits for the CropView's drawable first.
        pump { cropView.drawable != null }
        crop.findViewById<TextView>(R.id.btnNext).performClick()
        pump { crop.isFinishing }

        // Hands the crop screen's result back to the picker, which then sets its own result with
        // the cropped file.
        shadowOf(picker).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        val avatar = File(Boxing.getResult(shadowOf(picker).resultIntent)!!.single().path)
        assertTrue(avatar.exists())
        val bitmap = BitmapFactory.decodeFile(avatar.path)
        // An avatar crop must give equal width and height.
        assertEquals(bitmap.width, bitmap.height)
    }
}
