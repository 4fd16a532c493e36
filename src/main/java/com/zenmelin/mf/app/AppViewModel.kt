package com.zenmelin.mf.app

import app.ui.base.BaseViewModel

/**
 * The settings host's view model: only the toast and loading channels of BaseViewModel.
 */
class AppViewModel : BaseViewModel()
