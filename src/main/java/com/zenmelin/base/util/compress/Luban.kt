package com.zenmelin.base.util.compress

import android.graphics.Bitmap
import java.io.File

/** One compression job: the image file and the options, with the output going into dir. */
class Luban(dir: File) {

    var file: File? = null

    val options = Options(dir)

    class Options(val dir: File) {
        /** Output name without extension. */
        var fileName: String? = null
        /** Files up to this many KB are kept as they are. */
        var ignoreSize: Int = 100
        var format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        var level: Int = 3
    }
}
