/*
 * Keeps app-wide settings as delegated properties backed by one private SharedPreferences file,
 * opened on first access.
 */
package app.cache.prefs

import android.content.Context
import android.content.SharedPreferences
import app.core.AppHolder
import app.ext.prefs.bool
import app.ext.prefs.int
import app.ext.prefs.long
import app.ext.prefs.str

object AppPrefs {

    /**
     * AppHolder.application must already be set when a property is first read or written;
     * otherwise the !! throws.
     */
    val prefs: SharedPreferences by lazy {
        AppHolder.application!!.applicationContext.getSharedPreferences("app_default", Context.MODE_PRIVATE)
    }

    //需要软件升级时存放服务器上的软件版本号
    var serverVersion: String? by prefs.str("")

    //需要忽略升级信息时存放忽略的软件版本号
    var ignoreVersion: String? by prefs.str()

    //记录升级popup是否显示过
    var updateShown: Boolean by prefs.bool(false)

    //记录提醒用户开启通知的弹窗显示时间
    var ignoreNotifyDialogTimestamp: Long by prefs.long(0L)

    /**
     * Reads as 0 until a height has been stored.
     */
    var keyboardHeight: Int by prefs.int(0)
}
