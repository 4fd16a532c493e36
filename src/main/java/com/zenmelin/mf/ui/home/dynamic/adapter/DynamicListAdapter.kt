/*
 * Binds each dynamic post into a feed row showing the author's avatar and name, praise state,
 * comment count, text, location and read count, and a cover image. The cover is fetched as a
 * bitmap into CoverImageTarget, which sets the photo view's aspect ratio from the cover's scale
 * just before showing it. updatePraised and incrementCommentCount change the DynamicModel in
 * place, so later binds show the new value, and they also patch the row's view when it is
 * currently bound.
 */
package com.zenmelin.mf.ui.home.dynamic.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.util.ImageLoader
import app.media.image.glide.module.GlideApp
import com.bumptech.glide.request.target.ImageViewTarget
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.base.widget.UIPraiseImageVIew
import com.zenmelin.base.widget.UITextView
import com.zenmelin.mf.android.R

class DynamicListAdapter : BaseMultiItemQuickAdapter<DynamicModel, BaseViewHolder>(null) {

    /**
     * Items whose type is 0 inflate the photo layout.
     */
    init {
        addItemType(0, R.layout.item_dynamic_photo)
        addItemType(0, R.layout.item_dynamic_photo)
    }

    override fun convert(holder: BaseViewHolder, model: DynamicModel) {

        ImageLoader.loadImage(holder.getView(R.id.avatarView), model.user.avatar)

        holder.setText(R.id.nameView, model.user.nickname)

        // Taps on these child views go to the adapter's item-child click listener, which tells
        // them apart by view id.
        holder.addOnClickListener(R.id.avatarView, R.id.commentView, R.id.btnMore, R.id.admireView, R.id.praiseImageView, R.id.photoView)

        val praiseView = holder.getView<View>(R.id.praiseImageView)
        praiseView.isSelected = model.praised

        // Counts of 10000 or more are shown in units of ten thousand with one decimal, so 12345
        // gives 1.2345 and shows "1.2W". Negative counts show "0".
        val commentText = when { // 评论数量
            model.commentNum < 0 -> "0"
            model.commentNum >= 10000 -> String.format("%.1fW", model.commentNum / 10000f)
            else -> "${model.commentNum}"
        }

        holder.setText(R.id.commentView, commentText)

        holder.setText(R.id.contentView, model.content)

        // setGone here shows the view when the flag is true, so an empty content string hides the
        // text view.
        holder.setGone(R.id.contentView, !TextUtils.isEmpty(model.content) )

        val extraText = StringBuilder()
        // A location gets a middle dot appended, so location "A" with 25000 views reads
        // "A·2.5W次阅读"; with no location the line starts at the count.
        extraText.append(if (TextUtils.isEmpty(model.location)) "" else model.location + "·")
        val visitedText = when { //浏览数量
            model.visited < 0 -> "0"
            model.visited >= 10000 -> String.format("%.1fW", model.visited / 10000f)
            else -> "${model.visited}"
        }
        extraText.append(visitedText).append("次阅读")
        holder.setText(R.id.extraView, extraText.toString())

        // Type 0 posts show their photo count and no play icon; any other type shows the play icon
        // on a black background.
        holder.setText(R.id.typeView, if (model.postType == 0) model.photoNum.toString() else "")
        holder.setGone(R.id.playView, model.postType != 0)
        holder.setBackgroundColor(R.id.photoView, if (model.postType != 0) Color.BLACK else Color.TRANSPARENT)

        val photoView = holder.getView<ImageView>(R.id.photoView)

        val layoutParams = photoView.layoutParams as ConstraintLayout.LayoutParams
        GlideApp.with(mContext)
          .asBitmap()
          .load(model.cover?.url)
          .into(CoverImageTarget(model, layoutParams, photoView, photoView))
    }

    /**
     * Changes a row view that is currently bound, and the model's praise state for later binds.
     */
    fun updatePraised(position: Int, isPraise: Boolean) {
        getItem(position)?.praised = isPraise
        // getViewByPosition returns null when the row is not on screen, so only the model changes
        // and the next bind shows it.
        val itemView = getViewByPosition(position, R.id.praiseImageView) as? UIPraiseImageVIew
        itemView?.setPraised(isPraise)
    }

    fun incrementCommentCount(dynamicId: Long) {
        // Only the first post with this id is updated; an unknown id does nothing.
        val position = data.indexOfFirst { it.id == dynamicId }
        if (position != -1) {
            val model = getItem(position)
            val itemView = getViewByPosition(position, R.id.commentView) as? UITextView
            model?.run {
                commentNum += 1
                itemView?.run {
                    // Same formatting as in convert, so 9999 plus one becomes "1.0W".
                    val commentText = when {
                        model.commentNum < 0 -> "0"
                        model.commentNum >= 10000 -> String.format("%.1fW", model.commentNum / 10000f)
                        else -> "${model.commentNum}"
                    }
                    this.text = commentText
                }
            }
        }
    }

    fun release() {}

    /**
     * params is the photo view's own layout params, so changing the ratio and assigning it back
     * re-lays out that view.
     */
    class CoverImageTarget(private val model: DynamicModel, private val params: ConstraintLayout.LayoutParams, private val photoView: ImageView, target: ImageView): ImageViewTarget<Bitmap>(target) {

        // Adjusts the photo's aspect ratio to the cover's scale before showing it
        override fun setResource(resource: Bitmap?) {
            // Scale 0 gives a square and scale 1 a 3:4 width-to-height frame; any other scale
            // keeps the ratio the view already has.
            if (model.cover?.scale == 0) {
                params.dimensionRatio = "1:1"
                photoView.layoutParams = params
            } else if (model.cover?.scale == 1) {
                params.dimensionRatio = "3:4"
                photoView.layoutParams = params
            }
            photoView.setImageBitmap(resource)
        }

    }
}
