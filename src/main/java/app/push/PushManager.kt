/*
 * Wraps the Umeng PushAgent singleton so the app can register the device for push and bind a
 * numeric id as an alias. init stores the debug flag, sets notification display options and starts
 * asynchronous registration through RegisterCallback. When registration succeeds, that callback
 * stores the token, replays any alias request setAlias2 had deferred, then passes the token to the
 * caller. All state lives in this object, and debugEnabled chooses the alias prefix, so init
 * should run before the alias methods.
 */
package app.push

import android.content.Context
import android.util.Log
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler

object PushManager {
    /**
     * Also gates all logging through log.
     */
    @JvmField var debugEnabled = false
    private var deviceToken:  String? = null
    private var aliasPending = false
    /**
     * Only the latest deferred id is kept; a later call overwrites an earlier one.
     */
    private var pendingAliasId: Long? = null

    fun init(
        context: Context,
        debug: Boolean,
        messageHandler: UmengMessageHandler? = null,
        onDeviceToken: ((token: String) -> Unit)? = null,
    ) {
        debugEnabled = debug
        val appContext = context.applicationContext
        val pushAgent = PushAgent.getInstance(appContext)

        pushAgent.notificationChannelName = "消息通知"
        pushAgent.setNotificaitonOnForeground(false)
        pushAgent.displayNotificationNumber = 3

        log("umeng push device token is start register")
        // deviceToken stays null until RegisterCallback.onSuccess runs.
        pushAgent.register(RegisterCallback(appContext, onDeviceToken))

        messageHandler?.let { pushAgent.messageHandler = it }
    }

    // Without a device token yet, the alias is remembered and set once registration succeeds
    fun setAlias2(context: Context, id: Long) {
        if (deviceToken == null) {
            pendingAliasId = id
            aliasPending = true
            return
        }
        aliasPending = false
        // Example: with debug on and id 42, the alias is "dev_42" with type "alias_id";
        // deleteAlias2 must build the same string to remove it.
        val prefix = if (debugEnabled) "dev_" else "prod_"
        getPushAgent(context).setAlias(
            "$prefix$id",     // alias
            "alias_id",       // aliasType
            AliasSetCallback,
        )
    }

    fun deleteAlias2(context: Context, id: Long) {
        val prefix = if (debugEnabled) "dev_" else "prod_"
        getPushAgent(context).deleteAlias(
            "$prefix$id",   // alias
            "alias_id",     // aliasType
            AliasDeleteCallback,
        )
    }

    // ---- 内部回调 ----
    private class RegisterCallback(
        private val context: Context,
        private val onDeviceToken: ((token: String) -> Unit)?,
    ) : IUmengRegisterCallback {

        override fun onSuccess(token: String) {
            deviceToken = token
            log("umeng push device token is $deviceToken")
            // token 就绪后处理 pending alias
            if (aliasPending) {
                // The token is now set, so setAlias2 clears aliasPending and does not defer again;
                // this runs before onDeviceToken.
                pendingAliasId?.let { setAlias2(context, it) }
            }
            onDeviceToken?.invoke(token)
        }

        override fun onFailure(errCode: String, errDesc: String) {
            // The token stays null, so a deferred alias is never applied.
            log("umeng push device token register failed $errCode   $errDesc")
        }
    }

    private object AliasSetCallback : UTrack.ICallBack {
        override fun onMessage(isSuccess: Boolean, message: String) {
            log("alias id set is $isSuccess  $message")
        }
    }

    private object AliasDeleteCallback : UTrack.ICallBack {
        override fun onMessage(isSuccess: Boolean, message: String) {
            log("alias id delete is $isSuccess  $message")
        }
    }

    private fun getPushAgent(context: Context) = PushAgent.getInstance(context.applicationContext)

    /**
     * A null message logs as an empty string.
     */
    private fun log(msg: Any?) { if (debugEnabled) Log.d("UMengPushMgr", msg?.toString() ?: "") }
}
