/*
 * Handles Umeng notification clicks by opening the app's launcher activity on creation. When the
 * push SDK delivers a message, it reads the "body" extra as JSON and may post a NewMessageEvent on
 * the default EventBus.
 */
package com.zenmelin.mf

import org.greenrobot.eventbus.EventBus

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage
import app.event.NewMessageEvent
import org.json.JSONException
import org.json.JSONObject

class PushCmdDispatcher : UmengNotifyClickActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName)
        // If the package has no launcher activity, only a log line is written and nothing opens.
        if (launchIntentForPackage == null) {
            Log.d("PushDispatcher", "找不到应用")
        } else {
            launchIntentForPackage.setPackage(null)
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(launchIntentForPackage)
            Log.d("PushDispatcher", "打开应用")

        }
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        try {
            // A missing body ends the call without posting.
            val message: String = intent.getStringExtra("body") ?: return
            try {
                val msg = UMessage(JSONObject(message))
                // Only a builder_id of 3 or lower posts the event, so 3 posts and 4 is ignored.
                if (msg.builder_id <= 3) {
                    EventBus.getDefault().post(NewMessageEvent())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
