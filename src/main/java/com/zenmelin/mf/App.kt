package com.zenmelin.mf

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.widget.Toast
import androidx.work.Configuration
import app.account.cache.UserSessionCache
import app.base.util.Logger
import app.core.AppHolder
import app.error.HttpErrorHandler
import app.image.request.ApiClient
import app.error.ImEventBridge
import app.error.UmengPushHandler
import app.im.ImManager
import app.pay.ImageLoader
import app.push.PushManager
import app.ui.base.ActivityStack
import com.umeng.commonsdk.UMConfigure
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.login.LoginActivity

/**
 * The process: sets up each part of the app at start, and holds the app-wide actions (logout,
 * exit) that screens ask for.
 */
class App : Application(), Configuration.Provider {

    /** From the manifest's android:debuggable. */
    val isDebug: Boolean get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    private var lastExitPress = 0L

    private val httpErrorHandler by lazy { HttpErrorHandler(this) }

    /** WorkManager (the background post upload) starts on first use with this configuration. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppHolder.application = this
        Logger.INSTANCE.setEnabled(isDebug, "pf-spade-proj")
        ApiClient.init(httpErrorHandler, isDebug, if (isDebug) "debug" else "release")
        ImManager.getInstance().init(this, true, isDebug)
        ImManager.getInstance().setListener(ImEventBridge())
        ImageLoader.init(this)
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        PushManager.init(this, isDebug, UmengPushHandler())
    }

    /** The server's clock: the local one less the offset the error interceptor last measured. */
    fun getCorrectedTime(): Long = System.currentTimeMillis() - httpErrorHandler.lastErrorTime

    /** Ends the session and closes every screen. */
    fun logout() {
        UserSessionCache.getLoginUser()?.let { PushManager.deleteAlias2(this, it.userId) }
        UserSessionCache.clearAll()
        ImManager.getInstance().logout()
        ActivityStack.finishAll()
        LoginActivity.start(this)
    }

    /** The first back press asks for a second one; a second within two seconds exits the app. */
    fun handleExit() {
        val now = System.currentTimeMillis()
        if (now - lastExitPress > 2000) {
            lastExitPress = now
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show()
        } else {
            ActivityStack.exitApp()
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set

        @JvmStatic
        val context: Context get() = instance.applicationContext
    }
}
