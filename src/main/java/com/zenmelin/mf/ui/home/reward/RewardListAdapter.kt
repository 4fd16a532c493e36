/*
 * Binds reward records into rows that read as one sentence naming the sender, the coin amount and
 * the receiver. Both names are bold and clickable through UserClickableSpan, which opens that
 * user's visitor page. Each row also shows the rewarded post's thumbnail and the sender's avatar,
 * and reports avatar and photo taps by view id. Rows after the first get a top padding so the list
 * has even gaps.
 */
package com.zenmelin.mf.ui.home.reward

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AppHolder
import app.model.misc.RewardModel
import app.base.util.ImageLoader
import app.base.util.ScreenUtil
import app.media.image.glide.module.GlideApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.base.widget.UIImageView
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.user.VisitorUserActivity

class RewardListAdapter : BaseQuickAdapter<RewardModel, BaseViewHolder>(R.layout.item_reward_dynamic) {

    /**
     * Converted to pixels once when the adapter is built; it needs AppHolder.application to be set
     * by then, or the !! throws.
     */
    private val itemSpacing = ScreenUtil.dpToPx(AppHolder.application!!.applicationContext, 18f)

    override fun convert(holder: BaseViewHolder, item: RewardModel) {

        ImageLoader.loadImage(holder.getView(R.id.avatarView), item.fromUser.avatar)

        val fromUser = item.fromUser
        val toUser = item.toUser
        val coin = item.coin
        
        // A missing nickname falls back to a fixed placeholder name, so the span lengths below
        // never see null.
        val fromUserName = fromUser.nickname?: "佚名"
        val toUserName = toUser.nickname?: "佚名"
        val content = "$fromUserName 打赏了${coin}K币给 $toUserName 的动态"
        val builder = SpannableStringBuilder(content)
        var startIndex = 0
        // The content starts with the sender's name, so its span is [0, length). With names "A"
        // and "B" and 5 coins, the sender spans [0,1).
        var endIndex = fromUserName.length
        builder.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(UserClickableSpan(fromUser), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Searched after the sender's name, so equal names still mark the receiver.
        startIndex = builder.indexOf(toUserName, endIndex)
        // In that example the receiver "B" is found at index 10, giving the span [10,11).
        endIndex = startIndex + toUserName.length
        builder.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(UserClickableSpan(toUser), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.setText(R.id.text, builder)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        holder.getView<TextView>(R.id.text).run { movementMethod = LinkMovementMethod.getInstance() }

        holder.getView<UIImageView>(R.id.photoView).run {
            // A null thumbnail loads an empty string, and the placeholder and error drawable stand
            // in for the image.
            GlideApp.with(context).load(item.post.thumb ?: "")
                .placeholder(R.drawable.abs_post_delete_default)
                .error(R.drawable.abs_post_delete_default)
                .into(this)
        }

        holder.addOnClickListener(R.id.avatarView, R.id.photoView)

        // Both branches set the top padding because holders are recycled, and a row moved to
        // position 0 must lose its gap. Left, right and bottom padding are kept.
        if (holder.adapterPosition == 0) {
            holder.getView<ViewGroup>(R.id.ll).setPadding(holder.getView<ViewGroup>(R.id.ll).paddingLeft, 0, holder.getView<ViewGroup>(R.id.ll).paddingRight, holder.getView<ViewGroup>(R.id.ll).paddingBottom)
        } else {
            holder.getView<ViewGroup>(R.id.ll).setPadding(holder.getView<ViewGroup>(R.id.ll).paddingLeft, itemSpacing, holder.getView<ViewGroup>(R.id.ll).paddingRight, holder.getView<ViewGroup>(R.id.ll).paddingBottom)
        }
    }

    class UserClickableSpan(val user: SimpleUser) : ClickableSpan() {
        // Not calling super keeps the default link colour and underline off the name
        override fun updateDrawState(ds: TextPaint) {}

        override fun onClick(widget: View) {
            // Each span holds its own user, so the sender and the receiver open different pages.
            VisitorUserActivity.start(widget.context, user)
        }
    }
}
