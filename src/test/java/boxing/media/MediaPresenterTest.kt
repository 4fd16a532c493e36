/*
 * Fills FakeMediaStore with five entries and checks what MediaPresenterImpl reports to a stub
 * MediaView. The stub keeps the last media list, the cursor total and the album list in fields.
 * Tests call loadAlbums or loadAlbum and then waitFor until the field they need is set, since
 * results arrive asynchronously. The boxing config is reset to MULTI_IMG before each test.
 */
package boxing.media

import android.content.ContentResolver
import boxing.media.presenter.MediaPresenter
import boxing.media.presenter.MediaPresenterImpl
import boxing.media.presenter.MediaView
import com.bilibili.boxing.model.BoxingManager
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.AlbumEntity
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.model.entity.impl.VideoMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.waitFor

/** The picker's presenter reads the device's media and albums from MediaStore. */
@RunWith(RobolectricTestRunner::class)
class MediaPresenterTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * These stay null, or -1, until the view callback fires; waitFor polls on them.
     */
    private var medias: List<BaseMedia>? = null
    private var total = -1
    private var albums: List<AlbumEntity>? = null

    private val view = object : MediaView {
        override fun setPresenter(presenter: MediaPresenter) {}
        override fun showMedia(list: List<BaseMedia>?, cursor: Int) { medias = list; total = cursor }
        override fun showAlbums(list: List<AlbumEntity>?) { albums = list }
        override fun showLoading() {}
        override fun getContentResolver(): ContentResolver = RuntimeEnvironment.getApplication().contentResolver
    }

    @Before
    fun fillDevice() {
        FakeMediaStore.install()
        val dir = tmp.root
        FakeMediaStore.add(dir, "a.jpg", "cam", 1)
        FakeMediaStore.add(dir, "b.jpg", "shots", 2)
        FakeMediaStore.add(dir, "c.jpg", "cam", 3, w = 120, h = 90)
        // The row for gone.jpg stays, but its file is deleted.
        FakeMediaStore.add(dir, "gone.jpg", "cam", 4).delete()
        // With modified 5, the video is the newest entry.
        FakeMediaStore.add(dir, "v.mp4", "cam", 5, video = true, w = 640, h = 360)
        BoxingManager.getInstance().boxingConfig = BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
    }

    @Test
    fun albumsGroupImagesByBucketAfterTheAllAlbum() {
        MediaPresenterImpl(view).loadAlbums()
        waitFor { albums != null }
        val list = albums!!
        // The first album has an empty bucket id and is the all album, followed by "cam" and
        // "shots".
        assertEquals(listOf("", "cam", "shots"), list.map { it.mBucketId })
        // All 4 counts the image rows a, b, c and gone; cam 3 counts a, c and gone; shots 1 counts
        // b. The missing file still counts and the video does not.
        assertEquals(listOf(4, 3, 1), list.map { it.mCount })
        assertTrue(list[0].mIsSelected)
        // the newest image of each album is its cover
        assertEquals(listOf("gone.jpg", "gone.jpg", "b.jpg"), list.map { it.mImageList[0].path.substringAfterLast('/') })
        // The album name comes from bucket_display_name.
        assertEquals("album shots", list[2].mBucketName)
    }

    @Test
    fun oneAlbumListsItsExistingImagesNewestFirst() {
        MediaPresenterImpl(view).loadAlbum(0, "cam")
        waitFor { medias != null }
        // gone.jpg is left out because its file is missing, leaving c (3) before a (1).
        assertEquals(listOf("c.jpg", "a.jpg"), medias!!.map { it.path.substringAfterLast('/') })
        // The total of 3 is cam's image row count and still includes the missing file.
        assertEquals(3, total)
        val newest = medias!![0] as ImageMedia
        // The size comes from the width and height columns.
        assertEquals(120 to 90, newest.width to newest.height)
    }

    @Test
    fun videoModeListsPhotosAndVideosTogetherNewestFirst() {
        // In VIDEO mode, v.mp4 (modified 5) comes first, ahead of the images.
        BoxingManager.getInstance().boxingConfig = BoxingConfig(BoxingConfig.Mode.VIDEO)
        MediaPresenterImpl(view).loadAlbum(0, "cam")
        waitFor { medias != null }
        assertEquals(listOf("v.mp4", "c.jpg", "a.jpg"), medias!!.map { it.path.substringAfterLast('/') })
        val video = medias!![0] as VideoMedia
        assertEquals(BaseMedia.TYPE.VIDEO, video.type)
        assertEquals(640, video.width)
    }
}
