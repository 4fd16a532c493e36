/*
 * Gives a fresh DynamicViewModelFactory on each call to the blacklist ViewModel lazy.
 */
package com.zenmelin.mf.ui.user

import app.blacklist.data.DynamicViewModelFactory

val ModelFactoryProvider = { DynamicViewModelFactory() }
