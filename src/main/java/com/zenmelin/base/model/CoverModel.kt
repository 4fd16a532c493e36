/*
 * Holds a cover's scale, image URL and thumbnail. Gson reads it from JSON, and it is Parcelable so
 * it can be passed between components.
 */
package com.zenmelin.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CoverModel(
    @SerializedName("scale")
    val scale: Int,
    @SerializedName("url")
    val url: String?,
    @SerializedName("thumb")
    val thumb: String?
) : Parcelable
