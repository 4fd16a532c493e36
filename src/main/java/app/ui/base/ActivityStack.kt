/*
 * Keeps a process-wide stack of BaseActivity instances and finishes them one at a time or all at
 * once. exitApp chains finishAll, the location client teardown, the analytics shutdown and the
 * process kill.
 */
package app.ui.base

import android.os.Process
import app.core.AppHolder
import app.location.LocationLiveData
import com.zenmelin.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import java.util.Stack

/**
 * 管理已打开activity的栈
 */
object ActivityStack {
    val activities: Stack<BaseActivity> by lazy { Stack<BaseActivity>() }

    fun finishActivity(activity: BaseActivity): BaseActivity {
        if (!activity.isFinishing) {
            activity.finish()
        }
        activities.remove(activity)
        return activity
    }

    fun finishAll() {
        val needFinish = activities.filter { !it.isFinishing }
        needFinish.forEach { it.finish() }
        activities.clear()
    }

    fun getTopActivity(): BaseActivity {
        // Throws NoSuchElementException when the stack is empty; use getTopActivityOrNull where
        // that can happen.
        return activities.lastElement()
    }

    fun getTopActivityOrNull(): BaseActivity? {
        return activities.lastOrNull()
    }

    fun exitApp() {
        try {
            finishAll()
            LocationLiveData.getInstance().client.onDestroy()
            //退出友盟统计
            MobclickAgent.onKillProcess(AppHolder.application!!.applicationContext)
            // Runs last, after all cleanup; an exception earlier in the block skips the kill and
            // is only printed.
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
