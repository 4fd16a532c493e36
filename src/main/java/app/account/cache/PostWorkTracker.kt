/*
 * Follows WorkManager jobs that publish posts and turns their state changes into toasts, log lines
 * and PostContentStatus events. observe must run first, because it creates the MediatorLiveData
 * that track attaches each job's LiveData to. WorkInfoForwarder copies every update into that
 * mediator, and WorkStateObserver reacts to the merged stream. Job ids live in trackedIds; when
 * that set is empty at observe time, they are reloaded from the "keys" string set in the
 * post_key_maps preferences.
 */
package app.account.cache

import org.greenrobot.eventbus.EventBus

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.base.util.Logger
import app.core.AppHolder
import app.event.PostContentStatus
import app.location.ToastHelper
import java.util.UUID

object PostWorkTracker {
    private val sp: SharedPreferences by lazy {
        AppHolder.application!!.applicationContext.getSharedPreferences("post_key_maps", Context.MODE_PRIVATE)
    }
    /**
     * Ids currently followed; untrack removes an id once its job succeeds, is cancelled or fails.
     */
    val trackedIds = mutableSetOf<UUID>()
    private var liveWorkInfo: MediatorLiveData<WorkInfo>? = null

    /**
     * One instance serves every source added in track and writes each WorkInfo into whichever
     * mediator liveWorkInfo holds at that moment.
     */
    object WorkInfoForwarder: Observer<WorkInfo> {
        override fun onChanged(value: WorkInfo?) {
            liveWorkInfo!!.value = value
        }

    }

    class WorkStateObserver(private val toastHelper: ToastHelper): Observer<WorkInfo> {
        override fun onChanged(info: WorkInfo) {
            when (info.state) {
                WorkInfo.State.RUNNING -> {
                    toastHelper.showToast("动态正在后台进行发布...")
                    Logger.log("PostWork", "动态正在后台进行发布...")
                    // Status 0 is posted for running, blocked and enqueued, 1 for success and -1
                    // for cancelled or failed; blocked and enqueued only log, with no toast.
                    EventBus.getDefault().post(PostContentStatus(0))
                }
                WorkInfo.State.SUCCEEDED -> {
                    toastHelper.showToast("动态发布成功")
                    Logger.log("PostWork", "动态发布成功")
                    untrack(info.id)
                    EventBus.getDefault().post(PostContentStatus(1))
                }
                WorkInfo.State.BLOCKED -> {
                    Logger.log("PostWork", "动态发布暂停，稍后自动开启")
                    EventBus.getDefault().post(PostContentStatus(0))
                }
                WorkInfo.State.CANCELLED -> {
                    toastHelper.showToast("动态发布已经被取消")
                    Logger.log("PostWork", "动态发布已经被取消")
                    untrack(info.id)
                    EventBus.getDefault().post(PostContentStatus(-1))
                }
                WorkInfo.State.ENQUEUED -> {
                    Logger.log("PostWork", "动态发布后台进入队列")
                    EventBus.getDefault().post(PostContentStatus(0))
                }
                WorkInfo.State.FAILED -> {
                    // A missing msg key in the worker's output becomes an empty string, so the
                    // failure toast still shows.
                    val msg = info.outputData.getString("msg") ?: ""
                    toastHelper.showToast("动态发布失败:$msg")
                    Logger.log("PostWork", "动态发布失败 $msg")
                    untrack(info.id)
                    EventBus.getDefault().post(PostContentStatus(-1))
                }
            }
        }
    }

    fun observe(mainActivity: LifecycleOwner) {
        val toastHelper = ToastHelper()
        liveWorkInfo = MediatorLiveData<WorkInfo>()
        if (!liveWorkInfo!!.hasObservers()) {
            if (trackedIds.isEmpty()) {
                sp.getStringSet("keys", null)?.let {
                    trackedIds.addAll(it.map { UUID.fromString(it) })
                }
            }
            trackedIds.forEach { track(it) }
        }
        liveWorkInfo!!.observe(mainActivity, WorkStateObserver(toastHelper))
    }

    /**
     * Needs observe to have run first, since liveWorkInfo!! throws while it is null.
     */
    fun track(uuid: UUID) {
        liveWorkInfo!!.addSource(
            WorkManager.getInstance(AppHolder.application!!.applicationContext).getWorkInfoByIdLiveData(uuid),
            WorkInfoForwarder
        )
    }

    fun preferences(): SharedPreferences = sp

    /**
     * Only drops the id from memory; the stored key set and the attached source stay as they are.
     */
    fun untrack(uuid: UUID) {
        trackedIds.remove(uuid)
    }

    /**
     * Adds the id before attaching it, so a later observe in the same process re-tracks it from
     * memory without reading preferences.
     */
    fun preTrack(uuid: UUID) {
        trackedIds.add(uuid)
        track(uuid)
    }
}
