/*
 * Describes one user post as read from JSON: its poster, an optional cover, text, photos or video,
 * location, and counters for visits, praise, rewards and comments. The counters, the praised flag,
 * location and video path are var, so a loaded post can be updated in place. The class is
 * Parcelable and also a multi-item list entity.
 */
package com.zenmelin.base.model

import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Description: 用户动态
 */
@Parcelize
data class DynamicModel(
    @SerializedName("id")
    val id: Long,
    @SerializedName("user")
    val user: SimpleUser,
    @SerializedName("cover")
    val cover: CoverModel?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("visited")
    var visited: Int,
    @SerializedName("praise")
    var praise: Int,
    @SerializedName("praised")
    var praised: Boolean,
    @SerializedName("reward")
    var reward: Int,
    @SerializedName("postType")
    val postType: Int,
    @SerializedName("photoNum")
    val photoNum: Int?,
    @SerializedName("photos")
    val photos: List<String>?,
    @SerializedName("commentNum")
    var commentNum: Int,
    @SerializedName("location")
    var location: String?,
    @SerializedName("video")
    var videoPath: String?
) : MultiItemEntity, Parcelable {

    /**
     * Every instance reports item type 0, so a multi-type list adapter gives all posts one layout.
     */
    override fun getItemType(): Int {
        return 0
    }
}
