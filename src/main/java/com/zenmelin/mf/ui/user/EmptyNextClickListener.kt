/*
 * A shared View click handler that does nothing, used for title-bar next buttons.
 */
package com.zenmelin.mf.ui.user

import android.view.View

val EmptyNextClickListener = { view: View -> }
