package com.zenmelin.mf

import android.app.Application
import app.core.AppHolder

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppHolder.application = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
