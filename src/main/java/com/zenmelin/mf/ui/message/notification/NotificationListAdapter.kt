package com.zenmelin.mf.ui.message.notification

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import app.base.util.DateUtils
import app.base.util.ImageLoader
import app.base.util.ScreenUtil
import app.core.AppHolder

import app.media.image.glide.module.GlideApp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.R.drawable as baseDrawable
import com.zenmelin.base.model.NotificationModel
import com.zenmelin.base.widget.UIImageView
import com.zenmelin.mf.android.R

class NotificationListAdapter : BaseQuickAdapter<NotificationModel, BaseViewHolder>(R.layout.item_notifycation_simple) {

    val topPadding = ScreenUtil.dpToPx(AppHolder.application!!.applicationContext, 18F)

    override fun convert(holder: BaseViewHolder, item: NotificationModel) {
        ImageLoader.loadImage(holder.getView<View>(R.id.avatarView) as ImageView, item.fromUser.avatar)

        holder.setGone(R.id.content, (item.content?.isNotEmpty() == true) && item.commentId != null)
        item.content?.let { holder.setText(R.id.content, it) }

        holder.setText(R.id.timeView, DateUtils.INSTANCE.formatDateOnly(item.createTime))
        item.title?.let {
            val username = item.fromUser.nickname ?: ""
            val finalText = SpannableStringBuilder(username + "" + it).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, username.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.setText(R.id.text, finalText)
        }
        val photoImg = holder.getView<View>(R.id.photoView) as UIImageView
        GlideApp.with(photoImg.context)
            .load(item.post.thumb ?: "")
            .placeholder(baseDrawable.abs_post_delete_default)
            .error(baseDrawable.abs_post_delete_default)
            .into(photoImg)
        holder.addOnClickListener(R.id.avatarView, R.id.photoView, R.id.content)

        if (holder.adapterPosition == 0) {
            val groupView = holder.getView<ViewGroup>(R.id.ll)
            groupView.setPadding(groupView.paddingLeft, 0, groupView.paddingRight, groupView.paddingBottom)
        } else {
            val groupView = holder.getView<ViewGroup>(R.id.ll)
            groupView.setPadding(groupView.paddingLeft, topPadding, groupView.paddingRight, groupView.paddingBottom)
        }
    }
}
