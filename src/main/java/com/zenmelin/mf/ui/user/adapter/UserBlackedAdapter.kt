/*
 * Binds each blocked user's avatar and nickname, plus an unblock button whose visibility follows
 * isUnblockMode.
 */
package com.zenmelin.mf.ui.user.adapter

import app.base.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.UserModel
import com.zenmelin.mf.android.R

/**
 * The blacklist rows; in unblock mode each row shows its unblock button (btnDelete).
 */
class UserBlackedAdapter : BaseQuickAdapter<UserModel, BaseViewHolder>(R.layout.item_user_blacked) {

    /**
     * Changing the mode rebinds every row at once, so all buttons follow it together.
     */
    var isUnblockMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: UserModel) {
        ImageLoader.loadImage(helper.getView(R.id.avatarView), item.avatar)
        helper.setText(R.id.nameView, item.nickname ?: "")
        // In this adapter library, setGone shows the view when the flag is true and sets it GONE
        // when false.
        helper.setGone(R.id.btnDelete, isUnblockMode)
        // Taps on the button go to the adapter's child click listener, which the owning screen
        // sets.
        helper.addOnClickListener(R.id.btnDelete)
    }
}
