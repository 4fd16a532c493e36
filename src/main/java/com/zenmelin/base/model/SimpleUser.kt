/*
 * Minimal user identity, read by Gson and Parcelable. The nickname and avatar may be null, but the
 * id is always present.
 */
package com.zenmelin.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SimpleUser(
    @SerializedName("id")
    val id: Long,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("avatar")
    val avatar: String?
): Parcelable
