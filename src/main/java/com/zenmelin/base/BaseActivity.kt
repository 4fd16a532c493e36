/*
 * Base screen that runs a fixed setup sequence in onCreate, tears it down in onDestroy, and shows
 * toast and loading messages for MessageSink callers. Subclasses supply the layout and the init
 * hooks. onCreate calls them in the order layout, widgets, immersion bar, restored state, views,
 * others, data and listeners. It registers with EventBus between others and data when
 * needsEventBus is true.
 */
package com.zenmelin.base

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ui.base.ActivityStack
import app.ui.base.MessageSink
import app.ui.dialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.umeng.message.PushAgent
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), MessageSink {

    var toastMsg : Toast? = null
    var loadingMsg : LoadingDialog? = null

    override fun showMessage(msg : String, duration : Int) {

        // Each call makes a new centered toast, and only the latest one is kept for cancelling in
        // onDestroy.
        toastMsg = Toast.makeText(this, msg, duration)
        toastMsg!!.setGravity(Gravity.CENTER, 0, 0)
        toastMsg!!.setText(msg)
        toastMsg!!.show()
    }

    override fun showMessage(msg: String, cancelable: Boolean) {
        // The dialog is built only once, so the cancelable value from the first call stays in
        // effect. Later calls only replace the text shown in R.id.text.
        if (loadingMsg == null){

            loadingMsg = LoadingDialog(this, msg, cancelable, false, 8)
        }
        val textView = loadingMsg!!.findViewById<TextView>(R.id.text)
        textView?.text = msg

        loadingMsg!!.show()
        loadingMsg!!.isShowing
    }

    open fun dismissLoading(){
        if (loadingMsg?.isShowing == true) loadingMsg?.dismiss()
    }


    fun isBlackStyle(): Boolean {
        return resources.getBoolean(R.bool.isBlackStyle)
    }

    /** Whether the customer-service entry is offered (About page). */
    open fun isKfEnabled(): Boolean = true

    open fun shouldSkipInit(): Boolean {
        return false
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun initData()
    abstract fun initListeners()

    open fun initOthers() {}
    open fun initWidgets() {}
    open fun onRestoreState(savedInstanceState: Bundle?) {}
    open fun needsEventBus(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips the ActivityStack entry, the layout and every init hook.
        if (shouldSkipInit()) {
            return
        }
        ActivityStack.activities.add(this)
        PushAgent.getInstance(applicationContext).onAppStart()

        super.setContentView(getLayoutId())
        initWidgets()
        initImmersionBar()
        onRestoreState(savedInstanceState)
        initViews()
        initOthers()
        if (needsEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initData()
        initListeners()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Checks registration first, so an activity that was never registered is not unregistered.
        if (needsEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (toastMsg != null)  toastMsg?.cancel()
        dismissLoading()
        ActivityStack.finishActivity(this)
    }

    open fun initImmersionBar(){
        ImmersionBar.with(this).init()
    }
}
