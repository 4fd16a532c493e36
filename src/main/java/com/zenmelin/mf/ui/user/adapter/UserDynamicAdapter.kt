package com.zenmelin.mf.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.mf.android.R

/**
 * One user's posts on their page: the text, and the photo count when there are photos.
 */
class UserDynamicAdapter : BaseQuickAdapter<DynamicModel, BaseViewHolder>(R.layout.item_user_dynamic) {

    override fun convert(helper: BaseViewHolder, item: DynamicModel) {
        helper.setText(R.id.text, item.content ?: "")
        helper.setText(R.id.text2, if (item.photos.isNullOrEmpty()) "" else "${item.photos.size}张图片")
    }
}
