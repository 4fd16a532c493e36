/*
 * Binds a user into an occupation row showing the avatar, nickname and a company and occupation
 * line. The avatar is loaded from the web when its path starts with "http" and from a local file
 * otherwise. The line also carries a verification icon for identified users.
 */
package com.zenmelin.mf.ui.home.occupation

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import app.media.image.glide.module.GlideApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.UserModel
import com.zenmelin.mf.android.R
import java.io.File

class OccupationListAdapter : BaseQuickAdapter<UserModel, BaseViewHolder>(R.layout.item_occupation_kc) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, model: UserModel) {
        val imgPath = model.avatar
        // A null avatar leaves the image view as it is.
        if (imgPath != null) {
            val imageView = holder.getView<ImageView>(R.id.image)
            if (imgPath.startsWith("http")) {
                GlideApp.with(imageView)
                    .load(imgPath)
                    .into(imageView)

            } else {
                GlideApp.with(imageView)
                    .asDrawable()
                    .load(File(imgPath))
                    .into(imageView)
            }
        }

        holder.setText(R.id.nameView, model.nickname)

        val profession = holder.getView<TextView>(R.id.professionView)
        // Company "A" and occupation "B" give "A·B"; with only one of them set there is no dot.
        val text = StringBuilder()
        if (!model.company.isNullOrEmpty()) {
            text.append(model.company)
        }
        if (!model.company.isNullOrEmpty() && !model.occupation.isNullOrEmpty()) {
            text.append("·")
        }
        if (!model.occupation.isNullOrEmpty()) {
            text.append(model.occupation)
        }
        profession.text = text.toString()

        // The icon is only set or cleared when company is non-null; identified users get it on the
        // left.
        if (model.company != null) {
            if (model.identify) {
                profession.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_renzhneg_n, 0, 0, 0)
            } else {
                profession.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

}
