/*
 * Packs a PostRequest into WorkManager input data and schedules a one-time PostWork job that may
 * only run while a network is connected. Returns the request's id so callers can track the job.
 */
package app.post.request

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.core.AppHolder
import app.ui.base.DataSource
import com.zenmelin.mf.ui.post.data.PostWork
import java.util.UUID

class PostWorkScheduler : DataSource {

    fun enqueue2(request: PostRequest): UUID {

        // Data accepts arrays but not lists, so photos is converted with toTypedArray.
        val dataBuilder = Data.Builder()
            .putAll(
                mapOf(
                    "postType" to request.postType,
                    "scale" to request.scale,
                    "photos" to request.photos.toTypedArray(),
                    "content" to request.content,
                    "location" to request.location
                )
            ).build()

        val constraint = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        // The "dynamic" tag lets every job scheduled here be queried or cancelled together.
        val request =
            OneTimeWorkRequest.Builder(PostWork::class.java).setConstraints(constraint).addTag("dynamic").setInputData(dataBuilder).build()
        // AppHolder.application must already be set, or the !! throws before anything is enqueued.
        val context = AppHolder.application!!.applicationContext
        WorkManager.getInstance(context).enqueue(request)
        return request.id
    }
}
