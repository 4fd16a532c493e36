package app.image

import android.graphics.Bitmap
import com.yalantis.ucrop.model.ExifInfo

/** Where and how an edited photo is written. */
class ImageParams(
    @JvmField val maxResultWidth: Int,
    @JvmField val maxResultHeight: Int,
    @JvmField val compressFormat: Bitmap.CompressFormat,
    @JvmField val quality: Int,
    @JvmField val imageInputPath: String?,
    @JvmField val imageOutputPath: String?,
    @JvmField val exifInfo: ExifInfo?
)
