/*
 * Returns small files unchanged and compresses larger ones with the Luban library, then moves the
 * output to a .jpg in the options' folder.
 */
package app.base.util.compress

import app.core.AppHolder
import com.zenmelin.base.util.compress.Luban
import java.io.File
import java.io.IOException

/** Compresses one image with Luban's rule into the options' folder under their file name. */
class CompressEngine(private val options: Luban.Options) {

    @Throws(IOException::class)
    fun compress(level: Int, file: File?): File {
        val source = file ?: throw IOException("no file")
        // ignoreSize is in kilobytes, so with 100 any file up to 102400 bytes skips compression.
        if (source.length() <= options.ignoreSize * 1024L) {
            return source
        }
        val compressed = top.zibin.luban.Luban.with(AppHolder.application).get(source.path)
        val target = File(options.dir, (options.fileName ?: compressed.nameWithoutExtension) + ".jpg")
        // If renaming fails, the output is copied instead and overwrites any existing target.
        if (!compressed.renameTo(target)) {
            compressed.copyTo(target, true)
        }
        return target
    }
}
