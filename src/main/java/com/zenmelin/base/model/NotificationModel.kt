/*
 * Carries one notification: its text, its creation time, the post it concerns and the user who
 * triggered it. The post and sender are non-null, and the comment id may be absent.
 */
package com.zenmelin.base.model

import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NotificationModel(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("createTime")
    val createTime: Long,
    @SerializedName("post")
    val post: PostSimpleModel,
    @SerializedName("fromUser")
    val fromUser: SimpleUser,
    @SerializedName("commentId")
    val commentId: Long?
) : Parcelable {
    /**
     * Returns true when the post's cover thumb is null or has zero length.
     */
    fun isPostThumbEmpty() = TextUtils.isEmpty(post.thumb)
}
