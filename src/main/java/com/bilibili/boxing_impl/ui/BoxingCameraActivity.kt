/*
 * Activity bound to the boxing camera layout; its data, listener and view setup steps are left
 * empty.
 */
package com.bilibili.boxing_impl.ui

import com.bilibili.boxing_impl.R
import com.zenmelin.base.BaseActivity

class BoxingCameraActivity: BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_boxing_camera

    override fun initData() {

    }

    override fun initListeners() {

    }

    override fun initViews() {

    }



}
