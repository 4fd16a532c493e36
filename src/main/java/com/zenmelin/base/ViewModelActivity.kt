package com.zenmelin.base

import app.ui.base.BaseViewModel

/**
 * This only adds the VM type parameter; all behaviour is inherited from BaseActivity.
 */
abstract class ViewModelActivity<VM : BaseViewModel> : BaseActivity() {


}
