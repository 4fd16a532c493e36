/*
 * Compresses local images and uploads images to Qiniu storage. uploadImage first asks the backend
 * for an upload token for a bucket and key. It then gets a file, through Glide for URLs or from
 * the local path, and puts it synchronously with the shared, lazily built UploadManager. The
 * stored key is returned directly or passed to a backend identify call. compressImage is separate
 * and writes a JPEG into a dated cache folder.
 */
package app.location

import android.graphics.Bitmap
import app.base.util.DateUtils
import app.base.util.FileUtils
import app.base.util.Logger
import app.base.util.compress.CompressEngine
import app.core.AppHolder
import app.image.request.ApiClient
import app.image.request.ApiResult2
import com.bumptech.glide.Glide
import com.zenmelin.base.R
import com.zenmelin.base.util.compress.Luban
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.umeng.socialize.sina.helper.MD5
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.util.Collections
import java.util.concurrent.TimeUnit

object ImageUploader {

    /**
     * Built once, under a lock, on first use and shared by every upload; chunks are 512 KiB
     * (256*1024*2) and chunked upload starts above 1 MiB (512*1024*2), while HTTPS is used only
     * when no host override property is set.
     */
    val uploadManager: UploadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        UploadManager(
            Configuration.Builder()
                //设置分片上传时，每片的大小
                .chunkSize(256 * 1024 * 2)
                //设置启用分片上传阀值
                .putThreshhold(512 * 1024 * 2)
                //设置连接超时
                .connectTimeout(10)
                //设置是否使用https上传域名
                .useHttps(System.getProperty("mf.upload.host") == null)
                // The setting mf.upload.host (a system property) names the upload host to use instead.
                .apply { System.getProperty("mf.upload.host")?.let { zone(FixedZone(arrayOf(it))) } }
                //设置请求超时
                .responseTimeout(60)
                .build()
        )
    }

    /**
     * Compresses the file at filePath into a JPEG under cacheDir/post/<yyyy.MM.dd>/, named by an
     * MD5 hex of a timestamp string, and returns the result's absolute path; an IOException from
     * the engine is rethrown.
     */
    fun compressImage(filePath: String): String {
        var newFile: File? = null
        val fileName = MD5.hexdigest("dynamic_" + System.currentTimeMillis())
        val file = File(filePath)
        val now = System.currentTimeMillis()
        val compressorPath = "${FileUtils.INSTANCE.cacheDir.absoluteFile}/post/${DateUtils.INSTANCE.formatWithPattern(now, "yyyy.MM.dd")}/"
        var dir: File? = File(compressorPath)
        if (!dir!!.exists() && !dir.mkdirs()) {
            dir = null
        }
        if (!dir!!.isDirectory || !dir.exists() && !dir.mkdirs()) {
            throw IllegalArgumentException("The cacheDir must be Directory")
        }
        val luban = Luban(dir)
        luban.file = file
        Collections.singletonList(file)
        val options = luban.options
        options.fileName = fileName
        options.ignoreSize = 800
        options.format = Bitmap.CompressFormat.JPEG
        options.level = 4
        // The engine gets the same options object, so the file name and JPEG format set above
        // decide the output file.
        val engine = CompressEngine(options)
        try {
            newFile = engine.compress(luban.options.level, luban.file)
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
        val filePath = newFile!!.path
        val f: File? = File(filePath)
        var fileSize: Long = 0
        if (f!!.exists()) {
            fileSize = f.length()
        } else {
            Logger.log("获取文件大小", "文件不存在!")
        }

        // 文件大小转换
        val df = DecimalFormat("#.00")
        // The size in KiB with two decimals is only logged, e.g. 153600 bytes gives "150.00" and
        // logs 150.0; a missing file leaves it at 0.
        val format: Double = df.format(fileSize.toDouble() / 1024).toDouble()
        Logger.log("tag", "Luban压缩后:$format")
        Logger.log("tag", "文件路径：" + newFile.absolutePath)
        return newFile.absolutePath
    }

    /**
     * Returns the token call's result unchanged if it failed, a -1 result with null data if the
     * put fails, and otherwise the stored key or the identify result; syncPut and the Glide get
     * block the calling thread.
     */
    suspend fun uploadImage(fileName: String, filePath: String, folder: String = "avatar", shouldCompress: Boolean = true, identify: Int? = 0): ApiResult2<String?> {
        var shouldCompress = shouldCompress
        val key = "$folder/$fileName"
        val context = AppHolder.application!!.applicationContext
        // The isBlackStyle resource flag chooses which bucket the token is issued for.
        val isBlackStyle = context.resources.getBoolean(R.bool.isBlackStyle)
        val bucket = if (isBlackStyle) "spade-a" else "kongapp"
        val apiResult = ApiClient.mainApi.getQiniuToken(bucket, key)
        if (!apiResult.isSuccess()) {
            return apiResult
        }
        val f: File
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            // Remote URLs are fetched through Glide, waiting at most 10 seconds (the get throws on
            // timeout), and such files never go to identify.
            f = Glide.with(AppHolder.application!!.applicationContext).asFile().load(filePath).submit()[10, TimeUnit.SECONDS]
            shouldCompress = false
        } else {
            f = File(filePath)
        }
        if (!f.exists()) {
            throw IllegalArgumentException("file not exits")
        }
        // apiResult.data is the token issued for this exact key, and the put uses the same key.
        val uploadResult = uploadManager.syncPut(f, key, apiResult.data, null)
        if (!uploadResult.isOK) {
            return ApiResult2(-1, null, "图片上传失败", 0L)
        }
        // The key comes from the storage response and is null if the response has none.
        val qiniuKey = uploadResult.response.optString("key", null)
        // Here shouldCompress only decides whether the backend identify call runs with the
        // identify argument.
        return if (shouldCompress) {
            ApiClient.mainApi.qiniuIdentify(qiniuKey, identify)
        } else {
            ApiResult2(data = qiniuKey)
        }
    }

}
