/*
 * Minimal post reference; the thumb and type properties map to the JSON keys coverThumb and
 * postType.
 */
package com.zenmelin.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostSimpleModel(
    @SerializedName("id")
    val id: Long,
    @SerializedName("coverThumb")
    val thumb: String?,
    @SerializedName("postType")
    val type: Int
): Parcelable
