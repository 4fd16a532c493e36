/*
 * Acts as a ContentProvider under the "media" authority, so the external MediaStore image and
 * video URIs resolve to it. onCreate builds an in-memory SQLite database with one identical table
 * each for images and video, and query and insert choose the table from the URI path. install
 * registers the provider with Robolectric. add writes a small file and inserts its row through the
 * application's resolver, so install must run before add.
 */
package boxing.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/** The device's MediaStore for tests: an SQLite table per media kind behind the "media" authority. */
class FakeMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path opens an in-memory database, so all rows vanish with the provider.
        db = SQLiteDatabase.create(null)
        for (table in listOf("images", "video")) {
            db.execSQL("create table $table (_id integer primary key, _data text, _size integer, mime_type text," +
                    " width integer, height integer, duration integer, bucket_id text, bucket_display_name text," +
                    " date_modified integer)")
        }
        return true
    }

    private fun table(uri: Uri) = uri.pathSegments[1]

    /**
     * Selection, arguments and sort pass through unchanged, with no grouping.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query(table(uri), projection, selection, args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, db.insert(table(uri), null, values).toString())

    override fun getType(uri: Uri): String? = null
    /**
     * Delete and update change nothing and report 0 rows.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install() = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")

        /** Puts a file on the device and into the store; a larger [modified] is newer. */
        fun add(dir: File, name: String, bucket: String, modified: Long, video: Boolean = false, w: Int = 40, h: Int = 30): File {
            // The file holds 16 zero bytes, matching _size; it is not a real image.
            val file = File(dir, name).apply { writeBytes(ByteArray(16)) }
            val values = ContentValues().apply {
                put("_data", file.path); put("_size", 16); put("mime_type", if (video) "video/mp4" else "image/jpeg")
                // Every row gets duration 1000, images included.
                put("width", w); put("height", h); put("duration", 1000); put("bucket_id", bucket)
                put("bucket_display_name", "album $bucket"); put("date_modified", modified)
            }
            val uri = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            org.robolectric.RuntimeEnvironment.getApplication().contentResolver.insert(uri, values)
            return file
        }
    }
}
