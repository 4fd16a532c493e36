package com.zenmelin.mf.ui.message.conversation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import app.base.util.DateUtils
import app.base.util.ImageLoader
import app.base.util.ScreenUtil
import app.chat.model.ConversationHolder
import app.core.AppHolder

import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.model.UserInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.mf.android.R

class ConversationAdapter : BaseQuickAdapter<ConversationHolder, BaseViewHolder>(R.layout.item_im_conversation) {

    val avatarTopMargin = ScreenUtil.dpToPx(AppHolder.application!!.applicationContext, 13F)

    override fun convert(holder: BaseViewHolder, item: ConversationHolder) {
        val conversation = item.conversation
        holder.setVisible(R.id.unreadView, conversation.unReadMsgCnt > 0)
        holder.setText(R.id.unreadView, with(conversation.unReadMsgCnt) {
            when {
                this < 0 -> " "
                this < 99 -> this.toString()
                else -> "99+"
            }
        })
        val avatarView = holder.getView<ImageView>(R.id.avatarView)
        avatarView.setImageResource(R.drawable.ic_default_avatar)
        val userInfo = conversation.targetInfo as? UserInfo
        holder.setText(R.id.nameView, conversation.title)
        if (userInfo?.userName == 1000.toString()) {
            // 系统user
            avatarView.setImageResource(R.drawable.ic_sys_avatar)
        } else {
            if (conversation.avatarFile != null) {
                ImageLoader.loadImageFile(avatarView, conversation.avatarFile)
            } else if (userInfo != null) {
                ImageLoader.loadImage(avatarView, userInfo.getExtra("user_avatar"))
            }
        }

        val message = conversation.latestMessage
        message?.let {
            holder.setText(R.id.timeView, DateUtils.INSTANCE.formatChatTime(it.createTime))
            val decodeText = when (it.contentType) {
                ContentType.text -> {
                    val content = it.content as TextContent
                    content.text
                }
                ContentType.image -> {
                    ""
                }
                ContentType.voice -> ""
                ContentType.location -> ""
                ContentType.prompt -> {
                    "[prompt]"
                }
                ContentType.video -> ""
                ContentType.file -> ""
                ContentType.custom -> ""
                ContentType.unknown -> ""
                else ->  "[不支持的消息类型]"
            }
            holder.setText(R.id.messageView, decodeText)
        }
        if (holder.adapterPosition == 0) {
            val avatarView = holder.getView<View>(R.id.avatarView)
            val params = avatarView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 0
            avatarView.layoutParams = params
        } else {
            val avatarView = holder.getView<View>(R.id.avatarView)
            val params = avatarView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = avatarTopMargin
            avatarView.layoutParams = params
        }
    }
}
