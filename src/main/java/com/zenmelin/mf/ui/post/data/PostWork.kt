/*
 * Runs as a background WorkManager job that uploads a post's media and then creates the post.
 * doWork reads "postType" from the input data and sends the job down either a video path or a
 * photo path; both read the same input keys (photos, content, location, postType, scale). Each
 * path uploads files on Dispatchers.IO one at a time and posts PostContentProgress events on
 * EventBus as it goes. It then calls createPost with the returned URLs. Failures return
 * Result.failure, mostly with "code" and "msg" in the output data.
 */
package com.zenmelin.mf.ui.post.data

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.event.PostContentProgress
import app.image.request.ApiClient
import app.image.request.ApiResult2
import app.location.ImageUploader
import app.base.util.FileUtils
import app.base.util.Logger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.greenrobot.eventbus.EventBus

class PostWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {


    /**
     * A missing postType reads as 0, so it goes to the photo path; every other value is treated as
     * a video post.
     */
    override suspend fun doWork(): Result {
        val type = inputData.getInt("postType", 0)
        if (type != 0) {
            return uploadVideo()
        }
        return uploadPhotos()
    }

    /**
     * The first entry of "photos" is the video file; a frame from it is saved as a PNG and
     * uploaded as the cover after the video itself.
     */
    suspend fun uploadVideo():Result = coroutineScope {
        val photos = inputData.getStringArray("photos")
        val content = inputData.getString("content")
        val location = inputData.getString("location")
        val postType = inputData.getInt("postType", 0)
        val scale = inputData.getInt("scale", 0)
        if (photos.isNullOrEmpty()) {
            return@coroutineScope Result.failure(Data.Builder().apply {
                putInt("code", -1)
                putString("msg", "视频路劲丢失，请稍候重试")
            }.build())
        }
        val videoPath = photos[0]
        val media = MediaMetadataRetriever()
        // The retriever is released in finally even when setDataSource throws; a null frame fails
        // on !! before any upload starts.
        val image = try {
            media.setDataSource(videoPath)
            media.frameAtTime!!
        } finally {
            media.release()
        }
        // The name is the current millisecond count, a dash and the file name, taken before the
        // thumbnail is built.
        val videoName = uniqueFileName(videoPath)

        // For /x/clip.mp4 the thumbnail becomes clip.png in the cache dir, so two videos with the
        // same base name share this file.
        val ofn = stripExtension(videoPath)
        val bitmapName = "${ofn}.png"
        val file = File(FileUtils.INSTANCE.cacheDir, bitmapName)

        try {
            // Deleting first lets createNewFile return true, so fresh bytes are written instead of
            // the block being skipped.
            if (file.exists()) {
                file.delete()
            }
            if (file.createNewFile()) {
                val bos = ByteArrayOutputStream()
                // PNG is lossless, so Bitmap.compress ignores the quality argument 0 here.
                image.compress(Bitmap.CompressFormat.PNG, 0, bos)
                val bitmapData = bos.toByteArray()
                //write the bytes in file
                FileOutputStream(file).use { fos ->
                    fos.write(bitmapData)
                    fos.flush()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("FileUtil", "create bitmap file error");
            // A partly written file is removed so the existence check below reports the thumbnail
            // as missing.
            file.delete()
        }
        val imgPath: String? = if (file.exists()) file.absolutePath else null

        if (imgPath == null) {
            return@coroutineScope Result.failure(Data.Builder().apply {
                putInt("code", -1)
                putString("msg", "视频缩略图获取失败，请稍候重试")
            }.build())
        }

        // The video goes up before the thumbnail; if it fails, the thumbnail is never uploaded and
        // the failure carries no output data.
        val videoUri = GlobalScope.async(Dispatchers.IO) {
            ImageUploader.uploadImage(videoName, videoPath, shouldCompress = false)
        }.await()
        // Progress 70 is posted before the result is checked, even when the video upload failed.
        EventBus.getDefault().post(PostContentProgress(70))
        if (videoUri.data == null) {
            return@coroutineScope Result.failure()
        }
        val imageName = uniqueFileName(imgPath)
        val imgUri = GlobalScope.async(Dispatchers.IO){
            ImageUploader.uploadImage(imageName, imgPath, shouldCompress = false)
        }.await()
        EventBus.getDefault().post(PostContentProgress(90))
        if (imgUri.data == null) {
            return@coroutineScope Result.failure(Data.Builder().apply {
                putInt("code", -1)
                putString("msg", "视频上传失败，请稍候重试")
            }.build())
        }

        // The cover pairs the "scale" input with the thumbnail URL.
        val cover = mapOf("scale" to scale, "url" to imgUri.data)
        val result = ApiClient.appApi.createPost(mapOf("content" to content,
            "cover" to cover,
            "video" to videoUri.data,
            "postType" to postType,
            "location" to location))

        EventBus.getDefault().post(PostContentProgress(100))
        if (result.isSuccess()) {
            return@coroutineScope Result.success()
        }
        return@coroutineScope Result.failure(Data.Builder().apply {
            putInt("code", result.code)
            putString("msg", result.msg)
        }.build())
    }

    suspend fun uploadPhotos():Result = coroutineScope {
        val photos = inputData.getStringArray("photos")
        val content = inputData.getString("content")
        val location = inputData.getString("location")
        val postType = inputData.getInt("postType", 0)
        val scale = inputData.getInt("scale", 0)
        val reqList = ArrayList<ApiResult2<String?>>()
        if (photos.isNullOrEmpty()) {
            return@coroutineScope Result.failure(Data.Builder().apply {
                putInt("code", -1)
                putString("msg", "图片路劲丢失，请稍候重试")
            }.build())
        }
        val size = photos.size

        // 每生成一个url,进度+(90/size)
        val offset = (90 / size)
        // photos are compressed and uploaded one after another
        photos.forEachIndexed { index, path ->
            val newPath = GlobalScope.async(Dispatchers.IO) {
                ImageUploader.compressImage(path)
            }.await()
            val uploaded = GlobalScope.async(Dispatchers.IO) {
                ImageUploader.uploadImage(uniqueFileName(path), newPath, shouldCompress = false)
            }.await()
            EventBus.getDefault().post(PostContentProgress((index + 1) * offset))
            reqList.add(uploaded)
        }
        // The post goes out only when every photo was uploaded; one failed upload fails the post.
        val urlList = reqList.filter { it.isSuccess() }.map { it.data }

        // urlList keeps only successful results, so any failed upload leaves it shorter than size.
        if (urlList.size < size) {
            return@coroutineScope Result.failure(Data.Builder().apply {
                putInt("code", -2)
                putString("msg", "图片上传异常，请稍候重试")
            }.build())
        }

        // The first photo's URL doubles as the cover.
        val cover = mapOf("scale" to scale, "url" to urlList[0])
        val result = ApiClient.appApi.createPost(mapOf("content" to content, "cover" to cover, "photos" to urlList,
            "postType" to postType, "location" to location))

        EventBus.getDefault().post(PostContentProgress(100))

        if (result.isSuccess()) {
            return@coroutineScope Result.success()
        }
        return@coroutineScope Result.failure(Data.Builder().apply {
            putInt("code", result.code)
            putString("msg", result.msg)
        }.build())
    }

    /**
     * For /a/img.jpg this returns the current millisecond count followed by "-img.jpg"; two
     * same-named files in the same millisecond get equal names.
     */
    fun uniqueFileName(p: String):String {
        val path = File(p)
        val filename = path.name
        val stamp = System.currentTimeMillis()

        return "$stamp-${filename}"
    }

    /**
     * Cuts at the first dot: "clip.final.mp4" gives "clip", and a name with no dot is returned
     * whole.
     */
    fun stripExtension(v: String): String {
        val file = File(v)
        val filename = file.name
        val last = filename.indexOf(".")
        return if (last == -1) filename else filename.substring(0, last)
    }
}
