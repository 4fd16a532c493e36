package com.zenmelin.base

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ui.base.ActivityStack
import app.ui.base.MessageSink
import app.ui.dialog.LoadingDialog
import b.j.a.h
import com.umeng.message.PushAgent
import s.a.a.c

/**
 * onCreate runs the hooks in a fixed order: layout, initWidgets, initImmersionBar, onRestoreState,
 * initViews, initOthers, event bus, initData, initListeners.
 */
abstract class BaseActivity : AppCompatActivity(), MessageSink {

    var toastMsg : Toast? = null
    var loadingMsg : LoadingDialog? = null

    override fun showMessage(msg : String, duration : Int) {

        // Each call replaces toastMsg, so onDestroy only cancels the latest toast.
        toastMsg = Toast.makeText(this, msg, Toast.LENGTH_LONG)
        toastMsg!!.setGravity(Gravity.CENTER, 0, 0)
        toastMsg!!.setText(msg)
        toastMsg!!.show()
    }

    override fun showMessage(msg: String, cancelable: Boolean) {
        // The dialog is built once and reused. Later calls only change its text, and cancelable
        // keeps its first value.
        if (loadingMsg == null){

            loadingMsg = LoadingDialog(this, msg, cancelable)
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
        // When skipping, there is no layout, no ActivityStack entry and no hooks.
        if (shouldSkipInit()) {
            return
        }
        ActivityStack.instance.activities.add(this)
        PushAgent.getInstance(applicationContext).onAppStart()

        super.setContentView(getLayoutId())
        initWidgets()
        initImmersionBar()
        onRestoreState(savedInstanceState)
        initViews()
        initOthers()
        // Registration is checked first so a repeat never registers twice.
        if (needsEventBus() && !c.b().a(this)) {
            c.b().c(this)
        }
        initData()
        initListeners()

    }

    override fun onDestroy() {
        super.onDestroy()
        if (needsEventBus() && c.b().a(this)) {
            c.b().e(this)
        }
        if (toastMsg != null)  toastMsg?.cancel()
        ActivityStack.instance.finishActivity(this)
    }

    open fun initImmersionBar(){
        h.b(this).c()
    }
}
