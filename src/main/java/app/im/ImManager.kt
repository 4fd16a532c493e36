/*
 * Wraps the JMessage IM SDK in a process-wide singleton that remembers login state in
 * SharedPreferences and keeps a local copy of the blacklist. init must run first, because it
 * creates the preferences that login, logout and the login-state handler read; it starts the SDK
 * only in the main process and registers this object for SDK events. login skips the SDK when the
 * stored flag and user id already match; otherwise it stores the outcome of JMessageClient.login.
 * Both login paths notify the listener and refresh the blacklist. The onEventMainThread handlers
 * pass incoming messages and login-state changes to the listener.
 */
package app.im

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import androidx.core.content.edit

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetBlacklistCallback
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.event.LoginStateChangeEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import app.base.util.Logger

class ImManager {
    private var listener: ImMessageListener? = null
    private var initialized: Boolean = false
    private lateinit var prefs: SharedPreferences

    companion object {
        @Volatile
        private var instance: ImManager? = null

        @JvmStatic
        fun getInstance() = instance ?: synchronized(ImManager::class.java) {
            instance ?: ImManager().also { instance = it }
        }
    }

    /**
     * Holds user names. syncBlacklist replaces the whole list, while the add and remove callbacks
     * change single entries only after the server returns code 0.
     */
    private val blackList: MutableList<String> by lazy { mutableListOf<String>() }

    fun init(context: Context, isShowPush: Boolean, isDebug: Boolean): Boolean {
        // Assigned before the initialized check, so even a repeated init call leaves prefs set.
        prefs = context.getSharedPreferences("imsdk_keep", Context.MODE_PRIVATE)
        if (initialized) {
            Logger.log("ImSDK", "JMessage 已经初始化")
            return true
        }
        // only initialize inside the app's main process
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches only the entry with this pid whose process name equals the package name, so a
        // secondary process named like "pkg:remote" returns false here.
        val isSystemApp = activityManager.runningAppProcesses.any { processInfo ->
            processInfo.pid == pid && (context.applicationInfo.packageName == processInfo.processName)
        }
        if (!isSystemApp) {
            Logger.log("ImSDK", "JMessage 初始化不在主线程，已忽略")
            return false
        }
        JMessageClient.setDebugMode(isDebug)
        JMessageClient.init(context.applicationContext)
        if (!isShowPush) {
            JMessageClient.setNotificationFlag(0x80000000.toInt())
        } else {
            JMessageClient.setNotificationFlag(6)
        }
        // Registration lets the SDK call the onEventMainThread handlers below. initialized becomes
        // true only after this, so an init rejected by the process check can be retried.
        JMessageClient.registerEventReceiver(this)
        initialized = true
        Logger.log("ImSDK", "JMessage 初始化完成")
        return initialized
    }

    fun setListener(listener: ImMessageListener) {
        this.listener = listener
    }

    private val loggedKey = "sdk_logged_before"
    private val lastLoggedUIDKey = "sdk_last_logged_uid"

    fun isLoggedBefore() = prefs.getBoolean(loggedKey, false)

    fun login(uid: String) {
        // Fast path: when the flag is set and uid equals the stored last uid, no SDK call is made
        // and the listener is told at once.
        if (isLoggedBefore() &&
                uid == prefs.getString(lastLoggedUIDKey, "")) {
            listener?.run {
                onLoginSuccess(uid)
                // The blacklist refresh sits inside listener?.run, so it happens only when a
                // listener has been set.
                getInstance().syncBlacklist()
            }
            Logger.log("ImSDK", "JMessage 开始登录 账号:$uid 但是已经登录过了，忽略本次操作")
        } else {
            Logger.log("ImSDK", "JMessage 开始登录 账号:$uid")
            JMessageClient.login(uid, uid, object : BasicCallback() {
                override fun gotResult(code: Int, msg: String?) {
                    if (code == 0) {
                        Logger.log("ImSDK", "JMessage 登录成功 code:$code message:$msg")
                        // Both keys are written in one edit, so the fast path in later calls sees
                        // the flag and the uid together.
                        prefs.edit {
                            putBoolean(loggedKey, true)
                            putString(lastLoggedUIDKey, uid)
                        }
                        listener?.run {
                            onLoginSuccess(uid)
                            getInstance().syncBlacklist()
                        }
                    } else {
                        Logger.log("ImSDK", "JMessage 登录失败 code:$code message:$msg")
                        // Only the flag is cleared and the last uid is kept, so the next login
                        // call still goes through the SDK.
                        prefs.edit {
                            putBoolean(loggedKey, false)
                        }
                        listener?.run {
                            onLoginFailed(uid)
                        }
                    }
                }
            })
        }
    }

    fun logout() {
        // Clearing the flag and uid first means the next login always reaches
        // JMessageClient.login.
        prefs.edit {
            putBoolean(loggedKey, false)
            remove(lastLoggedUIDKey)
        }
        JMessageClient.logout()
    }

    fun syncBlacklist() {
        JMessageClient.getBlacklist(object : GetBlacklistCallback() {
            override fun gotResult(code: Int, msg: String?, infos: List<UserInfo>?) {
                if (code == 0) {
                    // A null list keeps the current entries; a non-null one, even if empty,
                    // replaces them all.
                    infos?.let {
                        blackList.clear()
                        blackList.addAll(it.map { userInfo -> userInfo.userName })
                    }
                    Logger.log("ImSDK", "黑名单列表同步成功 $code $msg")
                } else {
                    Logger.log("ImSDK", "黑名单列表同步失败 $code $msg")
                }
            }
        })
    }

    fun addToBlacklist(uid: String) {
        JMessageClient.addUsersToBlacklist(mutableListOf(uid), object : BasicCallback() {
            override fun gotResult(code: Int, msg: String?) {
                // add does not check for an existing entry, so the same name can appear twice;
                // removeAll in removeFromBlacklist drops every copy.
                if (code == 0) blackList.add(uid)
                Logger.log("ImSDK", "用户 $uid 加入黑名单${if (code == 0) "成功"
                else "失败,错误码:$code 描述:$msg"}")
            }
        })
    }

    fun removeFromBlacklist(uid: String) {
        JMessageClient.delUsersFromBlacklist(mutableListOf(uid), object : BasicCallback() {
            override fun gotResult(code: Int, msg: String?) {
                if (code == 0) blackList.removeAll { it == uid }
                Logger.log("ImSDK", "用户 $uid 移除黑名单${if (code == 0) "成功"
                else "失败,错误码:$code 描述:$msg"}")

                // The profile fetch runs whether or not the removal succeeded, and its result is
                // only logged.
                JMessageClient.getUserInfo(uid, object : GetUserInfoCallback() {
                    override fun gotResult(resultCode: Int, resultMsg: String?, userInfo: UserInfo?) {
                        Logger.log("ImSDK", "用户 $uid 获取接触拉黑后的个人信息${if (resultCode == 0) "成功"
                        else "失败,错误码:$resultCode 描述:$resultMsg"}")
                    }

                })


            }
        })
    }

    fun isBlacklisted(uid: String?): Boolean =
            if (TextUtils.isEmpty(uid)) false else blackList.contains(uid)

    fun onEventMainThread(event: MessageEvent) {
        listener?.run {
            // The single live message is wrapped in a one-element list; the true flag marks it as
            // live, unlike the false passed for offline batches.
            onMessages(true, listOf(event.message))
        }
    }

    fun onEventMainThread(event: OfflineMessageEvent) {
        val list = event.offlineMessageList

        listener?.run {
            onMessages(false, list)
        }

    }

    fun onEventMainThread(event: LoginStateChangeEvent) {
        val userInfo = event.myInfo
        // Events for a user other than the last stored uid are ignored. Otherwise the logged flag
        // is cleared, so the next login goes to the SDK.
        if (userInfo.userName != prefs.getString(lastLoggedUIDKey, "")) {
            return
        }
        prefs.edit {
            putBoolean(loggedKey, false)
        }

        // Each branch passes the reason's enum ordinal as the error code, along with a text
        // message; the else branch covers every reason not listed.
        when (event.reason) {
            LoginStateChangeEvent.Reason.user_logout -> {
                listener?.run {
                    onLoginError(event.reason.ordinal, "消息服务异常：用户已经被删除!")
                }
                Logger.log("ImSDK",
                        "用户登出消息服务")
            }

            LoginStateChangeEvent.Reason.user_deleted -> {
                listener?.run {
                    onLoginError(event.reason.ordinal, "消息服务异常：用户已经被删除!")
                }
                Logger.log("ImSDK",
                        "消息服务异常：用户已经被删除!")
            }

            LoginStateChangeEvent.Reason.user_password_change -> {
                Logger.log("ImSDK", "用户消息服务密码已经修改")
                listener?.run {
                    onLoginError(event.reason.ordinal, "用户消息服务密码已经修改")
                }
            }

            LoginStateChangeEvent.Reason.user_disabled -> {
                Logger.log("ImSDK",
                        "用户消息服务状态异常：用户不可用!")

                listener?.run {
                    onLoginError(event.reason.ordinal, "用户消息服务状态异常：用户不可用!")
                }
            }

            LoginStateChangeEvent.Reason.user_login_status_unexpected -> {
                Logger.log("ImSDK", "用户消息服务状态异常：未知异常!")

                listener?.run {
                    onLoginError(event.reason.ordinal, "用户消息服务状态异常：未知异常!")
                }
            }

            else -> {
                listener?.run {
                    onLoginError(event.reason.ordinal, "消息服务异常，请检查网络或重新登录")
                }

                Logger.log("ImSDK", "消息服务状态返回：状态未知")
            }
        }
    }


    /**
     * Used only by updateUserInfo; it logs the update result and does nothing else.
     */
    class UserInfoUpdateCallback : BasicCallback() {
        override fun gotResult(code: Int, msg: String?) {
            Logger.log("ImSDK", "更人资料更新 $code  $msg")
        }
    }


    fun updateUserInfo(nickname: String?, avatar: String?, sex: Int?) {
        val userInfo = JMessageClient.getMyInfo()
        // Nothing is updated when getMyInfo returns null.
        userInfo?.let {
            // Null arguments keep the current values. For sex, 0 maps to male and any other
            // non-null value maps to female, so 1 or 2 both give female.
            userInfo.nickname = nickname ?: userInfo.nickname
            userInfo.gender = if (sex == null) userInfo.gender
            else if (sex == 0) UserInfo.Gender.male
            else UserInfo.Gender.female
            // The avatar is written to the extras even when it is null.
            userInfo.setUserExtras("user_avatar", avatar)
            JMessageClient.updateMyInfo(UserInfo.Field.all, userInfo,
                    UserInfoUpdateCallback())
        }

    }
}
