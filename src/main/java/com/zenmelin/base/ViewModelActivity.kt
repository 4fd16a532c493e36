package com.zenmelin.base

import android.widget.Toast
import androidx.lifecycle.Observer
import app.ui.base.BaseViewModel

/**
 * Adds the screen's view model: its toast and loading channels show on this activity, then
 * initObservers binds the screen's own data.
 */
abstract class ViewModelActivity<VM : BaseViewModel> : BaseActivity() {

    abstract val viewModel: VM

    open fun initObservers() {}

    override fun initOthers() {
        viewModel.toastMsg.observe(this, Observer { showMessage(it ?: return@Observer, Toast.LENGTH_SHORT) })
        viewModel.loadingMsg.observe(this, Observer {
            if (it.show) showMessage(it.message ?: "", it.cancel) else dismissLoading()
        })
        initObservers()
    }
}
