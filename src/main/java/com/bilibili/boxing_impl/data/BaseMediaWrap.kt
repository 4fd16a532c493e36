/*
 * Wraps a BaseMedia as a Parcelable list entry of item type 1, adding a scale code (0 means ratio
 * 1, 1 means 1.33), a type code (0 image, 1 video) and a supportChange flag. Call
 * updateTypeAndScale to fill these from the media's width and height. After that, toggleScale and
 * getRatio read and flip the scale. createPostUri is separate: it makes an empty file in a per-day
 * folder under the cache directory.
 */
package com.bilibili.boxing_impl.data

import android.net.Uri
import android.os.Parcelable
import app.base.util.DateUtils
import app.base.util.FileUtils
import app.base.util.Logger
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize
import java.io.File

/**
 * 相册里用到的数据结构
 */
@Parcelize
data class BaseMediaWrap(
    val media: BaseMedia,

    /**
     * 1: 1.33, 0: 1
     */
    var scale: Int = 0,

    /**
     * 0: 图片, 1: 视频
     */
    var type: Int = 0,

    /**
     * 宽高比在 0.9~1.1 或 1.3~1.4 之间的图片为 false
     */
    var supportChange: Boolean = true
):
    MultiItemEntity, Parcelable {

    /**
     * Always 1, so a multi-item list can tell these entries apart from entries of other types.
     */
    override fun getItemType(): Int {
        return 1
    }

    fun getFileUri(): Uri {
        return Uri.fromFile(File(media.path))
    }

    fun createPostUri(): Uri {
        var result: File? = null
        val name = File(media.path).name
        // The folder is the cache dir plus "/post/" plus today's date, so files made on the same
        // day share one folder.
        val path = "${FileUtils.INSTANCE.cacheDir.absoluteFile}/post/" +
                "${DateUtils.INSTANCE.formatWithPattern(System.currentTimeMillis(), "yyyy.MM.dd")}/"
        val parent = File(path)
        var can = true
        if (!parent.exists()) {
            can = parent.mkdirs()
        }
        if (can) {
            Logger.log("post", "post file dir is ${parent.name}")
            result = File(parent, name)
            // An existing file with the same name is reused as it is, not replaced.
            if (!result.exists()) {
                can = result.createNewFile()
            }
        }
        if (!can) {
            result = null
        }
        // Uri.EMPTY is returned whenever the folder or the file could not be created.
        return if (result != null) Uri.fromFile(result) else Uri.EMPTY
    }

    fun getRatio(): Float {
        return if (scale == 0) 1f else 1.33f
    }

    fun toggleScale(): Float {
        scale = if (scale == 0) 1 else 0
        return getRatio()
    }

    fun updateTypeAndScale(): BaseMediaWrap {
        when (val origin = media) {
            is ImageMedia -> {
                type = 0
                if (origin.height != 0) {
                    val ratio = origin.width / origin.height.toFloat()
                    // For example, 1920x1080 gives 1.78 and so scale 1, while 1080x1080 gives 1.0
                    // and so scale 0. A height of 0 leaves every field as it was.
                    scale = if (ratio < 1.2f) 0 else 1
                    // For example, 4000x3000 gives 1.333, which falls in 1.3..1.4, so the flag
                    // becomes false.
                    supportChange = if (ratio in 0.9f..1.1f || ratio in 1.3f..1.4f ) {
                        false
                    } else true
                }
            }
            is VideoMedia -> {
                type = 1
                // Videos set type and scale only; supportChange keeps its earlier value.
                if (origin.height != 0) {
                    val ratio = origin.width / origin.height.toFloat()
                    scale = if (ratio < 1.2f) 0 else 1
                }
            }
        }
        return this
    }
}
