/*
 * WorkManager worker that downloads the file at input key "app_url" into the cache directory and
 * returns its path. doWork names the file from "file_name", or from the current time plus .apk.
 * download streams the response body to disk in chunks of up to 20 KiB and posts a
 * DownloadProgress event tagged with this work's id after each read. The output Data carries
 * "file_path" and "app_url".
 */
package com.zenmelin.base.mgrs

import android.content.Context
import androidx.annotation.Keep
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui.base.event.DownloadProgress
import app.image.request.ApiClient
import app.base.util.FileUtils
import okio.buffer
import okio.sink
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.UUID

@Keep
class `AppDownloadMgr$DownloadWork`(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {

        val url = inputData.getString("app_url")
        var path : String

        var fileName = inputData.getString("file_name")
        // Without a given name, the file is named after the current epoch milliseconds.
        if (fileName == null) fileName = "${System.currentTimeMillis()}.apk"

        println("AppDownloadMgr  文件下载开始 ---》 url:$url  thread:${Thread.currentThread()}")

        val id = this.id

        val _name = download(id, url!!, fileName)
        path = _name
        val output = Data.Builder().putString("file_path", path).putString("app_url", url).build()

        println("AppDownloadMgr 文件下载完成 ---》 path:$path" + "   thread:${Thread.currentThread()}")
        return Result.success(output)
    }

    private fun download(id: UUID, url: String, _name: String): String {

        var newFile: File? = File("${FileUtils.INSTANCE.cacheDir.absoluteFile}/$_name")
        val fileExists = try {
            val exists = File("${FileUtils.INSTANCE.cacheDir.absoluteFile}/$_name")
            exists.exists()
        } catch (e: Exception) {
            false
        }
        // An existing file is reused as it is; otherwise the file is created, and a creation
        // failure throws before any request is made.
        if (!fileExists) newFile = if (newFile!!.createNewFile()) newFile else null
        if (newFile == null) throw IllegalArgumentException("文件创建失败")

        val call = ApiClient.appApi.downloadFile(url)

        // execute is the synchronous call, and it runs on the worker's own background thread.
        val response = call.execute()

        // An unsuccessful response throws, so no path is returned for it.
        if (response.isSuccessful) {
            val body = response.body()!!
            body.source().use { inputSource ->

                val sink = newFile.sink()
                sink.buffer().use { bufferedSink ->
                    val buffer = bufferedSink.buffer

                    val maxRead = 20 * 1024L //20k
                    val contentLength = body.contentLength()
                    var len = 0L
                    var totalLen = 0L

                    while (len != -1L) {
                        len = inputSource.read(buffer, maxRead)
                        totalLen += len
                        // Writes complete buffered segments to the file so memory stays near one
                        // chunk; the rest goes out when the sink closes.
                        bufferedSink.emitCompleteSegments()
                        // An unknown or zero length posts no progress.
                        if (contentLength <= 0L) continue
                        // Percent read so far: 204800 of 1024000 bytes gives 20.
                        val progress = (totalLen * 100 / contentLength).toInt()
                        EventBus.getDefault().post(
                            DownloadProgress(
                                id,
                                progress
                            )
                        )
                    }
                }
            }
        } else throw IOException("文件下载失败")
        return newFile.absolutePath
    }
}
