/*
 * Binds a flat list of comment rows of three kinds: top-level comments, replies beneath them, and
 * a fallback row for any other kind. The itemType picks both the layout registered in init and the
 * branch taken in convert. The casts there assume that type 0 items are TopCommentItem and type 1
 * items are ChildCommentItem.
 */
package com.zenmelin.mf.ui.home.dynamic.adapter

import app.base.util.ImageLoader
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenmelin.mf.android.R
import app.dynamic.remote.ChildCommentItem
import app.dynamic.remote.TopCommentItem

class CommentListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(arrayListOf()) {

    init {
        addItemType(0, R.layout.item_comment_top_floor)
        addItemType(1, R.layout.item_comment_second_floor)
        addItemType(2, R.layout.item_comment_upgrade)
    }

    /** Every type other than 0 or 1 takes the layout of type 2, which holds the upgrade prompt. */
    override fun getDefItemViewType(position: Int): Int =
        super.getDefItemViewType(position).let { if (it == 0 || it == 1) it else 2 }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {

        if (item.itemType == 0) {
            val item = item as TopCommentItem
            holder.setText(R.id.commentView, item.data.content)
            ImageLoader.loadImage(holder.getView(R.id.avatarView), item.data.user.avatar)
            holder.setText(R.id.nameView, item.data.user.nickname)
            // setGone keeps the label visible only when the comment has at least one reply and is
            // not expanded. The count text below embeds replyNum.
            holder.setGone(R.id.commentLabelView, item.data.replyNum > 0 && !item.isExpanded)
            holder.setText(R.id.numView, "展开${item.data.replyNum}条回复")
            // Taps on these child views reach the host through the adapter's item-child click
            // callback, which tells them apart by view id.
            holder.addOnClickListener(R.id.commentLabelView, R.id.avatarView, R.id.nameView)
        }
        else if (item.itemType == 1) {
            val item = item as ChildCommentItem
            holder.setText(R.id.commentView, item.data.content)
            ImageLoader.loadImage(holder.getView(R.id.avatarView), item.data.user.avatar)
            holder.setText(R.id.nameView, item.data.user.nickname)
            // Only the last reply of a group shows its collapse label.
            holder.setGone(R.id.commentLabelView, item.lastOne)
            holder.setText(R.id.numView, "收起")
            // A reply without a target clears the text a recycled row may still show.
            holder.setText(R.id.replyView, item.data.replyTo?.let { replyTo -> "@${replyTo.nickname}" } ?: "")
            holder.addOnClickListener(R.id.commentLabelView, R.id.avatarView, R.id.nameView, R.id.replyView)
        }
        else {
            // This branch never casts the item, so any MultiItemEntity with an unknown type binds
            // safely to the prompt text.
            holder.setText(R.id.commentView, "请升级到最新版本查看")
        }
    }
}
